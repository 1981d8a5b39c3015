/*
 * Gson parses one page of the wait list into this class. It holds the songs, their mid strings,
 * the total count and the next start index, and every field is null when its key is missing.
 */
package com.lordaren.ktv.network.api.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WaitSongListBean {

    @SerializedName("iTotal")
    public Integer iTotal;
    @SerializedName("iNextIndex")
    public Integer iNextIndex;
    @SerializedName("vctSong")
    public List<SongInfo> vctSong;
    @SerializedName("vctMid")
    public List<String> vctMid;

}
