/*
 * Holds a song list as a total count and a list of FavoriteSongInfo.
 */
package com.lordaren.ktv.network.api.bean

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so Kotlin adds a no-arg constructor, and Gson leaves total at 0 and
 * songs null when those keys are missing.
 */
data class FavoriteListBean(
    @SerializedName("total")
    val total: Int = 0,
    @SerializedName("songs")
    val songs: List<FavoriteSongInfo>? = null
)
