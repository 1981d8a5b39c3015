/*
 * Holds refresh token and openId; overTimeMs and token stay mutable after construction.
 */
package com.lordaren.ktv.login.api

data class LoginToken(
    val refreshToken: String,
    val openId: String,
    var overTimeMs: Long = 0,
    var token: String = ""
)
