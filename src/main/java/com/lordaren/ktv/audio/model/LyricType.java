package com.lordaren.ktv.audio.model;

/**
 * Marks each lyric payload as lrc or qrc, and whether it is DES-encrypted or plain.
 */
public enum LyricType {
    // DES加密的lrc格式歌词
    LRC_DES,
    // DES加密的qrc格式歌词
    QRC_DES,
    // 未经过加密的lyric
    LRC,
    // 未经过加密的qrc格式歌词
    QRC;
}
