package com.lordaren.karaoke.lib_earback.base

import android.media.MediaRecorder

/**
 * 录音音源的可读名称，未知音源显示为 UNKNOWN(值)
 */
fun audioRecordingConfiguration2HummanStr(source: Int): String = when (source) {
    // Any source not listed, such as 1999, gives UNKNOWN(1999), so the raw value stays visible.
    MediaRecorder.AudioSource.DEFAULT -> "DEFAULT"
    MediaRecorder.AudioSource.MIC -> "MIC"
    MediaRecorder.AudioSource.VOICE_UPLINK -> "VOICE_UPLINK"
    MediaRecorder.AudioSource.VOICE_DOWNLINK -> "VOICE_DOWNLINK"
    MediaRecorder.AudioSource.VOICE_CALL -> "VOICE_CALL"
    MediaRecorder.AudioSource.CAMCORDER -> "CAMCORDER"
    MediaRecorder.AudioSource.VOICE_RECOGNITION -> "VOICE_RECOGNITION"
    MediaRecorder.AudioSource.VOICE_COMMUNICATION -> "VOICE_COMMUNICATION"
    MediaRecorder.AudioSource.UNPROCESSED -> "UNPROCESSED"
    MediaRecorder.AudioSource.VOICE_PERFORMANCE -> "VOICE_PERFORMANCE"
    else -> "UNKNOWN($source)"
}
