/*
 * Watches for audio buffers that stop arriving. Every non-empty buffer restarts a 3000 ms timer on
 * a main-looper handler, and each time the timer fires with no buffer in between, it counts one
 * timeout and rearms itself. On onStop the timer is cancelled, and if any timeouts were counted,
 * one record_no_buf event goes to reporter.
 */
package com.tencent.karaoke.recordsdk.media.util

import android.os.Build
import android.os.Handler
import android.os.Looper
import com.tencent.base.log.Logger2
import com.tencent.karaoke.recordsdk.media.AudioDataListener
import com.tencent.karaoke.recordsdk.media.audio.RecorderTypeHolder
import com.tencent.karaoke.recordsdk.media.callback.ReportListener
import java.util.concurrent.atomic.AtomicBoolean

class RecorderWatchDog: AudioDataListener {

    companion object {
        private const val TAG = "RecorderWatchDog"
    }

    var reporter: ReportListener? = null

    private val started = AtomicBoolean(true)
    private val handler = Handler(Looper.getMainLooper())
    private var timeoutCount = 0


    /**
     * Removing all pending callbacks first keeps only one timer alive; once started is false,
     * nothing is rearmed.
     */
    private fun scheduleTimeout(timeout: Long = 3000L) {
        handler.removeCallbacksAndMessages(null)
        if (!started.get()) {
            return
        }

        handler.postDelayed({
            timeoutCount++
            Logger2.error(TAG, "no buf recorded in ${timeout}ms. times = ${timeoutCount}")

            scheduleTimeout()
        }, timeout)
    }

    override fun onBufferRecorded(buffer: ByteArray?, bufferSize: Int, sampleCount: Int) {
        if (buffer != null && buffer.size > 0) {
            // A fresh buffer ends a stall, so the count restarts from zero.
            timeoutCount = 0
            scheduleTimeout()
        }
    }

    override fun onStop(count: Int) {
        Logger2.info(TAG, "recorder watchdog onStop")
        stopWatchdog()
    }

    private fun stopWatchdog() {
        handler.removeCallbacksAndMessages(null)
        started.set(false)

        if (timeoutCount > 0) {
            reportNoBuffer(timeoutCount)
            timeoutCount = 0
        }
    }

    override fun onRecordingEvent(event: Int, errorCode: Int, extra: Int) {
        // do nothing
    }

    private fun reportNoBuffer(times: Int) {
        // With no reporter set, the count is dropped. The reported duration is times × 3000, so 4
        // timeouts give 12000.
        val reporter = this.reporter ?: return
        reporter.report(
            "record_no_buf", hashMapOf(
                "times" to times.toString(),
                "duration" to (times * 3000L).toString(),
                "recorder" to RecorderTypeHolder.getRecorderType().name,
                "build_id" to Build.ID,
                "build_time" to "${Build.TIME}",
                "build_fingerprint" to Build.FINGERPRINT
            )
        )
    }
}
