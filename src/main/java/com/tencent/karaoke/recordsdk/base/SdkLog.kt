/*
 * Routes SDK log calls through a replaceable LogProxy: d, i, w and e forward to logProxy, which by
 * default writes to Logger2, and log() maps an android.util.Log level onto one of them.
 */
package com.tencent.karaoke.recordsdk.base

import android.util.Log
import com.tencent.base.log.Logger2

/**
 * sdk 内部使用log输出
 */
object SdkLog {

    interface LogProxy {
        fun info(tag: String, msg: String?)
        fun debug(tag: String, msg: String?)
        fun warn(tag: String, msg: String?)
        fun error(tag: String, msg: String?)
        fun error(tag: String, msg: String?, tr: Throwable)
    }

    /**
     * Assigning another proxy redirects all SDK logging, and setting it to null silences it, since
     * every forwarder uses a safe call.
     */
    var logProxy: LogProxy? = object : LogProxy {
        override fun info(tag: String, msg: String?) {
            Logger2.info(tag, msg)
        }

        override fun debug(tag: String, msg: String?) {
            // debug and both error overloads turn a null message into an empty string, while info
            // and warn pass null on to Logger2.
            Logger2.debug(tag, msg ?: "")
        }

        override fun warn(tag: String, msg: String?) {
            Logger2.warn(tag, msg)
        }

        override fun error(tag: String, msg: String?) {
            Logger2.error(tag, msg ?: "")
        }

        override fun error(tag: String, msg: String?, tr: Throwable) {
            Logger2.error(tag, msg ?: "", tr)
        }
    }


    fun d(tag: String, msg: String?) {
        logProxy?.debug(tag, msg)
    }

    fun i(tag: String, msg: String?) {
        logProxy?.info(tag, msg)
    }

    fun w(tag: String, msg: String?) {
        logProxy?.warn(tag, msg)
    }

    fun e(tag: String, msg: String?) {
        logProxy?.error(tag, msg)
    }

    fun e(tag: String, msg: String?, tr: Throwable) {
        logProxy?.error(tag, msg, tr)
    }

    @JvmStatic
    fun log(level: Int, tag: String, msg: String) {
        when (level) {
            Log.INFO -> {
                i(tag, msg)
            }
            Log.WARN -> {
                w(tag, msg)
            }
            Log.ERROR -> {
                e(tag, msg)
            }
            Log.DEBUG -> {
                d(tag, msg)
            }
            else -> {
                d(tag, msg)
            }
        }
    }


}
