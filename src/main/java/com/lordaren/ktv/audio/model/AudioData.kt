/*
 * Abstract base for audio data values, each carrying a factory string.
 */
package com.lordaren.ktv.audio.model

abstract class AudioData(open val factory: String)
