/*
 * Holds a login reply with token, expires_in and openid plus error fields, but no refresh_token.
 */
package com.lordaren.ktv.network.api.bean

data class AnonyLoginResponse(
    val access_token: String,
    val expires_in: Int,
    val openid: String,
    val error_code: Int,
    val error_msg: String
)
