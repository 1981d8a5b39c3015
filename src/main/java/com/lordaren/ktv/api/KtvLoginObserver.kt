/*
 * Reacts to login and logout events by refreshing configuration and keeping the session token
 * fresh on a main-thread timer. Events from both login services reach one listener. A success
 * posts a background task that updates config and the device id, applies test timings, then arms
 * the timer. Each timer message reaches handleMessage, which forces a refresh, does a normal one
 * or checks again later; a refresh that returns VIP info re-arms the timer. Logout drops every
 * pending refresh message and clears user info.
 */
package com.lordaren.ktv.api

import android.os.Handler
import com.lordaren.ktv.common.util.LoginFlags
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.text.TextUtils
import com.lordaren.ktv.LogDefaults
import com.lordaren.ktv.common.util.FeatureFlags
import com.lordaren.ktv.common.util.GlobalConfig
import com.lordaren.ktv.common.util.KServiceManager
import com.lordaren.ktv.common.util.PlayerConfigApplier
import com.lordaren.ktv.config2.SdkConfig
import com.lordaren.ktv.log.KtvLog
import com.lordaren.ktv.login.api.IKLoginAPI
import com.lordaren.ktv.login.api.KtvLoginService
import com.lordaren.ktv.login.api.LoginEvent
import com.lordaren.ktv.login.api.ThirdPartyLoginService
import com.lordaren.ktv.network.KtvRetrofitService
import com.lordaren.ktv.network.api.DeviceIdApi
import com.lordaren.ktv.network.api.bean.DeviceIdRspInfo
import com.lordaren.ktv.network.api.bean.UserVipInfo
import com.lordaren.ktv.network.core.TmeCall
import com.lordaren.ktv.network.core.TmeCallback
import com.lordaren.ktv.plugin.module.config.ConfigRepo
import com.lordaren.ktv.plugin.module.user.IKUser
import com.lordaren.ktv.reporter.ostar.OstarStorage
import com.lordaren.ktv.room.room.KtvRoom
import com.lordaren.ktv.thread.TaskDispatcher
import privinix.support.player.KtvPlayerConfig
import privinix.support.player.cdn.SpeedService

/**
 * @Description: 登录观察者
 */
internal object KtvLoginObserver : Handler.Callback {
    const val TAG = "KtvLoginObserver"

    // 第一次需要刷新配置，需要区分每次登录的情况
    @Volatile
    private var mIsFirstLoginCheck = true

    private var mHandler: Handler? = Handler(Looper.getMainLooper())

    // 刷新Token
    private val MSG_REFRESH_TOKEN = 1

    // 上次刷新token时间
    private var mLastRefreshTokenTime: Long = 0
    /**
     * Routes messages to this object's handleMessage on the main thread; every send is preceded by
     * removeMessages, so at most one refresh check is pending.
     */
    private val refreshHandler = Handler(Looper.getMainLooper(), this)
    /**
     * Defaults: the next check comes one hour after a successful refresh, a token fetched under 60
     * s ago is left alone, and 100 min since the last refresh forces one. applyTestTime can
     * shorten all three, and nothing here restores them.
     */
    private var REFRESH_INTERVAL: Long = 3600 * 1000L

    private var DELAY_AFTER_GET_TOKEN: Long = 60000

    private var MAX_REFRESH_DEALY_TIME: Long = 100 * 60 * 1000L

    /**
     * A flag value of "true", in any case, sets 1 min, 50 s and 50 s, so every check made at least
     * 50 s after a refresh is forced.
     */
    private fun applyTestTime() {
        val params = FeatureFlags.getString("key_test_token_refresh")
        if (params != null && params.toBoolean()) {
            REFRESH_INTERVAL = 1000 * 60L
            DELAY_AFTER_GET_TOKEN = 50 * 1000L
            MAX_REFRESH_DEALY_TIME = 50 * 1000L
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == MSG_REFRESH_TOKEN) {
            checkRefreshTokenNeeded()
        }
        return false
    }

