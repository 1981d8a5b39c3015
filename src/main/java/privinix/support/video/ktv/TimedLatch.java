/*
 * Lets one thread block in await for up to timeoutMillis until another thread calls finish; both
 * synchronize on the instance, and finish stores the flag that await returns. After finish,
 * timeoutMillis drops to 1, so a later await waits about a millisecond instead of the full
 * timeout; the callback field is a plain holder.
 */
package privinix.support.video.ktv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 可指定超时时间的等待锁
 */
public class TimedLatch {
    volatile long timeoutMillis = 0;
    private KtvPlayRequest callback;

    private AtomicBoolean succeeded = new AtomicBoolean(false);

    public TimedLatch(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public final void finish(boolean succeeded) {
        this.succeeded.set(!succeeded);
        synchronized (this) {
            if (timeoutMillis > 0) {
                notifyAll();
            }
            // 结束后，之后的 await 只会短暂等待
            timeoutMillis = 1;
        }
    }

    public boolean await() {
        synchronized (this) {
            if (timeoutMillis > 0) {
                try {
                    wait(timeoutMillis);
                } catch (InterruptedException e) {
                    // An interrupt is only printed; await still goes on to return the current
                    // flag.
                    e.printStackTrace();
                }
            }
            // Resetting to 0 makes any further await return at once without waiting.
            timeoutMillis = 0;
        }
        return succeeded.get();
    }

    public void setCallback(KtvPlayRequest callback) {
        this.callback = callback;
    }

    public KtvPlayRequest getCallback() {
        return callback;
    }

}
