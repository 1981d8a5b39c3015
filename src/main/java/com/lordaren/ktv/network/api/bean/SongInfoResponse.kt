/*
 * Holds one song record that Gson fills from JSON with snake_case keys, and converts it into the
 * app's SongInfo model. Every property is nullable, so a key missing from the response stays null
 * instead of failing the parse. toSongInfo renames the fields for SongInfo, uses needVip() for the
 * VIP flag and turns the boolean flags into 1/0 integers.
 */
package com.lordaren.ktv.network.api.bean

import com.google.gson.annotations.SerializedName

data class SongInfoResponse(
    @SerializedName("1080_mv_cover_size")
    val mv1080CoverSize: Int? = null,
    @SerializedName("1080_mv_size")
    val mv1080Size: Int? = null,
    @SerializedName("480_mv_cover_size")
    val mv480CoverSize: Int? = null,
    @SerializedName("480_mv_size")
    val mv480Size: Int? = null,
    @SerializedName("720_mv_cover_size")
    val mv720CoverSize: Int? = null,
    @SerializedName("720_mv_size")
    val mv720Size: Int? = null,
    @SerializedName("album_img")
    val albumImg: String? = null,
    @SerializedName("cp_status")
    val cpStatus: Int? = null,
    @SerializedName("has_hq")
    val hasHq: Boolean? = null,
    @SerializedName("has_lyric")
    val hasLyric: Int? = null,
    @SerializedName("has_midi")
    val hasMidi: Boolean? = null,
    @SerializedName("has_mv")
    val hasMv: Boolean? = null,
    @SerializedName("has_ori_song")
    val hasOriSong: Boolean? = null,
    @SerializedName("language")
    val language: Int? = null,
    @SerializedName("mv_cover")
    val mvCover: String? = null,
    @SerializedName("mv_has_lyric")
    val mvHasLyric: Boolean? = null,
    @SerializedName("mv_height")
    val mvHeight: Int? = null,
    @SerializedName("mv_width")
    val mvWidth: Int? = null,
    @SerializedName("need_vip")
    val needVip: Boolean? = null,
    @SerializedName("play_count")
    val playCount: Int? = null,
    @SerializedName("play_duration")
    val playDuration: Int? = null,
    @SerializedName("qqmusic_id")
    val qqmusicId: Int? = null,
    @SerializedName("singer_id")
    val singerId: String? = null,
    @SerializedName("singer_name")
    val singerName: String? = null,
    @SerializedName("song_desc")
    val songDesc: String? = null,
    @SerializedName("song_id")
    val songId: String? = null,
    @SerializedName("song_lyric_mask")
    val songLyricMask: Int? = null,
    @SerializedName("song_name")
    val songName: String? = null,
    @SerializedName("song_type")
    val songType: Int? = null,
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("tag_id_list")
    val tagIdList: List<Int>? = null
) {
    // Collapses the three-state flag to a plain boolean: only an explicit true gives true, and
    // null counts as false.
    fun needVip(): Boolean {
        return needVip == true
    }

    // Each call builds a new SongInfo; absent numeric values stay null, while the VIP and MIDI
    // flags always become 0 or 1.
    fun toSongInfo(): SongInfo {
        return SongInfo().apply {
            strPriviNixMid = songId
            strPriviNixName = songName
            strSingerName = singerName
            strSingerMid = singerId
            // The response has no album id field, so this is always set to null.
            strAlbumMid = null
            // For example, needVip null or false gives 0 and true gives 1.
            iTvNeedVip = if (needVip()) 1 else 0
            iPlayCount = playCount ?: null
            iLanguage = language ?: null
            // Widens the Int mask to Long, so 5 becomes 5L; null stays null.
            lSongMask = songLyricMask?.toLong()
            iIsHaveMidi = if (hasMidi == true) 1 else 0
            i480MvSize = mv480Size ?: null
            i720MvSize = mv720Size ?: null
            i1080MvSize = mv1080Size ?: null
            // The cover comes from album_img, not from mv_cover.
            strCoverUrl = albumImg
        }
    }
}
