/*
 * Gson holder for one singer's song page. It has the same shape as RankSongInfo, with singer_cover
 * where RankSongInfo has pic_url. The accessors neither copy nor validate, and every field is null
 * when its key is absent.
 */
package com.lordaren.ktv.network.api.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SingerSongInfo {

    @SerializedName("singer_cover")
    private String singer_cover;
    @SerializedName("songs")
    private List<KgSongInfo> songs;
    @SerializedName("total_num")
    private Integer total_num;
    /**
     * has_more is a Boolean here, unlike the Integer used in MultiPlayListInfo, so
     * Boolean.TRUE.equals(getHas_more()) is the null-tolerant test.
     */
    @SerializedName("has_more")
    private Boolean has_more;
    /**
     * next_index is boxed, so callers check it for null before unboxing, and nothing here ties it
     * to total_num.
     */
    @SerializedName("next_index")
    private Integer next_index;

    public String getSinger_cover() {
        return singer_cover;
    }

    public void setSinger_cover(String singer_cover) {
        this.singer_cover = singer_cover;
    }

    public List<KgSongInfo> getSongs() {
        return songs;
    }

    public void setSongs(List<KgSongInfo> songs) {
        this.songs = songs;
    }

    public Integer getTotal_num() {
        return total_num;
    }

    public void setTotal_num(Integer total_num) {
        this.total_num = total_num;
    }

    public Boolean getHas_more() {
        return has_more;
    }

    public void setHas_more(Boolean has_more) {
        this.has_more = has_more;
    }

    public Integer getNext_index() {
        return next_index;
    }

    public void setNext_index(Integer next_index) {
        this.next_index = next_index;
    }

}
