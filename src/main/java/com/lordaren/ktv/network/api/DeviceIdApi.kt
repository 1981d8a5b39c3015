/*
 * Declares a single OPEN_API_BUSINESS request that sends the caller's third_device_id and returns
 * a TmeCall typed to DeviceIdRspInfo, which the caller then runs.
 */
package com.lordaren.ktv.network.api

import com.lordaren.ktv.network.GatewayAPI
import com.lordaren.ktv.network.anno.Gateway
import com.lordaren.ktv.network.anno.Param
import com.lordaren.ktv.network.anno.Path
import com.lordaren.ktv.network.api.bean.DeviceIdRspInfo
import com.lordaren.ktv.network.core.TmeCall

@Gateway(GatewayAPI.OPEN_API_BUSINESS)
interface DeviceIdApi {

    @Path("/karaoke/base/v2/get_biz_device_id")
    fun getDeviceId(
        @Param("third_device_id") third_device_id: String
    ): TmeCall<DeviceIdRspInfo>

}
