/*
 * Holds the settings used to request a native stream, and also, in a second instance, the values
 * actually granted. A sampleRate or format of 0 requests no specific value, and
 * minSharedBufferSize is the minimum shared buffer size in bytes.
 */
package com.tencent.karaoke.recordsdk.oboe.stream

data class StreamConfig constructor(
    val isInput: Boolean,
    var nativeApi: Int = 0,
    var sampleRate: Int = 0,
    var bufferSizeInFrames: Int = 0,
    var bufferCapacityInFrames: Int = 0,
    var channelCount: Int = 0,
    var format: Int = 0,
    var sharingMode: Int = 0,
    var performanceModel: Int = 10,
    var inputPreset: Int = 1,
    var deviceId: Int = 0,
    var sessionId: Int = -1,
    var framesPerBurst: Int = 0,
    var channelConversionAllowed: Boolean = false,
    var formatConversionAllowed: Boolean = false,
    var rateConversionQuality: Int = 0,
    var minSharedBufferSize: Int = 8192,
    var isMMap: Boolean = false
    )
