/*
 * Gets an access token for a login chain step by one of four routes: hidden-account login,
 * anonymous login, a refresh with a stored or host-supplied refresh token, or an exchange of an
 * auth code carried in a Transfer extra. Each network callback writes its result into the shared
 * SDKToken state, finishes the current chain and dispatches a LoginEvent through KtvLoginService;
 * failures go to notifyError. Refreshes are serialized by SDKToken.isRefreshTokenProcessing:
 * chains that arrive while a refresh is running are parked in SDKToken.chainList and finished when
 * it succeeds or fails. onIntercept stores loginParams before sending any request, and the
 * callbacks read that field when they complete.
 */
package com.lordaren.ktv.login.token.interceptor

import android.os.Handler
import com.lordaren.ktv.common.util.LoginFlags
import android.os.Looper
import com.lordaren.ktv.common.chain.Chain
import com.lordaren.ktv.common.util.AccessTokenConfig
import com.lordaren.ktv.common.util.FeatureFlags
import com.lordaren.ktv.common.util.NativeEncryption
import com.lordaren.ktv.common.util.TimeManager
import com.lordaren.ktv.config2.SdkConfig
import com.lordaren.ktv.log.KtvLog
import com.lordaren.ktv.login.api.KtvLoginService
import com.lordaren.ktv.login.api.LoginEvent
import com.lordaren.ktv.login.api.LoginException
import com.lordaren.ktv.login.api.LoginToken
import com.lordaren.ktv.login.report.LoginTechReport
import com.lordaren.ktv.network.api.bean.AccessTokenResponse
import com.lordaren.ktv.network.api.bean.AnonyLoginResponse
import com.lordaren.ktv.network.api.bean.RefreshTokenResponse
import com.lordaren.ktv.network.api.bean.VirtualLoginResponse
import com.lordaren.ktv.network.api.constant.TokenConst
import com.lordaren.ktv.network.core.KtvLoginParams
import com.lordaren.ktv.network.core.SDKToken
import com.lordaren.ktv.network.core.TmeCall
import com.lordaren.ktv.network.core.TmeCallback
import com.lordaren.ktv.storage.KvStorage

class GetTokenInterceptor : BaseTokenInterceptor() {

    private val TAG = "KtvLogin-GetTokenInterceptor"
    /**
     * Replaced on every onIntercept; async callbacks read the value the field holds when they run,
     * not the value it held when the request was sent.
     */
    private var loginParams: KtvLoginParams = KtvLoginParams()

    override fun onIntercept(chain: Chain) {
        // A missing or wrongly typed extra falls back to a default KtvLoginParams, so later code
        // always has an object to read.
        loginParams = chain.getExtra("key_login_params") as? KtvLoginParams ?: KtvLoginParams()
        // Types 2 and 3 take their own route only when activelyLogin is true; otherwise they fall
        // through to the refresh or auth-code handling below.
        if (getLoginType(loginParams) == 2 && loginParams?.activelyLogin == true) {
            hiddenAccountLogin()
            return
        }

        if (getLoginType(loginParams) == 3 && loginParams?.activelyLogin == true) {
            anonymousLogin()
            return
        }

        // The third argument is true only when nothing is stored, which makes the refresh use the
        // host's LoginToken; for example, an empty stored token plus a host extra gives
        // isRefreshTokenByHost = true.
        if (SDKToken.refreshToken.get().isNotEmpty() || chain.getExtra("key_login_token") != null) {
            if (!SDKToken.isRefreshTokenProcessing) {
                refreshAccessToken(chain, true, SDKToken.refreshToken.get().isEmpty())
            } else {
                KtvLog.logDebug(TAG, "token is refreshing, add to list, wait refreshToken finish")
                // A parked chain is finished by the callback of the refresh already in flight, not
                // by a request of its own.
                SDKToken.chainList.add(chain)
            }
        } else {
            // With no refresh token available, the chain must carry a Transfer holding an auth
            // code; anything else fails with 101, and the message includes the extra.
            val extra = chain.getExtra(transfer_key)
            val wrapData = extra as? Transfer
            if (null != wrapData) {
                getAccessToken(wrapData.data)
            } else {
                notifyError(
                    LoginException.SDKException(
                        101,
                        Exception("param illegal data: $extra")
                    )
                )
            }
        }
    }

