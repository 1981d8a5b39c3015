/*
 * Maps a song record that Gson parses from JSON through the SerializedName keys, and converts it
 * into a SongInfoObject. toSongInfo first copies the scalar fields into a SongInfoObject.Builder
 * in one chain. It then attaches the lyric, note and multi-score payloads only when they are
 * present. Last, it fills any zero per-quality MV size from the total file size before building.
 * Apart from this conversion, the bean only produces a debug string.
 */
package com.lordaren.ktv.audio.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class SongBean {

    @SerializedName("lyric_content")
    public ProtocolSongContentStr lyric;

    @SerializedName("note_content")
    public ProtocolSongContentStr noteContent;

    @SerializedName("multi_score_content")
    public ProtocolSongContentStr multiScoreContent;

    /**
     * Server song id; toSongInfo passes it as both the mid and the song id.
     */
    @SerializedName("song_id")
    public String songMid;

    @SerializedName("accom_audio_url")
    public String accom_audio_url;

    @SerializedName("ori_audio_url")
    public String ori_audio_url;

    @SerializedName("has_hq")
    public boolean has_hq;

    @SerializedName("audio_quality")
    public int audio_quality;

    @SerializedName("mv_quality")
    public int mv_quality;

    @SerializedName("mv_url")
    public String mvUri;

    @SerializedName("mv_cover")
    public String mvCoverUri;

    @SerializedName("song_name")
    public String songName;

    @SerializedName("singer_horizontal_pic_mid")
    public String singerHorizontalPicMid;

    @SerializedName("singer_vertical_pic_mid")
    public String singerVerticalPicMid;

    @SerializedName("singer_name")
    public String singerName;

    /**
     * Gson leaves this null when the key is absent, and it is passed to the builder unchanged.
     */
    @SerializedName("backmv_ids")
    public List<String> backupIds;

    @SerializedName("backmv_type")
    public int backMvType;

    @SerializedName("mv_file_size")
    public long mvFileSize;

    /**
     * These per-quality MV sizes are ints; when the one matching mv_quality is 0, toSongInfo
     * substitutes mvFileSize.
     */
    @SerializedName("720_mv_size")
    public int mv720Size;

    @SerializedName("1080_mv_size")
    public int mv1080Size;

    @SerializedName("480_mv_size")
    public int mv480Size;

    @SerializedName("1080_mv_cover_size")
    public int mv1080CoverSize;

    @SerializedName("720_mv_cover_size")
    public int mv720CoverSize;

    @SerializedName("480_mv_cover_size")
    public int mv480CoverSize;

    @SerializedName("album_img")
    public String albumImg;

    /**
     * Sent to the builder as 1 for true and 0 for false.
     */
    @SerializedName("mv_has_lyric")
    public boolean mv_has_lyric;

    @SerializedName("need_vip")
    public boolean need_vip;

    @SerializedName("acc_loudness")
    public float acc_loudness;

    @SerializedName("origin_loudness")
    public float origin_loudness;

    // 歌曲播放时长
    @SerializedName("play_duration")
    public long playDuration;

    @SerializedName("singer_id")
    public String singerId;
    
    @SerializedName("cp_status")
    public int cp_status;

    @SerializedName("tips")
    public String tips;

    @SerializedName("app_only")
    public int appOnly;


    /**
     * Prints only some of the fields; mvFileSize is quoted as if it were a string, and lyric
     * prints through string concatenation.
     */
    @Override
    public String toString() {
        return "SongBean{" +
                "songMid='" + songMid + '\'' +
                ", acc_loudness=" + acc_loudness +
                ", origin_loudness=" + origin_loudness +
                ", audio_quality=" + audio_quality +
                ", accom_audio_url='" + accom_audio_url + '\'' +
                ", ori_audio_url='" + ori_audio_url + '\'' +
                ", mvCoverUri='" + mvCoverUri + '\'' +
                ", mv_quality=" + mv_quality +
                ", mvUri='" + mvUri + '\'' +
                ", songName='" + songName + '\'' +
                ", mvFileSize='" + mvFileSize + '\'' +
                ", mv_has_lyric=" + mv_has_lyric +
                ", need_vip=" + need_vip +
                ", singerId='" + singerId + '\'' +
                ", singerHorizontalPicMid='" + singerHorizontalPicMid + '\'' +
                ", singerVerticalPicMid='" + singerVerticalPicMid + '\'' +
                ", singerName='" + singerName + '\'' +
                ", lyric=" + lyric +
                '}';
    }

    public SongInfoObject toSongInfo(){
        final SongInfoObject.Builder builder = new SongInfoObject.Builder();
        // songMid feeds both setMid and setSongId; most other setters take one field straight
        // across.
        builder.setMid(songMid)
                .setSongId(songMid)
                .setAccUrl(accom_audio_url)
                .setOriUrl(ori_audio_url)
                .setVideoUrl(mvUri)
                .setMvCoverImage(mvCoverUri)
                .setMvFileSize(mvFileSize)
                .setHasHq(has_hq)
                .setCpStatus(cp_status)
                .setAlbumImage(albumImg)
                .setVideoQuality(mv_quality)
                .setAccQuality(audio_quality)
                .setSongName(songName)
                .setDuration(playDuration)
                .setSingerId(singerId)
                .setSingerName(singerName)
                .setMvBackUpIds(backupIds)
                .setMvBackupType(backMvType)
                .setAccLoudness(acc_loudness)
                .setOriLoudness(origin_loudness)
                .setMvHasLyric(mv_has_lyric ? 1 : 0)
                .setMv480Size(mv480Size)
                .setMv720Size(mv720Size)
                .setMv1080Size(mv1080Size)
                .setMv480CoverSize(mv480CoverSize)
                .setMv720CoverSize(mv720CoverSize)
                .setMv1080CoverSize(mv1080CoverSize)
                .isVipSong(need_vip)
                .setAppOnly(appOnly)
                .setSingerHorizontalPicMids(singerHorizontalPicMid)
                .setSingerVerticalPicMids(singerVerticalPicMid);

        // Only DES-encrypted lyrics are attached: LRC_DES goes to the LRC bytes and QRC_DES to the
        // QRC bytes. Plain LRC or QRC, a null type or null content attach nothing.
        if (lyric != null && lyric.type() == LyricType.LRC_DES && lyric.getContent() != null) {
            // getBytes() with no argument encodes the string in the platform default charset.
            builder.setLrcBytes(lyric.getContent().getBytes());
        } else if (lyric != null && lyric.type() == LyricType.QRC_DES && lyric.getContent() != null) {
            builder.setQrcBytes(lyric.getContent().getBytes());
        }


        // 绑定音符数据
        if (this.noteContent != null && this.noteContent.getContent() != null) {
            // An empty note string still yields a zero-length array here, unlike the multi-score
            // check below, which skips empty text.
            final byte[] dst = this.noteContent.getContent().getBytes();
            builder.setNoteBytes(dst);
        }

        // 绑定多人评分数据
        if (this.multiScoreContent != null) {
            final String content = this.multiScoreContent.getContent();
            // TextUtils.isEmpty skips both null and "".
            if (!TextUtils.isEmpty(content)) {
                builder.setOriginalMultiScoreContent(content);
            }
        }

        // These run after the chain, so a zero size is set again from mvFileSize. For example,
        // mv_quality 720, mv720Size 0 and mvFileSize 52428800 give setMv720Size(52428800). The
        // cast keeps only the low 32 bits of the long. Any quality other than 480, 720 or 1080
        // changes nothing.
        if (mv_quality == 480 && mv480Size == 0) {
            builder.setMv480Size((int) mvFileSize);
        }

        if (mv_quality == 720 && mv720Size == 0) {
            builder.setMv720Size((int) mvFileSize);
        }

        if (mv_quality == 1080 && mv1080Size == 0) {
            builder.setMv1080Size((int) mvFileSize);
        }

        return builder.build();
    }
}
