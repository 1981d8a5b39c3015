package com.altevia.karaoke.bean

/**
 * 歌词行数据类
 * @param timeMs 时间（毫秒）
 * @param text 歌词文本
 */
data class LrcLine(
    val timeMs: Long,
    val text: String
)
