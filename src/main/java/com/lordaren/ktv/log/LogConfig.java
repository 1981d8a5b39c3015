/*
 * Supplies the logger's directory, per-process file name and process tag, and decides which files
 * in the log directory are expired. Log files are named after the process and the day, and the
 * expiry check reads that day back out of the name.
 */
package com.lordaren.ktv.log;

import quavolix.common.app.AppInfo;
import quavolix.common.utils.FileUtils2;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * 日志配置
 */
public class LogConfig {

    LogConfig() {
    }

    public String getLogDirPath() {
        return getLogDir().toString();
    }

    public File getLogDir() {
        return FileUtils2.getDir2("log");
    }

    public boolean isValidLogFile(File file) {
        // Empty .clog files count as invalid, so shouldDeleteFile falls through to deleting them.
        return file.getName().endsWith(".clog") && file.length() > 0;
    }

    public boolean isSoutDebugEnabled() {
        return FileUtils2.existsPath("/sdcard/.soutdebug");
    }

    //日志文件名
    public String getLogFileName() {
        String logFileName = AppInfo.getInstance().getProcessName();

        if (logFileName == null)
            logFileName = AppInfo.getInstance().getPackageName() + "_" + android.os.Process.myPid();

        // For process "com.foo:push" this gives "com.foo_push", to which the next lines append
        // ".<yyyyMMdd>.clog" built from the current local date.
        logFileName = logFileName.toLowerCase().replaceAll(":", "_").replaceAll(" ", "-");

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        logFileName += "." + sdf.format(System.currentTimeMillis()) + ".clog";

        return logFileName;
    }

    public int getLogLevel() {
        return 0;
    }

    public String getProcessTag() {
        String tag = AppInfo.getInstance().getProcessName();

        if (tag == null)
            tag = AppInfo.getInstance().getPackageName() + "_" + android.os.Process.myPid();

        // Same normalisation as getLogFileName without the date suffix, so a process's log files
        // start with this tag.
        return tag.toLowerCase().replaceAll(":", "_").replaceAll(" ", "-");
    }

    private long parseLogTimestamp(String filename) throws Throwable {
        // Strips ".clog" and keeps the text after the last dot, so "name.X.clog" yields "X"; a
        // non-date X throws and shouldDeleteFile then deletes the file.
        filename = filename.substring(0, filename.length() - 5);
        int idx = filename.lastIndexOf('.');
        filename = filename.substring(idx + 1, filename.length());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        java.util.Date date = sdf.parse(filename);

        return date.getTime();
    }

    public boolean shouldDeleteFile(File file) {
        try {
            long expired = getRetentionMillis();
            // Math.abs makes future timestamps count as expired too; with the two-day limit, a
            // file modified 172,800,000 ms or more away from now is deleted.
            long now = System.currentTimeMillis();
            // 第一步：超过一定时间的日志，不管什么文件都会被删除
            if (Math.abs(now - file.lastModified()) >= expired)
                return true;

            String filename = file.getName();
            if (isValidLogFile(file)) {
                if (filename.endsWith(".clog")) {
                    // 第二步：对于日志文件，过了一定时间不管什么情况，都认为过期了
                    return Math.abs(now - parseLogTimestamp(filename)) >= expired;
                }
            } else if (filename.endsWith(".map") || filename.endsWith(".info")) {
                return false;
            }

            // 第五步：删除其他所有不正常的符号文件
            return true;
        } catch (Throwable t) {
            return true;
        }
    }

    public long getRetentionMillis() {
        long oneDay = 1000L * 60 * 60 * 24;
        return oneDay * 2;
    }
}
