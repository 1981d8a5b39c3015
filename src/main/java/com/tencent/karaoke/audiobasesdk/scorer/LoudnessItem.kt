/*
 * Serializable record of one time span's loudness, with a validity flag.
 */
package com.tencent.karaoke.audiobasesdk.scorer

import java.io.Serializable

data class LoudnessItem(
    var startMs: Int = 0,
    var endMs: Int = 0,
    var loudness: Float = 0f,
    var valid: Boolean = false
) : Serializable
