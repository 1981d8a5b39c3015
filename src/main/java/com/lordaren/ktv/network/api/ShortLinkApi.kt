/*
 * Declares the OPEN_API_BUSINESS request that turns a long URL into a ShortLinkEntity, which
 * ShortUrlUtil uses.
 */
package com.lordaren.ktv.network.api

import com.lordaren.ktv.network.GatewayAPI
import com.lordaren.ktv.network.anno.Gateway
import com.lordaren.ktv.network.anno.Param
import com.lordaren.ktv.network.anno.Path
import com.lordaren.ktv.network.api.bean.ShortLinkEntity
import com.lordaren.ktv.network.core.TmeCall

@Gateway(GatewayAPI.OPEN_API_BUSINESS)
interface ShortLinkApi {

    /**
     * ShortUrlUtil passes KEY_DURATION_VALUE as duration on every request.
     */
    @Path(value = "/karaoke/spec/v2/get_short_url")
    fun getShortLink(@Param("url") longUrl: String, @Param("duration") duration: Int): TmeCall<ShortLinkEntity>


}
