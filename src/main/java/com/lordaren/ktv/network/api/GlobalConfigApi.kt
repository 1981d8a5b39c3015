/*
 * Declares the request that fetches GlobalConfigInfo from the OPEN_API_BUSINESS gateway, sending
 * five device and build strings.
 */
package com.lordaren.ktv.network.api

import com.lordaren.ktv.network.GatewayAPI
import com.lordaren.ktv.network.anno.Gateway
import com.lordaren.ktv.network.anno.Param
import com.lordaren.ktv.network.anno.Path
import com.lordaren.ktv.network.api.bean.GlobalConfigInfo
import com.lordaren.ktv.network.core.TmeCall

@Gateway(GatewayAPI.OPEN_API_BUSINESS)
interface GlobalConfigApi {

    /**
     * apiLevel goes out as android_ver and sdkVersion as sdk_ver; both are Strings, so numeric
     * levels are converted by the caller.
     */
    @Path("/karaoke/oper/v2/get_config")
    fun getGlobalConfig(
        @Param("android_ver") apiLevel: String,
        @Param("sdk_ver") sdkVersion: String,
        @Param("channel") channel: String,
        @Param("device_info") deviceInfo: String,
        @Param("firm") firm: String
    ): TmeCall<GlobalConfigInfo>

}
