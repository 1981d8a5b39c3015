package com.lordaren.ktv.common.os.info;

import java.util.Timer;
import java.util.TimerTask;

/** Calls check() once a minute from start() on, on a daemon timer thread. */
public abstract class NetworkCheckTask {
    private static final long PERIOD_MS = 60 * 1000L;
    private Timer timer;

    public abstract void check();

    /**
     * A second call does nothing. The first check runs one minute after start, not at once.
     */
    public synchronized void start() {
        if (timer != null) return;
        // The daemon thread does not keep the process alive.
        timer = new Timer("KtvSdk.NetworkCheck", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // If check() throws, the Timer ends and no further check runs.
                check();
            }
        }, PERIOD_MS, PERIOD_MS);
    }
}
