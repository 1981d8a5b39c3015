/*
 * Process-wide login hub that holds one token provider and a list of bound IKLoginAPI listeners.
 * notifyLoginStateChanged passes each event to a private dispatcher. On LoginSuccess, the
 * dispatcher first sets the shared SDKToken flags, then forwards the event to every listener in
 * bind order.
 */
package com.lordaren.ktv.login.api

import com.lordaren.ktv.log.KtvLog
import com.lordaren.ktv.network.core.LoginType
import com.lordaren.ktv.network.core.SDKToken
import java.util.concurrent.CopyOnWriteArrayList

object ThirdPartyLoginService {

    private const val TAG = "ThirdPartyLoginService"

    /**
     * Copy-on-write lets dispatch iterate a snapshot while listeners bind or unbind concurrently.
     */
    private val loginListeners: CopyOnWriteArrayList<IKLoginAPI> = CopyOnWriteArrayList()

    private var mGetTokenImpl: IKGetToken? = null

    fun setLoginTokenImpl(getTokenImpl: IKGetToken) {
        KtvLog.logDebug(TAG, "setLoginTokenImpl $getTokenImpl")
        mGetTokenImpl = getTokenImpl
    }

    fun getLoginTokeImpl(): IKGetToken? {
        return mGetTokenImpl
    }

    fun notifyLoginStateChanged(loginEvent: LoginEvent) {
        KtvLog.logInfo(TAG, "notifyLoginStateChanged $loginEvent")
        loginEventDispatcher.dispatchLoginEvent(loginEvent)
    }

    /**
     * An already bound listener (by equals) is skipped, so it receives each event once.
     */
    fun bind(loginAPI: IKLoginAPI) {
        if (!loginListeners.contains(loginAPI)) {
            loginListeners.add(loginAPI)
        }
    }

    /**
     * Removing a null or unbound listener does nothing.
     */
    fun unBind(loginAPI: IKLoginAPI?) {
        loginListeners.remove(loginAPI)
    }

    private val loginEventDispatcher = object : IKLoginAPI {
        override fun dispatchLoginEvent(loginEvent: LoginEvent) {
            // Flags update before listeners run, so listeners already see the new login type.
            updateLoginTypeIfNeeded(loginEvent)
            for (loginListener in loginListeners) {
                loginListener.dispatchLoginEvent(loginEvent)
            }
        }

        // 根据登录类型更新隐藏账号与匿名登录标记
        private fun updateLoginTypeIfNeeded(loginEvent: LoginEvent) {
            // Other events leave both flags unchanged.
            if (loginEvent is LoginEvent.LoginSuccess) {
                val loginType = loginEvent.loginParams.loginType
                KtvLog.logInfo(TAG, "updateLoginTypeIfNeeded $loginType")
                // At most one flag ends true: HIDDEN_LOGIN sets hidden only, ANONYMOUS_LOGIN sets
                // anonymous only, others clear both.
                when (loginType) {
                    LoginType.HIDDEN_LOGIN -> {
                        SDKToken.isHiddenAccount.set(true)
                        SDKToken.isAnonymouslyLogin.set(false)
                    }
                    LoginType.ANONYMOUS_LOGIN -> {
                        SDKToken.isHiddenAccount.set(false)
                        SDKToken.isAnonymouslyLogin.set(true)
                    }
                    else -> {
                        SDKToken.isHiddenAccount.set(false)
                        SDKToken.isAnonymouslyLogin.set(false)
                    }
                }
            }
        }
    }
}
