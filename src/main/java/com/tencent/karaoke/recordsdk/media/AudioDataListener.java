package com.tencent.karaoke.recordsdk.media;

/**
 * Told of recorded buffers, of the end of recording and of recording events.
 */
public interface AudioDataListener {
    /**
     * sampleCount comes from the caller; AbstractKaraRecorder passes length / 2.
     */
    void onBufferRecorded(byte[] buffer, int bufferSize, int sampleCount);

    void onStop(int count);

    void onRecordingEvent(int event, int errorCode, int extra);
}
