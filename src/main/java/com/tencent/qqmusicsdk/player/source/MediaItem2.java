/*
 * Abstract description of one playable media item, whose identity, URLs, cache and preload files,
 * and decode and playback attributes all come from subclasses. The concrete getters at the end
 * derive song name, accompaniment, original and video URLs and MV details from getSongInfo. With
 * no song info they fall back to the mid, null, -1 or false.
 */
package com.tencent.qqmusicsdk.player.source;

import com.lordaren.ktv.audio.model.SongInfoModel;

import java.util.List;

import privinix.support.audio.MixFileRequest;
import privinix.support.datasource.BufferingFile;

public abstract class MediaItem2 {

    public abstract void release();

    public abstract String getMid();

    public abstract int getFormat();

    public abstract String getUrl();

    public abstract boolean isSeekable();

    public abstract boolean isLocked();

    public abstract BufferingFile getCacheFile();

    public abstract String getDecryptKey();

    public abstract boolean isHighQuality();

    public abstract int getPriority();

    public abstract long getStartTime();

    public abstract boolean isStreaming();

    public abstract boolean isAutoPlay();

    public abstract boolean isEncrypted();

    public abstract long getTotalBytes();

    public abstract List<String> getUrlList();

    public abstract List<String> getBackupUrls();

    /**
     * This does nothing by default, and so does setAlias; subclasses override them to accept the
     * value.
     */
    public void setQuality(int quality) {
    }

    public void setAlias(String alias) {
    }

    public abstract boolean isPreview();

    public abstract String getLocalPath();

    public abstract void setMuted(boolean isMuted);

    public abstract int getBitrate();

    /**
     * Returns -1 unless a subclass supplies an extra code.
     */
    public int getExtraCode() {
        return -1;
    }

    public abstract SongInfoModel getSongInfo();

    public abstract String getExtraHeader();

    public abstract String getReferer();

    public abstract int getPlayType();

    public abstract String getRequestToken();

    public abstract int getChannelCount();

    public abstract float getVolume();

    public abstract float getPitch();

    public abstract String getFileExtension();

    public abstract String getBackupUrl();

    public String getExtraInfo() {
        return null;
    }

    public abstract BufferingFile getPreloadFile();

    public abstract MixFileRequest getAudioSource();

    private boolean lackOfAudioResource;

    public void setLackOfAudioResource(boolean lackOfAudioResource) {
        this.lackOfAudioResource = lackOfAudioResource;
    }

    /** The song name, or the mid when there is no song info. */
    public String getName() {
        SongInfoModel song = getSongInfo();
        return song != null ? song.getSongName() : getMid();
    }

    public String getAccompanyUrl() {
        SongInfoModel song = getSongInfo();
        return song != null ? song.getAccUrl() : null;
    }

    public String getOriginalUrl() {
        SongInfoModel song = getSongInfo();
        return song != null ? song.getOriUrl() : null;
    }

    public String getVideoUrl() {
        SongInfoModel song = getSongInfo();
        return song != null ? song.getVideoUrl() : null;
    }

    public long getVideoSize() {
        SongInfoModel song = getSongInfo();
        // -1 marks an unknown MV size when there is no song info.
        return song != null ? song.getMvFileSize() : -1L;
    }

    public boolean hasMvLyric() {
        SongInfoModel song = getSongInfo();
        // True only when the model's flag equals MV_LYRIC_YES; missing song info gives false.
        return song != null && song.isMvHasLyric() == SongInfoModel.MV_LYRIC_YES;
    }

}
