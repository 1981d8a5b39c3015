/*
 * Holds one favorite entry for addFavorites: a song_mid plus an optional fav_time that defaults to
 * null.
 */
package com.lordaren.ktv.network.api

data class FavRecord (
    val song_mid: String,
    val fav_time:Long? = null
)
