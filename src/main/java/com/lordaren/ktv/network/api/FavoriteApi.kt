/*
 * Declares the favorites requests on the OPEN_API_BUSINESS gateway: paged listing, an existence
 * check, single delete, clear-all and batch add. Only getFavorites decodes into a bean; the other
 * four return a raw Gson JsonObject that the caller reads itself.
 */
package com.lordaren.ktv.network.api

import com.google.gson.JsonObject
import com.lordaren.ktv.network.GatewayAPI
import com.lordaren.ktv.network.anno.Gateway
import com.lordaren.ktv.network.anno.Param
import com.lordaren.ktv.network.anno.Path
import com.lordaren.ktv.network.api.bean.FavoriteListBean
import com.lordaren.ktv.network.core.TmeCall

@Gateway(GatewayAPI.OPEN_API_BUSINESS)
interface FavoriteApi {

    /**
     * Pages by index and size rather than the start_page and page_num pair used by the search
     * requests.
     */
    @Path("/karaoke/assets/v2/get_favorites")
    fun getFavorites(
        @Param("index") index: Int,
        @Param("size") size: Int
    ): TmeCall<FavoriteListBean>

    /**
     * Takes vec_song_mid as a single String, unlike addFavorites, which takes a list.
     */
    @Path("/karaoke/assets/v2/exist_favorites")
    fun existFavorites(
        @Param("vec_song_mid") vecSongMid: String
    ): TmeCall<JsonObject>

    @Path("/karaoke/assets/v2/del_favorites")
    fun deleteFavorite(
        @Param("song_mid") songMid: String
    ): TmeCall<JsonObject>

    @Path("/karaoke/assets/v2/clear_favorites")
    fun clearFavorites(
    ): TmeCall<JsonObject>

    @Path("/karaoke/assets/v2/add_favorites")
    fun addFavorites(
        @Param("fav_record") favRecord: List<FavRecord>,
    ): TmeCall<JsonObject>

}
