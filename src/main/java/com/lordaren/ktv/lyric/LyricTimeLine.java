/*
 * Supplies the current play time for lyric display; LyricInitializer stores it in the controller
 * and initLyric hands it to the view.
 */
package com.lordaren.ktv.lyric;

/**
 * 提供歌词当前播放时间
 */
public interface LyricTimeLine {

    int getLyricTime();
}
