/*
 * Makes sure a refresh token is available before the chain moves on, and falls back to a QR-code
 * login when none exists. A stored or passed-in refresh token, an anonymous login or an active
 * hidden-account login lets the chain simply continue. Otherwise the interceptor requests a QR
 * code, announces it, and polls its state once per second on the given looper's handler. A confirm
 * or finish state stores a Transfer of the response data in the chain and restarts it. Network
 * failures and illegal states go to notifyError, and cancelling stops the polling.
 */
package com.lordaren.ktv.login.token.interceptor

import android.os.Handler
import com.lordaren.ktv.common.util.LoginFlags
import android.os.Looper
import android.os.Message
import com.lordaren.ktv.ResponseException
import com.lordaren.ktv.common.chain.Chain
import com.lordaren.ktv.common.util.FeatureFlags
import com.lordaren.ktv.common.util.TimeManager
import com.lordaren.ktv.config2.SdkConfig
import com.lordaren.ktv.log.KtvLog
import com.lordaren.ktv.login.api.KtvLoginService
import com.lordaren.ktv.login.api.LoginEvent
import com.lordaren.ktv.login.api.LoginException
import com.lordaren.ktv.login.api.LoginToken
import com.lordaren.ktv.login.api.QrState
import com.lordaren.ktv.login.api.create
import com.lordaren.ktv.login.report.LoginTechReport
import com.lordaren.ktv.network.TokenEngineImpl
import com.lordaren.ktv.network.api.bean.QrCodeResponse
import com.lordaren.ktv.network.api.bean.QrStateResponse
import com.lordaren.ktv.network.api.constant.TokenConst
import com.lordaren.ktv.network.core.KtvLoginParams
import com.lordaren.ktv.network.core.LoginType
import com.lordaren.ktv.network.core.SDKToken
import com.lordaren.ktv.network.core.TmeCall
import com.lordaren.ktv.network.core.TmeCallback

/**
 * isRefreshQrCode only selects which event announces the code: QrCodeRefreshed instead of
 * QrCodeReady.
 */
