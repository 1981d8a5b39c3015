/*
 * Coordinates login for callers that implement IKLoginAPI by keeping two listener lists, starting
 * login flows through TokenEngineImpl and sending login events back out. Each login entry point
 * binds the caller's listener first, records a numeric login type, starts a named ReportManager
 * trace, builds KtvLoginParams and starts a token chain. The dispatcher returned by get() reports
 * every event together with the current login type, then delivers it to the forever listeners and
 * afterwards to the ordinary ones. SDKToken holds the session state that the logout, refresh and
 * query helpers read or clear.
 */
package com.lordaren.ktv.login.api

import android.os.SystemClock
import com.lordaren.ktv.common.util.LoginFlags
import android.text.TextUtils
import com.lordaren.ktv.common.util.ChannelUtils
import com.lordaren.ktv.common.util.FeatureFlags
import com.lordaren.ktv.common.util.KServiceManager
import com.lordaren.ktv.log.KtvLog
import com.lordaren.ktv.login.report.LoginTechReport
import com.lordaren.ktv.network.TokenEngineImpl
import com.lordaren.ktv.network.api.bean.DataReportRsp
import com.lordaren.ktv.network.api.bean.UserVipInfo
import com.lordaren.ktv.network.core.KtvLoginParams
import com.lordaren.ktv.network.core.LoginType
import com.lordaren.ktv.network.core.SDKToken
import com.lordaren.ktv.network.core.TmeCall
import com.lordaren.ktv.network.core.TmeCallback
import com.lordaren.ktv.plugin.module.user.IKUser
import com.lordaren.ktv.reporter.superset.KgReportManager
import com.lordaren.ktv.reporter.superset.ReportData
import com.lordaren.ktv.storage.KvStorage
import com.lordaren.qqmusic.ktv.report_trace.ReportManager
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 登录功能中间层
 */
object KtvLoginService {
    private const val TAG = "KtvLoginService"
    private val loginListeners = CopyOnWriteArrayList<IKLoginAPI>()
    private val foreverLoginListener = CopyOnWriteArrayList<IKLoginAPI>()// 永久监听，不受添加的loginListeners移除的影响
    /**
     * Set to 1 for QR and openId login, 2 for hidden-account login and 3 for anonymous login; it
     * is 0 until a flow starts and is never reset, so later events report the last flow started.
     */
    private var mCurrLoginType: Int = 0
    private val loginEventDispatcher: IKLoginAPI = object : IKLoginAPI {
        override fun dispatchLoginEvent(loginEvent: LoginEvent) {
            // Reporting runs before any listener is called, so a listener that throws cannot skip
            // it.
            LoginTechReport.reportLogin(mCurrLoginType, loginEvent)
            for (ikLoginAPI in foreverLoginListener) {
                // Each listener call is guarded so that one failing listener does not stop
                // delivery to the rest.
                try {
                    ikLoginAPI.dispatchLoginEvent(loginEvent)
                } catch (e: Exception) {
                    KtvLog.logWarn(TAG, "dispatchLoginEvent($ikLoginAPI) error: $e")
                }
            }
            // A snapshot is taken before a Logout clears the list, so listeners bound at logout
            // still receive that Logout and must call bind again to hear later events.
            val list: List<IKLoginAPI> = ArrayList(loginListeners)
            if (loginEvent is LoginEvent.Logout) {
                loginListeners.clear()
                KtvLog.logInfo(TAG, "logout clear loginListeners done")
            }
            for (ikLoginAPI in list) {
                try {
                    ikLoginAPI.dispatchLoginEvent(loginEvent)
                } catch (e: Exception) {
                    KtvLog.logWarn(TAG, "dispatchLoginEvent($ikLoginAPI) error: $e")
                }
            }
            // The size counts only the ordinary listeners, not the forever ones.
            KtvLog.logInfo(TAG, "dispatch done size: ${list.size}")
        }
    }

    /**
     * Returns the shared dispatcher, so events sent through it are always reported and fanned out
     * to both lists.
     */
    fun get(): IKLoginAPI {
        return loginEventDispatcher
    }

    /**
     * Adding the same listener twice has no effect; these listeners survive Logout and unbind, and
     * only cancel with isRelease removes them.
     */
    fun bindForever(loginAPI: IKLoginAPI) {
        if (!foreverLoginListener.contains(loginAPI)) {
            foreverLoginListener.add(loginAPI)
        }
    }

    /**
     * Binding an already bound listener is a no-op, so a listener gets each event once however
     * many login calls bind it.
     */
    fun bind(loginAPI: IKLoginAPI) {
        if (!loginListeners.contains(loginAPI)) {
            loginListeners.add(loginAPI)
        }
    }

    /**
     * This touches only the ordinary list, so a listener added through bindForever keeps receiving
     * events.
     */
    fun unbind(loginAPI: IKLoginAPI) {
        if (loginListeners.contains(loginAPI)) {
            loginListeners.remove(loginAPI)
        }
    }

