/*
 * Declares the song calls of the business gateway as an interface, and each method returns a
 * TmeCall typed to its response bean. The karaoke/assets history calls take only paging values
 * (index and size) or the list of PlayRecord entries. Every karaoke/room call starts with the
 * room's strRoomMid and strRoomKey. Paged room lists use iIndex and iLimit, and most room calls
 * also carry iFrom and often iType.
 */
package com.lordaren.ktv.network.api

import com.google.gson.JsonObject
import com.lordaren.ktv.network.GatewayAPI
import com.lordaren.ktv.network.anno.Gateway
import com.lordaren.ktv.network.anno.Param
import com.lordaren.ktv.network.anno.Path
import com.lordaren.ktv.network.api.bean.HistoryListResponse
import com.lordaren.ktv.network.api.bean.HistoryOperationResponse
import com.lordaren.ktv.network.api.bean.PlayRecord
import com.lordaren.ktv.network.api.bean.RebindDeviceIdRsp
import com.lordaren.ktv.network.api.bean.WaitSongAddListBean
import com.lordaren.ktv.network.api.bean.WaitSongBean
import com.lordaren.ktv.network.api.bean.WaitSongListBean
import com.lordaren.ktv.network.core.TmeCall

@Gateway(GatewayAPI.OPEN_API_BUSINESS)
interface SongApi {
    /**
     *  上报歌曲播放记录
     */
    @Path("/karaoke/assets/v2/add_history")
    fun addHistory(@Param("play_record") recordList: List<PlayRecord>): TmeCall<HistoryOperationResponse>

    /**
     * 清除歌曲播放记录
     */
    @Path("/karaoke/assets/v2/clear_history")
    fun clearHistory(): TmeCall<HistoryOperationResponse>

    /**
     * 清理历史歌曲
     */
    @Path("/karaoke/room/v2/his_song_clear")
    fun clearHistorySong(
        @Param("strRoomMid") roomId: String,
        @Param("strRoomKey") roomKey: String,
        @Param("iFrom") iFrom: Int,
        @Param("iType") iType: Int
    ): TmeCall<JsonObject>

    /**
     * 获取歌曲播放记录
     * index 分页滚动开始
     * size 滚动的数量
     */
    @Path("/karaoke/assets/v2/get_history")
    fun getHistoryList(
        @Param("index") index: Int,
        @Param("size") size: Int,
    ): TmeCall<HistoryListResponse>

    /**
     * 拉取历史列表
     */
    @Path("/karaoke/room/v2/his_song_get")
    fun getHistorySongList(
        @Param("strRoomMid") roomId: String,
        @Param("strRoomKey") roomKey: String,
        @Param("iIndex") index: Int,
        @Param("iLimit") limit: Int,
        @Param("iType") iType: Int
    ): TmeCall<WaitSongListBean>

    /**
     * 获取待唱歌曲列表
     */
    @Path("/karaoke/room/v2/wait_song_get")
    fun getWaitSongList(
        @Param("strRoomMid") roomId: String,
        @Param("strRoomKey") roomKey: String,
        @Param("iIndex") index: Int,
        @Param("iLimit") limit: Int,
    ): TmeCall<WaitSongListBean>

    /**
     * 添加历史歌曲
     */
    @Path("/karaoke/room/v2/his_song_add")
    fun historySongAdd(
        @Param("strRoomMid") roomId: String,
        @Param("strRoomKey") roomKey: String,
        @Param("strPriviNixMid") privinixMid: String,
        @Param("iPos") iPos: Int,
        @Param("iFrom") iFrom: Int,
        @Param("iType") iType: Int
    ): TmeCall<WaitSongBean>

    //乱序点歌列表
    @Path("/karaoke/room/v2/wait_song_upset")
    fun upsetWaitSongList(
        @Param("strRoomMid") roomId: String,
        @Param("strRoomKey") roomKey: String,
        @Param("iFrom") iFrom: Int,
        @Param("iIndex") index: Int,
        @Param("iLimit") limit: Int,
        @Param("iType") iType: Int,
    ): TmeCall<WaitSongListBean>

    /**
     * 歌曲点歌
     */
    @Path("/karaoke/room/v2/wait_song_add")
    fun waitSongAdd(
        @Param("strRoomMid") roomId: String,
        @Param("strRoomKey") roomKey: String,
        @Param("strPriviNixMid") privinixMid: String,
        @Param("iPos") iPos: Int,
        @Param("iFrom") iFrom: Int
    ): TmeCall<WaitSongBean>

    /**
     * 批量点歌
     */
    @Path("/karaoke/room/v2/wait_song_add_list")
    fun waitSongAddList(
        @Param("strRoomMid") roomId: String,
        @Param("strRoomKey") roomKey: String,
        @Param("vctMid") strPriviNixMids: List<String>,
        @Param("iPos") iPos: Int,
        @Param("iFrom") iFrom: Int,
        @Param("iType") iType: Int
    ): TmeCall<WaitSongAddListBean>

    /**
     * 清空待唱歌曲列表
     */
    @Path("/karaoke/room/v2/wait_song_clear")
    fun waitSongClear(
        @Param("strRoomMid") roomId: String,
        @Param("strRoomKey") roomKey: String,
        @Param("iFrom") iIndex: Int,
        @Param("iType") iLimit: Int
    ): TmeCall<RebindDeviceIdRsp>

    /**
     * 删除待唱列表歌曲
     */
    @Path("/karaoke/room/v2/wait_song_del")
    fun waitSongDel(
        @Param("strRoomMid") roomId: String,
        @Param("strRoomKey") roomKey: String,
        @Param("vctWaitId") waitId: List<Int>,
        @Param("iFrom") iFrom: Int
    ): TmeCall<JsonObject>

    /**
     * 歌曲置顶
     */
    @Path("/karaoke/room/v2/wait_song_set_top")
    fun waitSongTop(
        @Param("strRoomMid") roomId: String,
        @Param("strRoomKey") roomKey: String,
        @Param("uWaitId") waitId: Int,
        @Param("iFrom") iFrom: Int
    ): TmeCall<JsonObject>
}
