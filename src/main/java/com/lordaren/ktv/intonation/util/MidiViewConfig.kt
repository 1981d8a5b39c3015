/*
 * Holds process-wide settings for the MIDI view as static mutable properties, each logging every
 * assignment and reading -1 until first assigned.
 */
package com.lordaren.ktv.intonation.util

import com.lordaren.ktv.log.KtvLog

object MidiViewConfig {
    const val TAG = "MidiViewConfig"

    @JvmStatic
    var screenDensity: Float = -1f
        set(density) {
            KtvLog.logDebug(TAG, "setScreenDensity: density = $density")
            field = density
        }

    @JvmStatic
    var midiHeight: Float = -1f
        set(midiHeight) {
            KtvLog.logDebug(TAG, "setMidiHeight: midiHeight = $midiHeight")
            field = midiHeight
        }

    @JvmStatic
    var themeColor: Int = -1
        set(color) {
            KtvLog.logDebug(TAG, "setThemeColor: color = $color")
            field = color
        }

    @JvmStatic
    var dpPreSecond: Int = -1
        set(dpPreSecond) {
            KtvLog.logDebug(TAG, "setDpPreSecond: dpPreSecond = $dpPreSecond")
            field = dpPreSecond
        }
}
