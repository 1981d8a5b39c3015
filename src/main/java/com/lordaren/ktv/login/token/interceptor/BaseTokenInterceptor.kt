/*
 * Base for the login token interceptors. It holds the OpenAuthApi service and the key for passing
 * data down the chain, and it turns a failure into both a chain failure and a LoginError event.
 */
package com.lordaren.ktv.login.token.interceptor

import com.lordaren.ktv.ResponseException
import com.lordaren.ktv.common.chain.ChainInterceptor
import com.lordaren.ktv.login.api.KtvLoginService
import com.lordaren.ktv.login.api.LoginEvent
import com.lordaren.ktv.login.api.LoginException
import com.lordaren.ktv.network.KtvRetrofitService
import com.lordaren.ktv.network.api.OpenAuthApi
import com.lordaren.ktv.network.core.KtvLoginParams

abstract class BaseTokenInterceptor : ChainInterceptor() {
    protected val api = KtvRetrofitService.get().getService(OpenAuthApi::class.java)

    protected val transfer_key = "transfer"

    /**
     * Fails the chain first and then dispatches the event. The ResponseException gets -1 as its
     * second argument, and missing login params fall back to a new default KtvLoginParams.
     */
    protected fun notifyError(loginException: LoginException) {
        val loginParams = currentChain.getExtra("key_login_params") as? KtvLoginParams ?: KtvLoginParams()
        currentChain.fail(ResponseException(loginException.errorCode, -1, loginException.message, loginException.throwable))
        KtvLoginService.get().dispatchLoginEvent(LoginEvent.LoginError(loginParams, loginException))
    }

    /**
     * Cancelling does not fail the chain; it only dispatches a LoginError with SDK code 102 naming
     * the cancelled subclass.
     */
    override fun onCancel() {
        super.onCancel()
        val loginParams = currentChain.getExtra("key_login_params") as? KtvLoginParams ?: KtvLoginParams()
        KtvLoginService.get().dispatchLoginEvent(LoginEvent.LoginError(loginParams, LoginException.SDKException(102, Exception("cancel interceptor : ${this::class.java.simpleName}"))))
    }
}
