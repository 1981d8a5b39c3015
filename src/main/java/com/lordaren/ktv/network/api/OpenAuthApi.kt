/*
 * Declares the login and token requests, all on the OPEN_API_AUTH gateway rather than the
 * OPEN_API_BUSINESS gateway most other interfaces use. getQrState takes a code and sig, getToken
 * takes an authorization code with a secret, and refreshToken takes an openid and refresh_token.
 * Most calls carry a ts and sign that the caller computes, since nothing here signs.
 */
package com.lordaren.ktv.network.api

import com.lordaren.ktv.network.GatewayAPI
import com.lordaren.ktv.network.anno.Gateway
import com.lordaren.ktv.network.anno.Param
import com.lordaren.ktv.network.anno.Path
import com.lordaren.ktv.network.api.bean.AccessTokenResponse
import com.lordaren.ktv.network.api.bean.AnonyLoginResponse
import com.lordaren.ktv.network.api.bean.QrCodeResponse
import com.lordaren.ktv.network.api.bean.QrStateResponse
import com.lordaren.ktv.network.api.bean.RefreshTokenResponse
import com.lordaren.ktv.network.api.bean.VirtualLoginResponse
import com.lordaren.ktv.network.api.constant.TokenConst
import com.lordaren.ktv.network.core.TmeCall

@Gateway(GatewayAPI.OPEN_API_AUTH)
interface OpenAuthApi {
    /**
     * response_type and scope default to TokenConst values, and scanType and scanSideRedirectUri
     * default to null, so a minimal call passes only appId, ts and sign.
     */
    @Path("/oauth/v2/light_qr_code")
    fun getQrCode(
        @Param("appid") appId: String,
        @Param("response_type") responseType: String = TokenConst.RESPONSE_TYPE,
        @Param("scope") scope: String = TokenConst.SCOPE,
        @Param("ts")ts:Long,
        @Param("sign")sign:String,
        @Param("scan_type") scanType: Int? = null,
        @Param("scan_side_redirect_uri") scanSideRedirectUri: String? = null,
    ): TmeCall<QrCodeResponse>

    @Path("/oauth/v2/light_qr_stat")
    fun getQrState(
        @Param("code") qr_code: String,
        @Param("sig") qr_sig: String,
        @Param("appid") appId: String,
        @Param("ts")ts:Long,
        @Param("sign")sign:String,
    ): TmeCall<QrStateResponse>


    /**
     * The parameter named sign fills grant_type and defaults to TokenConst.GRANT_TYPE; unlike its
     * neighbours, this call sends no ts.
     */
    @Path("/oauth/v2/access_token")
    fun getToken(
        @Param("code") authCode: String,
        @Param("secret") secret: String,
        @Param("appid") appId: String,
        @Param("grant_type") sign: String = TokenConst.GRANT_TYPE,
    ): TmeCall<AccessTokenResponse>

    /**
     * Here sign is nullable, unlike the other signed calls.
     */
    @Path("/oauth/v2/refresh_token")
    fun refreshToken(
        @Param("openid") openId: String,
        @Param("refresh_token") refreshToken: String,
        @Param("appid") appId: String,
        @Param("ts")ts:Long,
        @Param("sign")sign:String?,
    ): TmeCall<RefreshTokenResponse>

    /**
     * deviceId goes out as unique_id, with a sign but no ts.
     */
    @Path("/api/v2/anony_login")
    fun anonymouslyLogin(
        @Param("appid") appId: String,
        @Param("unique_id") deviceId: String,
        @Param("sign")sign:String,
    ): TmeCall<AnonyLoginResponse>

    /**
     * Takes only appid and token, with no ts or sign.
     */
    @Path("/api/v2/virtual_login")
    fun virtualLogin(
        @Param("appid") appId: String,
        @Param("token") token: String,
    ): TmeCall<VirtualLoginResponse>
}
