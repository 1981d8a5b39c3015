/*
 * Two audio sources to pick from: the original recording or the accompaniment.
 */
package com.lordaren.ktv.audio.source;

public enum AudioDataSourceType {
    /**
     * 原唱歌曲
     */
    ORIGINAL,
    /**
     * 伴奏
     */
    ACCOMPANY,
}
