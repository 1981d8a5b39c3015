/*
 * Crash handler for uncaught exceptions: on each crash it bumps a crash counter kept in SPUtils,
 * logs through LogTool and stops KService. It then either schedules a relaunch of HostActivity and
 * kills the process, or cancels that scheduled relaunch once the count reaches 3. The handler
 * captured in the constructor runs afterwards, which happens only when the process was not killed.
 * restartApp and cancelApp build the same PendingIntent, so the cancel matches the alarm set
 * earlier.
 */
package com.altevia.karaoke.utils;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import com.altevia.karaoke.HostActivity;
import com.altevia.karaoke.service.KService;
import com.tools.JniLibs;
import com.tools.LogTool;

import java.lang.reflect.Method;

/**
 * 程序异常捕捉
 */
public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final String TAG = "MyExceptionHandler";

    /**
     * Whatever default handler existed when this object was built; it is called after the crash
     * bookkeeping so the normal crash behaviour still runs.
     */
    private Thread.UncaughtExceptionHandler defaultUEH;
    private Context context;

    public MyExceptionHandler(Context context) {
        this.context = context;
        this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Bookkeeping comes first; on the restart path the process is killed inside
        // handleException and the next line never runs.
        handleException(thread, throwable);
        defaultUEH.uncaughtException(thread, throwable);
    }

    private void handleException(Thread thread, Throwable throwable) {
        String logMessage = "Uncaught exception in thread: " + thread.getName();
        // The persisted count is read, incremented and written back before any kill, so it
        // survives the restart; e.g. a stored 1 becomes 2.
        int errorNum = SPUtils.getInstance(context).getErrorNum();
        errorNum = errorNum + 1;
        SPUtils.getInstance(context).saveErrorNum(errorNum);
        SPUtils.getInstance(context).saveErrorAuto(true);

        LogTool.captureSystemLogs(context, logMessage, throwable);
        LogTool.info(logMessage, throwable);
        // KService is stopped on every path, before the restart or cancel decision.
        stopService();
        // A new count below 3 schedules a restart unless the upper-cased model string contains
        // "SL"; e.g. counts 1 and 2 restart, 3 and above cancel, and an SL model below 3 does
        // neither and falls through to the default handler.
        if (errorNum < 3 && !JniLibs.getModel().toUpperCase().contains("SL")) {
            Log.i(TAG, "bb次数==" + errorNum);
            restartApp();
        } else if (errorNum >= 3) {
            Log.i(TAG, "aa次数==" + errorNum);
            // 取消定时任务
            cancelApp();
        }
    }


    public void restartApp() {

        // The stored count is re-read, so a direct caller also cannot restart once three crashes
        // are recorded.
        int errorNum = SPUtils.getInstance(context).getErrorNum();
        if (errorNum >= 3) {
            return;
        }
        Intent intent = new Intent(context, HostActivity.class);
        // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK
        // makes the relaunch begin from an empty task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        int flags = PendingIntent.FLAG_IMMUTABLE;
        // Request code 0 with this same intent is what cancelApp rebuilds, so both resolve to the
        // same PendingIntent.
        PendingIntent restartIntent = PendingIntent.getActivity(context, 0, intent, flags);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The RTC alarm fires two seconds later by wall clock, after this process is gone, and
        // relaunches HostActivity.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 2000, restartIntent);
        // Killing the process ends the crash here; System.exit is a second stop in case the kill
        // returns.
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    public void cancelApp() {
        Intent intent = new Intent(context, HostActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        int flags = PendingIntent.FLAG_IMMUTABLE;
        PendingIntent restartIntent = PendingIntent.getActivity(context, 0, intent, flags);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Removes an alarm whose intent matches the one restartApp scheduled, so a pending
        // relaunch will not fire.
        mgr.cancel(restartIntent);
    }

    private void stopService() {
        Intent intent = new Intent(context, KService.class);
        context.stopService(intent);
    }

    public void stopAppByForce(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            // forceStopPackage is looked up by reflection; any failure, such as the method being
            // absent or access being denied, is caught and only logged.
            Class classz = Class.forName("android.app.ActivityManager");
            Method methodForceStopPackage = classz.getMethod("forceStopPackage", String.class);
            methodForceStopPackage.invoke(activityManager, packageName);
        } catch (Exception e) {
            e.printStackTrace();
            LogTool.info("关闭进程出错： " + e.getMessage());
        }
    }
}
