/*
 * Wraps a native parser of an effect configuration given as a JSON string. Calls are expected in
 * order: init, then loadConfigJson, then queries about whether an effect graph can be built, the
 * slider count, slider names and defaults, and volume gain support, then release. Every public
 * method first checks the library flag. If it is unset, the method logs an error and returns a
 * sentinel instead of calling native code.
 */
package com.tencent.karaoke.audiobasesdk.audiofx

import com.tencent.log.util.Logger2
import com.tencent.karaoke.audiobasesdk.AudiobaseContext

class EffectConfigParser {
    companion object {
        /**
         * Computed once per process and shared by all instances; a failed load turns every call
         * into a logged no-op.
         */
        private var isLoaded = AudiobaseContext.loadLibrary()
        private const val TAG = "EffectConfigParser"
    }

    private var nativeHandle: Long = 0

    private external fun native_init()

    private external fun native_loadConfigJson(jsonStr: String): Boolean

    private external fun native_canCreateEffectGraph(): Boolean

    private external fun native_supportSliderCount(): Int

    private external fun native_getSliderName(index: Int): String

    private external fun native_getSliderDefaultValue(index: Int): Float

    private external fun native_supportBpm(): Boolean

    private external fun native_checkBpmValid(bpm: Int): Boolean

    private external fun native_supportVolumeGain(): Boolean

    private external fun native_release()

    fun init() {
        if (!isLoaded) {
            Logger2.e(TAG, "native lib not loaded")
            return
        }
        native_init()
    }

    /**
     * False covers both a missing library and a rejection by the native side; only the log tells
     * them apart.
     */
    fun loadConfigJson(jsonStr: String): Boolean {
        if (!isLoaded) {
            Logger2.e(TAG, "native lib not loaded")
            return false
        }
        return native_loadConfigJson(jsonStr)
    }

    fun canCreateEffectGraph(): Boolean {
        if (!isLoaded) {
            Logger2.e(TAG, "native lib not loaded")
            return false
        }
        return native_canCreateEffectGraph()
    }

    /**
     * Returns -1 when the library is missing, so a loop over 0 until supportSliderCount() runs
     * zero times rather than failing.
     */
    fun supportSliderCount(): Int {
        if (!isLoaded) {
            Logger2.e(TAG, "native lib not loaded")
            return -1
        }
        return native_supportSliderCount()
    }

    /**
     * The index goes unchecked to native code; an empty string is returned only when the library
     * is missing.
     */
    fun getSlierName(index: Int): String {
        if (!isLoaded) {
            Logger2.e(TAG, "native lib not loaded")
            return ""
        }
        return native_getSliderName(index)
    }

    /**
     * -1f is the not-loaded sentinel, matching the -1 from supportSliderCount.
     */
    fun getSliderDefaultValue(index: Int): Float {
        if (!isLoaded) {
            Logger2.e(TAG, "native lib not loaded")
            return -1f
        }
        return native_getSliderDefaultValue(index)
    }

    fun supportVolumeGain(): Boolean {
        if (!isLoaded) {
            Logger2.e(TAG, "native lib not loaded")
            return false
        }
        return native_supportVolumeGain()
    }

    /**
     * With no library there is nothing native to free, so this only logs.
     */
    fun release() {
        if (!isLoaded) {
            Logger2.e(TAG, "native lib not loaded")
            return
        }
        native_release()
    }
}
