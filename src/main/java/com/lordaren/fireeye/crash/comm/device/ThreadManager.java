package com.lordaren.fireeye.crash.comm.device;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The crash module's own background thread.
 */
public class ThreadManager {
    private static ThreadManager instance;
    private final Handler handler;

    /**
     * The thread is started here and never quit, so all tasks run in order on this one thread.
     */
    private ThreadManager() {
        HandlerThread thread = new HandlerThread("FireEyeCrashThread");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized ThreadManager getInstance() {
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }

    /**
     * False when the task could not be queued.
     */
    public boolean runDelayed(Runnable task, long delayMillis) {
        return handler.postDelayed(task, delayMillis);
    }
}