    /**
     * Defaults to QR-code login with freshly created params.
     */
    fun bindAndLogin(loginAPI: IKLoginAPI) {
        val ktvLoginParams = KtvLoginParams()
        ktvLoginParams.loginType = LoginType.QRCODE_LOGIN
        bindAndLogin(ktvLoginParams, loginAPI)
    }

    //扫码登录
    fun bindAndLogin(loginParams: KtvLoginParams?, loginAPI: IKLoginAPI) {
        // The call is refused when hidden-account login is configured, unless QR login is forced;
        // nothing is bound and no event is sent in that case.
        if (!LoginFlags.IS_FORCE_QRCODE_LOGIN && LoginFlags.IS_HIDDEN_ACCOUNT_LOGIN) {
            KtvLog.logWarn(TAG, "bindAndLogin no support!")
            return
        }
        // Binding happens before the chain starts, so events produced by the chain can reach this
        // listener.
        bind(loginAPI)
        mCurrLoginType = 1
        ReportManager.getReporter("kiot_login_scan_code").start()
        // The params are kept in SDKToken so refreshQrcode can start a new chain with the same
        // settings.
        SDKToken.ktvLoginParams = loginParams
        val chain = TokenEngineImpl.get().createChain(null, loginParams)
        chain.start(null)
    }

    //隐藏账号登录,老接口
    @Deprecated("不再需要传递channel", replaceWith = ReplaceWith("hiddenAccountLogin(code, loginAPI)"))
    fun hiddenAccountLogin(channel: String, code: String, loginAPI: IKLoginAPI) {
        KtvLog.logDebug(TAG, "hiddenAccountLogin")
        val otherChannel = ChannelUtils.getChannel()
        // The channel check ignores case, and a mismatch throws before anything is bound or
        // started.
        if (!otherChannel.equals(channel, ignoreCase = true)) {
            throw IllegalArgumentException("channel is wrong")
        }
        bind(loginAPI)
        mCurrLoginType = 2
        ReportManager.getReporter("kiot_login_hidden")
                .start().addAttribute("login_code", code)
        val loginParams = KtvLoginParams()
        loginParams.loginType = LoginType.HIDDEN_LOGIN
        loginParams.loginToken = code
        // The device's own channel is stored, not the argument, so its exact casing comes from
        // ChannelUtils.
        loginParams.channel = otherChannel
        loginParams.activelyLogin = true
        val tokenChain = TokenEngineImpl.get().createChain(null, loginParams)
        tokenChain.start(null)
    }

    //隐藏账号登录
    fun hiddenAccountLogin(code: String, loginAPI: IKLoginAPI) {
        KtvLog.logDebug(TAG, "hiddenAccountLogin")
        bind(loginAPI)
        mCurrLoginType = 2
        ReportManager.getReporter("kiot_login_hidden")
                .start().addAttribute("login_code", code)
        val loginParams = KtvLoginParams()
        loginParams.loginType = LoginType.HIDDEN_LOGIN
        loginParams.loginToken = code
        // This overload always sends an empty channel.
        loginParams.channel = ""
        loginParams.activelyLogin = true
        val tokenChain = TokenEngineImpl.get().createChain(null, loginParams)
        tokenChain.start(null)
    }

    fun anonymouslyLogin(loginAPI: IKLoginAPI) {
        KtvLog.logDebug(TAG, "anonymouslyLogin")
        bind(loginAPI)
        mCurrLoginType = 3
        ReportManager.getReporter("kiot_login_anonymous").start()
        val loginParams = KtvLoginParams()
        loginParams.loginType = LoginType.ANONYMOUS_LOGIN
        loginParams.loginToken = ""
        loginParams.channel = ""
        loginParams.activelyLogin = true
        val tokenChain = TokenEngineImpl.get().createChain(null, loginParams)
        tokenChain.start(null)
    }

    /**
     * 使用本地保存的openId对应token登录
     * @param openId 用户openId
     * @param loginAPI 登录事件监听
     */
    fun bindAndLoginWithOpenId(openId: String, loginAPI: IKLoginAPI) {
        // An empty openId returns at once, so the listener is not bound and gets no event.
        if (openId.isEmpty()) { //openId空则不调
            return
        }
        KtvLog.logDebug(TAG, "bindAndLoginWithOpenId")
        // The current session is cleared before the stored token is loaded for this openId.
        SDKToken.clear()
        bind(loginAPI)
        mCurrLoginType = 1
        val tokenChain = TokenEngineImpl.get().createChain(null, null)
        val mmkv = KvStorage.getMmkv("key_login_token")
        // If the storage instance is unavailable, the chain receives a null token; an unknown
        // openId gives a LoginToken with an empty token string.
        val loginTokenStr = mmkv?.getString(openId, "")
        val token = loginTokenStr?.let { LoginToken(it, openId) }
        tokenChain.putExtra("key_login_token", token)
        tokenChain.start(null)
    }

