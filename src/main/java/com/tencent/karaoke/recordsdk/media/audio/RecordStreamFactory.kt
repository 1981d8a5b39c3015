/*
 * Builds the StreamConfig for a recording stream from sample rate, channel count, native API
 * choice and audio source, fixing the other fields such as sharing mode, buffer size, format and
 * conversion settings.
 */
package com.tencent.karaoke.recordsdk.media.audio

import android.media.MediaRecorder
import com.tencent.karaoke.recordsdk.oboe.aaudio.AAudioChecker
import com.tencent.karaoke.recordsdk.oboe.stream.StreamConfig

object RecordStreamFactory {
    @JvmStatic
    fun createStream(
        sampleRate: Int,
        channelNum: Int,
        nativeApi: Int,
        source: Int
    ): StreamConfig {

        return StreamConfig(true).also {
            it.sampleRate = sampleRate
            it.channelCount = channelNum
            it.sharingMode = 0
            // 只接受 1 和 2，其余取 0
            it.nativeApi =
                when (nativeApi) {
                    2 -> {
                        2
                    }
                    1 -> {
                        1
                    }
                    else -> {
                        0
                    }
                }
            it.minSharedBufferSize = 8192
            it.format = 1
            it.inputPreset = source.androidSource
            if (AAudioChecker.isAvailable()) {
                // Set only when AAudioChecker reports availability; otherwise the StreamConfig
                // default stays.
                it.performanceModel = 12
            }
            // Channel, format and rate conversion are all switched off here, together with isMMap.
            it.channelConversionAllowed = false
            it.formatConversionAllowed = false
            it.rateConversionQuality = 0
            it.isMMap = false
        }
    }

    // 将录音源映射为 Android 的音源值
    private val Int.androidSource
        get() = when (this) {
            AbstractKaraRecorder.AudioSource.MIC -> {
                MediaRecorder.AudioSource.MIC
            }
            AbstractKaraRecorder.AudioSource.VOICE_COMMUNICATION -> {
                MediaRecorder.AudioSource.VOICE_COMMUNICATION
            }
            else -> {
                MediaRecorder.AudioSource.MIC
            }
        }
}
