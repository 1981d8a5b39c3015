package com.lordaren.ktv.network.api.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson holder for a search page: singer and song lists, an untyped mvs value, total_num and
 * has_more. The accessors store and return values as they are, and any missing key leaves its
 * field null.
 */
public class SearchResultInfo {
    @SerializedName("singers")
    private List<KgSingerInfo> singers;

    public List<KgSingerInfo> getSingers() {
        return singers;
    }

    public void setSingers(List<KgSingerInfo> singers) {
        this.singers = singers;
    }

    @SerializedName("songs")
    private List<KgSongInfo> songs;

    public List<KgSongInfo> getSongs() {
        return songs;
    }

    public void setSongs(List<KgSongInfo> songs) {
        this.songs = songs;
    }

    /**
     * Because mvs is typed Object, Gson builds generic structures for it, such as LinkedTreeMap
     * for an object, ArrayList for an array or Double for a number. Callers must cast or re-parse
     * the result.
     */
    @SerializedName("mvs")
    private Object mvs;

    public Object getMvs() {
        return mvs;
    }

    public void setMvs(Object mvs) {
        this.mvs = mvs;
    }

    @SerializedName("total_num")
    private Integer total_num;

    public Integer getTotal_num() {
        return total_num;
    }

    public void setTotal_num(Integer total_num) {
        this.total_num = total_num;
    }

    /**
     * has_more is a Boolean that is null when absent, so Boolean.TRUE.equals(getHas_more()) is the
     * null-tolerant check.
     */
    @SerializedName("has_more")
    private Boolean has_more;

    public Boolean getHas_more() {
        return has_more;
    }

    public void setHas_more(Boolean has_more) {
        this.has_more = has_more;
    }
}
