/*
 * Thread-safe pool that keeps up to maxSize idle objects in a lock-free queue, with an
 * AtomicInteger tracking how many are queued. acquire polls the queue and falls back to the
 * Creator when the queue is empty. release first lets the optional Recycler veto the object, then
 * queues it if the count is below maxSize. clear drains the queue, passing each object to the
 * Recycler when one is set, and zeroes the count. Log output goes through Android's Log and
 * appears only when debugEnabled is true.
 */
package privinix.support.buffer;

import android.util.Log;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class GenericObjectPool<T> {

    private static final String TAG = "GenericObjectPool";

    private final ConcurrentLinkedQueue<T> objects;
    private final Creator<T> creator;
    private final Recycler<T> recycler;
    private final int maxSize;
    /**
     * Counts queued objects, so the full check does not depend on ConcurrentLinkedQueue.size,
     * which walks the whole queue.
     */
    private final AtomicInteger size;
    private boolean debugEnabled = false;

    public GenericObjectPool(int maxSize, Creator<T> creator) {
        this(maxSize, creator, null);
    }

    public GenericObjectPool(int maxSize, Creator<T> creator, Recycler<T> recycler) {
        if(creator == null) {
            throw new IllegalArgumentException("Creator cannot be null");
        }
        if(maxSize <= 0) {
            throw new IllegalArgumentException("MaxSize must be greater than 0");
        }
        this.creator = creator;
        this.recycler = recycler;
        this.maxSize = maxSize;
        this.objects = new ConcurrentLinkedQueue<>();
        this.size = new AtomicInteger(0);
    }

    public T acquire() {
        T object = objects.poll();
        if (object != null) {
            // This decrement matches the increment that release makes for each queued object.
            size.decrementAndGet();
            if (debugEnabled) {
                Log.d(TAG, "Acquired object from pool, remaining: " + size.get());
            }
            return object;
        }
        
        // Newly created objects are not counted; only objects returned through release raise the
        // count.
        T newObject = creator.create();
        if (debugEnabled) {
            int currentSize = size.get();
            if (currentSize > 1) {
                Log.d(TAG, "Created new object, pool size: " + currentSize);
            }
        }
        return newObject;
    }

    public boolean release(T object) {
        if(object == null) return false;
        // A false answer from the recycler discards the object, and release returns false.
        if(recycler != null && !recycler.accept(object)) {
            if (debugEnabled) {
                Log.d(TAG, "Object rejected by recycler");
            }
            return false;
        }

        // With maxSize 2 and two objects queued, a third release returns false and the object is
        // not kept by the pool.
        if(size.get() >= maxSize) {
            if (debugEnabled) {
                Log.d(TAG, "Pool is full, discarding object");
            }
            return false;
        }

        if (objects.offer(object)) {
            size.incrementAndGet();
            if (debugEnabled) {
                Log.d(TAG, "Released object to pool, current size: " + size.get());
            }
            return true;
        }
        return false;
    }

    public void clear() {
        if (recycler != null) {
            T object;
            while ((object = objects.poll()) != null) {
                try {
                    // Here the recycler acts as a cleanup hook for each object: its answer is
                    // ignored and exceptions are swallowed, so the rest of the queue is still
                    // drained.
                    recycler.accept(object);
                } catch (Exception e) {
                    if (debugEnabled) {
                        Log.w(TAG, "Error recycling object during clear: " + e.getMessage());
                    }
                }
            }
        } else {
            objects.clear();
        }
        size.set(0);
        if (debugEnabled) {
            Log.d(TAG, "Pool cleared");
        }
    }

    public interface Creator<T>{
        T create();
    }

    public interface Recycler<T>{
        /**
         * If the recycler accepts the object, it will be put back into the pool
         * Return false to reject the object, and it will be discarded
         * @param object the object to be released
         * @return true to put it back to the pool
         */
        boolean accept(T object);
    }
}
