/*
 * Thread subclass that logs a failed start before rethrowing, and records the Linux thread id of
 * the running thread so it can be read later.
 */
package com.lordaren.ktv.network.util;

import android.util.Log;

public class CommonThread extends Thread {
    private int mThreadId;

    public CommonThread() {
        super();
    }

    public CommonThread(Runnable r) {
        super(r);
    }

    public CommonThread(ThreadGroup group, Runnable target) {
        super(group, target);
    }

    public CommonThread(String name) {
        super(name);
    }

    public CommonThread(ThreadGroup group, String name) {
        super(group, name);
    }

    public CommonThread(Runnable target, String name) {
        super(target, name);
    }

    public CommonThread(ThreadGroup group, Runnable target, String name) {
        super(group, target, name);
    }

    public CommonThread(ThreadGroup group, Runnable target, String name, long stackSize) {
        super(group, target, name, stackSize);
    }

    @Override
    public synchronized void start() {
        try {
            super.start();
        } catch (Throwable throwable) {
            // Logs the thread name, then rethrows the same throwable, so callers still see the
            // failure.
            Log.e("CommonThread", ">> thread create failed " + getName());
            throw throwable;
        }
    }

    @Override
    public void run() {
        // Set on the new thread itself, since myTid reports the calling thread; until run begins,
        // getThreadId returns 0.
        mThreadId = android.os.Process.myTid();
        super.run();
    }

    public int getThreadId() {
        return mThreadId;
    }
}
