/*
 * Gson holder for one mixed page: song, singer and ugc lists, a PlayListInfo detail, and the
 * paging fields has_more, next_index and total. All fields are private, and their plain accessors
 * neither copy nor validate. Each list is null, not empty, when its key is absent. has_more is an
 * Integer here, whereas RankSongInfo and SingerSongInfo use a Boolean, so code shared between them
 * must test this one numerically.
 */
package com.lordaren.ktv.network.api.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MultiPlayListInfo {

    @SerializedName("songs")
    private List<KgSongInfo> songs;
    @SerializedName("singers")
    private List<KgSingerInfo> singers;

    public List<KgSongInfo> getSongs() {
        return songs;
    }

    public void setSongs(List<KgSongInfo> songs) {
        this.songs = songs;
    }

    public List<KgSingerInfo> getSingers() {
        return singers;
    }

    public void setSingers(List<KgSingerInfo> singers) {
        this.singers = singers;
    }

    @SerializedName("ugcs")
    private List<KgUgcItem> ugcs;

    public List<KgUgcItem> getUgcs() {
        return ugcs;
    }

    public void setUgcs(List<KgUgcItem> ugcs) {
        this.ugcs = ugcs;
    }

    @SerializedName("detail")
    private PlayListInfo detail;

    public PlayListInfo getDetail() {
        return detail;
    }

    public void setDetail(PlayListInfo detail) {
        this.detail = detail;
    }

    @SerializedName("has_more")
    private Integer has_more;
    /**
     * next_index and total are boxed and null when absent, so unboxing them without a check throws
     * NullPointerException.
     */
    @SerializedName("next_index")
    private Integer next_index;
    @SerializedName("total")
    private Integer total;

    public Integer getHas_more() {
        return has_more;
    }

    public void setHas_more(Integer has_more) {
        this.has_more = has_more;
    }

    public Integer getNext_index() {
        return next_index;
    }

    public void setNext_index(Integer next_index) {
        this.next_index = next_index;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

}