    private fun getAccessToken(data: String) {
        api.getToken(
            authCode = data,
            secret = SdkConfig.get().appKey,
            appId = SdkConfig.get().appId,
            sign = TokenConst.GRANT_TYPE
        ).enqueue(object : TmeCallback<AccessTokenResponse>() {

            override fun onSuccess(call: TmeCall<*>, openApiToken: AccessTokenResponse) {
                SDKToken.token.set(openApiToken.access_token)
                // expires_in is in seconds; expires_in = 7200 at time T gives an expiry of T +
                // 7,200,000 ms.
                SDKToken.overTimeMs.set(System.currentTimeMillis() + openApiToken.expires_in * 1000L)
                SDKToken.refreshToken.set(openApiToken.refresh_token)
                SDKToken.openId.set(openApiToken.openid)
                SDKToken.saveLoginParams(loginParams)
                getCurrentChain().notifyFinish()
                // The raw access token goes into the event only when the config allows it;
                // otherwise an empty string is sent.
                val accessToken = if (AccessTokenConfig.isExposeAccessToken()) SDKToken.token.get() else ""
                KtvLoginService.get().dispatchLoginEvent(
                    LoginEvent.LoginSuccess(
                        loginParams = loginParams, tokenInfo = LoginToken(
                            SDKToken.refreshToken.get(),
                            SDKToken.openId.get(),
                            SDKToken.overTimeMs.get(),
                            accessToken
                        )
                    )
                )
                // 记忆上次的登录信息
                KvStorage.getMmkv("key_login_token")?.clear()
                KvStorage.getMmkv("key_login_token")?.putString(SDKToken.openId.get(), SDKToken.refreshToken.get())
                LoginTechReport.reportLoginResult()
            }

            override fun onFail(call: TmeCall<*>, throwable: Throwable) {
                super.onFail(call, throwable)
                LoginTechReport.reportLoginResult(call.code, call.msg)
                notifyError(LoginException.HttpException(call.code, throwable))
            }
        })

    }

    @Synchronized
    private fun refreshAccessToken(chain: Chain, canRetry: Boolean, isRefreshTokenByHost: Boolean = false) {
        // The flag is set before the request so that concurrent onIntercept calls queue into
        // chainList instead of starting a second refresh.
        SDKToken.isRefreshTokenProcessing = true

        // 五秒后自动重置刷新状态
        Handler(Looper.getMainLooper()).postDelayed({
            SDKToken.isRefreshTokenProcessing = false
        }, 5 * 1000)

        LoginTechReport.reportBeginLoginAuto()

        // On the host route the extra must be a LoginToken, or the cast throws ClassCastException.
        val openId = if (isRefreshTokenByHost) (chain.getExtra("key_login_token") as LoginToken).openId else SDKToken.openId.get()
        val refreshToken = if (isRefreshTokenByHost) (chain.getExtra("key_login_token") as LoginToken).refreshToken else SDKToken.refreshToken.get()
        // The timestamp is in seconds and is used both as ts and as the input to the sign.
        val timestamp = TimeManager.currentTimeMillis / 1000
        // No sign is sent when hidden-account login is on and QR-code login is not forced;
        // otherwise the sign variant follows WeSing mode.
        val sign = if (!LoginFlags.IS_FORCE_QRCODE_LOGIN && LoginFlags.IS_HIDDEN_ACCOUNT_LOGIN) null else if (SdkConfig.get().isWeSingMode) {
            TokenConst.weSingSign(timestamp)
        } else {
            TokenConst.sign(timestamp)
        }

        api.refreshToken(
            openId = openId,
            refreshToken = refreshToken,
            appId = SdkConfig.get().appId,
            ts = timestamp,
            sign = sign
        ).enqueue(object : TmeCallback<RefreshTokenResponse>() {

            override fun onSuccess(call: TmeCall<*>, refreshTokenResponse: RefreshTokenResponse) {
                SDKToken.token.set(refreshTokenResponse.access_token)
                SDKToken.overTimeMs.set(System.currentTimeMillis() + refreshTokenResponse.expires_in * 1000L)
                // The stored openId and refresh token are the ones sent in the request, not values
                // taken from the response.
                SDKToken.refreshToken.set(refreshToken)
                SDKToken.openId.set(openId)
                SDKToken.saveLoginParams(loginParams)
                getCurrentChain().notifyFinish()

                SDKToken.isRefreshTokenProcessing = false
                // A host-supplied refresh reports AutoLoginSuccess with the openId and expiry.
                if (isRefreshTokenByHost) {
                    KtvLoginService.get().dispatchLoginEvent(
                        LoginEvent.AutoLoginSuccess(loginParams = loginParams, openId = openId, overTimeMs = SDKToken.overTimeMs.get())
                    )
                } else if (loginParams == null) {
                    val accessToken = if (AccessTokenConfig.isExposeAccessToken()) SDKToken.token.get() else ""
                    KtvLoginService.get().dispatchLoginEvent(
                        LoginEvent.RefreshTokenSuccess(loginParams, SDKToken.overTimeMs.get(), accessToken)
                    )
                }
                LoginTechReport.reportLoginAutoResult()

                // Parked chains are released only after the current chain has finished and the
                // events have been sent.
                for (c in SDKToken.chainList) {
                    c.notifyFinish()
                }
                SDKToken.chainList.clear()
            }

            override fun onFail(call: TmeCall<*>, throwable: Throwable) {
                super.onFail(call, throwable)
                var errCode = call.code
                val errMsg = throwable.message
                // A 3003 is retried once: the recursive call passes canRetry = false, so a second
                // 3003 falls through to error 108.
                if (call.code == 3003 && canRetry) {
                    refreshAccessToken(chain, false, isRefreshTokenByHost)
                    return
                }

                // Codes 3005 and 3017 mean the refresh token is treated as expired: error 107 is
                // raised and the stored token state is cleared.
                if (errCode == 3005 || errCode == 3017) {
                    notifyError(LoginException.SDKException(107, Exception("refresh token may expired")))
                    KtvLog.logDebug(TAG, "refreshAccessToken fail, clear tokeInfo, errorCode  $errCode")
                    SDKToken.clear()
                } else {
                    notifyError(LoginException.SDKException(108, Exception("refresh token error, unknown reason")))
                }

                SDKToken.isRefreshTokenProcessing = false

                // 这里如果服务返回错误码为0，则默认设置强制设定为103，标记token刷新失败
                if (errCode == 0) {
                    errCode = 103
                }
                LoginTechReport.reportLoginAutoResult(errCode, errMsg)

                //通知所有chain
                for (it in SDKToken.chainList) {
                    it.notifyFinish()
                }
                SDKToken.chainList.clear()
            }
        })

    }

