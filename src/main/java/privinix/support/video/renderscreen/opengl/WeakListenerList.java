/*
 * Keeps FrameRenderer listeners through weak references, so being listed does not keep a view
 * alive. addListener adds a listener once, compared by identity, and removeListener drops it; both
 * also prune entries whose referent was collected. The copy-on-write list lets callers of
 * getListeners iterate while other threads add or remove.
 */
package privinix.support.video.renderscreen.opengl;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WeakListenerList {

    private List<WeakReference<FrameRenderer>> listeners = new CopyOnWriteArrayList<WeakReference<FrameRenderer>>();

    List<WeakReference<FrameRenderer>> getListeners() {
        return listeners;
    }

    void removeListener(FrameRenderer listener) {
        if (listener == null) {
            return;
        }

        WeakReference<FrameRenderer> ref;
        FrameRenderer frameRenderer;
        // Walks backwards by index so that a removal does not shift entries not yet visited.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            ref = listeners.get(i);
            frameRenderer = ref.get();
            if (frameRenderer == null || frameRenderer == listener) {
                // WeakReference equality is identity, so this removes exactly this entry.
                listeners.remove(ref);
            }
        }
    }

    void addListener(FrameRenderer listener) {
        if (listener == null) {
            return;
        }

        boolean exist = false;
        Iterator<WeakReference<FrameRenderer>> iter = listeners.iterator();
        WeakReference<FrameRenderer> ref;
        FrameRenderer frameRenderer;
        while (iter.hasNext()) {
            ref = iter.next();
            frameRenderer = ref.get();
            if (frameRenderer == null) {
                // the iterator of a CopyOnWriteArrayList is a snapshot without remove()
                listeners.remove(ref);
                continue;
            }
            if (frameRenderer == listener) {
                exist = true;
            }
        }
        if (!exist) {
            listeners.add(new WeakReference<FrameRenderer>(listener));
        }
    }
}
