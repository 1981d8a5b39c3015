/*
 * Turns audio recording configurations into one-line log strings. Each configuration becomes a
 * braced list of session id, device and client source, plus the actual source and silenced flag on
 * Android Q and later. A list of them is joined with CRLF. Devices are shown by type name, raw
 * type number and which common sample rates they support.
 */
package com.tencent.karaoke.recordsdk.media.util

import android.media.AudioDeviceInfo
import android.media.AudioRecordingConfiguration
import android.os.Build
import com.lordaren.karaoke.lib_earback.base.audioRecordingConfiguration2HummanStr

fun formatConfigurations(configurations: List<AudioRecordingConfiguration>): String {
    return configurations
        .joinToString("\r\n") { formatConfiguration(it) }
}

/**
 * Below Android N these configuration fields are unavailable, so an empty string is returned.
 */
fun formatConfiguration(configuration: AudioRecordingConfiguration): String {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        return ""
    }
    return StringBuilder().apply {
        // Every append lands in the same builder, and a trailing ", " stays before the closing
        // brace, e.g. {sessionId:5, audioDevice:..., clientAudioSource:..., }.
        append("{")
            .append("sessionId:").append(configuration.clientAudioSessionId)
            .append(", ")
            .append("audioDevice:").append(formatDevice(configuration.audioDevice))
            .append(", ")
            .append("clientAudioSource:")
                .append(audioRecordingConfiguration2HummanStr(configuration.clientAudioSource))
            .append(", ")
            .apply {
                // audioSource and isClientSilenced need API 29, hence this extra check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    append("audioSource:")
                        .append(audioRecordingConfiguration2HummanStr(configuration.audioSource))
                        .append(", ")
                    append("isClientSilenced:").append(configuration.isClientSilenced)
                        .append(", ")
                }
            }
        append("}")
    }.toString()
}

fun formatDevice(audioDeviceInfo: AudioDeviceInfo?): String {
    if (audioDeviceInfo == null) {
        return "NULL"
    }
    // Types not listed map to UNKNOWN, but the raw number is still printed beside it.
    val type = when (audioDeviceInfo.type) {
        AudioDeviceInfo.TYPE_BUILTIN_MIC -> "BUILTIN_MIC"
        AudioDeviceInfo.TYPE_TELEPHONY -> "TELEPHONY"
        AudioDeviceInfo.TYPE_WIRED_HEADSET -> "WIRED_HEADSET"
        AudioDeviceInfo.TYPE_WIRED_HEADPHONES -> "WIRED_HEADPHONES"
        AudioDeviceInfo.TYPE_USB_DEVICE -> "USB_DEVICE"
        AudioDeviceInfo.TYPE_USB_HEADSET -> "USB_HEADSET"
        AudioDeviceInfo.TYPE_BLUETOOTH_A2DP -> "BLUETOOTH_A2DP"
        AudioDeviceInfo.TYPE_BLUETOOTH_SCO -> "BLUETOOTH_SCO"
        AudioDeviceInfo.TYPE_BUILTIN_EARPIECE -> "BUILTIN_EARPIECE"
        AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> "BUILTIN_SPEAKER"
        AudioDeviceInfo.TYPE_USB_ACCESSORY -> "USB_ACCESSORY"
        AudioDeviceInfo.TYPE_FM_TUNER -> "FM_TUNER"
        AudioDeviceInfo.TYPE_FM -> "FM"
        AudioDeviceInfo.TYPE_TV_TUNER -> "TV_TUNER"
        AudioDeviceInfo.TYPE_AUX_LINE -> "AUX_LINE"
        AudioDeviceInfo.TYPE_BUS -> "BUS"
        AudioDeviceInfo.TYPE_LINE_ANALOG -> "LINE_ANALOG"
        AudioDeviceInfo.TYPE_LINE_DIGITAL -> "LINE_DIGITAL"
        AudioDeviceInfo.TYPE_HDMI -> "HDMI"
        AudioDeviceInfo.TYPE_HDMI_ARC -> "HDMI_ARC"
        AudioDeviceInfo.TYPE_DOCK -> "DOCK"
        AudioDeviceInfo.TYPE_IP -> "IP"
        AudioDeviceInfo.TYPE_HEARING_AID -> "HEARING_AID"
        else -> "UNKNOWN"
    }
    val supportedRates = arrayListOf<String>()
    val rates = audioDeviceInfo.sampleRates
    // An empty rate list means the device accepts arbitrary rates, shown as all. Otherwise only
    // 44100 and 48000 are reported, so rates [16000, 48000] print as [48000].
    if (rates == null || rates.isEmpty()) {
        supportedRates.add("all")
    } else {
        if (rates.contains(44100)) {
            supportedRates.add("44100")
        }
        if (rates.contains(48000)) {
            supportedRates.add("48000")
        }
    }
    // Example result: BUILTIN_MIC(15, [44100, 48000]).
    return "$type(${audioDeviceInfo.type}, $supportedRates)"
}
