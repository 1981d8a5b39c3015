/*
 * Wraps native code that turns raw audio bytes into a mel spectrogram, returned as an array of
 * float rows. Every public method forwards to its native counterpart only when the shared library
 * has loaded. Otherwise it returns a fixed fallback (-1, false or null) without logging.
 */
package com.tencent.karaoke.audiobasesdk.ai

import com.tencent.karaoke.audiobasesdk.AudiobaseContext

class AudioMelSpec {
    private var nativeHandle: Long = 0
    private external fun native_init(sample: Int, channel: Int): Int
    private external fun native_process(buffer: ByteArray, bufLen: Int): Boolean
    private external fun native_getMelSpectrum(): Array<FloatArray>?
    private external fun native_clear(): Boolean
    private external fun native_uninit()
    val TAG = "AudioMelSpec";

    companion object {
        /**
         * Evaluated once, when the companion object is first initialised; every instance then
         * reuses this result.
         */
        private var loaded = AudiobaseContext.loadLibrary()
        fun isLoaded(): Boolean {
            return loaded
        }
    }

    /**
     * -1 means the library is missing; any other value comes straight from native_init.
     */
    fun init(sample: Int, channel: Int): Int {
        if (isLoaded()) {
            return native_init(sample, channel)
        }
        return -1
    }

    /**
     * length is passed apart from the buffer, so callers can hand over a partly filled array.
     */
    fun process(buffer: ByteArray, length: Int): Boolean {
        if (isLoaded()) {
            return native_process(buffer, length)
        }
        return false
    }

    /**
     * Null arises both when the library is missing and when the native side returns none.
     */
    fun getMelSpectrum(): Array<FloatArray>? {
        if (isLoaded()) {
            return native_getMelSpectrum()
        }
        return null
    }

    fun clear(): Boolean {
        if (isLoaded()) {
            return native_clear()
        }
        return false
    }

    fun unInit() {
        if (isLoaded()) {
            native_uninit()
        }
    }
}
