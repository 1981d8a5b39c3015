/*
 * Carries a refreshed access token with its expires_in value, plus an error code and message.
 */
package com.lordaren.ktv.network.api.bean

data class RefreshTokenResponse (
    val access_token: String,
    val expires_in: Int,
    val error_code: Int,
    val error_msg: String
)
