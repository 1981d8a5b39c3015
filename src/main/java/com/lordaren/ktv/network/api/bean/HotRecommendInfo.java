/*
 * Gson reads the songs and singers arrays into lists of KgSongInfo and KgSingerInfo. The getters
 * hand back the stored lists without copying them. A missing key leaves its list null rather than
 * empty, so callers must check before iterating.
 */
package com.lordaren.ktv.network.api.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HotRecommendInfo {

    @SerializedName("songs")
    private List<KgSongInfo> songs;

    public List<KgSongInfo> getSongs() {
        return songs;
    }

    public void setSongs(List<KgSongInfo> songs) {
        this.songs = songs;
    }

    @SerializedName("singers")
    private List<KgSingerInfo> singers;

    public List<KgSingerInfo> getSingers() {
        return singers;
    }

    public void setSingers(List<KgSingerInfo> singers) {
        this.singers = singers;
    }
}
