package com.lordaren.ktv.thread

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

/**
 * The SDK's one background looper thread, started on first use; its handler serialises token
 * refresh, DNS refresh, speed tests and cache releases.
 */
object SdkThreadHolder {
    /**
     * Lazy, so the thread starts on the first getLooper or getHandler call; nothing here ever
     * quits it.
     */
    private val thread: HandlerThread by lazy { HandlerThread("ktv-sdk-thread").apply { start() } }
    /**
     * Made once, so every caller posts to the same queue.
     */
    private val threadHandler: Handler by lazy { Handler(thread.looper) }

    @JvmStatic
    fun getLooper(): Looper = thread.looper

    @JvmStatic
    fun getHandler(): Handler = threadHandler
}
