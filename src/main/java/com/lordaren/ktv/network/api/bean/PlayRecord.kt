/*
 * Holds one play record, with the song mid, play time and an optional play duration.
 */
package com.lordaren.ktv.network.api.bean

import com.google.gson.annotations.SerializedName

data class PlayRecord(
    @SerializedName("play_duration")
    val playDuration: Int? = null,
    
    @SerializedName("play_time")
    val playTime: Long,
    
    @SerializedName("song_mid")
    val songMid: String
)
