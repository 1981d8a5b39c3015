/*
 * Declares one no-argument callback that returns nothing.
 */
package com.tencent.karaoke.recordsdk.media.audio;

public interface SeekListener {
    void onSeekEvent();
}
