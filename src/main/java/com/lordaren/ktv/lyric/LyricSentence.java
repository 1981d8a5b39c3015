/*
 * One timed lyric line. The parser fills in next, prev and index in start-time order, and the
 * parser and LyricSearchResult use it to answer time queries.
 */
package com.lordaren.ktv.lyric;

 /**
 * 一行歌词
 *
 * @see LyricSearchResult
 * @see LyricParser
 */
public class LyricSentence {

    public String text;// 该行歌词内容
    public long startTime;// 起始时间点
    public long duration;// 该行歌词持续时间
    public LyricSentence next, prev;
    public int index;

    public boolean containsTime(long time) {
        // A non-positive start counts as containing any non-positive time.
        if (startTime <= 0 && time <= 0) return true;
        if (time < startTime) {
            return false;
        } else {
            if (next == null) return true;
            // The end is inclusive: for start 1000 and duration 2000, time 3000 is contained and
            // 3001 is not, unless this is the last line, which contains every time from its start.
            return time <= startTime + duration;
        }
    }

    /**
     * 获取该行歌词在time时刻的播放进度
     *
     * @param time 播放时间
     * @return 未到达该行起始时间时为<code>-1</code>，否则由
     * {@link #computeProgress(long)} 计算
     * @see #computeProgress(long)
     */
    public final float getProgress(long time) {
        // Returns -1 at or before the start time; after that, this base class returns 0 through
        // computeProgress.
        if (time <= startTime) return -1;
        return computeProgress(time);
    }

    /**
     * 计算歌词播放进度，子类可override以提供更细粒度的进度计算
     *
     * @param time 播放时间
     */
    protected float computeProgress(long time) {
        return 0;
    }

    /**
     * The base class reports no per-word timing.
     */
    public boolean hasWordTiming() {
        return false;
    }

    @Override
    public String toString() {
        return "[" + startTime + "," + duration + "," + (startTime + duration) + "]->" + text;
    }
}
