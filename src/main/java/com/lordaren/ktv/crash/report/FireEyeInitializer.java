/*
 * Sets up the crash-reporting library on its own background thread and passes user and device
 * identifiers to it. A lazily created singleton starts a HandlerThread in its constructor; init()
 * and setUserId() post messages that InitHandler hands to dispatchMessage on that thread, so
 * initFireEye and the setTag calls they trigger run in posting order. The volatile initialized
 * flag decides whether setTag and setDeviceId call the library directly or add an InitTask to
 * pendingTasks.
 */
package com.lordaren.ktv.crash.report;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lordaren.fireeye.crash.a.CrashReport;
import com.lordaren.ktv.config2.SdkConfig;
import com.lordaren.ktv.log.KtvLog;

import quavolix.common.utils.FileUtils2;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class FireEyeInitializer extends HandlerThread {

    private static final String TAG = "FireEyeInit";
    /**
     * Written on the handler thread and read on callers' threads in init(), hence volatile.
     */
    private volatile boolean initialized = false;

    private List<InitTask> pendingTasks = new LinkedList<>();
    private static FireEyeInitializer instance;

    private InitHandler handler;
    private CrashCallback crashCallback = new CrashCallback();

    /**
     * start() has to run before getLooper(), which waits until the thread has created its Looper;
     * the handler is then bound to that thread.
     */
    private FireEyeInitializer() {
        super("FireEyeInit");
        start();
        this.handler = new InitHandler(getLooper());
    }

    /**
     * The first call creates the instance, and with it the background thread; the second check
     * under the class lock keeps two racing callers from building two.
     */
    protected static FireEyeInitializer getInstance() {
        if (instance == null) {
            synchronized (FireEyeInitializer.class) {
                if (instance == null) {
                    instance = new FireEyeInitializer();
                }
            }
        }
        return instance;
    }

    /**
     * Returns at once when already initialized; otherwise posts code 1, so this returns before the
     * library is ready.
     */
    public FireEyeInitializer init() {
        if (initialized) {
            return this;
        } else {
            Message.obtain(handler, 1).sendToTarget();
            return this;
        }
    }

    private void initFireEye() {
        // Rechecked here because two init() calls made before the first message runs both post
        // code 1; the second reaches this point with the flag set and only logs.
        if (initialized) {
            KtvLog.logError(TAG, "do not repeat init FireEye");
            return;
        }
        try {
            CrashReport.UploadOptions options = new CrashReport.UploadOptions()
                    .setUploadOnStart(true)
                    .setTestMode(false);
            CrashReport.CrashStrategy info = new CrashReport.CrashStrategy();
            File dumpFile = new File(FileUtils2.getCacheDir2(), "fire_eye_dump");
            String exceptionThrowDir = dumpFile.getAbsolutePath();
            info.setDebug(false)
                    .setEnableNative(true)
                    .setDumpDir(exceptionThrowDir)
                    .setEnableAnr(true)
                    .setEnableJava(true)
                    .setUpload(true, options)
                    .setCallback(crashCallback);
            CrashReport.setAppVersion(SdkConfig.getApplication(), SdkConfig.getInstance().getVersionFull());

            KtvLog.logError(TAG, "isDebug:false"
                    + " versionName: " + SdkConfig.getInstance().getVersionFull());
            CrashReport.init(SdkConfig.getApplication(), "YOUR_FIREEYE_APP_KEY", info);
            CrashReport.setDeviceModel(SdkConfig.getApplication(), Build.MODEL);
            // Set after the library is initialized but before setTag and setDeviceId below, so
            // those calls go straight to CrashReport. If anything above throws, the flag stays
            // false and a later init() posts another attempt.
            initialized = true;

            // The tag prefers the open ID; an empty or null open ID falls back to the IMEI.
            if (!TextUtils.isEmpty(SdkConfig.getInstance().getOpenId())) {
                setTag(SdkConfig.getInstance().getOpenId());
            } else {
                setTag(SdkConfig.getInstance().getImei());
            }

            setDeviceId(SdkConfig.getInstance().getImei());

            CrashReport.putUserData(SdkConfig.getApplication(),
                    "qua",
                    SdkConfig.getInstance().getQua());

            CrashReport.putUserData(SdkConfig.getApplication(),
                    "channelId",
                    SdkConfig.getInstance().getHostChannelId());
            CrashReport.putUserData(SdkConfig.getApplication(),
                    "hostVersionName",
                    SdkConfig.getInstance().getHostVersionName());

            // The inner catch keeps a failure here from being logged as an init failure; if
            // fixedModel throws, hostChannelId is not stored.
            try {
                CrashReport.putUserData(SdkConfig.getApplication(),
                        "fixedModel",
                        SdkConfig.getInstance().getFixedModel());

                CrashReport.putUserData(SdkConfig.getApplication(),
                        "hostChannelId",
                        SdkConfig.getInstance().getAppChannelId());
            } catch (Exception e) {
                KtvLog.logError(TAG, "hostChannelId fail:" + e.getMessage());
            }
        } catch (Exception e) {
            KtvLog.logError(TAG, "fire eye init fail:" + e.getMessage());
        }
    }

    private void setDeviceId(String deviceId) {
        if (!initialized) {
            pendingTasks.add(new InitTask(3, deviceId));
        } else {
            CrashReport.setDeviceId(SdkConfig.getApplication(), deviceId);
        }
    }

    /**
     * Null IDs are logged and dropped; others are posted as code 2, which runs setTag on the
     * handler thread after any init message posted earlier.
     */
    public FireEyeInitializer setUserId(String userId) {
        if (userId == null) {
            KtvLog.logError(TAG, "setUserId fail.... ");
            return this;
        }
        Message.obtain(handler, 2, userId).sendToTarget();
        return this;
    }

    public void setTag(String id) {
        if (!initialized) {
            pendingTasks.add(new InitTask(2, id));
        } else {
            CrashReport.setUserId(SdkConfig.getApplication(), id);
        }
    }

    // A call queued while FireEye is not yet initialized
    private class InitTask {
        private int type;
        private String payload;

        InitTask(int type, String data) {
            this.type = type;
            this.payload = data;
        }
    }

    private class InitHandler extends Handler {

        private InitHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Code 1 carries no obj, so the String cast sees null, which the init branch never
            // reads.
            FireEyeInitializer.this.dispatchMessage(msg.what, (String) msg.obj);
        }
    }

    // 1: init, 2: setTag, 3: setDeviceId
    private void dispatchMessage(int what, String value) {
        switch (what) {
            case 1:
                initFireEye();
                break;
            case 2:
                setTag(value);
                break;
            case 3:
                setDeviceId(value);
                break;
            default:
                break;
        }
    }
}
