/*
 * Wraps a stream player parameter set as an AudioData tagged with a factory name, with value
 * equality over both fields.
 */
package com.lordaren.ktv.audio.mobile.source

import com.tencent.karaoke.recordsdk.refactor.stream.player.StreamPlayerParam
import com.lordaren.ktv.audio.model.AudioData

class StreamAudioData(
    private val streamPlayerParamV2: StreamPlayerParam,
    override val factory: String = "_stream_impl"
) :
    AudioData(factory) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StreamAudioData) return false

        if (streamPlayerParamV2 != other.streamPlayerParamV2) return false
        if (factory != other.factory) return false

        return true
    }

    /**
     * Combines the two fields the same way equals compares them, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = streamPlayerParamV2.hashCode()
        result = 31 * result + factory.hashCode()
        return result
    }

    override fun toString(): String {
        return "StreamAudioData(streamPlayerParamV2=$streamPlayerParamV2, factory=$factory)"
    }
}
