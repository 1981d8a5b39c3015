package com.a.a;

import android.util.Log;

/**
 * Hands out the backend that Loggers write to by default: the Android log.
 */
final class LogProvider {
    private static final LogProvider INSTANCE = new LogProvider();

    /**
     * Log.println takes (priority, tag, msg) in this order, so it fits LogBackend without a
     * wrapper.
     */
    private final LogBackend backend = Log::println;

    static LogProvider getInstance() {
        return INSTANCE;
    }

    LogBackend getBackend() {
        return backend;
    }
}
