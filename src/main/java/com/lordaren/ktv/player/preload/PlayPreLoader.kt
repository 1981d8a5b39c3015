package com.lordaren.ktv.player.preload

import com.lordaren.ktv.audio.model.SongInfoObject
import com.lordaren.ktv.player.preload.event.PlayPreLoaderEvent

/**
 * Declares a song preloader with an event callback, an auto-preload flag that defaults to false, a
 * deprecated preloadNow alias, cancelAll, plus a loader type and a tag used in log lines.
 */
interface PlayPreLoader {

    val classTag: String

    fun loaderType(): String

    fun preload(
        songInfoObject: SongInfoObject,
        isAutoPreload: Boolean = false,
        result: (event: PlayPreLoaderEvent) -> Unit,
    )

    @Deprecated(message = "same as preload(), use preload() instead")
    fun preloadNow(
        songInfoObject: SongInfoObject,
        result: (event: PlayPreLoaderEvent) -> Unit,
    )

    fun cancelAll()

}
