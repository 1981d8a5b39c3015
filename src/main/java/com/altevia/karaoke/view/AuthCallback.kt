/*
 * Fetches a user token after the server time arrives, then sets up the login state and resumes or
 * starts karaoke playback. When onSuccess gets the time, it builds a signed timestamp and asks
 * ApiService.getUserToken with the device MAC. A complete response sets PlayMedia.accessToken,
 * tells ThirdPartyLoginService about the login and installs a token provider. It then saves the
 * refresh token and openid and shows them through the view. A response without all three tokens
 * clears the login state and installs a logged-out provider instead.
 */
package com.altevia.karaoke.view

import android.content.Context

import com.altevia.karaoke.api.ApiService
import com.altevia.karaoke.bean.PlayMedia
import com.altevia.karaoke.bean.PlayerControl
import com.altevia.karaoke.bean.TaskThread
import com.altevia.karaoke.bean.UserInfo
import com.altevia.karaoke.bean.interfaces.TimeResultListener
import com.altevia.karaoke.http.RetrofitCallback
import com.altevia.karaoke.mqtt.entity.SongInfo
import com.altevia.karaoke.service.KService
import com.altevia.karaoke.utils.Constants
import com.altevia.karaoke.utils.RetrofitManager
import com.altevia.karaoke.utils.SPUtils
import com.altevia.karaoke.utils.ToolsHelp
import com.lordaren.ktv.login.api.IKGetToken
import com.lordaren.ktv.login.api.LoginEvent
import com.lordaren.ktv.login.api.LoginToken
import com.lordaren.ktv.login.api.ThirdPartyLoginService
import com.lordaren.ktv.login.api.ThirdPartyLoginToken
import com.lordaren.ktv.network.core.KtvLoginParams
import com.tools.LogTool

/**
 * data is passed as the first argument of getUserToken; view supplies mContext for SPUtils and
 * receives showUserInfo together with context.
 */
class AuthCallback(
    private val data: String,
    private val view: UserLoginView,
    private val context: Context
) : TimeResultListener {
    override fun onSuccess(time: Long) {
        // Adds the millisecond part of the local clock to the fetched time, e.g. time 5000 with
        // local millis ending in 250 gives 5250.
        val timestamp = time + System.currentTimeMillis() % 1000
        // The sign covers key, timestamp and secret joined by '&', so the timestamp sent as a
        // string must be this same value.
        val sign = ToolsHelp.generateMD5("${Constants.SYS_KEY}&$timestamp&${Constants.SYS_SECRET}")
        val call = RetrofitManager.createService(ApiService::class.java)
            .getUserToken(data, KService.mac, sign, timestamp.toString())
        RetrofitCallback.enqueueRequest(call, object : RetrofitCallback.ResponseCallback<UserInfo> {
            override fun onSuccess(responseData: UserInfo) {
                val refreshToken = responseData.refreshToken
                val accessToken = responseData.accessToken
                val openid = responseData.openid
                // A missing access token, refresh token or openid counts as a failed login.
                if (accessToken == null || refreshToken == null || openid == null) {
                    LogTool.info("token相关-获取用户accessToken失败$responseData")
                    TaskThread.clearUserInfo()
                    PlayMedia.accessToken = null
                    // From now on the SDK's token requests get a logged-out token with no access
                    // token or openid.
                    ThirdPartyLoginService.setLoginTokenImpl(object : IKGetToken {
                        override fun onGetToken(): ThirdPartyLoginToken {
                            return ThirdPartyLoginToken(false, null, null)
                        }
                    })
                    return
                }
                PlayMedia.accessToken = accessToken
                LogTool.info("token相关-用户授权后，获取到的用户相关信息=${PlayMedia.accessToken}")

                val loginParams = KtvLoginParams().apply {
                    this.loginType = 1
                }
                // The login event carries the refresh token, openid, 0 and the access token, with
                // login type 1 from loginParams.
                val loginEvent = LoginEvent.LoginSuccess(loginParams, LoginToken(refreshToken, openid, 0, accessToken))
                ThirdPartyLoginService.notifyLoginStateChanged(loginEvent)
                LogTool.info("token相关，通知到sdk更新状态")
                // The provider captures this response's access token and openid and returns them
                // as a logged-in token on each request.
                ThirdPartyLoginService.setLoginTokenImpl(object : IKGetToken {
                    override fun onGetToken(): ThirdPartyLoginToken {
                        return ThirdPartyLoginToken(true, accessToken, openid)
                    }
                })
                PlayMedia.accessToken = accessToken
                // Saves the refresh token and openid to SPUtils preferences keyed off the view's
                // context.
                SPUtils.getInstance(view.mContext).saveUserRefreshToken(refreshToken)
                SPUtils.getInstance(view.mContext).saveUserOpenId(openid)

                view.showUserInfo(context, accessToken, openid)

                // Outside ordering mode it replays only when a player exists and is not playing,
                // and returns in either case.
                if (!PlayMedia.isOrderingMode.get()) {
                    val player = PlayMedia.getKaraokePlayer()
                    if (player != null && !player.isPlaying()) {
                        LogTool.info("登录离线重唱")
                        PlayMedia.replay2()
                    }
                    return
                }

                if (PlayMedia.isShowScreen) {
                    PlayMedia.setPresentUIScale()
                }
                // With an empty selected list it skips to the next song. Otherwise it replays a
                // stopped player, or else loads the first selected song.
                if (PlayMedia.selectedSongList.isEmpty()) {
                    LogTool.info("登录选择切歌")
                    PlayMedia.next()
                } else {
                    val player = PlayMedia.getKaraokePlayer()
                    if (player != null && !player.isPlaying()) {
                        LogTool.info("登录重唱")
                        PlayMedia.replay2()
                        return
                    }
                    LogTool.info("登录选择第一首")
                    val songInfo = SongInfo.songInfoToSongInfoObject(PlayMedia.selectedSongList[0])
                    // Creates PlayerControl on first use so loadSong has an instance.
                    if (PlayMedia.mPlayerControl == null) {
                        PlayMedia.mPlayerControl = PlayerControl()
                    }
                    PlayMedia.hasPublicPlay = false
                    PlayMedia.mPlayerControl!!.loadSong(songInfo!!)
                }
            }

            // On request failure it only logs, so the token provider and PlayMedia.accessToken
            // keep whatever they held before.
            override fun onError(msg: String) {
                LogTool.info("token相关-获取用户accessToken失败$msg")
            }
        }, false)
    }

    /**
     * If the server time cannot be fetched, no token request is made.
     */
    override fun onFailure(msg: String) {
        LogTool.info("authCallback获取时间失败----> $msg")
    }
}
