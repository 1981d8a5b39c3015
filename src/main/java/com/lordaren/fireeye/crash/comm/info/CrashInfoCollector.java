package com.lordaren.fireeye.crash.comm.info;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.lordaren.fireeye.crash.crashmodule.CrashDetailBean;
import com.lordaren.fireeye.crash.crashmodule.jni.NativeCrashHandler;
import com.lordaren.fireeye.lib.base.AppContextHolder;
import com.lordaren.fireeye.lib.base.util.AppInfoUtil;

import java.util.UUID;

/**
 * Fills a crash record with the crash and the identity of the app, user and device.
 */
public class CrashInfoCollector {
    private static CrashInfoCollector instance;
    private final Context context;
    public NativeCrashHandler nativeCrashHandler;

    private CrashInfoCollector(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context is kept; contexts passed later are ignored.
     */
    public static synchronized CrashInfoCollector getInstance(Context context) {
        if (instance == null) {
            instance = new CrashInfoCollector(context);
        }
        return instance;
    }

    /**
     * A record for a throwable on a thread; with no throwable the thread's current stack is used.
     */
    public CrashDetailBean collect(String type, Thread thread, Throwable throwable) {
        CrashDetailBean bean = new CrashDetailBean();
        bean.uuid = UUID.randomUUID().toString();
        bean.type = type;
        bean.crashTime = System.currentTimeMillis();
        bean.threadName = thread.getName();
        if (throwable != null) {
            // E.g. "java.lang.IllegalStateException: boom". A throwable without a message gives
            // "...: null".
            bean.message = throwable.getClass().getName() + ": " + throwable.getMessage();
            bean.stack = Log.getStackTraceString(throwable);
        } else {
            StringBuilder sb = new StringBuilder();
            // Each frame is written as one "\tat frame" line, the same layout
            // Log.getStackTraceString uses.
            for (StackTraceElement element : thread.getStackTrace()) {
                sb.append("\tat ").append(element).append('\n');
            }
            bean.message = type + " on " + thread.getName();
            bean.stack = sb.toString();
        }
        bean.processName = AppInfoUtil.getProcessName(context, Process.myPid());
        // These are empty strings when the identity was never set.
        bean.userId = AppContextHolder.appInfo.userId();
        bean.deviceId = AppContextHolder.appInfo.deviceId();
        return bean;
    }
}
