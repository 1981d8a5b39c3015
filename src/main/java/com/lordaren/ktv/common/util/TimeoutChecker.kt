/*
 * Posts a repeating tick every timeoutMillis on a Handler and sends a "timeout" event to the
 * listener once more than maxCount ticks pass without a new start. start clears pending ticks and
 * resets the count, stop removes all handler messages, and handleMessage reposts only while
 * running. Instances with no looper share one HandlerThread, created once and named after the
 * first such listener.
 */
package com.lordaren.ktv.common.util

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import com.lordaren.ktv.log.KtvLog
import java.util.concurrent.atomic.AtomicBoolean

open class TimeoutChecker(
    private val subject: TimeoutListener,
    private val timeoutMillis: Long,
    private val maxCount: Int,
    protected val looper: Looper?
) : Handler.Callback {

    interface TimeoutListener {
        val name: String
        fun onEvent(event: String, param: Any?)
    }

    companion object {
        var sharedThread: HandlerThread? = null
            private set
        private const val TAG = "TimeoutChecker"
        private const val MSG_TIMEOUT = 1
        private const val TIMEOUT_EVENT = "timeout"
    }

    /**
     * The count is reset by start, so each start begins counting its ticks afresh.
     */
    private var count = 0

    // 未指定 looper 时使用共享线程的 looper
    private val handler by lazy {
        val looper = looper ?: sharedThread!!.looper
        Handler(looper, this)
    }
    private val running = AtomicBoolean(false)

    init {
        if (looper == null && sharedThread == null) {
            sharedThread = HandlerThread(subject.name).apply {
                start()
            }
        }
    }

    /**
     * E.g. maxCount 3, timeoutMillis 1000: ticks at 1, 2 and 3 s bring count to 3, the tick at 4 s
     * makes it 4 and fires the event, and stop then blocks any repost.
     */
    open fun checkTimeout() {
        count++
        if (count > maxCount) {
            logEvent("onTimeout")
            subject.onEvent(TIMEOUT_EVENT, subject)
            stop()
        }
    }

    fun start() {
        stop()
        logEvent("start")
        count = 0
        running.set(true)
        handler.removeMessages(MSG_TIMEOUT)
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, timeoutMillis)
    }

    fun stop() {
        logEvent("stop")
        running.set(false)
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * An exception from checkTimeout is logged instead of thrown, and finally still reposts the
     * tick while running.
     */
    override fun handleMessage(msg: Message): Boolean {
        try {
            checkTimeout()
        } catch (e: Exception) {
            KtvLog.logError("$TAG$tag", "$tag check timeout error: $e")
        } finally {
            rescheduleIfRunning()
        }
        return false
    }

    private fun rescheduleIfRunning() {
        if (running.get()) {
            handler.sendEmptyMessageDelayed(MSG_TIMEOUT, timeoutMillis)
        }
    }

    fun logEvent(event: String) {
        KtvLog.logInfo(tag, event)
    }

    val tag: String get() = subject.name
}
