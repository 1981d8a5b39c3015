/*
 * Chooses what to start from the network state. Offline, it loads the first selected song into the
 * shared PlayMedia player control, creating the control if needed, or calls next when nothing is
 * selected. Online, it starts the first token refresh.
 */
package com.altevia.karaoke

import com.altevia.karaoke.bean.PlayMedia
import com.altevia.karaoke.bean.PlayerControl
import com.altevia.karaoke.bean.TaskThread
import com.altevia.karaoke.mqtt.entity.SongInfo
import com.altevia.karaoke.utils.NetworkUtils
import com.lordaren.ktv.audio.model.SongInfoObject

suspend fun MainActivity.initAfterPermissionGrantedPlayback() {
    if (!NetworkUtils.isNetworkAvailable(this)) {
        if (PlayMedia.selectedSongList.isNotEmpty()) {
            val songInfoObject : SongInfoObject? = SongInfo.songInfoToSongInfoObject(PlayMedia.selectedSongList[0])
            if (PlayMedia.mPlayerControl == null)
                PlayMedia.mPlayerControl = PlayerControl()
            PlayMedia.hasPublicPlay = false
            PlayMedia.mPlayerControl.loadSong(songInfoObject!!)
        }else
            PlayMedia.next()
    }else if (!PlayMedia.refreshTheToken.get()){
        PlayMedia.refreshTheToken.set(true)
        TaskThread.appFirstRefreshToken(mContext)
    }
}
