package com.lordaren.ktv.login.api

/**
 * Listener for login events; KtvLoginService also uses it to dispatch events to every bound
 * listener.
 */
interface IKLoginAPI {
    /**
     * 主动分发登录事件
     * @param loginEvent 登录事件
     */
    fun dispatchLoginEvent(loginEvent: LoginEvent)
}