    /**
     * True only when the engine returns a token that is non-null and non-empty; unlike getToken,
     * it does not update the access time.
     */
    fun isLogin() = TokenEngineImpl.get().getToken()?.let { it.isNotEmpty() } ?: false

    fun getToken(): String? {
        mLastGetTokenTime = SystemClock.uptimeMillis()
        return TokenEngineImpl.get().getToken()
    }

    /**
     * Holds uptime milliseconds, which stop counting during deep sleep, and stays 0 until getToken
     * is first called.
     */
    private var mLastGetTokenTime: Long = 0L
    fun getLastGetTokenTime() = mLastGetTokenTime

    fun getLoginParams() = SDKToken.getLoginParams()

    fun getLoginOpenId() = TokenEngineImpl.get().getOpenId()

    /**
     * The engine's login is always cancelled; only with isRelease is the listener also removed
     * from both lists, and a null listener only cancels.
     */
    fun cancel(loginAPI: IKLoginAPI?, isRelease: Boolean = true) {
        KtvLog.logDebug(TAG, "cancel ${loginAPI}isRelease $isRelease")
        TokenEngineImpl.get().loginCancel()
        if (isRelease) {
            loginAPI?.let {
                foreverLoginListener.remove(it)
                loginListeners.remove(it)
            }
        }
    }

    /**
     * Works like the single-listener form for each element, but logs nothing.
     */
    fun cancel(loginAPIs: ArrayList<IKLoginAPI>, isRelease: Boolean = true) {
        TokenEngineImpl.get().loginCancel()
        if (isRelease) for (loginAPI in loginAPIs) {
            loginListeners.remove(loginAPI)
            foreverLoginListener.remove(loginAPI)
        }
    }

    fun loginOut() {
        KtvLog.logDebug(TAG, "logout start")
        TokenEngineImpl.get().loginCancel()
        // The params are read before SDKToken.clear() so the Logout event can still carry them.
        val sdkLoginParams = SDKToken.getLoginParams()
        SDKToken.clear()
        get().dispatchLoginEvent(LoginEvent.Logout(SDKToken.getSDKOpenId() ?: "", sdkLoginParams))
    }

    fun isAnonymouslyLoginMode() = SDKToken.isAnonymouslyLogin.get()

    fun getTokenOverTimeMs() = SDKToken.overTimeMs.get()

    fun clearAccessToken() {
        SDKToken.clearAccessToken()
    }

    fun refreshQrcode() {
        KtvLog.logDebug(TAG, "refreshQrcode")
        // The cast picks the nullable single-listener overload, and isRelease false keeps every
        // bound listener for the new QR code.
        cancel(null as IKLoginAPI?, false)
        // Reuses the params stored by bindAndLogin; the first argument passed here is true, while
        // the login flows pass null.
        val tokenChain = TokenEngineImpl.get().createChain(true, SDKToken.ktvLoginParams)
        tokenChain.start(null)
    }

    fun requestUserVipInfo(listener: RequestUserVipListener) {
        KtvLog.logDebug(TAG, "requestUserVipInfo")
        // If no IKUser service is registered, nothing is requested and the listener is never
        // called.
        KServiceManager.getService(IKUser::class.java)?.let { kUser ->
            val userInfo = kUser.getUserInfo().value
            kUser.getVipInfo(userInfo, object : TmeCallback<Any?>() {
                override fun onSuccess(call: TmeCall<*>?, r: Any?) {
                    super.onSuccess(call, r)
                    // A successful result that is not a UserVipInfo is dropped, and neither
                    // listener method is called.
                    if (r !is UserVipInfo) return
                    listener.onVipInfoGet(r)
                }
                override fun onFail(call: TmeCall<*>?, throwable: Throwable?) {
                    super.onFail(call, throwable)
                    // With no call object, the failure is reported as code -1 with an empty
                    // message.
                    listener.onVipInfoFail(
                        call?.code ?: -1,
                        call?.msg ?: ""
                    )
                }
            })
        }
    }

    /**
     * Returns null when the name is empty or any step throws; otherwise it returns the ReportData
     * that was handed to KgReportManager along with the callback.
     */
    fun sendAppReport(reportName: String?, reportMap: Map<String, String>, callback: TmeCallback<DataReportRsp>): ReportData? {
        try {
            if (TextUtils.isEmpty(reportName)) {
                return null
            }
            val reportData = ReportData(reportName)
            for (entry in reportMap.entries) {
                // Guards against null keys or values that reach this map through Java callers
                // despite the non-null types, and skips those entries instead of failing.
                if (entry == null || entry.key == null || entry.value == null) {
                    continue
                }
                reportData.putField(entry.key, entry.value)
            }
            KgReportManager.get().appReport(reportData, callback)
            return reportData
        } catch (e: Exception) {
            KtvLog.logWarn(TAG, "sendAppReport error: $e")
        }
        return null
    }
}
