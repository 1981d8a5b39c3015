package com.a.a;

/**
 * Where a Logger writes its lines.
 */
public interface LogBackend {
    /**
     * Arguments follow android.util.Log.println, so LogProvider can use Log::println directly.
     */
    void log(int priority, String tag, String msg);
}
