package com.altevia.karaoke.utils

import java.util.Locale

/**
 * 时长 format 组件
 */
object PlayTimeUtils {
    /**
     * 歌曲时长根据毫秒格式化成字符串
     * @param ms 毫秒数
     * @return 时间字符串 20:00
     */
    fun formatTime(ms: Long): String {
        // Integer division drops the sub-second part, e.g. 125999 ms gives "02:05"; minutes are
        // not capped at 59, so 3600000 ms gives "60:00".
        val totalSeconds = ms / 1000
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        // 格式化为 "00:00"，强制两位数
        return String.format(Locale.US, "%02d:%02d", minutes, seconds)
    }
}
