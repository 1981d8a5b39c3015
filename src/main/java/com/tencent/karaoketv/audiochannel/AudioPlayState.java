package com.tencent.karaoketv.audiochannel;

/**
 * An output that reports its play state (the AudioTrack PLAYSTATE_* values).
 */
public interface AudioPlayState {
    /**
     * Compare the result with AudioTrack.PLAYSTATE_STOPPED, PAUSED or PLAYING.
     */
    int getPlayState();
}
