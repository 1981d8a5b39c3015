/*
 * Callbacks receiving a lyric line text update and a countdown time.
 */
package com.lordaren.ktv.lyric.widget.layout;

public interface LyricListener {
    void OnLyricTextUpdate(String lineInfo);

    void OnLyricCountDown(int time);
}
