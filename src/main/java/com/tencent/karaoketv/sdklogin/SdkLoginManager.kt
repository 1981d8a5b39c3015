/*
 * Keeps a process-wide list of login listeners, passes each login event to all of them, and reads
 * the current login type from the SDK token. notifyLoginStateChanged logs the event and hands it
 * to a private dispatcher. The dispatcher forwards it to every listener added through bind, in the
 * order they were added. The list is copy-on-write, so a bind or unBind during dispatch leaves the
 * loop in progress unchanged.
 */
package com.tencent.karaoketv.sdklogin

import com.lordaren.ktv.log.KtvLog
import com.lordaren.ktv.login.api.IKLoginAPI
import com.lordaren.ktv.login.api.LoginEvent
import com.lordaren.ktv.network.core.KtvLoginParams
import com.lordaren.ktv.network.core.SDKToken
import java.util.concurrent.CopyOnWriteArrayList

object SdkLoginManager {

    private val TAG = "SdkLoginManager"

    private val loginListeners = CopyOnWriteArrayList<IKLoginAPI>()
    private val loginEventDispatcher = object : IKLoginAPI {
        override fun dispatchLoginEvent(loginEvent: LoginEvent) {
            loginListeners.forEach {
                it.dispatchLoginEvent(loginEvent)
            }
        }
    }

    /**
     * 通知登录状态变化
     */
    fun notifyLoginStateChanged(loginEvent: LoginEvent) {
        KtvLog.logInfo(TAG, "notifyLoginStateChanged $loginEvent")
        loginEventDispatcher.dispatchLoginEvent(loginEvent)
    }

    /**
     * 注册登录监听器
     */
    fun bind(loginAPI: IKLoginAPI) {
        // Skips a listener that is already bound, so binding twice still delivers each event once.
        if (!loginListeners.contains(loginAPI)) {
            loginListeners.add(loginAPI)
        }
    }
    /**
     * 解除登录监听器
     */
    fun unBind(loginAPI: IKLoginAPI?) {
        loginListeners.remove(loginAPI)
    }
    /**
     * 获取当前登录类型 参见 @see KtvLoginParams.loginType
     */
    fun getCurrLoginType(): Int {
        // Returns 0 when no login params are stored, which the description below maps to its first
        // label.
        return SDKToken.getLoginParams()?.loginType ?: 0
    }
    /**
     * 获取当前登录类型描述 参见 @see KtvLoginParams.loginType
     */
    fun getCurrLoginTypeDesc(): String {
        return when (getCurrLoginType()) {
            0 -> "未知"
            2 -> "暗账号"
            3 -> "游客态"
            else -> "无"
        }
    }

    fun getLoginParams(): KtvLoginParams? {
        return SDKToken.getLoginParams()
    }
}
