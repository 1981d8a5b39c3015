package com.tencent.base.log;

import android.util.Log;

/**
 * Stand-in for the audio SDK's logger com.tencent.base.log.LogUtil: forwards to android.util.Log.
 */
public final class LogUtil {
    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
