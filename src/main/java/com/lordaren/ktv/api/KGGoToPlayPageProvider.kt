/*
 * Opens the play page by sending the app layer a type_play/goto_play_page request that carries the
 * song.
 */
package com.lordaren.ktv.api

import android.content.Context
import com.lordaren.ktv.player.playlist.PendSong
import com.lordaren.ktv.player.preload.common.PreloadMarker

class KGGoToPlayPageProvider(private val pageProvider: AppRequestProvider) : PreloadMarker {
  fun gotoPlayPage(context: Context, song: PendSong?) {
    pageProvider.request(context, "type_play", "goto_play_page", song, null)
  }
}
