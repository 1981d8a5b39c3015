/*
 * Holds one song as Gson decodes it, with each private field bound to a JSON key through
 * @SerializedName. The accessors read and write those fields with no validation or conversion. All
 * flags and counts are boxed Boolean or Integer, so a key missing from the payload yields null,
 * and any code that unboxes them must test for null first. Keys such as 1080_mv_size start with a
 * digit, which a Java identifier cannot, so the annotation binds them to fields that put the
 * resolution at the end.
 */
package com.lordaren.ktv.network.api.bean;

import com.google.gson.annotations.SerializedName;

public class KgSongInfo {

    @SerializedName("song_id")
    private String song_id;
    @SerializedName("song_name")
    private String song_name;
    @SerializedName("album_img")
    private String album_img;
    @SerializedName("singer_id")
    private String singer_id;
    @SerializedName("singer_name")
    private String singer_name;
    /**
     * No constants for the values of song_type are defined here, so callers compare against raw
     * integers.
     */
    @SerializedName("song_type")
    private Integer song_type;
    /**
     * Gson rejects a JSON number above Integer.MAX_VALUE (2147483647) with a parse error for the
     * whole object instead of wrapping it.
     */
    @SerializedName("play_count")
    private Integer play_count;
    /**
     * The unit is not given in this class, and the value is null when the key is absent.
     */
    @SerializedName("play_duration")
    private Integer play_duration;
    /**
     * has_mv and the other has_* and mv_has_lyric flags are Boolean objects, so
     * Boolean.TRUE.equals(getHas_mv()) is the test that tolerates an absent key.
     */
    @SerializedName("has_mv")
    private Boolean has_mv;
    @SerializedName("has_hq")
    private Boolean has_hq;
    @SerializedName("has_ori_song")
    private Boolean has_ori_song;
    @SerializedName("has_midi")
    private Boolean has_midi;
    @SerializedName("mv_has_lyric")
    private Boolean mv_has_lyric;
    /**
     * cp_status is kept apart from status further down, and neither is decoded into named states
     * here.
     */
    @SerializedName("cp_status")
    private Integer cp_status;
    @SerializedName("need_vip")
    private Boolean need_vip;
    /**
     * Unlike song_id and singer_id, which are strings, this id is an Integer, so a JSON value
     * outside int range fails parsing.
     */
    @SerializedName("qqmusic_id")
    private Integer qqmusic_id;
    @SerializedName("language")
    private Integer language;
    /**
     * This pattern repeats for the 720 and 480 keys, and its accessors use camelCase names such as
     * getMvCoverSize1080 instead of the snake_case style of the other accessors.
     */
    @SerializedName("1080_mv_cover_size")
    private Integer mv_cover_size_1080;
    @SerializedName("1080_mv_size")
    private Integer mv_size_1080;
    @SerializedName("720_mv_cover_size")
    private Integer mv_cover_size_720;
    @SerializedName("720_mv_size")
    private Integer mv_size_720;
    @SerializedName("480_mv_cover_size")
    private Integer mv_cover_size_480;
    @SerializedName("480_mv_size")
    private Integer mv_size_480;
    @SerializedName("status")
    private Integer status;

    /**
     * The JSON key has a capital F, and only this annotation binds it, because the field name
     * IsFavorites differs.
     */
    @SerializedName("is_Favorites")
    private Boolean IsFavorites;

    /**
     * Returns null rather than false when is_Favorites was absent from the payload.
     */
    public Boolean getIsFavorites() {
        return IsFavorites;
    }

    public void setIsFavorites(Boolean IsFavorites) {
        this.IsFavorites = IsFavorites;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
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

    public String getAlbum_img() {
        return album_img;
    }

    public void setAlbum_img(String album_img) {
        this.album_img = album_img;
    }

    public String getSinger_id() {
        return singer_id;
    }

    public void setSinger_id(String singer_id) {
        this.singer_id = singer_id;
    }

    public String getSinger_name() {
        return singer_name;
    }

    public void setSinger_name(String singer_name) {
        this.singer_name = singer_name;
    }

    public Integer getSong_type() {
        return song_type;
    }

    public void setSong_type(Integer song_type) {
        this.song_type = song_type;
    }

    public Integer getPlay_count() {
        return play_count;
    }

    public void setPlay_count(Integer play_count) {
        this.play_count = play_count;
    }

    public Integer getPlay_duration() {
        return play_duration;
    }

    public void setPlay_duration(Integer play_duration) {
        this.play_duration = play_duration;
    }

    public Boolean getHas_mv() {
        return has_mv;
    }

    public void setHas_mv(Boolean has_mv) {
        this.has_mv = has_mv;
    }

    public Boolean getHas_hq() {
        return has_hq;
    }

    public void setHas_hq(Boolean has_hq) {
        this.has_hq = has_hq;
    }

    public Boolean getHas_ori_song() {
        return has_ori_song;
    }

    public void setHas_ori_song(Boolean has_ori_song) {
        this.has_ori_song = has_ori_song;
    }

    public Boolean getHas_midi() {
        return has_midi;
    }

    public void setHas_midi(Boolean has_midi) {
        this.has_midi = has_midi;
    }

    public Boolean getMv_has_lyric() {
        return mv_has_lyric;
    }

    public void setMv_has_lyric(Boolean mv_has_lyric) {
        this.mv_has_lyric = mv_has_lyric;
    }

    public Integer getCp_status() {
        return cp_status;
    }

    public void setCp_status(Integer cp_status) {
        this.cp_status = cp_status;
    }

    public Boolean getNeed_vip() {
        return need_vip;
    }

    public void setNeed_vip(Boolean need_vip) {
        this.need_vip = need_vip;
    }

    public Integer getQqmusic_id() {
        return qqmusic_id;
    }

    public void setQqmusic_id(Integer qqmusic_id) {
        this.qqmusic_id = qqmusic_id;
    }

    public Integer getLanguage() {
        return language;
    }

    public void setLanguage(Integer language) {
        this.language = language;
    }

    /**
     * The 480 accessors are declared before the 720 ones, so the order here does not follow the
     * order of the fields.
     */
    public Integer getMvCoverSize1080() {
        return mv_cover_size_1080;
    }

    public void setMvCoverSize1080(Integer mv_cover_size_1080) {
        this.mv_cover_size_1080 = mv_cover_size_1080;
    }

    public Integer getMvSize1080() {
        return mv_size_1080;
    }

    public void setMvSize1080(Integer mv_size_1080) {
        this.mv_size_1080 = mv_size_1080;
    }

    public Integer getMvCoverSize480() {
        return mv_cover_size_480;
    }

    public void setMvCoverSize480(Integer mv_cover_size_480) {
        this.mv_cover_size_480 = mv_cover_size_480;
    }

    public Integer getMvSize480() {
        return mv_size_480;
    }

    public void setMvSize480(Integer mv_size_480) {
        this.mv_size_480 = mv_size_480;
    }

    public Integer getMvCoverSize720() {
        return mv_cover_size_720;
    }

    public void setMvCoverSize720(Integer mv_cover_size_720) {
        this.mv_cover_size_720 = mv_cover_size_720;
    }

    public Integer getMvSize720() {
        return mv_size_720;
    }

    public void setMvSize720(Integer mv_size_720) {
        this.mv_size_720 = mv_size_720;
    }
}
