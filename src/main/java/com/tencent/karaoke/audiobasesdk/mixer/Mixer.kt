/*
 * Wraps a native audio mixer reached through JNI, in two groups: a vocal mixer that combines
 * several vocal buffers with an accompaniment buffer, with per-track delay and lead-singer
 * placement, and a separate accompaniment track mixer. Every non-private method first checks
 * whether the native library loaded. If it did not, the method returns false, or -1.0f for the
 * delay query, without calling native code.
 */
package com.tencent.karaoke.audiobasesdk.mixer

import com.tencent.karaoke.audiobasesdk.AudiobaseContext

class Mixer {
    companion object {
        /**
         * Values for the location parameters of the lead-singer and maximum-delay calls.
         */
        const val MainLocation = 0
        const val LeftLocation = 1
        const val RightLocation = 2
        const val BackgroundLocation = 3

        private var loaded = false
        val isLoaded: Boolean
            get() = loaded;
        /**
         * Runs once, when the companion is first initialised, so the library load is attempted
         * only once. A failed load leaves loaded false for the life of the process.
         */
        init {
            loaded = AudiobaseContext.loadLibrary();
        }
    }

    // Managed by the native library
    private var nativeHandle: Long = 0

    /**
     * Calling these JNI functions without the library loaded would throw UnsatisfiedLinkError,
     * which is why each wrapper below checks isLoaded first.
     */
    private external fun init(sampleRate: Int, channels: Int, trackNum: Int, spatial: Boolean): Boolean
    private external fun trackIdOfLeadSinger(location: Int): Int
    private external fun updateDelay(trackId: Int, delayMs: Float): Boolean
    private external fun maximumAllowDelayMs(location: Int): Float
    private external fun replaceLeadSinger(location: Int, trackId: Int): Boolean
    private external fun process(vocBufs: Array<ByteArray>, accBuf: ByteArray, bufLen: Int, vocTracks: Int, output: ByteArray, outputLen: Int): Boolean

    private external fun accompanyTrackMixerInit(trackIndexArray: IntArray, sampleRateArray: IntArray, channelArray: IntArray): Boolean
    private external fun accompanyTrackMixerProcess(trackIndex: Int, sampleRate: Int, channel: Int, buf: ByteArray?, bufLen: Int, gain: Float): Boolean

    /**
     * Forwards the three arrays unchanged and returns the native result.
     */
    fun accompanyMixerInit(trackIndexArray: IntArray, sampleRateArray: IntArray, channelArray: IntArray): Boolean {
        if (!isLoaded) {
            return false
        }

        return accompanyTrackMixerInit(trackIndexArray, sampleRateArray, channelArray)
    }

    fun accompanyMixerProcess(trackIndex: Int, sampleRate: Int, channel: Int, buf: ByteArray?, bufLen: Int, gain: Float): Boolean {
        if (!isLoaded) {
            return false
        }

        return accompanyTrackMixerProcess(trackIndex, sampleRate, channel, buf, bufLen, gain)
    }

    internal fun mixerInit(sampleRate: Int, channels: Int, trackNum: Int, spatial: Boolean): Boolean {
        if (!isLoaded) {
            return false
        }

        return init(sampleRate, channels, trackNum, spatial)
    }

    internal fun mixerProcess(vocBufs: Array<ByteArray>, accBuf: ByteArray, bufLen: Int, vocTracks: Int, output: ByteArray, outputLen: Int): Boolean {
        if (!isLoaded) {
            return false
        }

        return process(vocBufs, accBuf, bufLen, vocTracks, output, outputLen)
    }

    internal fun mixerReplaceLeadSinger(location: Int, trackId: Int): Boolean {
        if (!isLoaded) {
            return false
        }

        return replaceLeadSinger(location, trackId)
    }

    internal fun mixerUpdateDelay(trackId: Int, delayMs: Float): Boolean {
        if (!isLoaded) {
            return false
        }

        return updateDelay(trackId, delayMs)
    }

    /**
     * Because a Float cannot return false, -1.0f signals that the library is not loaded.
     */
    internal fun mixerMaximumAllowDelayMs(location: Int): Float {
        if (!isLoaded) {
            return -1.0f
        }

        return maximumAllowDelayMs(location)
    }
}