internal class CheckRefreshTokenInterceptor(looper: Looper, val isRefreshQrCode: Boolean) : BaseTokenInterceptor(),
    Handler.Callback {

    private val TAG = "KtvLoginService"

    val handler = Handler(looper, this)
    /**
     * Set on each successful QR fetch and read by the polling runnable, so a newer code replaces
     * the one being polled.
     */
    private var qrCodeResponse: QrCodeResponse? = null
    /**
     * Filled from the chain extras only when no refresh token is found; getQrCode reads its
     * scanType.
     */
    private var loginParams: KtvLoginParams? = null

    private val delay = 1000L

    /**
     * Does nothing while no QR code has been fetched.
     */
    private val pollQrStateRunnable = Runnable {
        qrCodeResponse?.let { pollQrState(it) }
    }

    override fun onIntercept(chain: Chain) {
        // The SDK's stored refresh token is checked before one passed in the chain extras.
        if (SDKToken.refreshToken.get().isNotEmpty())
            chain.scheduleStart()
        else {
            val loginToken = chain.getExtra("key_login_token")
            if (loginToken != null && loginToken is LoginToken) {
                if (loginToken.refreshToken.isNotEmpty()) {
                    chain.scheduleStart()
                    return
                }
            }
            loginParams = chain.getExtra("key_login_params") as? KtvLoginParams

            if (loginParams?.loginType == LoginType.ANONYMOUS_LOGIN) {
                // 匿名登录
                chain.scheduleStart()
                return
            }

            // With hidden-account login on and forced QR login off, no QR code is shown. An active
            // login continues the chain, and a passive one fails with SDK code 106.
            if (!LoginFlags.IS_FORCE_QRCODE_LOGIN && LoginFlags.IS_HIDDEN_ACCOUNT_LOGIN) {
                if (loginParams?.activelyLogin == true) {
                    chain.scheduleStart()
                } else {
                    notifyError(LoginException.SDKException(106, Exception("refresh token null")))
                }
            } else {
                // canRetry true allows the QR request to be repeated once.
                getQrCode(loginParams, true)
                LoginTechReport.reportBeginLogin()
            }
        }
    }

    private fun getQrCode(loginParams: KtvLoginParams?, canRetry: Boolean) {
        // The timestamp is in seconds from TimeManager's clock, and the sign is derived from it,
        // using a separate scheme in WeSing mode.
        val timestamp = TimeManager.currentTimeMillis / 1000
        val sign = if (SdkConfig.get().isWeSingMode) TokenConst.weSingSign(timestamp) else TokenConst.sign(timestamp)
        val appId = SdkConfig.get().appId
        api.getQrCode(
            appId,
            ts = timestamp,
            sign = sign,
            scanType = this.loginParams?.scanType
        ).enqueue(object :
                TmeCallback<QrCodeResponse>() {
                override fun onFail(call: TmeCall<*>, throwable: Throwable?) {
                    super.onFail(call, throwable)
                    // Code 3003 is logged as a sign-check failure with the server time difference
                    // and retried with canRetry false, so a second 3003 is reported as an error.
                    if (call.code == 3003 && canRetry) {
                        KtvLog.logWarn(TAG, "signCheckFailed, getServerTimeDiffMs: ${TimeManager.getServerTimeDiff()}, retry")
                        getQrCode(loginParams, false)
                    } else {
                        notifyError(LoginException.HttpException(call.code, throwable))
                        LoginTechReport.reportGetQrCode(call.code, call.msg)
                    }
                }

                override fun onSuccess(call: TmeCall<*>?, r: QrCodeResponse) {
                    super.onSuccess(call, r)
                    // If login completed in the meantime, the code is neither announced nor
                    // polled.
                    if (KtvLoginService.isLogin()) {
                        KtvLog.logDebug(TAG, "already login, not dispatch QrCodeReady")
                        return
                    }
                    if (!isRefreshQrCode) {
                        KtvLoginService.get().dispatchLoginEvent(LoginEvent.QrCodeReady(getNotNullLoginParams(), r.qrcode, r.expires_in))
                    } else {
                        KtvLoginService.get().dispatchLoginEvent(LoginEvent.QrCodeRefreshed(getNotNullLoginParams(), r.qrcode, r.expires_in))
                    }
                    qrCodeResponse = r
                    // Removing before posting leaves at most one pending poll, for example when a
                    // refreshed code replaces an older one.
                    handler.removeCallbacks(pollQrStateRunnable)
                    handler.postDelayed(pollQrStateRunnable, delay)
                    LoginTechReport.reportGetQrCode(0, null)
                }
            })
    }

    /**
     * Lazily stores a default KtvLoginParams, so events never carry null params and later calls
     * see the same object.
     */
    private fun getNotNullLoginParams(): KtvLoginParams {
        if (loginParams == null) {
            loginParams = KtvLoginParams()
        }
        return loginParams!!
    }

    private fun pollQrState(codeResponse: QrCodeResponse) {
        val timestamp = TimeManager.currentTimeMillis / 1000
        val sign = if (SdkConfig.get().isWeSingMode) TokenConst.weSingSign(timestamp) else TokenConst.sign(timestamp)
        val qrCode = codeResponse.qr_code
        val qrSig = codeResponse.qr_sig
        val appId = SdkConfig.get().appId
        api.getQrState(qrCode, qrSig, appId, timestamp, sign)
            .enqueue(object : TmeCallback<QrStateResponse>() {
                override fun onFail(call: TmeCall<*>, throwable: Throwable?) {
                    super.onFail(call, throwable)
                    notifyError(LoginException.HttpException(call.code, throwable))
                    LoginTechReport.reportFinishQrCode(call.code, call.msg)
                }

                override fun onSuccess(call: TmeCall<*>?, r: QrStateResponse) {
                    super.onSuccess(call, r)
                    val state = create(r.stat)
                    // Only an illegal state with a non-zero error code fails; every other response
                    // is first dispatched as a QrCodeStateChange.
                    if (r.error_code != 0 && state == QrState.ILLEGAL) {
                        notifyError(LoginException.HttpException(r.error_code, ResponseException(r.error_code, -1, r.error_msg)))
                        LoginTechReport.reportFinishQrCode(r.error_code, r.error_msg, r.scan_source)
                    } else {
                        KtvLoginService.get().dispatchLoginEvent(LoginEvent.QrCodeStateChange(state))
                        when (state) {
                            QrState.PREPARE,
                            QrState.PENDING -> {
                                // Polling stops once login has finished elsewhere; otherwise the
                                // next poll runs delay (1000 ms) later.
                                if (KtvLoginService.isLogin()) return
                                handler.removeCallbacks(pollQrStateRunnable)
                                handler.postDelayed(pollQrStateRunnable, delay)
                            }

                            QrState.CONFIRM,
                            QrState.FINISH -> {
                                // The response data is stored in the chain under transfer_key, and
                                // the poll is finished on TokenEngineImpl before the chain
                                // restarts.
                                val chain = currentChain
                                chain.putExtra(transfer_key, Transfer(r.data))
                                TokenEngineImpl.get().finishPoll()
                                chain.scheduleStart()
                                LoginTechReport.reportFinishQrCode(0, null, r.scan_source)
                            }

                            else -> { }
                        }
                    }
                }
            })
    }

    /**
     * Pending polls are removed before the base class dispatches the cancel error.
     */
    override fun onCancel() {
        handler.removeCallbacks(pollQrStateRunnable)
        super.onCancel()
    }

    override fun handleMessage(msg: Message): Boolean {
        return false
    }

}
