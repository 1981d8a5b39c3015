/*
 * Receives progress, success or failure events from one song preload.
 */
package com.lordaren.ktv.player.preload

import com.lordaren.ktv.player.preload.event.PlayPreLoaderEvent

/**
 * 歌曲预加载结果回调
 */
interface PlayPreLoaderCallback {

    fun onPreloadEvent(event: PlayPreLoaderEvent)
}
