/*
 * Gson target: the JSON key song_info fills the single public SongBean field.
 */
package com.lordaren.ktv.player.songinfo;

import com.google.gson.annotations.SerializedName;
import com.lordaren.ktv.audio.model.SongBean;

public final class SongInfoResponse {
    /**
     * 歌曲song info
     */
    @SerializedName("song_info")
    public SongBean songInfo;

}
