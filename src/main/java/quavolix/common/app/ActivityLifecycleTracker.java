/*
 * Receives the platform's activity lifecycle events for the whole process once registered with the
 * Application. It records a state code for each activity and forwards create, destroy, start and
 * stop events to AppInfo. It then passes each event on to every registered ActivityCallback.
 * AppInfo counts starts and stops and calls back into notifyForeground and notifyBackground when
 * that count crosses zero, so the two singletons depend on each other. AppInfo.init must run
 * before init here, because the appInfo field is taken from AppInfo.getInstance() when the tracker
 * is built.
 */
package quavolix.common.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.SparseIntArray;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 顶级应用范围内的app配置。需要在{@link Application#onCreate()} 中初始化一次。
 */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    public interface ActivityCallback {
        void onActivityRegistered(Activity activity);

        void onForeground(boolean mainProcess);
        void onBackground(boolean mainProcess);

        void onActivityCreated2(Activity activity);
        void onActivityStopped2(Activity activity);
        void onActivityStarted2(Activity activity);
        void onActivityDestroyed2(Activity activity);
        void onActivityPaused2(Activity activity);
        void onActivityResumed2(Activity activity);
    }

    private static boolean initialized = false;

    /**
     * Volatile so the double-checked locking in init hands other threads a fully built tracker.
     */
    private static volatile ActivityLifecycleTracker instance = null;

    private boolean saveStateEnabled = true;
    private boolean restoreStateEnabled = true;
    private boolean windowFeatureEnabled = false;

    /**
     * State codes used by the callbacks below are 0 created, 1 started, 2 resumed, 3 paused and 4
     * stopped, keyed by activity.hashCode(); onActivityDestroyed deletes the entry.
     */
    private void setActivityState(Activity activity, int state) {
        activityStates.put(activity.hashCode(), state);
    }

    private void removeActivityState(Activity activity) {
        activityStates.delete(activity.hashCode());
    }

    public boolean isWindowFeatureEnabled() {
        return windowFeatureEnabled;
    }

    public boolean isSaveStateEnabled() {
        return saveStateEnabled;
    }

    public boolean isRestoreStateEnabled() {
        return restoreStateEnabled;
    }

    private Application application;

    /**
     * Copy-on-write, so each dispatch loop walks a snapshot and the set can change during dispatch
     * without a ConcurrentModificationException.
     */
    private CopyOnWriteArraySet<ActivityCallback> callbacks = new CopyOnWriteArraySet<>();

    private ActivityLifecycleTracker(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * 获取app-util相关配置{@link ActivityLifecycleTracker#init(Application)}后生效。
     */
    public static ActivityLifecycleTracker init(Application application) {
        // The lock is taken only until the first instance exists; later calls, even with another
        // Application, return that first instance unchanged.
        if (instance == null) {
            synchronized (ActivityLifecycleTracker.class) {
                if (instance == null) {
                    instance = new ActivityLifecycleTracker(application);
                }
            }
        }
        return instance;
    }

    /**
     * 获取app-util相关配置{@link ActivityLifecycleTracker#init(Application)}后生效。
     *
     * @throws IllegalStateException 没有初始化时
     */
    public static ActivityLifecycleTracker getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Call EasyAppConfig.with first!");
        }
        return instance;
    }

    private SparseIntArray activityStates = new SparseIntArray();
    /**
     * Read once at construction; if AppInfo.init has not run yet this is null and every lifecycle
     * callback here fails with NullPointerException.
     */
    private AppInfo appInfo = AppInfo.getInstance();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        setActivityState(activity, 0);
        appInfo.onActivityAdded(activity);
        // Each callback gets its own try block and any Throwable is dropped, so one failing
        // listener does not stop the rest or break the platform's dispatch; every loop below
        // repeats this.
        for (ActivityCallback c: callbacks) {
            try {
                c.onActivityCreated2(activity);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        setActivityState(activity, 1);
        appInfo.onAppStarted();
        for (ActivityCallback c: callbacks) {
            try {
                c.onActivityStarted2(activity);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        setActivityState(activity, 2);
        for (ActivityCallback c: callbacks) {
            try {
                c.onActivityResumed2(activity);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        setActivityState(activity, 3);
        for (ActivityCallback c: callbacks) {
            try {
                c.onActivityPaused2(activity);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        setActivityState(activity, 4);
        // AppInfo decrements here and announces background at zero, before the stopped callbacks
        // run; e.g. A starts (1), B starts (2), A stops (1), B stops (0, background).
        appInfo.onAppStopped();
        for (ActivityCallback c: callbacks) {
            try {
                c.onActivityStopped2(activity);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    @Deprecated
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // 不使用
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        removeActivityState(activity);
        appInfo.onActivityRemoved(activity);
        for (ActivityCallback c: callbacks) {
            try {
                c.onActivityDestroyed2(activity);
            } catch (Throwable e) {
            }
        }
    }

    void notifyForeground() {
        for (ActivityCallback c: callbacks) {
            try {
                c.onForeground(appInfo.isMainProcess());
            } catch (Throwable e) {
            }
        }
    }

    void notifyBackground() {
        for (ActivityCallback c: callbacks) {
            try {
                c.onBackground(appInfo.isMainProcess());
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Called from the BaseStackActivity constructor, so it fires before onActivityCreated for that
     * activity.
     */
    void notifyCreated(Activity activity) {
        for (ActivityCallback c: callbacks) {
            try {
                c.onActivityRegistered(activity);
            } catch (Throwable e) {
            }
        }
    }

    void notifyActivityFlag(Activity activity, boolean hasFocus) {
        for (ActivityCallback c: callbacks) {
            try {
                c.onActivityRegistered(activity);
            } catch (Throwable e) {
            }
        }
    }
}
