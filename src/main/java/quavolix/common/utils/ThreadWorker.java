/*
 * Owns a HandlerThread started in the constructor and a Handler on its looper, and lets callers
 * post, delay and cancel Runnables on that thread. Messages to the handler go to an optional
 * Handler.Callback set with setCallback; without one they are reported unhandled. Priority is set
 * from outside by thread id, or from inside the thread while no id is known yet.
 */
package quavolix.common.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

public class ThreadWorker implements Handler.Callback {

    private HandlerThread thread;
    private Handler handler;

    private Handler.Callback callback = null;

    public ThreadWorker(String name, int priority) {

        thread = new HandlerThread(name, priority);
        thread.start();
        handler = new Handler(thread.getLooper(), this);
    }

    public ThreadWorker(String name) {
        this(name, 0);
    }

    public void setThreadPriority(final int priority) {
        // getThreadId gives -1 until the thread has recorded its id in run, so in that case the
        // change is queued to run on the thread itself.
        if (getThreadId() != -1) {
            Process.setThreadPriority((int) getThreadId(), priority);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Process.setThreadPriority(priority);
                }
            });
        }
    }

    public void post(Runnable r) {
        // Removing first drops any pending copy of the same Runnable, so only the newest posting
        // stays queued; postDelayed does not do this.
        handler.removeCallbacks(r);
        handler.post(r);
    }

    public void postDelayed(Runnable r, long delayMs) {
        handler.postDelayed(r, delayMs);
    }

    public void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }

    public void postAtFrontOfQueue(Runnable r) {
        handler.postAtFrontOfQueue(r);
    }

    public long getThreadId() {
        return thread == null ? -1 : thread.getThreadId();
    }

    public HandlerThread getHandlerThread() {
        return this.thread;
    }

    public Looper getLooper() {
        return this.thread == null ? null : thread.getLooper();
    }

    public Handler getHandler() {
        return this.handler;
    }

    public void setCallback(Handler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (this.callback != null) {
            return this.callback.handleMessage(msg);
        }
        return false;
    }

}
