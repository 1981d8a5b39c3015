/*
 * Builds string-keyed parameter maps from a media item and its song info and sends each one as a
 * named event through ReportManager. Each method fills its map and reports once with code 0. The
 * A/V sync and play-block reports also record the decode type from MediaProperties.
 */
package com.tencent.qqmusicsdk.player.report

import com.tencent.qqmusicsdk.player.source.MediaItem2
import com.lordaren.qqmusic.ktv.report_trace.ReportManager
import privinix.support.video.MediaProperties

/**
 * 播放器上报
 **/
object PlayerReporter {
    /**
     * Report av synchronization
     */
    fun reportAvSync(mediaItem: MediaItem2?, audioTime: Long, videoTime: Long) {
        // Returns without reporting when the item or its song info is null.
        mediaItem ?: return
        val extJson: HashMap<String, String?> = HashMap()
        val screenSong = mediaItem.songInfo ?: return
        extJson["mid"] = screenSong.mid
        extJson["audio_time"] = audioTime.toString()
        extJson["video_time"] = videoTime.toString()
        // The decode type is read from the global MediaProperties instance at report time, not
        // from the item.
        extJson["render_type"] = MediaProperties.getInstance().decodeType.toString()
        extJson["video_quality"] = screenSong.videoQuality.toString()
        extJson["song_type"] = mediaItem.format.toString()
        extJson["app_only"] = screenSong.appOnly.toString()
        extJson["is_offline_download"] = screenSong.isOfflineDownload.toString()
        extJson["is_offline_play"] = screenSong.isOfflinePlay.toString()
        ReportManager.getReporter("kiot_play_av_sync").newEvent().setParams(extJson).report(0, null)
    }

    /**
     * Report play block
     */
    fun reportPlayBlock(
        mediaItem: MediaItem2?,
        audioTime: Long,
        videoTime: Long,
        loadProgress: Long
    ) {
        val extJson: HashMap<String, String?> = HashMap()
        // The chained null check returns early when either the item or its song info is missing.
        val screenSong = mediaItem?.songInfo ?: return
        extJson["mid"] = screenSong.mid
        extJson["load_progress"] = loadProgress.toString()
        extJson["audio_time"] = audioTime.toString()
        extJson["video_time"] = videoTime.toString()
        extJson["render_type"] = MediaProperties.getInstance().decodeType.toString()
        extJson["report_type"] = "video"
        extJson["video_quality"] = screenSong.videoQuality.toString()
        ReportManager.getReporter("kiot_apm_play_block").newEvent().setParams(extJson).report(0, null)
    }

    /**
     * Report buffering
     */
    fun reportBuffering(mediaItem: MediaItem2?, playedTime: Long) {
        // Unlike the other two methods, this one always reports, even with a null item. A missing
        // item or song info only leaves out their keys, so the event may carry an empty map.
        val extJson: HashMap<String, String?> = HashMap()
        val screenSong = mediaItem?.songInfo
        mediaItem?.let {
            extJson["mid"] = mediaItem.backupUrl
            extJson["song_name"] = mediaItem.requestToken
            extJson["played_time"] = playedTime.toString()
            extJson["duration"] = mediaItem.startTime.toString()
            extJson["song_type"] = mediaItem.format.toString()
        }
        // The offline and app-only flags are added only when song info is present.
        screenSong?.let {
            extJson["app_only"] = screenSong.appOnly.toString()
            extJson["is_offline_download"] = screenSong.isOfflineDownload.toString()
            extJson["is_offline_play"] = screenSong.isOfflinePlay.toString()
        }
        ReportManager.getReporter("kiot_play_buffering").newEvent().setParams(extJson).report(0, null)
    }
}
