package com.lordaren.ktv.common.util

import com.lordaren.ktv.config2.SdkConfig

/** Whether login listeners are handed the access token: only for a host in dev mode. */
object AccessTokenConfig {
    /**
     * This reads SdkConfig on every call; the answer is not cached.
     */
    fun isExposeAccessToken(): Boolean = SdkConfig.get().isDevMode
}
