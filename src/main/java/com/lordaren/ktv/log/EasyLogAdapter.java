package com.lordaren.ktv.log;

import android.content.Context;

import com.lordaren.ktv.log.cleanup.LogCleaner;

import quavolix.support.log.EasyLog;

/**
 * Wraps the static EasyLog; every log call is skipped while isLogDisabled returns true.
 */
class EasyLogAdapter {

    public boolean init(Context context) {
        LogConfig config = LogConfigFactory.create();

        // LogCleaner is registered as the file listener so old files are pruned when a log file
        // opens.
        EasyLog.builder(context).setLogDir(config.getLogDirPath()).setStdout(config.isSoutDebugEnabled()).setFileName(config.getLogFileName()).setListener(new LogCleaner()).start();
        // Always reports success, so LogRouter's failure branch is reached only if EasyLog
        // throws.
        return true;
    }

    public void logError(String tag, String info) {
        if (isLogDisabled()) {
            return;
        }
        EasyLog.error(tag, info);
    }

    public void logErrorWithCause(String tag, String info, Throwable throwable) {
        if (isLogDisabled()) {
            return;
        }
        EasyLog.error(tag, info, throwable);
    }

    public void logDebug(String tag, String info) {
        if (isLogDisabled()) {
            return;
        }
        EasyLog.debug(tag, info);
    }

    public void logDebugWithCause(String tag, String info, Throwable throwable) {
        if (isLogDisabled()) {
            return;
        }
        EasyLog.debug(tag, info, throwable);
    }

    public void logWarn(String tag, String info) {
        if (isLogDisabled()) {
            return;
        }
        EasyLog.warn(tag, info);
    }

    public void logInfo(String tag, String info) {
        if (isLogDisabled()) {
            return;
        }
        EasyLog.info(tag, info);
    }

    public void logInfoWithCause(String tag, String info, Throwable throwable) {
        if (isLogDisabled()) {
            return;
        }
        EasyLog.info(tag, info, throwable);
    }

    public void flushLogs() {
        EasyLog.flush();
    }

    public boolean isLogDisabled() {
        return false;
    }
}
