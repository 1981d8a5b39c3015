package com.a.a;

/**
 * Something that takes log lines with a priority (android.util.Log levels) and a tag.
 */
interface LogTarget {
    /**
     * priority is an android.util.Log level, e.g. Log.DEBUG is 3.
     */
    void log(int priority, String tag, String msg);

    boolean isLoggable(int priority, String tag);
}
