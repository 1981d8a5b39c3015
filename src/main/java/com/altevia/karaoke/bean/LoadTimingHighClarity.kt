/*
 * Lowers playback to 720 clarity and restarts the song. It configures ProcTopTool, records "720"
 * in PlayMedia, refreshes the settings panel's quality view when that panel exists, shows the
 * poor-network notice, and then replays through control once the song is set.
 */
package com.altevia.karaoke.bean

import com.altevia.karaoke.app.MyApplication
import com.lordaren.ktv.audio.model.SongInfoObject

suspend fun loadTimingHighClarity(control: PlayerControl, songInfoObject: SongInfoObject) {
    // 当网络不稳定时，切换到720清晰度视频流并显示相关提示信息
    ProcTopTool.customConfig(3, 720)
    PlayMedia.clarity = "720"
    if (MyApplication.getActivity() != null) {
        if (MyApplication.getActivity().mSettingLayout != null) {
            MyApplication.getActivity().mSettingLayout!!.updateVideoQuality2()
        }
    }
    control.mSongInfo = songInfoObject
    // 显示网络不佳提示
    PlayMedia.showNetPoorLayout("网络不畅，已自动降低MV码流")
    control.replay2()
}
