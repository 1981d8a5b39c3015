/*
 * Receives PCM audio as byte chunks, plus segment and time range notifications and a clear
 * request.
 */
package com.tencent.karaoke.recordsdk.media.audio.sink;

public interface PcmSink {
    void clear();

    void onSegment(long startTime, long endTime);

    void onData(byte[] data, int dataSize);

    void onRange(long startTime, long endTime);
}
