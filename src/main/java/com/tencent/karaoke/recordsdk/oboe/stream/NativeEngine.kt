/*
 * Bridges Kotlin to the native audio engine. The native library is loaded on first use of the
 * object, and each stream operation is an external function keyed by the integer index that
 * openNative returns. Native code reports recorded buffers and errors through onRecordBufferReady
 * and onStreamError, which forward them to the single StreamCallback registered with setCallback.
 */
package com.tencent.karaoke.recordsdk.oboe.stream

import com.tencent.karaoke.recordsdk.loader.NativeLibraryLoader
import java.nio.ByteBuffer

object NativeEngine {

    /**
     * The init block runs on first access to the object, so the library is loaded before any
     * external function can be called.
     */
    init {
        NativeLibraryLoader.load()
    }

    /**
     * BaseAudioStream treats a negative result as failure and any other result as the stream index
     * to pass to every other call.
     */
    external fun openNative(
        nativeApi: Int,
        sampleRate: Int,
        channelCount: Int,
        format: Int,
        sharingMode: Int,
        performanceMode: Int,
        inputPreset: Int,
        deviceId: Int,
        sessionId: Int,
        channelConversionAllowed: Boolean,
        formatConversionAllowed: Boolean,
        rateConversionQuality: Int,
        isInput: Boolean,
        isMMap: Boolean,
        isNeedFeedback: Boolean
    ): Int

    external fun closeNative(streamIndex: Int)

    external fun startStreamNative(streamIndex: Int): Int

    external fun stopStreamNative(streamIndex: Int): Int

    external fun getBufferCapacityInFramesNative(streamIndex: Int): Int

    external fun getFramesPerBurstNative(streamIndex: Int): Int

    external fun getBytesPerFrameNative(streamIndex: Int): Int

    external fun getChannelCountNative(streamIndex: Int): Int

    external fun getSampleRateNative(streamIndex: Int): Int

    external fun getFormatNative(streamIndex: Int): Int

    external fun getStateNative(streamIndex: Int): Int

    external fun getNativeApi(streamIndex: Int): Int

    external fun getDeviceIdNative(streamIndex: Int): Int

    external fun getSessionIdNative(streamIndex: Int): Int

    external fun getSharingModeNative(streamIndex: Int): Int

    external fun getPerformanceModeNative(streamIndex: Int): Int

    external fun getInputPresetNative(streamIndex: Int): Int

    external fun setBufferSizeInFramesNative(streamIndex: Int, bufferSize: Int): Int

    external fun getBufferSizeInFramesNative(streamIndex: Int): Int

    external fun setSharedBufferNative(streamIndex: Int, bufferPtr: ByteBuffer?)

    external fun getLatencyNative(streamIndex: Int): Double

    external fun changeFeedbackVolumeNative(streamIndex: Int, volume: Float)

    external fun openFeedbackNative(streamIndex: Int): Boolean

    external fun closeFeedbackNative(streamIndex: Int)


    external fun convertFloatToPcm16(inBuf: ByteArray, numSamples: Int, outBuf: ByteArray)

    external fun setRecorderNativeCallback(streamIndex: Int)

    external fun isAAudioRecommend(): Boolean

    interface StreamCallback {
        fun onRecordBufferReady2(from: Int, size: Int, numSamples: Int)
        fun onStreamError2(errCode: Int)
    }

    /**
     * Only one callback is held: setCallback replaces it, null stops forwarding, and events that
     * arrive with no callback are dropped.
     */
    private var callback: StreamCallback? = null

    fun setCallback(callback: StreamCallback?) {
        this.callback = callback
    }

    @Suppress("unused")  //called by jni
    fun onRecordBufferReady(size: Int, numSamples: Int, format: Int) {
        callback?.onRecordBufferReady2(size, numSamples, format)
    }

    @Suppress("unused")  //called by jni
    fun onStreamError(errorCode: Int) {
        callback?.onStreamError2(errorCode)
    }
}
