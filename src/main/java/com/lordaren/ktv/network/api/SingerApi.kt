/*
 * Declares singer requests on the OPEN_API_BUSINESS gateway: a singer search and the song list for
 * one singer.
 */
package com.lordaren.ktv.network.api

import com.lordaren.ktv.network.GatewayAPI
import com.lordaren.ktv.network.anno.Gateway
import com.lordaren.ktv.network.anno.Param
import com.lordaren.ktv.network.anno.Path
import com.lordaren.ktv.network.anno.SecondPath
import com.lordaren.ktv.network.api.bean.SingerSearchResultInfo
import com.lordaren.ktv.network.api.bean.SingerSongInfo
import com.lordaren.ktv.network.core.TmeCall

@Gateway(GatewayAPI.OPEN_API_BUSINESS)
interface SingerApi {
    /**
     * Same Path and SecondPath as SearchApi.search, but without action, and the result decodes
     * into SingerSearchResultInfo instead.
     */
    @Path("/karaoke/base/v2/search")
    @SecondPath("/karaoke/base/wesing/search")
    fun getSingers(
        @Param("content_flag") contentFlag: Int,
        @Param("filter_singer_area") filterSingerArea: Int,
        @Param("filter_singer_type") filterSingerType: Int,
        @Param("page_num") pageNum: Int,
        @Param("start_page") startPage: Int,
        @Param("word") word: String
    ): TmeCall<SingerSearchResultInfo>

    /**
     * Has no SecondPath and pages with index and page_num; both query and singer_id are sent.
     */
    @Path("/karaoke/base/v2/get_songs_by_singer")
    fun getSingerSongs(
        @Param("query") query: String,
        @Param("singer_id") singerId: String,
        @Param("index") index: Int,
        @Param("page_num") pageNum: Int
    ): TmeCall<SingerSongInfo>

}
