/*
 * Keeps the activities reported by AppInfo as weak references, newest first, so the list does not
 * keep a finished activity alive.
 */
package quavolix.common.app;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 应用包下面的当前 {@link Activity} 堆栈管理
 */
public final class ActivityStack {
    // 堆栈容纳体
    private List<WeakReference<Activity>> activities = new LinkedList<>();

    ActivityStack() {}

    /**
     * 存入堆栈中, activity会用弱引用管理
     */
    @SuppressWarnings("all")
    public synchronized void push(Activity activity) {
        // Index 0 always holds the most recently pushed activity.
        activities.add(0, new WeakReference<Activity>(activity));
    }

    public synchronized void remove(Activity activity) {
        // Scans the whole list without stopping at the first match: it drops every entry for this
        // activity and also prunes entries whose referent was already collected.
        Iterator<WeakReference<Activity>> iterator = activities.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> activityRef = iterator.next();
            if (activityRef == null) {
                iterator.remove();
                continue;
            }
            Activity act = activityRef.get();
            if (act == null) {
                iterator.remove();
                continue;
            }
            if (act == activity) {
                iterator.remove();
            }

        }
    }
}
