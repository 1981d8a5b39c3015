/*
 * Declares room requests on the OPEN_API_BUSINESS gateway. Every method except applyRoom addresses
 * a room by the strRoomMid and strRoomKey pair, while applyRoom takes a device id and scan code
 * instead. changeRoomKey and rebindDeviceId also send strDeviceInfo alongside that pair.
 */
package com.lordaren.ktv.network.api

import com.lordaren.ktv.network.GatewayAPI
import com.lordaren.ktv.network.anno.Gateway
import com.lordaren.ktv.network.anno.Param
import com.lordaren.ktv.network.anno.Path
import com.lordaren.ktv.network.api.bean.ApplyRoomRsp
import com.lordaren.ktv.network.api.bean.ChangeRoomKeyRsp
import com.lordaren.ktv.network.api.bean.RebindDeviceIdRsp
import com.lordaren.ktv.network.api.bean.RoomStatusBean
import com.lordaren.ktv.network.core.TmeCall

@Gateway(GatewayAPI.OPEN_API_BUSINESS)
interface RoomApi {

    /**
     * mapParam sends any extra string pairs as one map field.
     */
    @Path("/karaoke/room/v2/change_roomkey")
    fun changeRoomKey(
        @Param("strRoomMid") strRoomMid: String,
        @Param("strRoomKey") strRoomKey: String,
        @Param("strDeviceInfo") strDeviceInfo: String,
        @Param("mapParam") mapParam: Map<String, String>
    ): TmeCall<ChangeRoomKeyRsp>

    @Path("/karaoke/room/v2/get_room_status")
    fun getStatus(
        @Param("strRoomMid") strRoomMid: String,
        @Param("strRoomKey") strRoomKey: String
    ): TmeCall<RoomStatusBean>

    /**
     * Returns the same RoomStatusBean as getStatus, but from the /api/video_tv/base prefix shared
     * with PushApi.pollMsg.
     */
    @Path("/api/video_tv/base/poll_room")
    fun pollRoom(
        @Param("strRoomMid") strRoomMid: String,
        @Param("strRoomKey") strRoomKey: String
    ): TmeCall<RoomStatusBean>

    /**
     * iPlat is the only nullable field here; strQua and strDeviceInfo are required Strings.
     */
    @Path("/karaoke/room/v2/apply_room")
    fun applyRoom(
        @Param("strDeviceid") strDeviceid: String,
        @Param("strScanCode") strScanCode: String,
        @Param("iPlat") iPlat: Int?,
        @Param("strQua") strQua: String,
        @Param("strDeviceInfo") strDeviceInfo: String
    ): TmeCall<ApplyRoomRsp>

    @Path("/karaoke/room/v2/rebind_deviceid")
    fun rebindDeviceId(
        @Param("strRoomMid") strRoomMid: String,
        @Param("strRoomKey") strRoomKey: String,
        @Param("strDeviceid") strDeviceid: String,
        @Param("strDeviceInfo") strDeviceInfo: String
    ): TmeCall<RebindDeviceIdRsp>
}
