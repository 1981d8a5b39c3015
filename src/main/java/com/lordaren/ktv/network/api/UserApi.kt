/*
 * Declares the business-gateway calls for user profile info and payment VIP info, each returning
 * its bean in a TmeCall.
 */
package com.lordaren.ktv.network.api

import com.lordaren.ktv.network.GatewayAPI
import com.lordaren.ktv.network.anno.Gateway
import com.lordaren.ktv.network.anno.Param
import com.lordaren.ktv.network.anno.Path
import com.lordaren.ktv.network.api.bean.UserInfoResp
import com.lordaren.ktv.network.api.bean.UserVipInfo
import com.lordaren.ktv.network.core.TmeCall

@Gateway(GatewayAPI.OPEN_API_BUSINESS)
interface UserApi {
    /**
     * icon_size defaults to null, so getUserInfo() can be called with no argument.
     */
    @Path("/karaoke/user/v2/get_user_info")
    fun getUserInfo(@Param("icon_size") iconSize: Long? = null): TmeCall<UserInfoResp>

    @Path("/karaoke/payment/v2/get_vip_info")
    fun getVipInfo(): TmeCall<UserVipInfo>
}
