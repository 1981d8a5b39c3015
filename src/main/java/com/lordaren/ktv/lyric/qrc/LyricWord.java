/*
 * Holds one timed word, with start and duration in milliseconds parsed from strings, and tells
 * where a playback position falls relative to it.
 */
package com.lordaren.ktv.lyric.qrc;

/**
 * 歌曲词
 */
public class LyricWord {
    /**
     * 歌词词名称
     */
    public String text;
    /**
     * 歌词开始时间
     */
    public long startTime;
    /**
     * 一个歌词词持续时间
     */
    public long duration;

    /**
     * Long.parseLong throws NumberFormatException on a null or non-numeric time, so bad timing
     * aborts construction.
     */
    public LyricWord(String word, String startTime, String duration) {
        this.text = word;
        this.startTime = Long.parseLong(startTime);
        this.duration = Long.parseLong(duration);
    }

    /**
     * 返回该词的进度（0~1）
     */
    public float getProgress(long millisecond) {
        if (duration <= 0) {
            return 1;
        }

        // For start 1000 and duration 400, position 1100 gives 0.25; the result is clamped to
        // 0..1.
        float progress = (float) (millisecond - startTime) / duration;

        if (progress > 1) {
            progress = 1;
        }

        if (progress < 0) {
            progress = 0;
        }

        return progress;
    }

    /**
     * 是否在当前词的持续时间内
     */
    public boolean isActive(long millisecond) {
        return millisecond >= startTime && millisecond < startTime + duration;
    }

    /**
     * 是否在当前词开始与下一词开始之间
     */
    public boolean isWithin(long milliscond, long nextStart) {
        return milliscond >= startTime && milliscond < nextStart;
    }
}
