/*
 * Shows the song's name and the event's progress; an event that is not Progress makes the cast
 * throw ClassCastException.
 */
package com.altevia.karaoke.bean

import com.lordaren.ktv.audio.model.SongInfoObject
import com.lordaren.ktv.player.preload.event.PlayPreLoaderEvent

suspend fun updateLoadProgress(buildSong: SongInfoObject, event: PlayPreLoaderEvent) {
    PlayMedia.setProgressText(buildSong.songName)
    PlayMedia.setProgress((event as PlayPreLoaderEvent.Progress).progress)

}
