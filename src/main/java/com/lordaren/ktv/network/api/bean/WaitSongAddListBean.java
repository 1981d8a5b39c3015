/*
 * Gson maps the vctSong array, a list of songs to add to the wait list, into SongInfo objects.
 */
package com.lordaren.ktv.network.api.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WaitSongAddListBean {

    @SerializedName("vctSong")
    public List<SongInfo> vctSong;

}
