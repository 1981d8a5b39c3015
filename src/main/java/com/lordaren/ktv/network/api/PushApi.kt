/*
 * Declares the message poll for a room on the OPEN_API_BUSINESS gateway, returning a raw
 * JsonObject.
 */
package com.lordaren.ktv.network.api

import com.google.gson.JsonObject
import com.lordaren.ktv.network.GatewayAPI
import com.lordaren.ktv.network.anno.Gateway
import com.lordaren.ktv.network.anno.Param
import com.lordaren.ktv.network.anno.Path
import com.lordaren.ktv.network.core.TmeCall

@Gateway(GatewayAPI.OPEN_API_BUSINESS)
interface PushApi {
    /**
     * Uses the same strRoomMid and strRoomKey pair as RoomApi; offset is a String, not a number.
     */
    @Path("/api/video_tv/base/poll_msg")
    fun pollMsg(
        @Param("strRoomMid") strRoomMid: String,
        @Param("strRoomKey") strRoomKey: String,
        @Param("offset") offset: String
    ): TmeCall<JsonObject>
}
