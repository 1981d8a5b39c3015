/*
 * Selects between original and accompaniment audio as a data source.
 */
package com.lordaren.ktv.audio.mobile.source;

public enum AudioDataSourceType {
    /**
     * 原唱音频
     */
    ORIGINAL,

    /**
     * 伴奏音频
     */
    ACCOMPANY
}
