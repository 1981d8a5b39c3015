/*
 * Holds up to 15 idle Recyclable instances, matched by exact runtime class, under a lock on the
 * list. recycle resets a component and queues it only while its pooled flag is true, clearing the
 * flag first. obtain drops entries whose flag is set and returns the first entry of the requested
 * class, or else builds a new instance reflectively.
 */
package privinix.support.buffer;

import java.util.Iterator;
import java.util.LinkedList;

@Deprecated
public class ComponentPool {

    private final int maxSize;

    private final LinkedList<Recyclable> pool;

    public ComponentPool() {
        maxSize = 15;
        pool = new LinkedList<>();
    }

    public <T extends Recyclable> T obtain(Class<T> clz) {
        synchronized (pool) {
            Iterator<Recyclable> iterator = pool.iterator();
            while (iterator.hasNext()) {
                Recyclable next = iterator.next();
                if (next.pooled) {
                    iterator.remove();
                    continue;
                }

                // An exact class match means a subclass instance is never returned for a request
                // for its parent class.
                if (next.getClass() == clz) {
                    iterator.remove();
                    return (T) next;
                }
            }
        }

        try {
            // Needs an accessible no-argument constructor; on failure the stack trace is printed
            // and null is returned.
            return clz.newInstance();
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void recycle(Recyclable component) {
        // reset runs outside the lock and before the flag check, so it also runs for components
        // that are not queued.
        component.reset();
        synchronized (pool) {
            if(!component.pooled) return;
            component.pooled = false;
            while (pool.size() >= maxSize) {
                pool.pollFirst();
                if (pool.isEmpty()) break;
            }
            // Skips a component that is already queued, so the list holds no duplicates.
            if(pool.contains(component)) return;
            pool.addLast(component);
        }
    }

}
