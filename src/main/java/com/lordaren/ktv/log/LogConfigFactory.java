/*
 * Returns a new, field-less LogConfig on each call.
 */
package com.lordaren.ktv.log;

/**
 * 日志配置工厂
 */
public final class LogConfigFactory {
    public static LogConfig create() {
        return new LogConfig();
    }
}
