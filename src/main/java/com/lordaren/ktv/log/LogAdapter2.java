package com.lordaren.ktv.log;

import android.content.Context;

import com.lordaren.ktv.log.cleanup.LogCleaner;

import quavolix.support.log.LogManager;

/**
 * Wraps the static LogManager; every log call is skipped while isLogDisabled returns true.
 */
class LogAdapter2 {

    public boolean init(Context context) {
        LogConfig config = LogConfigFactory.create();

        // Compression is turned off. LogCleaner is registered as the file listener so old files
        // are pruned when a log file opens.
        LogManager.newBuilder(context).setLogDir(config.getLogDirPath()).setLogLevel(config.getLogLevel()).setConsoleEnabled(config.isSoutDebugEnabled()).setFileName(config.getLogFileName()).setFileListener(new LogCleaner()).setCompressEnabled(false).build().install().start();
        // Always reports success, so LogRouter's failure branch is reached only if LogManager
        // throws.
        return true;
    }

    public void logError(String tag, String info) {
        if (isLogDisabled()) {
            return;
        }
        LogManager.error(tag, info);
    }

    public void logErrorWithCause(String tag, String info, Throwable throwable) {
        if (isLogDisabled()) {
            return;
        }
        LogManager.error(tag, info, throwable);
    }

    public void logDebug(String tag, String info) {
        if (isLogDisabled()) {
            return;
        }
        LogManager.debug(tag, info);
    }

    public void logDebugWithCause(String tag, String info, Throwable throwable) {
        if (isLogDisabled()) {
            return;
        }
        LogManager.debug(tag, info, throwable);
    }

    public void logWarn(String tag, String info) {
        if (isLogDisabled()) {
            return;
        }
        LogManager.warn(tag, info);
    }

    public void logInfo(String tag, String info) {
        if (isLogDisabled()) {
            return;
        }
        LogManager.info(tag, info);
    }

    public void logInfoWithCause(String tag, String info, Throwable throwable) {
        if (isLogDisabled()) {
            return;
        }
        LogManager.info(tag, info, throwable);
    }

    /**
     * Flushes buffers before syncing so buffered lines reach the file.
     */
    public void flushLogs() {
        LogManager.flush();
        LogManager.sync();
    }

    public boolean isLogDisabled() {
        return false;
    }
}
