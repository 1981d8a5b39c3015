/*
 * Gson-mapped song content record with all-nullable fields, whose lyric type is read by enum
 * ordinal.
 */
package com.lordaren.ktv.audio.model

import com.google.gson.annotations.SerializedName

data class ProtocolSongContentStr(
    val code: Long? = null,
    @SerializedName("compress_type")
    val compressType: Long? = null,
    val content: String? = null,
    @SerializedName("lyric_type")
    val lyricType: Long? = null,
    val time: Long? = null,
    val version: String? = null
) {
    /**
     * For example, lyricType 1 gives LyricType.values()[1], and null gives null; an ordinal
     * outside the enum throws.
     */
    fun type(): LyricType? = lyricType?.let { LyricType.values()[it.toInt()] }
}
