/*
 * Declares one business-gateway call that reports a song's status for a room, together with its
 * original-vocal, score, accompaniment, mic and tone values, the device, a server limit, the
 * ordering user and extra string pairs.
 */
package com.lordaren.ktv.network.api

import com.google.gson.JsonObject
import com.lordaren.ktv.network.GatewayAPI
import com.lordaren.ktv.network.anno.Gateway
import com.lordaren.ktv.network.anno.JceFormat
import com.lordaren.ktv.network.anno.Param
import com.lordaren.ktv.network.anno.Path
import com.lordaren.ktv.network.core.TmeCall

@Gateway(GatewayAPI.OPEN_API_BUSINESS)
interface SongStatusApi {
    /**
     * 上报歌曲状态
     */
    @JceFormat
    @Path("/karaoke/room/v2/privinix_status")
    fun privinixStatus(
        @Param("strRoomMid") roomId: String,
        @Param("strRoomKey") roomKey: String,
        @Param("iStatus") iStatus: Int,
        @Param("strPriviNixMid") strPriviNixMid: String,
        @Param("iOpenOri") iOpenOri: Int,
        @Param("iOpenScore") iOpenScore: Int,
        @Param("iAccomValue") iAccomValue: Int,
        @Param("iMikeValue") iMikeValue: Int,
        @Param("iToneValue") iToneValue: Int,
        @Param("deviceId") deviceId: String,
        @Param("iSvrLimitNum") iSvrLimitNum: Int,
        @Param("uLimitType") uLimitType: Int,
        @Param("orderUid") orderUid: Long,
        @Param("extParam") extParam: Map<String, String>,
    ): TmeCall<JsonObject>

}
