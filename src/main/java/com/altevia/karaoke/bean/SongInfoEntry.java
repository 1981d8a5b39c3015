/*
 * Pairs a song object with a download status, three capability flags and a progress value, all
 * stored without checks. The two-argument constructor leaves the flags false and progress at 0.
 */
package com.altevia.karaoke.bean;

import com.lordaren.ktv.audio.model.SongInfoObject;

import java.io.Serializable;

public class SongInfoEntry implements Serializable {
    private SongInfoObject song;
    private DownloadStatus value;
    private boolean has_midi;//是否有 midi
    private boolean need_vip;//是否需要 VIP 才能点歌
    private boolean has_hq;//	是否有高清音质
    private int progress;//下载进度

    /**
     * song is stored as given, but SongCollect(SongInfoEntry) dereferences it, so entries passed
     * there need a non-null song.
     */
    public SongInfoEntry(SongInfoObject song, DownloadStatus value) {
        this.song = song;
        this.value = value;
    }


    /**
     * Shallow copy: both entries share one song object, so changes made through getSong() show in
     * each. A null argument throws NullPointerException.
     */
    public SongInfoEntry(SongInfoEntry entry) {
        this.song = entry.song;
        this.value = entry.value;
        this.has_midi = entry.has_midi;
        this.need_vip = entry.need_vip;
        this.has_hq = entry.has_hq;
        this.progress = entry.progress;
    }

    public SongInfoObject getSong() {
        return song;
    }

    public void setSong(SongInfoObject song) {
        this.song = song;
    }

    public DownloadStatus getValue() {
        return value;
    }

    public void setValue(DownloadStatus value) {
        this.value = value;
    }

    public boolean isHas_midi() {
        return has_midi;
    }

    public void setHas_midi(boolean has_midi) {
        this.has_midi = has_midi;
    }

    public boolean isNeed_vip() {
        return need_vip;
    }

    public void setNeed_vip(boolean need_vip) {
        this.need_vip = need_vip;
    }

    public boolean isHas_hq() {
        return has_hq;
    }

    public void setHas_hq(boolean has_hq) {
        this.has_hq = has_hq;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
