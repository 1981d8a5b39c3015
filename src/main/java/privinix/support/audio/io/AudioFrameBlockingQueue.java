/*
 * Bounded blocking queue that quietly refuses new elements once shutdown() has been called. Every
 * insertion method checks the shutdown flag first: put returns without adding or blocking, and the
 * others return false. Taking and clearing elements still work as in LinkedBlockingQueue.
 */
package privinix.support.audio.io;

import java.util.Collection;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 有界队列，调用 shutdown() 之后不再接受新元素
 */
public class AudioFrameBlockingQueue<E> extends LinkedBlockingQueue<E> {

    private int maxCapacity;
    /**
     * Volatile so that a shutdown done on one thread is seen by producers on other threads without
     * extra locking.
     */
    private volatile boolean isShutdown = false;

    public AudioFrameBlockingQueue(int maxCapacity) {
        super(maxCapacity);
        this.maxCapacity = maxCapacity;
    }

    @Override
    public void put(E e) throws InterruptedException {
        if (isShutdown) return;
        super.put(e);
    }

    @Override
    public boolean offer(E e) {
        if (isShutdown) return false;
        return super.offer(e);
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        if (isShutdown) return false;
        return super.addAll(c);
    }

    @Override
    public boolean offer(E e, long timeout, TimeUnit unit) throws InterruptedException {
        if (isShutdown) return false;
        return super.offer(e, timeout, unit);
    }

    @Override
    public boolean add(E e) {
        if (isShutdown) return false;
        return super.add(e);
    }

    public int getMaxCapacity() {
        return maxCapacity;
    }

    /**
     * The flag is set before clearing, so inserts that check it after this point cannot refill the
     * emptied queue.
     */
    public void shutdown() {
        isShutdown = true;
        clear();
    }

    /**
     * Clears only when something is actually queued.
     */
    public void clearSilently() {
        if (!isEmpty()) {
            clear();
        }
    }
}
