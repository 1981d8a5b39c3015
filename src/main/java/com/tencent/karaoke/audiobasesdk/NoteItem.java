package com.tencent.karaoke.audiobasesdk;

/**
 * One note of a song's pitch line: start and end in milliseconds, its length, and its pitch
 * height.
 */
public class NoteItem {
    public int startTime;
    public int endTime;
    /**
     * Nothing here keeps duration equal to endTime minus startTime.
     */
    public int duration;
    public int height;
}
