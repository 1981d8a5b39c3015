/*
 * Holds lyric content from JSON along with its code, compression type, lyric type, time and
 * version.
 */
package com.lordaren.ktv.network.api.bean

import com.google.gson.annotations.SerializedName

data class ProtocolSongContentStr(
    val code: Long? = null,
    @SerializedName("compress_type")
    val compressType: Long? = null,
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("lyric_type")
    val lyricType: Long? = null,
    val time: Long? = null,
    val version: String? = null
) {
    /**
     * Uses lyricType as an index into LyricType.values(), so 0 gives the first constant; null
     * returns null, and an index outside the enum's range throws.
     */
    fun type(): LyricType? {
        return lyricType?.let {
            LyricType.values()[it.toInt()]
        }
    }
}
