package com.lordaren.fireeye.crash.crashmodule;

import android.content.Context;

import com.lordaren.fireeye.crash.comm.info.CrashInfoCollector;
import com.lordaren.fireeye.crash.comm.strategy.StrategyBean;
import com.lordaren.fireeye.crash.comm.strategy.StrategyManager;

/**
 * Default uncaught exception handler: records the crash, then hands it to the handler that was
 * installed before.
 */
public class JavaCrashHandler implements Thread.UncaughtExceptionHandler {
    private final CrashStore crashStore;
    private final CrashInfoCollector infoCollector;
    private Thread.UncaughtExceptionHandler previous;
    private boolean registered;
    private boolean installed;

    public JavaCrashHandler(Context context, CrashStore crashStore, StrategyManager strategyManager, CrashInfoCollector infoCollector) {
        this.crashStore = crashStore;
        this.infoCollector = infoCollector;
    }

    public synchronized void registJavaCrashHandler() {
        if (registered) {
            return;
        }
        if (!installed) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
            installed = true;
        }
        registered = true;
    }

    public synchronized void unregistJavaCrashHandler() {
        if (!registered) {
            return;
        }
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            Thread.setDefaultUncaughtExceptionHandler(previous);
            installed = false;
        }
        registered = false;
    }

    /**
     * Recording is on while the strategy allows crash reports.
     */
    public void onStrategyChanged(StrategyBean strategyBean) {
        if (strategyBean.enableCrash) {
            registJavaCrashHandler();
        } else {
            unregistJavaCrashHandler();
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (!CrashModule.isCrashing) {
            CrashModule.isCrashing = true;
            try {
                crashStore.handleCrash(infoCollector.collect("JAVA_CRASH", thread, throwable));
            } catch (Throwable ignored) {
                // the crash itself must still reach the previous handler
            }
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