    /**
     * 隐身账户登录
     */
    private fun hiddenAccountLogin() {
        // A null or empty loginToken fails with 101 before any request is made.
        if (loginParams?.loginToken.isNullOrEmpty()) {
            notifyError(LoginException.SDKException(101, Exception("auth code is empty")))
            return
        }

        api.virtualLogin(
            appId = SdkConfig.get().appId,
            token = loginParams?.loginToken ?: ""
        ).enqueue(object : TmeCallback<VirtualLoginResponse>() {
            override fun onSuccess(call: TmeCall<*>, openApiToken: VirtualLoginResponse) {
                SDKToken.token.set(openApiToken.access_token)
                SDKToken.overTimeMs.set(System.currentTimeMillis() + openApiToken.expires_in * 1000L)
                SDKToken.openId.set(openApiToken.openid)
                SDKToken.saveLoginParams(loginParams)
                SDKToken.refreshToken.set(openApiToken.refresh_token)
                getCurrentChain().notifyFinish()

                // The hidden-account flag and the anonymous flag are set as opposites.
                SDKToken.isHiddenAccount.set(true) // 隐身账户
                SDKToken.isAnonymouslyLogin.set(false)

                // The event always carries an empty access token, whatever AccessTokenConfig says.
                KtvLoginService.get().dispatchLoginEvent(loginEvent = LoginEvent.LoginSuccess(
                    loginParams = loginParams, tokenInfo = LoginToken(
                        SDKToken.refreshToken.get(),
                        SDKToken.openId.get(),
                        SDKToken.overTimeMs.get(),
                        ""
                    )
                ))
            }

            override fun onFail(call: TmeCall<*>, throwable: Throwable) {
                super.onFail(call, throwable)
                notifyError(LoginException.SDKException(109, throwable))
            }
        })
    }

    private fun anonymousLogin() {
        // The sign is NativeEncryption applied to the appId and device id joined by a colon.
        val sign = NativeEncryption.encrypt(SdkConfig.get().appId + ":" + SdkConfig.get().imei)

        api.anonymouslyLogin(
            appId = SdkConfig.get().appId,
            deviceId = SdkConfig.get().imei,
            sign = sign,
        ).enqueue(object : TmeCallback<AnonyLoginResponse>() {
            // The refresh token in SDKToken is left unchanged here, and the event reports empty
            // refresh and access tokens.
            override fun onSuccess(call: TmeCall<*>, openApiToken: AnonyLoginResponse) {
                SDKToken.token.set(openApiToken.access_token)
                SDKToken.overTimeMs.set(System.currentTimeMillis() + openApiToken.expires_in * 1000L)
                SDKToken.openId.set(openApiToken.openid)
                SDKToken.saveLoginParams(loginParams)

                SDKToken.isAnonymouslyLogin.set(true)
                SDKToken.isHiddenAccount.set(false)
                getCurrentChain().notifyFinish()
                KtvLoginService.get().dispatchLoginEvent(
                    LoginEvent.LoginSuccess(
                        loginParams = loginParams, tokenInfo = LoginToken(
                            "",
                            SDKToken.openId.get(),
                            SDKToken.overTimeMs.get(),
                            ""
                        )
                    )
                )
            }

            override fun onFail(call: TmeCall<*>, throwable: Throwable) {
                super.onFail(call, throwable)
                // The failure is reported with the fixed code 105; the throwable's own detail is
                // not passed on.
                notifyError(LoginException.SDKException(105, Exception("anonymous login fail")))
            }
        })
    }

    /**
     * Null params or a null loginType give 0, which takes none of the special routes.
     */
    private fun getLoginType(loginParams: KtvLoginParams?) = loginParams?.loginType ?: 0
}
