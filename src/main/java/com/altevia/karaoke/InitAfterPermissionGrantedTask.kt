/*
 * Runs once permissions are granted. With no network, it plays the first queued song or, if the
 * queue is empty, advances the queue. With a network, it starts the first token refresh only while
 * the shared refresh flag is still unset.
 */
package com.altevia.karaoke

import com.altevia.karaoke.bean.PlayMedia
import com.altevia.karaoke.bean.PlayerControl
import com.altevia.karaoke.bean.TaskThread
import com.altevia.karaoke.mqtt.entity.SongInfo
import com.altevia.karaoke.utils.NetworkUtils

/**
 * 权限授予后：无网络时播放已点歌曲，有网络时刷新token
 */
internal fun GeneralMainActivity.initAfterPermissionGrantedTask() {
    if (!NetworkUtils.isNetworkAvailable(this)){
        if (PlayMedia.selectedSongList.isNotEmpty()) {
            val songInfo = SongInfo.songInfoToSongInfoObject(PlayMedia.selectedSongList[0])
            // The player control is created here on demand, so loadSong has a target even if no
            // earlier playback built one.
            if (PlayMedia.mPlayerControl == null) {
                PlayMedia.mPlayerControl = PlayerControl()
            }
            PlayMedia.hasPublicPlay = false
            PlayMedia.mPlayerControl.loadSong(songInfo!!)
        }else{
            PlayMedia.next()
        }
    }else{
        if (!PlayMedia.refreshTheToken.get()){
            PlayMedia.refreshTheToken.set(true)
            TaskThread.appFirstRefreshToken(mContext)
        }

    }
}
