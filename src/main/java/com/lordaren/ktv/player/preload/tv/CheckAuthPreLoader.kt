/*
 * Runs a fixed preload pipeline with a single LoadSongInterceptor step for every song, under the
 * TV loader type. The song and the result callback are not used to choose steps. It builds its
 * listener with the same TV type name and reports the downloader as ready unconditionally.
 */
package com.lordaren.ktv.player.preload.tv

import android.os.Handler

import com.lordaren.ktv.audio.model.SongInfoObject
import com.lordaren.ktv.player.AudioPreLoaderType
import com.lordaren.ktv.player.preload.AbsPlayPreLoader
import com.lordaren.ktv.player.preload.PlayPreLoaderCallback
import com.lordaren.ktv.player.preload.PlayPreLoaderListener
import com.lordaren.ktv.player.preload.common.LoadSongInterceptor
import com.lordaren.ktv.player.preload.event.PlayPreLoaderEvent

import privinix.support.video.ktv.Task2

/**
 * 检查是否具有播放权限
 */
class CheckAuthPreLoader(handler: Handler) : AbsPlayPreLoader(handler) {
    override val TAG: String = "CheckAuthLoader"

    /**
     * Returns the TAG value, "CheckAuthLoader".
     */
    override val classTag: String get() {
        return TAG
    }

    /**
     * Neither parameter affects the list, so every song gets the same one-step pipeline.
     */
    override fun createInterceptors(
        songInfoObject: SongInfoObject,
        result: (PlayPreLoaderEvent) -> Unit
    ): List<Task2> {
        val interceptors = mutableListOf<Task2>()
        interceptors += LoadSongInterceptor()
        return interceptors
    }

    /**
     * This is the same type name that TvPreLoader returns, so listeners from both loaders carry an
     * identical type.
     */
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
