/*
 * Carries a refresh token and open id together as one event payload.
 */
package com.altevia.karaoke.event

data class UpdateUserTokenEvent(
    val refreshToken: String,
    val openId: String
)
