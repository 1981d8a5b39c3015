/*
 * Holds a favorite song as parsed from JSON, and toSongInfo builds a new SongInfo from it, copying
 * each field into its matching SongInfo property.
 */
package com.lordaren.ktv.network.api.bean

import com.google.gson.annotations.SerializedName

data class FavoriteSongInfo(
    @SerializedName("song_id")
    val songId: String? = null,
    @SerializedName("song_name")
    val songName: String? = null,
    @SerializedName("singer_name")
    val singerName: String? = null,
    @SerializedName("album_img")
    val albumImg: String? = null,
    @SerializedName("need_vip")
    val needVip: Boolean = false,
    @SerializedName("singer_id")
    val singerId: String? = null
) {
    fun toSongInfo(): SongInfo {
        val songInfo = SongInfo()
        songInfo.strPriviNixMid = songId
        songInfo.strPriviNixName = songName
        songInfo.strSingerName = singerName
        songInfo.strAlbumMid = albumImg
        // The boolean becomes an Int flag, so true gives 1 and false gives 0.
        songInfo.iTvNeedVip = if (needVip) 1 else 0
        songInfo.strSingerMid = singerId
        // Every converted song gets a uWaitId of 0.
        songInfo.uWaitId = 0
        return songInfo
    }
}
