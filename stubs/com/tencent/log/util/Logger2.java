package com.tencent.log.util;

import android.util.Log;

/**
 * Stand-in for the audio SDK's logger com.tencent.log.util.Logger2: forwards to android.util.Log.
 */
public final class Logger2 {
    private Logger2() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
