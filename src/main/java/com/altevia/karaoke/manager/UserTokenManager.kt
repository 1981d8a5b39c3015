/*
 * Keeps a user's access token, refresh token, open id and token creation time in SPUtils storage,
 * and keeps them current by calling the refresh endpoint. saveUserToken stores a login and
 * schedules a first refresh one interval after the creation time. Once a request is sent,
 * refreshUserToken saves any valid reply and reschedules itself on refreshHandler, whatever the
 * outcome. getValidUserToken returns the stored tokens while they are younger than the interval;
 * otherwise it refreshes first and posts a UserTokenEvent. One instance per process is built from
 * the application context.
 */
package com.altevia.karaoke.manager

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.altevia.karaoke.api.ApiService
import com.altevia.karaoke.app.MyApplication
import com.altevia.karaoke.base.BaseResponse
import com.altevia.karaoke.bean.RefreshUserToken
import com.altevia.karaoke.event.UserTokenEvent
import com.altevia.karaoke.utils.RetrofitManager
import com.altevia.karaoke.utils.SPUtils
import com.altevia.karaoke.utils.ToolsHelp
import com.tools.LogTool

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserTokenManager private constructor(context: Context) {
    private val sp = SPUtils.getInstance(context)
    /**
     * Runs on the main looper, so queued refreshes start on the main thread; only
     * scheduleNextRefresh posts here.
     */
    private val refreshHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the single task posted by scheduleNextRefresh, so it can be removed before the next
     * one is posted.
     */
    private var pendingRefresh: Runnable? = null

    companion object {
        /**
         * Volatile, together with the synchronized second check in getInstance, lets only one
         * instance be built even when threads race.
         */
        @Volatile
        private var INSTANCE: UserTokenManager? = null
        private const val TOKEN_EXPIRATION_TIME: Long = 3600 * 1000L
        /**
         * 3,600,000 ms, one hour: both the age limit in getValidUserToken and the delay between
         * chained refreshes.
         */
        private const val REFRESH_INTERVAL: Long = 3600 * 1000L

        private var refreshCounter = 0

        fun getInstance(context: Context): UserTokenManager {
            return INSTANCE ?: synchronized(this) {
                // The application context is stored, so no activity is kept alive; the context
                // from the first call is the one used.
                INSTANCE ?: UserTokenManager(context.applicationContext).also { INSTANCE = it }
            }
        }
    }

    interface TokenRefreshCallback {
        /**
         * tokenCreateTime is passed on as the raw server string, not as millis.
         */
        fun onSuccess(refreshToken: String, accessToken: String, openid: String, tokenCreateTime: String)
        fun onFailure(errorMessage: String)
    }

    interface ValidTokenCallback {
        fun onSuccess(refreshToken: String, accessToken: String)
        fun onFailure(errorMessage: String)
    }

    /**
     * Called after login. If the token was created at t and this runs at t+20 min, the first
     * refresh fires 40 min later.
     */
    fun saveUserToken(refreshToken: String, accessToken: String, createTime: String, openId: String) {
        sp.saveUserRefreshToken(refreshToken)
        sp.saveUserToken(accessToken)
        val tokenCreateTime = ToolsHelp.parseTimeStringToMillis(createTime)
        sp.saveUserTokenCreateTime(tokenCreateTime)
        sp.saveUserOpenId(openId)
        // 调用定时刷新方法
        scheduleTokenRefresh(tokenCreateTime + REFRESH_INTERVAL)
    }

    private fun scheduleTokenRefresh(nextRefreshTimeMillis: Long) {
        // This is negative once the creation time is an hour or more in the past, and then nothing
        // is scheduled here.
        val delay = nextRefreshTimeMillis - System.currentTimeMillis()
        // The stored token is read back only to log whether it exists.
        val userToken = SPUtils.getInstance(MyApplication.getContext()).getUserToken()
        val currentTime = System.currentTimeMillis()
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val formattedTime = sdf.format(Date(currentTime))
        LogTool.info("刷新之前的token时间-----> $formattedTime")
        LogTool.info("刷新之前的token-----> ${maskToken(userToken)}")
        if (delay > 0) {
            // A new Handler is used here, so this first task isn't tracked in pendingRefresh and
            // isn't removed by scheduleNextRefresh.
            Handler(Looper.getMainLooper()).postDelayed({
                refreshUserToken(object : TokenRefreshCallback {
                    override fun onSuccess(refreshToken: String, accessToken: String, openid: String, tokenCreateTime: String) {
                        // refreshUserToken has already stored every field, so this only writes the
                        // access token a second time.
                        sp.saveUserToken(accessToken)
                    }

                    override fun onFailure(errorMessage: String) {
                        Log.e("UserTokenManager", "Token刷新失败: $errorMessage")
                    }
                })
            }, delay)
        }
    }

    // Token 不写入日志，只标明是否存在
    private fun maskToken(token: String?): String {
        // Returns an empty string for a null or empty token and "***" otherwise, so logs show only
        // whether a token exists.
        return if (token.isNullOrEmpty()) "" else "***"
    }

    fun refreshUserToken(callback: TokenRefreshCallback?) {
        val openId = sp.getUserOpenId()

        // No request is made and nothing is rescheduled, so a refresh chain ends here.
        if (openId.isNullOrEmpty()) {
            callback?.onFailure("未找到 openid，无法刷新 Token")
            return
        }

        // The request is enqueued, and Retrofit on Android delivers its result on the main thread,
        // after this method has returned.
        val apiService = RetrofitManager.createService(ApiService::class.java)
        apiService.getRefreshUserToken(openId)
            .enqueue(object : Callback<BaseResponse<RefreshUserToken>> {
                override fun onResponse(
                    call: Call<BaseResponse<RefreshUserToken>>,
                    response: Response<BaseResponse<RefreshUserToken>>
                ) {
                    // Both a 2xx HTTP status and a body code of 200 are needed; anything else goes
                    // to the msg-or-default failure branch.
                    if (response.isSuccessful && response.body()?.code == 200) {
                        val tokenData = response.body()!!.data
                        // Nothing is stored unless both tokens are non-empty, so a partial reply
                        // can't overwrite a working pair.
                        if (tokenData != null && !tokenData.refreshToken.isNullOrEmpty() && !tokenData.accessToken.isNullOrEmpty()) {
                            // 保存新的 Token 数据
                            sp.saveUserRefreshToken(tokenData.refreshToken)
                            sp.saveUserToken(tokenData.accessToken)
                            sp.saveUserOpenId(tokenData.openid)
                            val tokenCreateTime = ToolsHelp.parseTimeStringToMillis(tokenData.createTime)
                            sp.saveUserTokenCreateTime(tokenCreateTime)

                            val createTime = tokenData.createTime
                            // This value is used only in the log line below; the stored creation
                            // time comes from ToolsHelp.
                            val tokenMillis = parseTimeStringToMillis(createTime!!)

                            // 回调新的 Token 数据
                            callback?.onSuccess(
                                tokenData.refreshToken,
                                tokenData.accessToken,
                                tokenData.openid,
                                createTime)

                            // 打印当前的时间
                            val currentTime = System.currentTimeMillis()
                            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                            val formattedTime = sdf.format(Date(currentTime))
                            LogTool.info("refreshUserToken:刷新的用户token-----> ${maskToken(tokenData.accessToken)}")
                            LogTool.info("refreshUserToken:刷新用户token时间-----> $formattedTime")

                            Log.e("UserTokenManager", "updateTime-----> : ${tokenData.updateTime}")
                            Log.e("UserTokenManager", "tokenMillis-----> : $tokenMillis")
                            Log.e("UserTokenManager", "refreshToken-----> : ${maskToken(tokenData.refreshToken)}")
                            Log.e("UserTokenManager", "accessToken-----> : ${maskToken(tokenData.accessToken)}")

                            // Every outcome, success or failure, schedules another call one
                            // interval later, replacing any call already pending, so a single
                            // chain repeats hourly.
                            scheduleNextRefresh(callback)

                        } else {
                            callback?.onFailure("Token 数据为空或无效")
                            Log.e("UserTokenManager", "Token 数据为空或无效")
                            scheduleNextRefresh(callback)
                        }
                    } else {
                        // The server's msg is used when the body has one; otherwise a fixed
                        // message is used.
                        callback?.onFailure(response.body()?.msg ?: "刷新 Token 失败")
                        Log.e("UserTokenManager", "Token刷新失败: ${response.body()?.msg ?: "刷新 Token 失败"}")
                        scheduleNextRefresh(callback)
                    }
                }

                override fun onFailure(call: Call<BaseResponse<RefreshUserToken>>, t: Throwable) {
                    // Covers transport errors, where no response body exists.
                    callback?.onFailure("网络请求失败：${t.message}")
                    Log.e("UserTokenManager", "Token刷新失败：网络请求失败：${t.message}")
                    scheduleNextRefresh(callback)
                }
            })
    }

    /**
     * 用于解析
     */
    fun parseTimeStringToMillis(timeString: String): Long {
        // Parses with the pattern yyyy-MM-dd HH:mm:ss in the device's default locale and time
        // zone; text that doesn't match makes parse throw ParseException.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val date = sdf.parse(timeString)
        return date?.time ?: 0L
    }

    private fun scheduleNextRefresh(callback: TokenRefreshCallback?) {
        pendingRefresh?.let { refreshHandler.removeCallbacks(it) }
        // The same callback is carried forward, so whoever started the chain keeps getting hourly
        // results. For example, the callback from getValidUserToken posts a new UserTokenEvent
        // after each later success.
        val task = Runnable { refreshUserToken(callback) }
        pendingRefresh = task
        refreshHandler.postDelayed(task, REFRESH_INTERVAL) // 每隔一定时间（例如1小时）刷新一次
    }

    fun getValidUserToken(callback: ValidTokenCallback) {
        val refreshToken = sp.getUserRefreshToken()
        val accessToken = sp.getUserToken()
        val tokenCreateTime = sp.getUserTokenCreateTimeMillis()
        // A creation time of 0 means either clearUserData ran or no token was ever saved.
        if (accessToken.isNullOrEmpty() || tokenCreateTime == 0L) {
            callback.onFailure("用户未登录或 Token 不存在")
            return
        }

        val currentTime = System.currentTimeMillis()
        // With the token created at t, a call at t+59 min returns the stored pair, while a call at
        // t+60 min refreshes first.
        if (currentTime - tokenCreateTime >= REFRESH_INTERVAL) {
            // Token 过期，调用刷新逻辑
            refreshUserToken(object : TokenRefreshCallback {
                override fun onSuccess(
                    refreshToken: String,
                    accessToken: String,
                    openid: String,
                    tokenCreateTime: String
                ) {
                    callback.onSuccess(refreshToken, accessToken)
                    // The event is posted only when a refresh happened, not when the stored token
                    // is returned.
                    EventBus.getDefault().post(UserTokenEvent(accessToken))
                }

                override fun onFailure(errorMessage: String) {
                    callback.onFailure("刷新 Token 失败: $errorMessage")
                }
            })
        } else {
            // Token 有效，直接返回
            if (refreshToken != null) {
                callback.onSuccess(refreshToken, accessToken)
            }
        }
    }

    fun clearUserData() {
        sp.clearUserToken()
        sp.clearUserOpenId()
        // Setting the creation time to 0 makes getValidUserToken report no login. A task already
        // posted on refreshHandler isn't removed here.
        sp.saveUserTokenCreateTime(0L)
    }
}
