package com.lordaren.fireeye.crash.crashmodule.anr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lordaren.fireeye.crash.comm.config.ConfigManager;
import com.lordaren.fireeye.crash.comm.device.ThreadManager;
import com.lordaren.fireeye.crash.comm.info.CrashInfoCollector;
import com.lordaren.fireeye.crash.comm.strategy.StrategyBean;
import com.lordaren.fireeye.crash.comm.strategy.StrategyManager;
import com.lordaren.fireeye.crash.crashmodule.CrashModule;
import com.lordaren.fireeye.crash.crashmodule.CrashStore;
import com.lordaren.fireeye.lib.base.crash.CrashListener;

/**
 * Watchdog for the main thread: a tick posted to it must run within CrashModule.timeoutMillis,
 * else the main thread's stack is recorded as an ANR (once per stall).
 */
public class AnrMonitor {
    private static AnrMonitor instance;
    private final CrashInfoCollector infoCollector;
    private final CrashStore crashStore;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean userOpened;
    private volatile boolean strategyEnabled = true;
    private volatile Thread watchdog;

    private AnrMonitor(CrashInfoCollector infoCollector, CrashStore crashStore) {
        this.infoCollector = infoCollector;
        this.crashStore = crashStore;
    }

    /**
     * Only the collector and store from the first call are kept; every other argument, and any
     * later call's, is ignored.
     */
    public static synchronized AnrMonitor getInstance(Context context, StrategyManager strategyManager, CrashInfoCollector infoCollector,
                                                      ThreadManager threadManager, ConfigManager configManager, CrashStore crashStore,
                                                      CrashListener listener) {
        if (instance == null) {
            instance = new AnrMonitor(infoCollector, crashStore);
        }
        return instance;
    }

    public void setUserOpened(boolean opened) {
        userOpened = opened;
        update();
    }

    public void onStrategyChanged(StrategyBean strategyBean) {
        strategyEnabled = strategyBean.enableAnr;
        update();
    }

    public boolean isRunning() {
        return watchdog != null;
    }

    public synchronized void stop() {
        Thread thread = watchdog;
        watchdog = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    private synchronized void update() {
        // The watchdog runs only while the user, the strategy and the module switch all allow it.
        if (!(userOpened && strategyEnabled && CrashModule.enableAnr)) {
            stop();
            return;
        }
        // A running watchdog is never started twice.
        if (watchdog != null) {
            return;
        }
        watchdog = new Thread(this::watch, "FireEyeAnrWatchdog");
        watchdog.setDaemon(true);
        watchdog.start();
    }

    /**
     * Loops until stop() clears watchdog or update() replaces it. An interrupt during the sleep
     * ends it at once.
     */
    private void watch() {
        boolean reported = false;
        while (watchdog == Thread.currentThread()) {
            // A fresh flag each round, so a late tick from an earlier round cannot count for this
            // one.
            final boolean[] ticked = {false};
            mainHandler.post(() -> ticked[0] = true);
            try {
                Thread.sleep(CrashModule.timeoutMillis);
            } catch (InterruptedException e) {
                return;
            }
            // E.g. with timeoutMillis 5000, a 12 s stall gives one ANR; another can come only
            // after a tick has run.
            if (ticked[0]) {
                reported = false;
            } else if (!reported) {
                reported = true;
                crashStore.handleCrash(infoCollector.collect("ANR", Looper.getMainLooper().getThread(), null));
            }
        }
    }
}
