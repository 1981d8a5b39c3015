/*
 * Static logging facade: each call goes first to a replaceable IKLog sink and then to LogRouter,
 * so a message reaches both. The sink starts as a DefaultKLog and can be swapped or set to null
 * through setLogger, while LogRouter is called regardless. The one-letter methods and the
 * three-argument logInfo only forward to the named methods.
 */
package com.lordaren.ktv.log;

import com.lordaren.ktv.api.IKLog;

/**
 * 日志管理
 */
public class KtvLog {

    private static final IKLog NOOP_LOGGER = new DefaultKLog();
    private static IKLog logger = NOOP_LOGGER;

    /**
     * Null turns off the IKLog sink only; messages still go on to LogRouter.
     */
    public static void setLogger(IKLog logger) {
        KtvLog.logger = logger;
    }


    /**!
     * debug 级别输出日志
     *
     * @param tag Log 的 tag
     * @param message Log 的 msg
     */
    public static void logDebug(String tag, String message) {
        // Reading the static field once into a local keeps the null check and the call on the same
        // object if setLogger runs on another thread.
        IKLog current = logger;
        if (current != null) {
            current.d(tag, message);
        }
        LogRouter.logDebug(tag, message);
    }

    public static void logDebugWithCause(String tag, String message, Throwable cause) {
        IKLog current = logger;
        if (current != null) {
            // The cause is appended as text for IKLog, e.g. "load failed, error:
            // java.io.IOException: x", while LogRouter still receives the Throwable itself.
            current.d(tag, message+", error: "+cause);
        }
        LogRouter.logDebugWithCause(tag, message, cause);
    }

    public static void logInfo(String tag, String message) {
        IKLog current = logger;
        if (current != null) {
            current.i(tag, message);
        }
        LogRouter.logInfo(tag, message);
    }

    public static void logError(String tag, String message) {
        IKLog current = logger;
        if (current != null) {
            current.e(tag, message);
        }
        LogRouter.logError(tag, message);
    }

    public static void logErrorWithCause(String tag, String message, Throwable cause) {
        IKLog current = logger;
        if (current != null) {
            current.e(tag, message+", error: "+cause);
        }
        LogRouter.logErrorWithCause(tag, message, cause);
    }

    public static void logInfoWithCause(String tag, String message, Throwable cause) {
        IKLog current = logger;
        if (current != null) {
            current.i(tag, message+", error: "+cause);
        }
        LogRouter.logInfoWithCause(tag, message, cause);
    }

    public static void logWarn(String tag, String message){
        IKLog current = logger;
        if (current != null) {
            current.w(tag, message);
        }
        LogRouter.logWarn(tag, message);
    }

    /**
     * Flushes the IKLog sink first, then LogRouter's file logger.
     */
    public static void flush() {
        IKLog current = logger;
        if (current != null) {
            current.flush();
        }
        LogRouter.flush();
    }

    public static void logInfo(String tag, String message, Throwable cause) {
        logInfoWithCause(tag, message, cause);
    }

    public static void i(String tag, String message) {
        logInfo(tag, message);
    }

    public static void d(String tag, String message) {
        logDebug(tag, message);
    }

    public static void w(String tag, String message) {
        logWarn(tag, message);
    }

    public static void e(String tag, String message) {
        logError(tag, message);
    }

    public static void e(String tag, String message, Throwable cause) {
        logErrorWithCause(tag, message, cause);
    }
}