    /**
     * With defaults, if the last refresh was 30 min ago and the token was fetched 2 min ago, a
     * normal refresh runs; if the token was fetched 20 s ago, the check is retried in 60 s.
     * mLastRefreshTokenTime starts at 0, so before the first refresh the forced branch depends
     * only on the time since boot.
     */
    private fun checkRefreshTokenNeeded() {
        if (!KtvLoginService.isLogin()) {
            KtvLog.i(TAG, "User not login, stop refresh token")
            return
        }

        if (!LoginFlags.ENABLE_AUTO_REFRESH_TOKEN) {
            return
        }

        KtvLog.i(TAG, "checkRefreshTokenNeeded REFRESH_INTERVAL: $REFRESH_INTERVAL")

        val now = SystemClock.elapsedRealtime()
        val sinceLastGetToken = now - KtvLoginService.getLastGetTokenTime()

        // 距上次刷新token超过 MAX_REFRESH_DEALY_TIME，不管什么情况都强制刷新
        if (now - mLastRefreshTokenTime > MAX_REFRESH_DEALY_TIME) {
            doRefreshToken("force")

        } else if (sinceLastGetToken > DELAY_AFTER_GET_TOKEN) {
            // 距上次获取token超过 DELAY_AFTER_GET_TOKEN，正常刷新
            doRefreshToken("normal")
        } else {
            KtvLog.i(TAG, "ignore refresh token, delay $DELAY_AFTER_GET_TOKEN ms")
            refreshHandler.removeMessages(MSG_REFRESH_TOKEN)
            refreshHandler.sendMessageDelayed(Message.obtain(refreshHandler, MSG_REFRESH_TOKEN), DELAY_AFTER_GET_TOKEN)
        }
    }

    private fun doRefreshToken(cause: String) {
        if (!LoginFlags.ENABLE_AUTO_REFRESH_TOKEN) {
            return
        }
        KtvLog.i(TAG, "doRefreshToken cause: $cause")
        // Cancels the pending check; the VIP request's callbacks decide when the next one is
        // scheduled.
        refreshHandler.removeMessages(MSG_REFRESH_TOKEN)
        val user = KServiceManager.getService(IKUser::class.java)
        user?.run {
            getVipInfo(getUserInfo().value, object : TmeCallback<Any?>() {
                override fun onSuccess(call: TmeCall<*>?, r: Any?) {
                    super.onSuccess(call, r)
                    // Only a UserVipInfo result re-arms the timer, through
                    // restartRefreshTokenTask, which also stamps the time used by the
                    // forced-refresh rule.
                    if (r is UserVipInfo) {
                        // Token已刷新，VIP信息已更新
                        val token = KtvLoginService.getToken()
                        // Logs at most six characters: a 4-character token is logged whole and a
                        // null token logs null.
                        val savedToken = token?.substring(0, minOf(6, token.length))
                        KtvLog.i(TAG, "doRefreshToken success, VIP info updated, openId: ${KtvLoginService.getLoginOpenId()}, token: $savedToken")
                        restartRefreshTokenTask()
                    }
                }

                override fun onFail(call: TmeCall<*>?, throwable: Throwable?) {
                    super.onFail(call, throwable)
                    KtvLog.w(TAG, "doRefreshToken failed: $throwable")
                    // On failure the check runs again after DELAY_AFTER_GET_TOKEN, so a failing
                    // request is not repeated immediately.
                    refreshHandler.removeMessages(MSG_REFRESH_TOKEN)
                    refreshHandler.sendMessageDelayed(Message.obtain(refreshHandler, MSG_REFRESH_TOKEN), DELAY_AFTER_GET_TOKEN)
                }
            })
        }
    }

    /**
     * 重新启动刷新Token定时任务
     */
    private fun restartRefreshTokenTask() {
        if (!LoginFlags.ENABLE_AUTO_REFRESH_TOKEN) {
            return
        }
        KtvLog.i(TAG, "restartRefreshTokenTask REFRESH_INTERVAL: $REFRESH_INTERVAL")
        mLastRefreshTokenTime = SystemClock.elapsedRealtime()
        refreshHandler.removeMessages(MSG_REFRESH_TOKEN)
        refreshHandler.sendMessageDelayed(Message.obtain(refreshHandler, MSG_REFRESH_TOKEN), REFRESH_INTERVAL)
    }

    /**
     * LoginSuccess always counts. AlreadyLogin counts only the first time it arrives, so an
     * existing session triggers the config refresh once. A LoginSuccess does not clear the flag.
     */
    private fun isLoginSuccess(loginEvent: LoginEvent?): Boolean {
        if (loginEvent is LoginEvent.LoginSuccess) {
            return true
        }

        if (mIsFirstLoginCheck) {
            if (loginEvent is LoginEvent.AlreadyLogin) {
                mIsFirstLoginCheck = false
                return true
            }
        }

        return false
    }

