/*
 * Gson reads lyric_content into lyricContent, which starts null and stays null when the key is
 * absent.
 */
package com.lordaren.ktv.network.api.bean;

import com.google.gson.annotations.SerializedName;

public final class LyricBean {

    @SerializedName("lyric_content")
    public ProtocolSongContentStr lyricContent = null;
}
