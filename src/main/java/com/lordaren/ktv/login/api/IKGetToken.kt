/*
 * Declares one callback that returns a ThirdPartyLoginToken when asked.
 */
package com.lordaren.ktv.login.api

/**
 * 提供第三方登录信息
 */
interface IKGetToken {
    fun onGetToken(): ThirdPartyLoginToken
}
