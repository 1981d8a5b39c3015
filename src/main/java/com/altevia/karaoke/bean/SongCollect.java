/*
 * Holds one favourite or accompaniment song record. Gson fills it from snake_case JSON keys
 * through @SerializedName, or code builds it from a SongInfoEntry or copies it from another
 * SongCollect. The two copying constructors fill different subsets. The entry constructor sets
 * only the nine identity and capability fields it can read from the wrapped song object, while the
 * copy constructor carries all fourteen data fields. Neither constructor carries indexId or
 * downloadStatus, so each new instance starts at index 0 and NOT_DOWNLOADED until a setter changes
 * them.
 */
package com.altevia.karaoke.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 收藏/伴唱列表
 */
public class SongCollect implements Serializable {

    public int indexId;

    @SerializedName("song_id")//歌曲 ID
    public String songId;

    @SerializedName("song_name")//歌曲名称
    public String songName;

    @SerializedName("album_img")//歌曲图片地址
    public String albumImg;

    @SerializedName("singer_id")//歌手 ID
    public String singerId;

    @SerializedName("singer_name")//歌手名称
    public String singerName;

    @SerializedName("need_vip")//是否需要 VIP 才能点歌
    public boolean needVip;

    @SerializedName("has_mv")//是否有 mv
    public boolean hasMv;

    @SerializedName("has_hq")//是否有高清音质
    public boolean hasHq;

    @SerializedName("has_ori_song")//是否有原唱
    public boolean hasOriSong;

    @SerializedName("has_midi")//是否有midi
    public boolean hasMidi;

    @SerializedName("mv_has_lyric")//mv 是否已经包含歌词
    public boolean mvHasLyric;

    @SerializedName("language")//歌曲语言
    public int language;

    /**
     * Unlike the boolean has_* flags this is an int, so the JSON must send a number here; a true
     * or false token makes Gson reject the whole record.
     */
    @SerializedName("has_lyric")
    public int hasLyric;

    @SerializedName("song_lyric_mask")
    public int songLyricMask;

    /**
     * Although private and unannotated, Gson still maps this field, under the key
     * "downloadStatus"; an explicit JSON null, or setDownloadStatus(null), leaves it null.
     */
    private DownloadStatus downloadStatus = DownloadStatus.NOT_DOWNLOADED;//下载状态，默认未下载


    /**
     * Gson calls this constructor when it exists, which runs the field initializer; that is how
     * downloadStatus stays NOT_DOWNLOADED when the JSON has no such key.
     */
    public SongCollect() {
    }


    /**
     * Calls entry.getSong() once per field, so the entry must hold a non-null song, while a null
     * entry gives an all-default object. needVip and hasHq come from the song object, not from the
     * entry's own need_vip and has_hq flags, and hasOriSong comes from isHasSegment(). hasMidi,
     * mvHasLyric, language, hasLyric and songLyricMask stay false or 0.
     */
    public SongCollect(SongInfoEntry entry) {
        if (entry != null) {
            this.songId = entry.getSong().getSongid();
            this.songName = entry.getSong().getSongName();
            this.albumImg = entry.getSong().getAlbumImage();
            this.singerId = entry.getSong().getSingerId();
            this.singerName = entry.getSong().getSingerName();
            this.needVip = entry.getSong().isVipSong();
            this.hasMv = entry.getSong().isEnableMV();
            this.hasHq = entry.getSong().hasHq();
            this.hasOriSong = entry.getSong().isHasSegment();
        }
    }


    /**
     * The copy shares the source's String references, which is harmless because String is
     * immutable. Since indexId and downloadStatus are not copied, a copy of an item at index 5
     * with another status reports index 0 and NOT_DOWNLOADED.
     */
    public SongCollect(SongCollect songCollect) {
        if (songCollect != null) {
            this.songId = songCollect.songId;
            this.songName = songCollect.songName;
            this.albumImg = songCollect.albumImg;
            this.singerId = songCollect.singerId;
            this.singerName = songCollect.singerName;
            this.needVip = songCollect.needVip;
            this.hasMv = songCollect.hasMv;
            this.hasHq = songCollect.hasHq;
            this.hasOriSong = songCollect.hasOriSong;
            this.hasMidi = songCollect.hasMidi;
            this.mvHasLyric = songCollect.mvHasLyric;
            this.language = songCollect.language;
            this.hasLyric = songCollect.hasLyric;
            this.songLyricMask = songCollect.songLyricMask;
        }
    }


    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getAlbumImg() {
        return albumImg;
    }

    public void setAlbumImg(String albumImg) {
        this.albumImg = albumImg;
    }

    public String getSingerId() {
        return singerId;
    }

    public void setSingerId(String singerId) {
        this.singerId = singerId;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public boolean isNeedVip() {
        return needVip;
    }

    public void setNeedVip(boolean needVip) {
        this.needVip = needVip;
    }

    public boolean isHasMv() {
        return hasMv;
    }

    public void setHasMv(boolean hasMv) {
        this.hasMv = hasMv;
    }

    public boolean isHasHq() {
        return hasHq;
    }

    public void setHasHq(boolean hasHq) {
        this.hasHq = hasHq;
    }

    public boolean isHasOriSong() {
        return hasOriSong;
    }

    public void setHasOriSong(boolean hasOriSong) {
        this.hasOriSong = hasOriSong;
    }

    public boolean isHasMidi() {
        return hasMidi;
    }

    public void setHasMidi(boolean hasMidi) {
        this.hasMidi = hasMidi;
    }

    public boolean isMvHasLyric() {
        return mvHasLyric;
    }

    public void setMvHasLyric(boolean mvHasLyric) {
        this.mvHasLyric = mvHasLyric;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public int getHasLyric() {
        return hasLyric;
    }

    public void setHasLyric(int hasLyric) {
        this.hasLyric = hasLyric;
    }

    public int getSongLyricMask() {
        return songLyricMask;
    }

    public void setSongLyricMask(int songLyricMask) {
        this.songLyricMask = songLyricMask;
    }

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getIndexId() {
        return indexId;
    }

    public void setIndexId(int indexId) {
        this.indexId = indexId;
    }

    @Override
    public String toString() {
        return "SongCollect{" +
                "indexId=" + indexId +
                ", songId='" + songId + '\'' +
                ", songName='" + songName + '\'' +
                ", albumImg='" + albumImg + '\'' +
                ", singerId='" + singerId + '\'' +
                ", singerName='" + singerName + '\'' +
                ", needVip=" + needVip +
                ", hasMv=" + hasMv +
                ", hasHq=" + hasHq +
                ", hasOriSong=" + hasOriSong +
                ", hasMidi=" + hasMidi +
                ", mvHasLyric=" + mvHasLyric +
                ", language=" + language +
                ", hasLyric=" + hasLyric +
                ", songLyricMask=" + songLyricMask +
                ", downloadStatus=" + downloadStatus +
                '}';
    }
}
