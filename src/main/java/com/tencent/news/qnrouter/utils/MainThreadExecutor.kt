/*
 * Runs a callback on the main thread, directly when the caller is already on it, and otherwise by
 * posting it to a handler bound to the main looper.
 */
package com.tencent.news.qnrouter.utils

import android.os.Handler
import android.os.Looper

/**
 * 在主线程执行逻辑
 */
internal object MainThreadExecutor {
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 在主线程执行runnable
     */
    fun runOnMainThread(runnable: () -> Unit) {
        if (isMainThread()) {
            runnable.invoke()
        } else {
            mainHandler.post { runnable.invoke() }
        }
    }

    private fun isMainThread(): Boolean {
        return Thread.currentThread().id == Looper.getMainLooper().thread.id
    }
}
