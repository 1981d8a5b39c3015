/*
 * Holds one element of the ugcs list in MultiPlayListInfo as Gson decodes it. Each JSON key binds
 * to a private field of the same name, except private, which binds to isPrivate. The accessors get
 * and set the fields directly with no checks. Every numeric field is a boxed Integer that reads
 * null when its key is absent.
 */
package com.lordaren.ktv.network.api.bean;

import com.google.gson.annotations.SerializedName;

public class KgUgcItem {

    @SerializedName("content")
    private String content;
    @SerializedName("cover_img")
    private String cover_img;
    /**
     * Stored as an Integer, so a JSON number beyond 2147483647 fails Gson parsing. A millisecond
     * epoch value of about 1.7 trillion is one example that would not fit. The unit is not fixed
     * by this class.
     */
    @SerializedName("create_time")
    private Integer create_time;
    @SerializedName("nick_name")
    private String nick_name;
    @SerializedName("play_count")
    private Integer play_count;
    /**
     * private is a Java keyword, so the field is named isPrivate and the annotation binds the JSON
     * key to it. The field is an Integer, not a Boolean, so callers compare it with a number.
     */
    @SerializedName("private")
    private Integer isPrivate;
    @SerializedName("qc_ugc")
    private Integer qc_ugc;
    /**
     * score and score_rank are raw Integers; this class applies no scale, range or ordering to
     * them.
     */
    @SerializedName("score")
    private Integer score;
    @SerializedName("score_rank")
    private Integer score_rank;
    /**
     * segment_end is declared before segment_start, and nothing here checks that the start does
     * not exceed the end.
     */
    @SerializedName("segment_end")
    private Integer segment_end;
    @SerializedName("segment_start")
    private Integer segment_start;
    @SerializedName("singer_name")
    private String singer_name;
    @SerializedName("song_id")
    private String song_id;
    @SerializedName("song_name")
    private String song_name;
    /**
     * ugc_id is a String like song_id, so ids must be compared with equals rather than ==.
     */
    @SerializedName("ugc_id")
    private String ugc_id;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public Integer getCreate_time() {
        return create_time;
    }

    public void setCreate_time(Integer create_time) {
        this.create_time = create_time;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public Integer getPlay_count() {
        return play_count;
    }

    public void setPlay_count(Integer play_count) {
        this.play_count = play_count;
    }

    /**
     * Returns the raw Integer bound to the private key, which is null when that key was absent.
     */
    public Integer getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(Integer isPrivate) {
        this.isPrivate = isPrivate;
    }

    public Integer getQc_ugc() {
        return qc_ugc;
    }

    public void setQc_ugc(Integer qc_ugc) {
        this.qc_ugc = qc_ugc;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Integer getScore_rank() {
        return score_rank;
    }

    public void setScore_rank(Integer score_rank) {
        this.score_rank = score_rank;
    }

    public Integer getSegment_end() {
        return segment_end;
    }

    public void setSegment_end(Integer segment_end) {
        this.segment_end = segment_end;
    }

    public Integer getSegment_start() {
        return segment_start;
    }

    public void setSegment_start(Integer segment_start) {
        this.segment_start = segment_start;
    }

    public String getSinger_name() {
        return singer_name;
    }

    public void setSinger_name(String singer_name) {
        this.singer_name = singer_name;
    }

    public String getSong_id() {
        return song_id;
    }

    public void setSong_id(String song_id) {
        this.song_id = song_id;
    }

    public String getSong_name() {
        return song_name;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }

    public String getUgc_id() {
        return ugc_id;
    }

    public void setUgc_id(String ugc_id) {
        this.ugc_id = ugc_id;
    }
}
