/*
 * Gives static entry points for the verbose, debug, info, warn and error levels plus flush, each
 * handing the tag and message to Logger2 unchanged.
 */
package com.tencent.karaoke.audiobasesdk.util;

import com.tencent.base.log.Logger2;

/**
 * 将日志转发到 Logger2
 */
class NativeLogUtil {
    public static void v(String tag, String msg) {
        Logger2.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Logger2.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger2.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Logger2.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger2.e(tag, msg);
    }

    /**
     * Keeps no buffer of its own, so flushing is left entirely to Logger2.
     */
    public static void flush() {
        Logger2.flush();
    }
}
