package com.tencent.karaoke.recordsdk.media.audio;

/**
 * The kind of recorder in use; None before any recorder is chosen.
 */
public enum RecorderType {
    /**
     * The only constant. It means no recorder has been chosen yet.
     */
    None
}
