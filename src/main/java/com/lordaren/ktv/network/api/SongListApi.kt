/*
 * Declares the song-list catalogue calls on the business gateway: categories by country code,
 * playlist template contents, themes by scene and the WeSing chart list, each returning a TmeCall
 * of its info bean.
 */
package com.lordaren.ktv.network.api

import com.lordaren.ktv.network.GatewayAPI
import com.lordaren.ktv.network.anno.Gateway
import com.lordaren.ktv.network.anno.Param
import com.lordaren.ktv.network.anno.Path
import com.lordaren.ktv.network.anno.SecondPath
import com.lordaren.ktv.network.api.bean.MultiPlayListInfo
import com.lordaren.ktv.network.api.bean.ThemeListInfo
import com.lordaren.ktv.network.api.bean.WeSingCategoryListInfo
import com.lordaren.ktv.network.api.bean.WeSingRankListInfo
import com.lordaren.ktv.network.core.TmeCall

@Gateway(GatewayAPI.OPEN_API_BUSINESS)
interface SongListApi {
    /**
     * 获取分类列表
     */
    @Path("/karaoke/oper/wesing/get_category_list")
    fun getCategoryList(@Param("country_code") country: Int): TmeCall<WeSingCategoryListInfo>

    /**
     * 获取歌单模板内容
     * playlist_id 歌单模板id
     * playlist_type 歌单模板类型
     *
     * pass_back 歌单模板透传参数
     * index 分页起始坐标
     * nums 一页内包含多少首歌曲
     */
    @Path("/karaoke/oper/v2/multi_playlist")
    @SecondPath("/karaoke/oper/wesing/multi_playlist")
    fun getMultiPlayList(
        @Param("index") index: Int?,
        @Param("nums") nums: Int?,
        @Param("pass_back") passBack: String,
        @Param("playlist_id") playListId: String,
        @Param("playlist_type") playListType: String
    ): TmeCall<MultiPlayListInfo>

    /**
     * 获取主题列表
     * scene 主题类型
     */
    @Path("/karaoke/oper/v2/get_class_list")
    fun getThemeList(@Param("scene") scene: Int): TmeCall<ThemeListInfo>

    /**
     * 获取WeSing排行榜
     */
    @Path("/karaoke/oper/wesing/get_chart_list")
    fun getWeSingRankList(@Param("qua") qua: String): TmeCall<WeSingRankListInfo>

}
