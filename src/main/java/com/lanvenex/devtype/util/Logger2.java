/*
 * Static facade that forwards debug, info, warn and error calls to one replaceable logger
 * instance, which starts as an AndroidLogger.
 */
package com.lanvenex.devtype.util;

public class Logger2 {
    private static com.lanvenex.devtype.api.Logger2 logger = new com.lanvenex.devtype.api.AndroidLogger();

    /**
     * 设置日志监听，传入null时保持原有日志接口
     * @param logger 日志接口
     */
    public static void setLogger(com.lanvenex.devtype.api.Logger2 logger) {
        // A null argument is ignored and the current logger is kept, so the field never becomes
        // null.
        if (null != logger) {
            Logger2.logger = logger;
        }
    }

    public static void debug(String tag, String msg) {
        logger.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        logger.info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        logger.warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        logger.error(tag, msg);
    }

}
