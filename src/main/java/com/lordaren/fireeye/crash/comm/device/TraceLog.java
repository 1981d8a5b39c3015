package com.lordaren.fireeye.crash.comm.device;

import android.util.Log;

/**
 * Crash module log, written to the Android log.
 */
public class TraceLog {
    private static final String TAG = "FireEyeCrash";

    public static void info(String format, Object... args) {
        // Without args the format is logged as it is, so a stray '%' cannot make String.format
        // throw.
        Log.i(TAG, args.length == 0 ? format : String.format(format, args));
    }
}
