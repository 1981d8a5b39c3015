/*
 * Supplies the stored SDK token and open ID and builds the interceptor chain that obtains a token.
 * createChain picks the QR-code or account login sequence for those channels or flags, and a
 * single third-party token step otherwise. Every chain runs on the refresh-token handler's looper.
 * Chains being polled are tracked in pollChains so that loginCancel can cancel those still active.
 */
package com.lordaren.ktv.network

import com.lordaren.ktv.common.chain.Chain
import com.lordaren.ktv.common.util.LoginFlags
import com.lordaren.ktv.common.chain.ChainInterceptor
import com.lordaren.ktv.common.util.ChannelUtils
import com.lordaren.ktv.common.util.FeatureFlags
import com.lordaren.ktv.common.util.KServiceManager
import com.lordaren.ktv.log.KtvLog
import com.lordaren.ktv.login.token.interceptor.CheckRefreshTokenInterceptor
import com.lordaren.ktv.login.token.interceptor.CheckTokenInterceptor
import com.lordaren.ktv.login.token.interceptor.GetThirdPartTokenInterceptor
import com.lordaren.ktv.login.token.interceptor.GetTokenInterceptor
import com.lordaren.ktv.network.core.KtvLoginParams
import com.lordaren.ktv.network.core.SDKToken
import java.util.concurrent.CopyOnWriteArrayList

class TokenEngineImpl : TokenEngine {
    /**
     * Copy-on-write lists iterate over a snapshot, so waitPoll and loginCancel can change the list
     * while looping over it.
     */
    private val pollChains: MutableList<Chain> = CopyOnWriteArrayList()
    override fun getToken(): String? {
        return SDKToken.getSDKToken()
    }

    override fun clearToken() {
        SDKToken.token.set("")
    }

    override fun getOpenId(): String {
        // The cast fails if no open ID is stored.
        return SDKToken.openId.get() as String
    }

    override fun createChain(cause: Any?, extraParams: Any?): Chain {
        val chain = Chain(SDKToken.getRefreshTokenHandler().looper)
        if (LoginFlags.IS_FORCE_QRCODE_LOGIN
            || ChannelUtils.isQrcodeLoginChannel()
            || ChannelUtils.isAccountLoginChannel()
            || LoginFlags.IS_HIDDEN_ACCOUNT_LOGIN
        ) {
            // Only a Boolean cause sets this; any other value, null included, counts as false.
            val hasCheckOldToken = if (cause is Boolean) cause else false
            chain.setData(cause)
            // Runs in this order: check the current token, then the refresh token, then fetch a
            // new token.
            chain.setInterceptors(
                CheckTokenInterceptor(),
                CheckRefreshTokenInterceptor(SDKToken.getRefreshTokenHandler().looper, hasCheckOldToken),
                GetTokenInterceptor()
            )
            // Login parameters are attached only when they are KtvLoginParams; other values are
            // dropped.
            if (extraParams is KtvLoginParams) {
                chain.putExtra("key_login_params", extraParams)
            }

        } else { // third-party login
            KtvLog.logDebug("SDKTokenEngine", "isThirdPartyLogin")
            chain.setInterceptors(GetThirdPartTokenInterceptor())
            chain.setData(cause)
        }
        return chain
    }

    /**
     * Drops inactive chains before adding the new one, so the list does not grow with finished
     * polls.
     */
    fun waitPoll(chain: Chain) {
        for (pollChain in pollChains) {
            if (!pollChain.isActive()) {
                pollChains.remove(pollChain)
            }
        }
        pollChains.add(chain)
    }

    fun finishPoll() {
        pollChains.clear()
    }

    fun loginCancel() {
        for (pollChain in pollChains) {
            if (pollChain.isActive()) {
                pollChain.cancel()
            }
        }
        pollChains.clear()
    }

    companion object {
        /**
         * Throws if the registered TokenEngine is a different implementation.
         */
        fun get(): TokenEngineImpl {
            return KServiceManager.getService(TokenEngine::class.java) as TokenEngineImpl
        }
    }

}
