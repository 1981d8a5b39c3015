/*
 * Declares the song search requests on the OPEN_API_BUSINESS gateway. Each method carries a Path
 * plus a SecondPath naming a second endpoint, and this interface only declares both. search and
 * searchHint page with start_page and page_num.
 */
package com.lordaren.ktv.network.api

import com.lordaren.ktv.network.GatewayAPI
import com.lordaren.ktv.network.anno.Gateway
import com.lordaren.ktv.network.anno.Param
import com.lordaren.ktv.network.anno.Path
import com.lordaren.ktv.network.anno.SecondPath
import com.lordaren.ktv.network.api.bean.HotRecommendInfo
import com.lordaren.ktv.network.api.bean.SearchHintInfo
import com.lordaren.ktv.network.api.bean.SearchResultInfo
import com.lordaren.ktv.network.core.TmeCall

@Gateway(GatewayAPI.OPEN_API_BUSINESS)
interface SearchApi {
    /**
     * The Kotlin name pageNum is sent as num, not page_num.
     */
    @Path("/karaoke/oper/v2/recommend")
    @SecondPath("/karaoke/oper/wesing/recommend")
    fun hotRecommend(
        @Param("num") pageNum: Int,
        @Param("type") type: Int
    ): TmeCall<HotRecommendInfo>

    @Path("/karaoke/base/v2/search_hint")
    @SecondPath("/karaoke/base/wesing/search_hint")
    fun searchHint(
        @Param("word") word: String,
        @Param("start_page") startPage: Int,
        @Param("page_num") pageNum: Int
    ): TmeCall<SearchHintInfo>

    /**
     * Shares its paths with SingerApi.getSingers, which sends the same fields minus action and
     * decodes into a different bean.
     */
    @Path("/karaoke/base/v2/search")
    @SecondPath("/karaoke/base/wesing/search")
    fun search(
        @Param("action") action: Int,
        @Param("content_flag") contentFlag: Int,
        @Param("filter_singer_area") filterSingerArea: Int,
        @Param("filter_singer_type") filterSingerType: Int,
        @Param("page_num") pageNum: Int,
        @Param("start_page") startPage: Int,
        @Param("word") word: String
    ): TmeCall<SearchResultInfo>

}
