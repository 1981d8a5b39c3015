package com.tencent.karaoke.recordsdk.media.audio;

/**
 * Interface definition for a callback to be invoked when a track has been play.
 */
public interface PlayListener {
    /**
     * Called when a track has been played.
     */
    void onPlayEvent();
}
