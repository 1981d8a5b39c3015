package com.lordaren.fireeye.crash.a;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.lordaren.fireeye.crash.comm.config.ConfigManager;
import com.lordaren.fireeye.crash.comm.strategy.StrategyManager;
import com.lordaren.fireeye.crash.crashmodule.CrashModule;
import com.lordaren.fireeye.lib.base.AppContextHolder;
import com.lordaren.fireeye.lib.base.util.AppInfoUtil;

/**
 * Entry point of the FireEye crash module: init, the identity values reports carry, and test
 * triggers for each kind of crash.
 */
public class CrashReport {

    /**
     * Sets the app version reported with each crash.
     */
    public static void setAppVersion(Context context, String appVersion) {
        AppContextHolder.appInfo.setAppVersion(appVersion == null ? "" : appVersion);
    }

    /**
     * Starts the crash module with the app key and the settings in strategy.
     */
    public static void init(Context context, String appKey, CrashStrategy strategy) {
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            AppContextHolder.setApplication((Application) app);
        }
        AppContextHolder.appInfo.setAppId(appKey == null ? "" : appKey);
        ConfigManager.getInstance().setDumpDir(strategy.dumpDir);
        CrashModule.debugMode = strategy.debug;
        CrashModule.enableAnr = strategy.enableAnr;
        CrashModule.enableCrashUpload = strategy.enableUpload;
        CrashModule module = CrashModule.init(0, context, strategy.options.testMode, null, strategy.callback,
                AppInfoUtil.getProcessName(context, Process.myPid()));
        module.setTestMode(strategy.options.testMode);
        if (strategy.enableJava) {
            module.registerJavaHandler();
        }
        if (strategy.enableNative) {
            module.enableUserCrash();
        }
        if (strategy.enableAnr) {
            module.enableAnrMonitor();
        }
        if (strategy.options.uploadOnStart) {
            module.onStrategyChanged(StrategyManager.getInstance().getStrategy());
        }
    }

    /**
     * Adds a key and value to the data every report carries.
     */
    public static void putUserData(Context context, String key, String value) {
        if (key != null && value != null) {
            AppContextHolder.appInfo.getUserData().put(key, value);
        }
    }

    public static void setUserId(Context context, String userId) {
        AppContextHolder.appInfo.setUserId(userId == null ? "" : userId);
    }

    public static void setDeviceId(Context context, String deviceId) {
        AppContextHolder.appInfo.setDeviceId(deviceId == null ? "" : deviceId);
    }

    public static void setDeviceModel(Context context, String deviceModel) {
        AppContextHolder.appInfo.setDeviceModel(deviceModel == null ? "" : deviceModel);
    }

    /**
     * Test: throws an uncaught Java exception on the main thread.
     */
    public static void testJavaCrash() {
        new Handler(Looper.getMainLooper()).post(() -> {
            throw new RuntimeException("FireEye test java crash");
        });
    }

    /**
     * Test: asks the native handler for a native crash.
     */
    public static void testNativeCrash() {
        CrashModule module = CrashModule.getInstance();
        if (module != null) {
            module.testNativeCrash(true, true, true);
        }
    }

    /**
     * Test: blocks the main thread for twice the ANR timeout.
     */
    public static void testAnrCrash() {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Thread.sleep(CrashModule.timeoutMillis * 2L);
            } catch (InterruptedException ignored) {
                // the test ends early
            }
        });
    }

    /**
     * Upload options.
     */
    public static class UploadOptions {
        boolean uploadOnStart;
        boolean testMode;

        /**
         * Uploads the crashes recorded earlier when the module starts.
         */
        public UploadOptions setUploadOnStart(boolean uploadOnStart) {
            this.uploadOnStart = uploadOnStart;
            return this;
        }

        public UploadOptions setTestMode(boolean testMode) {
            this.testMode = testMode;
            return this;
        }
    }

    /**
     * Init settings.
     */
    public static class CrashStrategy {
        boolean debug;
        boolean enableNative;
        String dumpDir;
        boolean enableAnr;
        boolean enableJava;
        boolean enableUpload = true;
        UploadOptions options = new UploadOptions();
        com.lordaren.fireeye.crash.b.CrashHandleCallback callback;

        public CrashStrategy setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public CrashStrategy setEnableNative(boolean enableNative) {
            this.enableNative = enableNative;
            return this;
        }

        /**
         * Directory the crash records are written to.
         */
        public CrashStrategy setDumpDir(String dumpDir) {
            this.dumpDir = dumpDir;
            return this;
        }

        public CrashStrategy setEnableAnr(boolean enableAnr) {
            this.enableAnr = enableAnr;
            return this;
        }

        public CrashStrategy setEnableJava(boolean enableJava) {
            this.enableJava = enableJava;
            return this;
        }

        public CrashStrategy setUpload(boolean enableUpload, UploadOptions options) {
            this.enableUpload = enableUpload;
            this.options = options;
            return this;
        }

        public CrashStrategy setCallback(com.lordaren.fireeye.crash.b.CrashHandleCallback callback) {
            this.callback = callback;
            return this;
        }
    }
}
