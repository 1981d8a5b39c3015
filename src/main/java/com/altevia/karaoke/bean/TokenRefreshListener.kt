package com.altevia.karaoke.bean

/**
 * Callback run after a token refresh.
 */
interface TokenRefreshListener {
    /**
     * 当token被刷新后调用
     * @param newToken 新的Token值
     */
    fun onTokenRefreshed(newToken: String)
}