    /**
     * A single listener is bound to both login services, so either source leads to the same
     * handling; events that are neither success nor logout are ignored.
     */
    private val loginAPI: IKLoginAPI = object : IKLoginAPI {
        override fun dispatchLoginEvent(loginEvent: LoginEvent) {
            KtvLog.i(TAG, "dispatchLoginEvent $loginEvent")
            if (isLoginSuccess(loginEvent)) {
                onLoginSuccess()
            } else if (loginEvent is LoginEvent.Logout) {
                onLogout()
            }
        }
    }

    private fun onLogout() {
        KtvLog.d(TAG, "logout")
        // Removes every pending message and callback, stopping the refresh cycle until the next
        // login success re-arms it.
        refreshHandler.removeCallbacksAndMessages(null)
        KServiceManager.getService(IKUser::class.java)?.clearUserInfo()
    }

    fun init() {
        listenLogin()
        if (!TextUtils.isEmpty(KtvLoginService.getToken())) {
            mHandler?.postDelayed({ }, 2000L)
        }
    }

    private fun listenLogin() {
        KtvLoginService.bindForever(loginAPI)
        ThirdPartyLoginService.bind(loginAPI)
        GlobalConfig.addConfigListener(PlayerConfigApplier)
    }

    private fun onLoginSuccess() {
        KtvLog.i(TAG, "onLoginSuccess")
        // Cancels mUpdateConfigTask if it is still queued on mHandler, because this path runs the
        // same config update itself.
        mHandler?.removeCallbacks(mUpdateConfigTask)
        // 异步更新配置
        TaskDispatcher.post({
            updateConfig()
            // Runs before restartRefreshTokenTask so the first interval already uses any test
            // timing.
            applyTestTime()
            restartRefreshTokenTask()
        }, 128)
    }

    private val mUpdateConfigTask = Runnable { TaskDispatcher.post({
        updateConfig()
        mHandler = null
    }, 128) }

    private fun updateConfig() {
        updateDeviceId()
        ConfigRepo.updateConfig(true)
        KServiceManager.getService(IKUser::class.java)?.requestUserInfo(null)
        SpeedService.getInstance().requestSpeedTest()
        if (LogDefaults.ENABLE_ORDER_SONG) {
            KtvRoom.init(!SdkConfig.getInstance().isProductEnv)
        }
    }

    private fun updateDeviceId() {
        val oldDeviceId = SdkConfig.getInstance().hostImei
        KtvLog.d(TAG, "getDeviceIdFromServer hostImei $oldDeviceId")

        // The server is asked only when the new device-id scheme is on and the stored id fails
        // isValidId.
        if (KtvPlayerConfig.getInstance().isUseNewDeviceId) {
            val needUpdate = !OstarStorage.isValidId(OstarStorage.savedDeviceId)
            if (needUpdate) {
                KtvLog.d(TAG, "current deviceId not valid, update from server")
                KtvRetrofitService.get().getService(DeviceIdApi::class.java).getDeviceId(oldDeviceId).enqueue(object : TmeCallback<DeviceIdRspInfo>() {
                    override fun onFail(call: TmeCall<*>, throwable: Throwable) {
                        super.onFail(call, throwable)
                        // The stored id stays unchanged, so the next updateConfig asks again while
                        // it remains invalid.
                        KtvSdk.getQimeiUpdateListener().onDeviceIdFailed(call.code, call.msg)
                        KtvLog.d(TAG,"onFail errorCode: ${call.code} msg: ${call.msg}" )
                    }

                    override fun onSuccess(call: TmeCall<*>?, r: DeviceIdRspInfo?) {
                        super.onSuccess(call, r)
                        KtvLog.d(TAG, "onSuccess biz_device_id: ${r?.biz_device_id}" )
                        // The id is stored even when null, but the host listener is told only
                        // about a non-null one.
                        OstarStorage.savedDeviceId = r?.biz_device_id
                        r?.biz_device_id?.let {
                            KtvSdk.getQimeiUpdateListener().onDeviceIdUpdate(it)
                        }
                    }
                })
            }
        }
    }
}
