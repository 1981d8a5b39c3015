/*
 * First token check of the login chain. It saves the login params, then ends the chain when an SDK
 * token already exists, and otherwise moves it on.
 */
package com.lordaren.ktv.login.token.interceptor

import android.text.TextUtils
import com.lordaren.ktv.common.chain.Chain
import com.lordaren.ktv.log.KtvLog
import com.lordaren.ktv.login.api.KtvLoginService
import com.lordaren.ktv.login.api.LoginEvent
import com.lordaren.ktv.login.api.LoginException
import com.lordaren.ktv.login.api.LoginToken
import com.lordaren.ktv.network.TokenEngineImpl
import com.lordaren.ktv.network.core.KtvLoginParams
import com.lordaren.ktv.network.core.LoginType
import com.lordaren.ktv.network.core.SDKToken

class CheckTokenInterceptor : BaseTokenInterceptor() {
    private val TAG = "KtvLogin-CheckTokenInterceptor"
    override fun onIntercept(chain: Chain) {
        val loginParams = chain.getExtra("key_login_params") as? KtvLoginParams

        SDKToken.saveLoginParams(loginParams)

        // An existing SDK token finishes the chain with an AlreadyLogin event carrying
        // SDKToken.overTimeMs.
        if (!TextUtils.isEmpty(SDKToken.getSDKToken())) {
            KtvLoginService.get().dispatchLoginEvent(LoginEvent.AlreadyLogin(SDKToken.overTimeMs.get()))
            chain.notifyFinish()
        } else if (chain.getExtra("key_login_token") != null && chain.getExtra("key_login_token") is LoginToken) {
            chain.scheduleStart()
        } else {
            // Null params make the chain wait on TokenEngineImpl's poll, and an expired passive
            // anonymous login reports SDK code 104. In both cases the chain is still scheduled to
            // continue.
            if (loginParams == null) {
                TokenEngineImpl.get().waitPoll(chain)
            } else if (loginParams.loginType == LoginType.ANONYMOUS_LOGIN && !loginParams.activelyLogin) {
                KtvLog.logDebug(TAG, "Anonymously login token expired, notify app error, reLogin")
                notifyError(LoginException.SDKException(104, Exception("anonymous login expired")))
            }
            chain.scheduleStart()
        }
    }
}
