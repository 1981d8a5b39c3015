/*
 * Describes one song with fourteen fields and converts to and from the SongInfoObject and PendSong
 * types. The converters carry only song id, song name and singer name, plus the VIP flag when
 * going to PendSong, so every other field is lost on the way out and left at its default on the
 * way back. Equality and hashing use all fourteen fields, so a song rebuilt from a converted copy
 * is normally not equal to the full original.
 */
package com.altevia.karaoke.mqtt.entity;

import com.lordaren.ktv.audio.model.SongInfoObject;
import com.lordaren.ktv.player.playlist.PendSong;

import java.util.Objects;

public class SongInfo {

    //歌曲id
    private String song_id;

    //歌曲名称
    private String song_name;

    //专辑图片
    private String album_img;

    //歌手ID
    private String singer_id;

    //歌手名称
    private String singer_name;

    //是否有MV
    private boolean has_mv;

    //是否有高品质
    private boolean has_hq;

    //是否有原唱
    private boolean has_ori_song;

    //是否有MIDI
    private boolean has_midi;

    //MV是否有字幕
    private boolean mv_has_lyric;

    //是否需要VIP
    private boolean need_vip;

    //语种
    private int language;

    //是否有字幕
    private int has_lyric;

    //字幕掩码
    private int song_lyric_mask;

    /**
     * Maps mid to song_id through the three-field constructor, leaving album image and singer id
     * null, flags false and ints 0; a null argument throws NullPointerException.
     */
    public static SongInfo songInfoObjectToSongInfo(SongInfoObject songInfoObject) {
        return new SongInfo(songInfoObject.getMid(),songInfoObject.getSongName(),songInfoObject.getSingerName());
    }

    /**
     * Only mid, song name and singer name are set on the builder; the other SongInfo fields have
     * no counterpart here.
     */
    public static SongInfoObject songInfoToSongInfoObject(SongInfo songInfo) {
        SongInfoObject.Builder builder = new SongInfoObject.Builder();
        builder.setMid(songInfo.getSong_id());
        builder.setSongName(songInfo.getSong_name());
        builder.setSingerName(songInfo.getSinger_name());
        return builder.build();
    }

    /**
     * need_vip is the one field carried beyond the id and the names, so a VIP song stays marked
     * VIP in the PendSong.
     */
    public static PendSong toPendSong(SongInfo songInfo) {
        PendSong song = new PendSong();
        song.setMid(songInfo.getSong_id());
        song.songName(songInfo.getSong_name());
        song.singerName(songInfo.getSinger_name());
        song.vip(songInfo.isNeed_vip());
        return song;
    }

    /**
     * vip is not read back, so need_vip stays false: a SongInfo with need_vip true sent through
     * toPendSong and back here returns with need_vip false.
     */
    public static SongInfo pendSongToSongInfo(PendSong pendSong) {
        SongInfo songInfo = new SongInfo();
        songInfo.setSong_id(pendSong.getMid());
        songInfo.setSong_name(pendSong.getSongName());
        songInfo.setSinger_name(pendSong.getSingerName());
        return songInfo;
    }

    /**
     * Leaves every string null, every flag false and every int field 0 until setters fill them.
     */
    public SongInfo() {
    }

    /**
     * Sets the same three fields the converters carry; songInfoObjectToSongInfo builds through it.
     */
    public SongInfo(String song_id, String song_name, String singer_name) {
        this.song_id = song_id;
        this.song_name = song_name;
        this.singer_name = singer_name;
    }

