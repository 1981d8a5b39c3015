/*
 * Defines the events a play preloader reports: a finished load with an optional path map, a
 * download result holding two song objects, a failure, an integer progress value and a timing
 * trace measured from its start time.
 */
package com.lordaren.ktv.player.preload.event

import android.os.SystemClock
import com.lordaren.ktv.audio.model.SongInfoObject

sealed class PlayPreLoaderEvent {
    data class Success(
        val songInfoObject: SongInfoObject?,
        val pathMap: HashMap<String, String>? = null
    ) : PlayPreLoaderEvent()

    data class DownLoadSuccess(
        val appOnlySongInfoObject: SongInfoObject?,
        val kgSongInfoObject: SongInfoObject?
    ) : PlayPreLoaderEvent()

    data class Failed(val exception: Throwable?) : PlayPreLoaderEvent()
    data class Trace(val start: Long = SystemClock.elapsedRealtime()) : PlayPreLoaderEvent() {
        lateinit var traceInfo: String // 耗时打印
        /**
         * Call this before tracePrint, because traceInfo is lateinit and throws if it is read
         * while unset.
         */
        fun onEnd(traceTag: String) {
            traceInfo = "$traceTag 耗时[${SystemClock.elapsedRealtime() - start}]ms"
        }

        fun tracePrint() = traceInfo
    }

    data class Progress(
        val progress: Int
    ) : PlayPreLoaderEvent()
}
