/*
 * Holds a login result: access and refresh tokens, expiry, openid, and an error code with message.
 */
package com.lordaren.ktv.network.api.bean

data class VirtualLoginResponse(
    val access_token: String,
    val expires_in: Int,
    val openid: String,
    val error_code: Int,
    val error_msg: String,
    val refresh_token: String
)
