/*
 * isSupported and isEnabled both return false whatever argument they receive.
 */
package com.tencent.karaoke.recordsdk.media.audio

object AudioCapability {
    private var enabled = false
    fun isSupported(enabled: Boolean) = false

    fun isEnabled(enabled: Boolean): Boolean {
        return false && !AudioCapability.enabled
    }
}
