/*
 * Keeps the login session in persistent StorageValue slots: access and refresh tokens, openId, an
 * expiry time in milliseconds, two account-type flags and the login parameters as JSON. Login
 * parameters come from the in-memory ktvLoginParams first and otherwise from storage. getSDKToken
 * hides an expired token only under certain login flags or channel and device checks. clear resets
 * every stored slot to its default.
 */
package com.lordaren.ktv.network.core

import android.os.Handler
import com.lordaren.ktv.common.util.LoginFlags
import android.text.TextUtils
import com.google.gson.Gson
import com.lordaren.ktv.common.chain.Chain
import com.lordaren.ktv.common.util.AppConfig
import com.lordaren.ktv.common.util.ChannelUtils
import com.lordaren.ktv.log.KtvLog
import com.lordaren.ktv.storage.StorageValue
import com.lordaren.ktv.thread.SdkThreadHolder
import java.util.concurrent.CopyOnWriteArrayList

object SDKToken {

    // 是否正在刷新token
    @Volatile
    var isRefreshTokenProcessing = false

    private const val KEY_TOKEN = "token"
    private const val KEY_REFRESH_TOKEN = "refresh_token"
    private const val KEY_OPENID = "openId"

    private const val KEY_TOKEN_OVERTIME = "overTimeMs"

    private const val KEY_IS_HIDDEN_ACCOUNT = "is_hidden_account"

    //是否是匿名登录
    private const val KEY_IS_ANONYMOUSLY_LOGIN = "is_anonymously_Login"

    // 登录的参数
    private const val KEY_LOGIN_PARAMS = "key_login_params"

    /**
     * getLoginParams checks this in-memory copy first; saveLoginParams never updates it.
     */
    var ktvLoginParams: KtvLoginParams? = null

    // Access Token 访问令牌
    var token: StorageValue<String> = StorageValue(KEY_TOKEN, "")

    // Refresh Token 用于刷新token
    var refreshToken: StorageValue<String> = StorageValue(KEY_REFRESH_TOKEN, "")

    // string类型的openId
    var openId: StorageValue<String> = StorageValue(KEY_OPENID, "")

    // 过期时间
    var overTimeMs: StorageValue<Long> = StorageValue(KEY_TOKEN_OVERTIME, 0L)

    var isHiddenAccount: StorageValue<Boolean> = StorageValue(KEY_IS_HIDDEN_ACCOUNT, false)

    var isAnonymouslyLogin: StorageValue<Boolean> = StorageValue(KEY_IS_ANONYMOUSLY_LOGIN, false)

    private val loginParamsPref: StorageValue<String> = StorageValue(KEY_LOGIN_PARAMS, "")

    /**
     * Copy-on-write lets threads iterate the list while others add or remove chains without a
     * ConcurrentModificationException.
     */
    val chainList = CopyOnWriteArrayList<Chain>()

    /**
     * Empty storage or a parse failure yields null, and a parsed result is not cached back into
     * ktvLoginParams.
     */
    fun getLoginParams(): KtvLoginParams? {
        var ret: KtvLoginParams? = ktvLoginParams
        if (ret != null) {
            return ret
        }
        try {
            val storedJson: String? = loginParamsPref.get()
            if (!TextUtils.isEmpty(storedJson)) {
                val gson = Gson()
                ret = gson.fromJson(storedJson, KtvLoginParams::class.java)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ret
    }

    /**
     * Null deletes the stored JSON; otherwise the stored copy is overwritten.
     */
    fun saveLoginParams(ktvLoginParams: KtvLoginParams?) {
        if (ktvLoginParams == null) {
            loginParamsPref.remove()
            return
        }
        try {
            val gson = Gson()
            val loginParamsStr = gson.toJson(ktvLoginParams)
            loginParamsPref.set(loginParamsStr)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun getRefreshTokenHandler(): Handler {
        return SdkThreadHolder.getHandler()
    }

    /**
     * When the check applies, the token turns null once the clock reaches overTimeMs (overTimeMs
     * 5000 at time 5000 returns null); otherwise the stored token is returned whatever its expiry,
     * possibly empty.
     */
    fun getSDKToken(): String? {
        // 这些场景下需要校验过期时间，过期则返回null
        if (LoginFlags.IS_FORCE_QRCODE_LOGIN || ChannelUtils.isOverTimeCheckedChannel() || ChannelUtils.isOverTimeCheckedDevice() || LoginFlags.IS_HIDDEN_ACCOUNT_LOGIN) {
            if (System.currentTimeMillis() >= overTimeMs.get()) {
                return null
            }
        }
        return token.get()
    }

    /**
     * Blanks only the access token; the refresh token and openId are kept.
     */
    fun clearAccessToken() {
        KtvLog.logDebug("SDKToken", "clearAccessToken")
        token.set("")
    }

    fun getSDKOpenId(): String? {
        return openId.get()
    }

    /**
     * ktvLoginParams, chainList and the refresh flag are left unchanged.
     */
    fun clear() {
        KtvLog.logDebug("SDKToken", "clear")
        token.set("")
        refreshToken.set("")
        openId.set("")
        overTimeMs.set(0L)
        isHiddenAccount.set(false)
        isAnonymouslyLogin.set(false)
        loginParamsPref.remove()
    }
}
