/*
 * Defines the closed set of login events, most of which carry the KtvLoginParams they concern plus
 * their own payload, so a when over LoginEvent can be checked for exhaustiveness.
 */
package com.lordaren.ktv.login.api

import com.lordaren.ktv.network.core.KtvLoginParams

sealed class LoginEvent {

    /**
     * QrCodeReady and QrCodeRefreshed have identical fields, so only the subtype tells a first
     * code from a replacement.
     */
    data class QrCodeReady(
        val loginParams: KtvLoginParams,
        var qrCode: String, var expiresIn: Int
    ) : LoginEvent()

    data class QrCodeRefreshed(
        val loginParams: KtvLoginParams,
        var qrCode: String, var expiresIn: Int
    ) : LoginEvent()

    data class QrCodeStateChange(var qrState: QrState) : LoginEvent()

    /** 已经登录过，不需要登录, 返回继续登录的过期时间 */
    @Deprecated("deprecated", ReplaceWith(""))
    data class AlreadyLogin(var overTimeMs: Long) : LoginEvent()
    data class LoginSuccess(val loginParams: KtvLoginParams, var tokenInfo: LoginToken) :
        LoginEvent()

    data class AutoLoginSuccess(
        val loginParams: KtvLoginParams,
        var openId: String,
        var overTimeMs: Long
    ) : LoginEvent()

    data class RefreshTokenSuccess(
        val loginParams: KtvLoginParams,
        var overTimeMs: Long, var token: String?
    ) : LoginEvent()

    /**
     * exception defaults to null, so an error event may arrive without a cause.
     */
    data class LoginError(val loginParams: KtvLoginParams, val exception: LoginException? = null) :
        LoginEvent()

    /**
     * loginParams is optional here, unlike in the success and error events.
     */
    data class Logout(var openId: String, val loginParams: KtvLoginParams? = null) : LoginEvent()
    /**
     * Not a data class, and its constructor arguments are not declared val, so receivers cannot
     * read the params or reason back.
     */
    internal class LoginReStart(loginParams: KtvLoginParams, reason: String) : LoginEvent()
}
