/*
 * Copies the token and openid from the third-party login implementation into SDKToken, then
 * finishes the chain.
 */
package com.lordaren.ktv.login.token.interceptor

import com.lordaren.ktv.common.chain.Chain
import com.lordaren.ktv.login.api.LoginException
import com.lordaren.ktv.login.api.ThirdPartyLoginService
import com.lordaren.ktv.network.core.SDKToken

class GetThirdPartTokenInterceptor : BaseTokenInterceptor() {
    private val TAG = "KtvLogin-GetThirdPartTokenInterceptor"
    override fun onIntercept(chain: Chain) {
        val loginToken = ThirdPartyLoginService.getLoginTokeImpl()?.onGetToken()
        // A missing implementation or token sets both values to empty strings. A token that is not
        // logged in fails with SDK code 110, yet the chain is still finished.
        if (loginToken == null || loginToken.isLogin) {
            SDKToken.token.set(loginToken?.token ?: "")
            SDKToken.openId.set(loginToken?.openid ?: "")
        } else {
            notifyError(LoginException.SDKException(110, Exception("get token not login")))
        }
        currentChain.notifyFinish()
    }
}
