/*
 * Decides whether recorded audio is muted by counting how many buffers
 * AudioSilenceDetector.hasSignal reports as having signal over a window set by
 * RecordSilenceConfigDetector.getTimeoutMs(). evaluate returns 0 until the window has elapsed,
 * then gives a verdict and clears its counters, so the next call opens a new window.
 */
package com.tencent.karaoke.recordsdk.media.util

import com.tencent.base.log.Logger2
import com.tencent.karaoke.recordsdk.media.audio.AudioSilenceDetector

class MuteEvaluator {

    companion object {
        private const val TAG = "MuteEvaluate"
    }

    private var startTimeMillis = 0L
    private var bufferCount = 0
    private var notMuteCount = 0
    private var lastBufNotMuted = false

    /**
     * Clears only the counters; startTimeMillis is restarted by the next evaluate because
     * bufferCount is 0 again.
     */
    fun reset() {
        bufferCount = 0
        notMuteCount = 0
    }

    /**
     * Returns 0 while still evaluating, 1 when muted, 2 when not muted.
     */
    fun evaluate(buf: ByteArray, sampleCount: Int): Int {
        if (bufferCount == 0) {
            startTimeMillis = System.currentTimeMillis()
        }

        // evaluate whether the buffer has signal
        bufferCount += 1
        lastBufNotMuted = AudioSilenceDetector.hasSignal(buf, sampleCount)
        if (lastBufNotMuted) {
            notMuteCount += 1
        }

        // 每隔一段时间检查一次
        val hasEvaluateMs = System.currentTimeMillis() - startTimeMillis
        if (hasEvaluateMs >= RecordSilenceConfigDetector.getTimeoutMs()) {

            Logger2.info(TAG, "has evaluate ${hasEvaluateMs}ms")

            // Signal in the newest buffer alone yields not-muted, whatever the ratio.
            if (lastBufNotMuted) {
                reset()
                startTimeMillis = 0L

                Logger2.info(TAG, "evaluate not mute. last buf is not mute")
                return 2
            } else {
                val notMuteRatio = notMuteCount.toDouble() / bufferCount
                Logger2.info(
                    TAG,
                    "not mute: $notMuteCount, total: $bufferCount, percent: $notMuteRatio"
                )
                reset()
                startTimeMillis = 0L

                // Example: 3 of 100 buffers with signal gives 0.03, so 1 (muted); 6 of 100 gives
                // 0.06, so 2.
                return if (notMuteRatio > 0.05) {
                    2
                } else {
                    Logger2.warn(TAG, "evaluate muted.")
                    1
                }
            }
        } else {
            return 0
        }

    }

}
