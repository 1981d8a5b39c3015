/*
 * Gson holder for one ranked page: a picture URL, a song list, and the paging fields total_num,
 * has_more and next_index. The accessors neither copy nor validate. The boxed fields read null
 * when absent, so Boolean.TRUE.equals(getHas_more()) is the null-tolerant test for another page.
 */
package com.lordaren.ktv.network.api.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RankSongInfo {

    @SerializedName("pic_url")
    private String pic_url;
    @SerializedName("songs")
    private List<KgSongInfo> songs;
    @SerializedName("total_num")
    private Integer total_num;
    @SerializedName("has_more")
    private Boolean has_more;
    /**
     * Nothing in this class relates next_index to the size of songs or to total_num.
     */
    @SerializedName("next_index")
    private Integer next_index;

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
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