    /**
     * Six booleans and three ints sit side by side, so arguments passed in the wrong order still
     * compile; the order matches the field declarations.
     */
    public SongInfo(String song_id, String song_name, String album_img, String singer_id, String singer_name, boolean has_mv, boolean has_hq, boolean has_ori_song, boolean has_midi, boolean mv_has_lyric, boolean need_vip, int language, int has_lyric, int song_lyric_mask) {
        this.song_id = song_id;
        this.song_name = song_name;
        this.album_img = album_img;
        this.singer_id = singer_id;
        this.singer_name = singer_name;
        this.has_mv = has_mv;
        this.has_hq = has_hq;
        this.has_ori_song = has_ori_song;
        this.has_midi = has_midi;
        this.mv_has_lyric = mv_has_lyric;
        this.need_vip = need_vip;
        this.language = language;
        this.has_lyric = has_lyric;
        this.song_lyric_mask = song_lyric_mask;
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

    public boolean isHas_mv() {
        return has_mv;
    }

    public void setHas_mv(boolean has_mv) {
        this.has_mv = has_mv;
    }

    public boolean isHas_hq() {
        return has_hq;
    }

    public void setHas_hq(boolean has_hq) {
        this.has_hq = has_hq;
    }

    public boolean isHas_ori_song() {
        return has_ori_song;
    }

    public void setHas_ori_song(boolean has_ori_song) {
        this.has_ori_song = has_ori_song;
    }

    public boolean isHas_midi() {
        return has_midi;
    }

    public void setHas_midi(boolean has_midi) {
        this.has_midi = has_midi;
    }

    public boolean isMv_has_lyric() {
        return mv_has_lyric;
    }

    public void setMv_has_lyric(boolean mv_has_lyric) {
        this.mv_has_lyric = mv_has_lyric;
    }

    public boolean isNeed_vip() {
        return need_vip;
    }

    public void setNeed_vip(boolean need_vip) {
        this.need_vip = need_vip;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    /**
     * has_lyric is an int, not a boolean like the other has_ flags, so it can hold more than two
     * values.
     */
    public int getHas_lyric() {
        return has_lyric;
    }

    public void setHas_lyric(int has_lyric) {
        this.has_lyric = has_lyric;
    }

    /**
     * The mask value is returned as stored; no bits are checked or set in this class.
     */
    public int getSong_lyric_mask() {
        return song_lyric_mask;
    }

    public void setSong_lyric_mask(int song_lyric_mask) {
        this.song_lyric_mask = song_lyric_mask;
    }

    /**
     * Strings are printed in quotes and nulls as the bare word null, so an unset album image shows
     * as album_img='null'.
     */
    @Override
    public String toString() {
        return "SongInfo{" +
                "song_id='" + song_id + '\'' +
                ", song_name='" + song_name + '\'' +
                ", album_img='" + album_img + '\'' +
                ", singer_id='" + singer_id + '\'' +
                ", singer_name='" + singer_name + '\'' +
                ", has_mv=" + has_mv +
                ", has_hq=" + has_hq +
                ", has_ori_song=" + has_ori_song +
                ", has_midi=" + has_midi +
                ", mv_has_lyric=" + mv_has_lyric +
                ", need_vip=" + need_vip +
                ", language=" + language +
                ", has_lyric=" + has_lyric +
                ", song_lyric_mask=" + song_lyric_mask +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SongInfo songInfo = (SongInfo) o;
        // Primitive fields are compared first and strings last through Objects.equals, which
        // treats two nulls as equal; songs with the same id but a different name or flag are not
        // equal.
        return has_mv == songInfo.has_mv &&
                has_hq == songInfo.has_hq &&
                has_ori_song == songInfo.has_ori_song &&
                has_midi == songInfo.has_midi &&
                mv_has_lyric == songInfo.mv_has_lyric &&
                need_vip == songInfo.need_vip &&
                language == songInfo.language &&
                has_lyric == songInfo.has_lyric &&
                song_lyric_mask == songInfo.song_lyric_mask &&
                Objects.equals(song_id, songInfo.song_id) &&
                Objects.equals(song_name, songInfo.song_name) &&
                Objects.equals(album_img, songInfo.album_img) &&
                Objects.equals(singer_id, songInfo.singer_id) &&
                Objects.equals(singer_name, songInfo.singer_name);
    }

    @Override
    public int hashCode() {
        // Hashes the same fourteen fields equals compares, so equal songs always share a hash
        // code; each call boxes the nine primitive fields.
        return Objects.hash(song_id, song_name, album_img, singer_id, singer_name, has_mv, has_hq, has_ori_song, has_midi, mv_has_lyric, need_vip, language, has_lyric, song_lyric_mask);
    }
}
