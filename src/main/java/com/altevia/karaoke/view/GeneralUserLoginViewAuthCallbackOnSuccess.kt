/*
 * Handles the user-token reply. When the access token, refresh token and openid are all present,
 * it stores the access token in PlayMedia, tells the login SDK about the new login and registers a
 * token provider the SDK can pull from. It then saves the refresh token and openid, shows the user
 * info and resumes playback according to the mode. If any of the three is null, it clears stored
 * user info, drops the access token and registers a provider that reports no login.
 */
package com.altevia.karaoke.view

import android.content.Context

import com.altevia.karaoke.bean.PlayMedia
import com.altevia.karaoke.bean.PlayerControl
import com.altevia.karaoke.bean.TaskThread
import com.altevia.karaoke.bean.UserInfo
import com.altevia.karaoke.http.RetrofitCallback
import com.altevia.karaoke.mqtt.entity.SongInfo
import com.altevia.karaoke.utils.SPUtils
import com.lordaren.ktv.audio.model.SongInfoObject
import com.lordaren.ktv.login.api.LoginEvent
import com.lordaren.ktv.login.api.LoginToken
import com.lordaren.ktv.login.api.ThirdPartyLoginService
import com.lordaren.ktv.network.core.KtvLoginParams
import com.lordaren.ktv.player.api.KaraokePlayer
import com.tools.LogTool

/**
 * 用户授权回调成功处理
 */
class GeneralUserLoginViewAuthCallbackOnSuccess(
    private val view: GeneralUserLoginView, private val context: Context
) : RetrofitCallback.ResponseCallback<UserInfo> {

    override fun onSuccess(data: UserInfo) {
        val refreshToken = data.refreshToken
        val accessToken = data.accessToken
        val openId = data.openid
        // All three values must be non-null; a reply carrying only some of them takes the failure
        // branch, the same as an empty reply.
        if (accessToken != null && refreshToken != null && openId != null) {
            PlayMedia.accessToken = accessToken
            LogTool.info("token相关-用户授权后，获取到的用户相关信息")
            //设置sdk，通知状态
            val ktvLoginParams = KtvLoginParams()
            ktvLoginParams.loginType = 1
            ThirdPartyLoginService.notifyLoginStateChanged(
                LoginEvent.LoginSuccess(
                    ktvLoginParams,
                    LoginToken(refreshToken, openId, 0, accessToken)
                )
            )
            LogTool.info("token相关，通知到sdk更新状态")
            //sdk 通过回调获取当前用户相关信息
            ThirdPartyLoginService.setLoginTokenImpl(
                GeneralUserLoginViewAuthCallbackOnSuccessToken(
                    accessToken,
                    openId
                )
            )
            PlayMedia.accessToken = accessToken
            // This method persists the refresh token and openid; the access token is kept only in
            // PlayMedia here.
            SPUtils.getInstance(view.mContext).saveUserRefreshToken(refreshToken)
            SPUtils.getInstance(view.mContext).saveUserOpenId(openId)
            view.showUserInfo(context, accessToken, openId)
            // In ordering mode, logging in resumes playback. An empty selected list moves to the
            // next song. Otherwise a stopped player is replayed, and a missing or playing player
            // loads the first selected song.
            if (PlayMedia.isOrderingMode.get()) {
                if (PlayMedia.isShowScreen) {
                    PlayMedia.setPresentUIScale()
                }
                if (PlayMedia.selectedSongList.isEmpty()) {
                    LogTool.info("登录选择切歌")
                    PlayMedia.next()
                } else {
                    val karaokePlayer: KaraokePlayer? = PlayMedia.getKaraokePlayer()
                    // Comparing a nullable isPlaying with false is true only for a non-null player
                    // that is stopped.
                    if (karaokePlayer?.isPlaying == false) {
                        LogTool.info("登录重唱")
                        PlayMedia.replay2()
                    } else {
                        LogTool.info("登录选择第一首")
                        //播放已点列表中的第一首歌
                        val songInfoObject: SongInfoObject? =
                            SongInfo.songInfoToSongInfoObject(PlayMedia.selectedSongList[0])
                        // The player control is created on demand so that loadSong has a target;
                        // songInfoObject!! throws if the first selected song can't be converted.
                        if (PlayMedia.mPlayerControl == null) {
                            PlayMedia.mPlayerControl = PlayerControl()
                        }
                        PlayMedia.hasPublicPlay = false
                        PlayMedia.mPlayerControl.loadSong(songInfoObject!!)
                    }
                }
            } else {
                // Outside ordering mode nothing new is loaded; only a present, stopped player is
                // replayed.
                val karaokePlayer: KaraokePlayer? = PlayMedia.getKaraokePlayer()
                if (karaokePlayer != null && !karaokePlayer.isPlaying) {
                    LogTool.info("登录离线重唱")
                    PlayMedia.replay2()
                }
            }
        } else {
            LogTool.info("token相关-获取用户accessToken失败$data")
            TaskThread.clearUserInfo()
            PlayMedia.accessToken = null
            ThirdPartyLoginService.setLoginTokenImpl(GeneralUserLoginViewAuthCallbackOnSuccessEmptyToken())
        }
    }

    /**
     * Request errors are dropped: no user state is cleared and no token provider is registered.
     */
    override fun onError(errorMessage: String) {}
}
