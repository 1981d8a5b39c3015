package com.tencent.karaoke.recordsdk.media.audio;

/**
 * Interface definition for a callback to be invoked when read.
 */
public interface ReadListener {
    /**
     * Called when a read happens.
     */
    void onReadEvent();
}
