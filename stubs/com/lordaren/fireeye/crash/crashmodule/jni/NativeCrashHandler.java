/*
 * Stand-in for FireEye's native crash handler, whose signal catching lives in a native library
 * that is not part of this build and cannot load on the JVM. It keeps the switches; no native
 * crash is ever caught or recorded, so there is nothing to upload.
 */
package com.lordaren.fireeye.crash.crashmodule.jni;

import android.content.Context;
import android.util.Log;

import com.lordaren.fireeye.crash.comm.device.ThreadManager;
import com.lordaren.fireeye.crash.comm.info.CrashInfoCollector;
import com.lordaren.fireeye.crash.comm.strategy.StrategyBean;
import com.lordaren.fireeye.crash.comm.strategy.StrategyManager;
import com.lordaren.fireeye.crash.crashmodule.CrashStore;

public class NativeCrashHandler {
    private static NativeCrashHandler instance;
    private boolean userOpened;
    private boolean strategyEnabled = true;

    public static synchronized NativeCrashHandler getInstance(Context context, CrashInfoCollector infoCollector, CrashStore crashStore,
                                                              StrategyManager strategyManager, ThreadManager threadManager,
                                                              boolean isTest, String processName) {
        if (instance == null) {
            instance = new NativeCrashHandler();
        }
        return instance;
    }

    public void onStrategyChanged(StrategyBean strategyBean) {
        strategyEnabled = strategyBean.enableCrash;
    }

    public void setUserOpened(boolean opened) {
        userOpened = opened;
    }

    public void testNativeCrash(boolean nativeCrash, boolean userOpened, boolean enable) {
        Log.w("NativeCrashHandler", "native crash handler not available (opened=" + this.userOpened + ", strategy=" + strategyEnabled + ")");
    }

    public void checkUploadRecordCrash() {
    }
}
