package com.a.a;

/**
 * {@link LogTarget}的实现，将所有日志输出至特定的日志后台{@link LogBackend}
 */
public class Logger implements LogTarget {

    /**
     * 日志后台
     */
    private final LogBackend backend;

    /**
     * 默认构造函数，获取全局{@link LogBackend}实现
     */
    public Logger() {
        // The field is final, so this logger keeps the backend the provider returned at
        // construction.
        this.backend = LogProvider.getInstance().getBackend();
    }

    /**
     * 使用指定的日志后台
     *
     * @param backend 日志后台，不能为空
     */
    public Logger(LogBackend backend) {
        // A null backend throws NullPointerException here rather than on the first log call.
        this.backend = Checks.requireNonNull(backend);
    }

    @Override
    public void log(int priority, String tag, String msg) {
        backend.log(priority, tag, msg);
    }

    /**
     * Accepts every priority and tag.
     */
    @Override
    public boolean isLoggable(int priority, String tag) {
        return true;
    }

}
