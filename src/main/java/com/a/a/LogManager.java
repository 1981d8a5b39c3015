package com.a.a;

/**
 * 静态日志入口
 */
public final class LogManager {

    // 默认的实现类
    private static LogService delegate = new DefaultLogger();

    /**
     * The private constructor means this class has no instances.
     */
    private LogManager() {
    }
}
