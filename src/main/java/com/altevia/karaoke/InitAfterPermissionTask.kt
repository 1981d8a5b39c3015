/*
 * Runs after permissions are granted. Offline, it loads the first queued song into the shared
 * PlayerControl, creating one if none exists, or calls PlayMedia.next() when the queue is empty.
 * Online, it starts the first token refresh only once.
 */
package com.altevia.karaoke

import com.altevia.karaoke.bean.PlayMedia
import com.altevia.karaoke.bean.PlayerControl
import com.altevia.karaoke.bean.TaskThread
import com.altevia.karaoke.mqtt.entity.SongInfo
import com.altevia.karaoke.utils.NetworkUtils

class InitAfterPermissionTask(private val activity: SingleScreenMainActivity) {

    fun run() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            if (PlayMedia.selectedSongList.isNotEmpty()) {
                val songInfo =
                    SongInfo.songInfoToSongInfoObject(PlayMedia.selectedSongList[0])
                if (PlayMedia.mPlayerControl == null) {
                    PlayMedia.mPlayerControl =
                        PlayerControl()
                }
                PlayMedia.hasPublicPlay = false
                PlayMedia.mPlayerControl.loadSong(songInfo!!)
            } else {
                PlayMedia.next()
            }
        } else {
            // Setting the flag before the call makes later runs skip the refresh for as long as it
            // stays true.
            if (!PlayMedia.refreshTheToken.get()) {
                PlayMedia.refreshTheToken.set(true)
                TaskThread.appFirstRefreshToken(activity.mContext)
            }
        }
    }
}
