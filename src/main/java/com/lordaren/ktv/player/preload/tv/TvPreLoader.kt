/*
 * Builds the ordered Task2 preload steps for TV playback of a song. The choice depends on the
 * force-auth flag, whether the song can play offline, the record-permission config switch and the
 * song type. The listener and downloader hooks match CheckAuthPreLoader.
 */
package com.lordaren.ktv.player.preload.tv

import android.Manifest
import android.os.Handler

import com.lordaren.ktv.audio.model.SongInfoObject
import com.lordaren.ktv.common.util.LoginFlags
import com.lordaren.ktv.player.AudioPreLoaderType
import com.lordaren.ktv.player.preload.AbsPlayPreLoader
import com.lordaren.ktv.player.preload.PlayPreLoaderCallback
import com.lordaren.ktv.player.preload.PlayPreLoaderListener
import com.lordaren.ktv.player.preload.common.LoadBackupMvInterceptor
import com.lordaren.ktv.player.preload.common.PlayPreloader
import com.lordaren.ktv.player.preload.event.PlayPreLoaderEvent

import privinix.support.player.KtvPlayerConfig
import privinix.support.video.step.PermissionPreloadStep
import privinix.support.video.step.PrepareResourcesStep
import privinix.support.video.ktv.Task2

/**
 * TV播放加载器
 */
class TvPreLoader(handler: Handler) : AbsPlayPreLoader(handler) {

    override val classTag: String get() {
        return "TvPreLoader"
    }

    override fun createInterceptors(
        songInfoObject: SongInfoObject,
        result: (PlayPreLoaderEvent) -> Unit
    ): List<Task2> {
        val interceptors = mutableListOf<Task2>()
        // With FORCE_AUTH set, the offline shortcut is bypassed and isSkipQuerySong is cleared, so
        // even local songs get the full pipeline chosen below.
        if (LoginFlags.FORCE_AUTH) {
            songInfoObject.isSkipQuerySong = false
        } else {
            // 如果本地资源就绪，仅加载本地资源即可
            if (songInfoObject.isOfflinePlay()) {
                // Offline songs return here with only resource preparation, skipping the query,
                // backup MV and permission steps.
                interceptors += PrepareResourcesStep()
                return interceptors
            }
        }

        // When the config check is off, PermissionPreloadStep is given no permissions at all.
        val needCheckPermission =
            if (KtvPlayerConfig.getInstance().isEnableRecordPermissionCheck) arrayOf(Manifest.permission.RECORD_AUDIO) else emptyArray()

        return when (songInfoObject.songType) {
            // Types 0 and 3 run the query, backup MV, permission check and resource preparation,
            // in that order. For example, type 3 with the check enabled gives four steps, and the
            // third asks for RECORD_AUDIO.
            0, 3 -> {
                interceptors += PlayPreloader(result)
                interceptors += LoadBackupMvInterceptor()
                interceptors += PermissionPreloadStep(*needCheckPermission)
                interceptors += PrepareResourcesStep()
                interceptors
            }
            // Type 2 stops after the backup MV step and has no permission or resource step.
            2 -> {
                interceptors += PlayPreloader(result)
                interceptors += LoadBackupMvInterceptor()
                interceptors
            }
            else -> {
                // Any other type gets only PlayPreloader, and the result callback is not passed to
                // it.
                interceptors += PlayPreloader()
                interceptors
            }
        }
    }

    override fun loaderType(): String {
        return AudioPreLoaderType.TV.typeName
    }

    override fun createPreLoaderListener(result: PlayPreLoaderCallback): PlayPreLoaderListener {
        return PlayPreLoaderListener(result, loaderType())
    }

    override fun downloaderReady(): Boolean {
        return true
    }
}
