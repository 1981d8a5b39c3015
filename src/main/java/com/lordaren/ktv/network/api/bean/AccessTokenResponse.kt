/*
 * Holds a token reply. Its snake_case property names match the JSON keys, and error_code and
 * error_msg sit beside the token fields.
 */
package com.lordaren.ktv.network.api.bean

data class AccessTokenResponse(
    val access_token: String,
    val expires_in: Int,
    val refresh_token: String,
    val openid: String,
    val unionid: String,
    val scope: String,
    val orig_acnt_type: Int,
    val error_code: Int,
    val error_msg: String
)
