/*
 * Holds one play interception and decides when to tell its callback that playback may go on. For a
 * "login_limit" reason, toContinue polls the login state on the main thread before resolving. For
 * any other reason, it resolves at once. destroy cancels pending polls.
 */
package com.lordaren.ktv.api

import android.os.Handler
import android.os.Looper
import com.lordaren.ktv.log.KtvLog
import com.lordaren.ktv.login.api.KtvLoginService
import com.lordaren.ktv.player.preload.common.PlayPermissionCallback

/**
 * 拦截记录
 */
data class InterceptRecord(
        val reason: String?,
        val listener: PlayPermissionCallback?,
        val hostInfo: IKAppInfo
) {

    val TAG = "KtvPlayer-PlayPermissionProvider"

    private var checkLogin: Boolean = false

    private val checkHandler = Handler(Looper.getMainLooper())

    private var checkTimes = 0
    val MAX_CHECK_TIMES = 20
    val CHECK_INTERVAL = 200L

    init {
        // 是个登陆中断元素
        checkLogin = reason == "login_limit"
        log("<init>: reason=$reason, checkLogin=$checkLogin")
    }

    override fun toString(): String {
        return "InterceptRecord(reason=$reason)"
    }

    private fun isLogin(): Boolean {
        return KtvLoginService.isLogin()
    }

    private fun checkLogin() {
        if (isLogin()) {
            // 已经登陆成功
            log("checkLogin: login success, continue")
            listener?.onPermissionResolved()
        } else {
            // 尚未登陆成功
            if (checkTimes <= MAX_CHECK_TIMES) {
                checkTimes++
                log("checkLogin: wait login finish, checkTimes=$checkTimes")
                // Clearing first keeps at most one check pending, even if toContinue is called
                // again.
                checkHandler.removeCallbacksAndMessages(null)
                checkHandler.postDelayed({
                    log("checkLogin: post next check login, checkTimes=$checkTimes")
                    checkLogin()
                }, CHECK_INTERVAL)
            } else {
                log("checkLogin: wait login timeout, checkTimes=$checkTimes")
                listener?.onPermissionResolved()
            }
        }
    }

    fun toContinue() {
        log("toContinue:")
        if (checkLogin) {
            checkLogin()
        } else {
            listener?.onPermissionResolved()
        }
    }

    fun destroy() {
        checkHandler.removeCallbacksAndMessages(null)
        // After this, toContinue resolves directly instead of polling.
        checkLogin = false
    }

    fun log(msg: String) {
        KtvLog.logDebug(TAG, msg)
    }
}
