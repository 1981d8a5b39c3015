package com.altevia.karaoke.event

/**
 * 用户token事件
 */
data class UserTokenEvent(
    val accessToken: String
)
