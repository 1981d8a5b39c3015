/*
 * Implements Logger2 by sending each level to the matching android.util.Log call: debug to Log.d,
 * info to Log.i, warn to Log.w and error to Log.e.
 */
package com.lanvenex.devtype.api;

/**
 * 默认实现日志实现
 */
public class AndroidLogger implements Logger2 {

    @Override
    public void debug(String tag, String message) {
        android.util.Log.d(tag, message);

    }

    @Override
    public void info(String tag, String message) {
        android.util.Log.i(tag, message);
    }

    @Override
    public void warn(String tag, String message) {
        android.util.Log.w(tag, message);
    }

    @Override
    public void error(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
