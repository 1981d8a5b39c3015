/*
 * Serializable description of one queued song, built by chaining setters that return this, usually
 * starting from obtain(mid). DefaultPlayList stores these and looks them up by waitId or mid.
 * toSongInfo converts one into the SongInfoObject used by the player.
 */
package com.lordaren.ktv.player.playlist;

import android.text.TextUtils;

import com.lordaren.ktv.audio.model.SongInfoObject;

import java.io.Serializable;

public final class PendSong implements Serializable {

    /**
     * Fixed value keeps serialized instances readable as long as the field changes stay
     * compatible.
     */
    private static final long serialVersionUID = -1249794470754667710L;

    private String mid;
    private String songName;
    private String singerName;
    private String songImage;
    private String from;
    /**
     * Stays 0 until waitId() is called, so every unset song matches getByWaitId(0).
     */
    private int waitId;// 真正的内部标识用的
    private String singerId;
    private boolean isVip;
    private boolean enableMV = true;//默认可以播放MV
    private String mvUri;

    public PendSong() {

    }

    public PendSong(String mid) {
        this.mid = mid;
    }

    public static PendSong obtain(String mid) {
        // TextUtils.isEmpty rejects both null and "" here, throwing NullPointerException in either
        // case.
        if (TextUtils.isEmpty(mid)) {
            throw new NullPointerException("mid is null");
        }
        return new PendSong(mid);
    }

    public PendSong vip(boolean isVip) {
        this.isVip = isVip;
        return this;
    }

    public boolean isVip() {
        return isVip;
    }

    public PendSong mv(String uri) {
        this.mvUri = uri;
        return this;
    }

    public PendSong singerName(String singerName) {
        this.singerName = singerName;
        return this;
    }

    public PendSong singerId(String singerId) {
        this.singerId = singerId;
        return this;
    }

    public boolean isEnableMV() {
        return enableMV;
    }

    public PendSong setEnableMV(boolean enableMV) {
        this.enableMV = enableMV;
        return this;
    }

    public String getMid() {
        return mid;
    }

    public String getSimpleInfo() {
        // Uses the raw field, so a song with no name gives "null@mid", unlike getSongName.
        return songName + "@" + mid;
    }

    public String getSongName() {
        // A missing name is reported as "unknown".
        return songName == null ? "unknown" : songName;
    }

    public String getFrom() {
        return from;
    }

    public PendSong setMid(String mid) {
        this.mid = mid;
        return this;
    }

    public PendSong songName(String songName) {
        this.songName = songName;
        return this;
    }

    public PendSong from(String from) {
        this.from = from;
        return this;
    }

    public PendSong songImage(String songImage) {
        this.songImage = songImage;
        return this;
    }

    public String getSongImage() {
        return this.songImage;
    }

    public String getSingerName() {
        return singerName;
    }

    public int getWaitId() {
        return waitId;
    }

    public PendSong waitId(int waitId) {
        this.waitId = waitId;
        return this;
    }

    public SongInfoObject toSongInfo() {
        SongInfoObject.Builder builder = new SongInfoObject.Builder();
        // Copies only mid, the raw songName (possibly null) and enableMV; the other fields are
        // dropped.
        builder.setMid(mid).setSongName(songName).setEnableMV(enableMV);
        return builder.build();
    }

    @Override
    public String toString() {
        // waitId and enableMV are not included.
        return "PendSong{" +
                "mid='" + mid + '\'' +
                ", songName='" + songName + '\'' +
                ", from='" + from + '\'' +
                ", singerId='" + singerId + '\'' +
                ", singerName='" + singerName + '\'' +
                ", isVip=" + isVip +
                ", mvUri='" + mvUri + '\'' +
                ", songImage='" + songImage + '\'' +
                '}';
    }
}
