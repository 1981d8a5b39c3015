/*
 * Maps the integer state codes returned by the native engine to named stream states, with each
 * entry carrying its code.
 */
package com.tencent.karaoke.recordsdk.oboe.stream

internal enum class StreamState(val value: Int) {
    Uninitialized(0),
    Unknown(1), Open(2),
    Starting(3), Started(4),
    Pausing(5), Paused(6),
    Flushing(7), Flushed(8),
    Stopping(9), Stopped(10),
    Closing(11), Closed(12),
    Disconnected(13);

    companion object {
        /**
         * Codes outside 0 to 13 map to Unknown, which BaseAudioStream.isActive treats as inactive.
         */
        fun fromValue(value: Int) = when (value) {
            Uninitialized.value -> Uninitialized
            Unknown.value -> Unknown
            Open.value -> Open
            Starting.value -> Starting
            Started.value -> Started
            Pausing.value -> Pausing
            Paused.value -> Paused
            Flushing.value -> Flushing
            Flushed.value -> Flushed
            Stopping.value -> Stopping
            Stopped.value -> Stopped
            Closing.value -> Closing
            Closed.value -> Closed
            Disconnected.value -> Disconnected
            else -> Unknown
        }
    }
}
