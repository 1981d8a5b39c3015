/*
 * Records the process id on the running thread before the task runs. When starting the thread
 * fails, it logs the thread's name and rethrows the failure as a RuntimeException.
 */
package privinix.support.audio;

import android.util.Log;

public class PidThread extends Thread {
    // 进程PID
    private int processId;

    public PidThread() {
        super();
    }

    public PidThread(ThreadGroup group, Runnable runnable, String threadName, long stackSize) {
        super(group, runnable, threadName, stackSize);
    }

    @Override
    public synchronized void start() {
        try {
            super.start();
        } catch (Throwable e) {
            Log.e("CommonThread", ">> thread create failed " + getName());
            throw new RuntimeException(e);
        }
    }

    @Override
    public void run() {
        processId = android.os.Process.myPid();
        super.run();
    }
}
