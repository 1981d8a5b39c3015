package com.lordaren.fireeye.lib.base

import android.util.Log

/**
 * FireEye's log output, written to the Android log.
 */
object LogUtil {
    @JvmField
    val printer = Printer()

    @JvmStatic
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    /**
     * t defaults to null, so Java callers also get a two-argument w.
     */
    @JvmStatic
    @JvmOverloads
    fun w(tag: String, msg: String, t: Throwable? = null) {
        Log.w(tag, msg, t)
    }

    @JvmStatic
    fun e(tag: String, msg: String, t: Throwable?) {
        Log.e(tag, msg, t)
    }

    /**
     * Forwards to i and e, for callers that hold an instance.
     */
    class Printer {
        fun info(tag: String, msg: String) = i(tag, msg)
        fun error(tag: String, msg: String, t: Throwable?) = e(tag, msg, t)
    }
}
