/*
 * Holds one history list response from JSON: its songs and a total count.
 */
package com.lordaren.ktv.network.api.bean

import com.google.gson.annotations.SerializedName

data class HistoryListResponse(
    @SerializedName("songs")
    val songs: List<SongInfoResponse>? = null,
    @SerializedName("total")
    val total: Int = 0
) {
    /**
     * Gives an empty list when songs is null, so callers can iterate without a null check.
     */
    val safeSongs: List<SongInfoResponse>
        get() = songs ?: emptyList()
}
