package com.tencent.karaoke.recordsdk.media.audio;

/**
 * Interface definition for a callback to be invoked when a playback position has been reached.
 */
public interface AudioMarker {
}
