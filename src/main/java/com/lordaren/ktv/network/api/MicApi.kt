/*
 * Declares a parameterless OPEN_API_BUSINESS request to /karaoke/oper/v2/get_ad whose response
 * decodes into KgAdListInfo.
 */
package com.lordaren.ktv.network.api

import com.lordaren.ktv.network.GatewayAPI
import com.lordaren.ktv.network.anno.Gateway
import com.lordaren.ktv.network.anno.Path
import com.lordaren.ktv.network.api.bean.KgAdListInfo
import com.lordaren.ktv.network.core.TmeCall

@Gateway(GatewayAPI.OPEN_API_BUSINESS)
interface MicApi {


    @Path("/karaoke/oper/v2/get_ad")
    fun getMicAd(): TmeCall<KgAdListInfo>

}
