/*
 * Preloader for streamed playback that picks the pipeline steps for a song and supplies the
 * listener that turns those steps into events. On first use it configures the process-wide
 * download manager from SdkConfig. Songs flagged to skip the query go straight to the stream
 * source. For other songs, the song type decides whether PlayPreloader is followed by the backup
 * MV, permission and stream source steps, or by fewer steps.
 */
package com.lordaren.ktv.player.preload.mobile

import android.os.Handler
import com.lordaren.ktv.audio.model.SongInfoObject
import com.lordaren.ktv.config2.SdkConfig
import com.lordaren.ktv.download.unify.UnifyDownloader
import com.lordaren.ktv.player.AudioPreLoaderType
import com.lordaren.ktv.player.preload.AbsPlayPreLoader
import com.lordaren.ktv.player.preload.PlayPreLoaderCallback
import com.lordaren.ktv.player.preload.PlayPreLoaderListener
import com.lordaren.ktv.player.preload.common.LoadBackupMvInterceptor
import com.lordaren.ktv.player.preload.common.PlayPreloader
import com.lordaren.ktv.player.preload.event.PlayPreLoaderEvent
import quavolix.common.download.protocol.DeviceInfo2
import quavolix.common.download.protocol.DownloadConfig
import quavolix.common.download.protocol.DownloaderMgr
import privinix.support.player.KtvPlayerConfig
import privinix.support.video.step.PermissionPreloadStep
import privinix.support.video.ktv.Task2

/**
 * 流式预加载
 */
class StreamPreLoader(handler: Handler) : AbsPlayPreLoader(handler) {
    companion object {
        /**
         * The flag lives in the companion object, so every instance shares it and the download
         * manager is set up once per process, not once per preloader.
         */
        @Volatile
        private var isInited = false
    }

    override val classTag: String
        get() = "StreamPreLoader"

    override fun downloaderReady(): Boolean {
        if (!isInited) {
            synchronized(StreamPreLoader::class.java) {
                val downloadConfig = DownloadConfig().apply {
                    setContext(SdkConfig.get().context)
                    setListener(
                        DeviceInfo2(
                            SdkConfig.get().appId.toInt(),
                            SdkConfig.get().uid,
                            SdkConfig.get().imei,
                            SdkConfig.get().qua
                        )
                    )
                }
                // The downloader is installed before init runs, so init configures the
                // UnifyDownloader instance.
                DownloaderMgr.setDownloader(UnifyDownloader())
                DownloaderMgr.getDownloader().init(downloadConfig)
                isInited = true
            }
        }
        // Always reports ready once the setup above has run.
        return true
    }

    override fun createPreLoaderListener(result: PlayPreLoaderCallback): PlayPreLoaderListener {
        return MobilePreLoadListener(result, loaderType())
    }

    override fun createInterceptors(
        songInfoObject: SongInfoObject,
        result: (PlayPreLoaderEvent) -> Unit
    ): List<Task2> {
        if (songInfoObject.isSkipQuerySong()) { // 跳过查询，流式拉流
            return listOf(MobileSourceInterceptor())
        }
        // When the check is off, PermissionPreloadStep receives an empty array.
        val permissions = if (KtvPlayerConfig.getInstance().isEnableRecordPermissionCheck) {
            arrayOf(android.Manifest.permission.RECORD_AUDIO)
        } else {
            arrayOf<String>()
        }
        // For example, type 0 or 3 runs four steps ending in MobileSourceInterceptor. Type 2 stops
        // after the backup MV step and has no stream source. Any other type, such as 1, runs only
        // a PlayPreloader built without the result callback.
        return when (songInfoObject.getSongType()) {
            0, 3 -> {
                listOf(
                    PlayPreloader(result),
                    LoadBackupMvInterceptor(),
                    PermissionPreloadStep(*permissions),
                    MobileSourceInterceptor()
                )
            }
            2 -> {
                listOf(PlayPreloader(result), LoadBackupMvInterceptor())
            }
            else -> {
                listOf(PlayPreloader())
            }
        }
    }

    /**
     * This type name is also passed to MobilePreLoadListener when the listener is created.
     */
    override fun loaderType() = AudioPreLoaderType.RECORD.typeName
}
