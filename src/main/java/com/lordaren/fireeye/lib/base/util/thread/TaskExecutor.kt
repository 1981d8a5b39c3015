/*
 * Runs lambdas off the calling thread: post hands each one to the set executor if there is one,
 * otherwise to a lazily created cached thread pool that reuses idle threads.
 */
package com.lordaren.fireeye.lib.base.util.thread

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 统一进行线程调度的工具类
 */
object TaskExecutor {

    private val defaultExecutorService: ExecutorService by lazy {
        Executors.newCachedThreadPool()
    }

    private var executor: ExecutorService? = null

    private val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    private fun invokeRunnable(runnable: () -> Unit) {
        runnable.invoke()
    }

    fun post(runnable: () -> Unit) {
        (executor ?: defaultExecutorService).execute {
            invokeRunnable(runnable)
        }
    }
}
