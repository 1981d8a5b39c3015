package com.tencent.component.log;

import android.util.Log;

/**
 * Stand-in for the audio SDK's logger com.tencent.component.log.Logger2: forwards to android.util.Log.
 */
public final class Logger2 {
    private Logger2() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
