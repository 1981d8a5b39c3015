/*
 * Suspending MainActivity extension that delegates to
 * PlayMedia.handleNonRestrictedSongsInTheClickedData.
 */
package com.altevia.karaoke

import com.altevia.karaoke.bean.PlayMedia

suspend fun MainActivity.handleUserEventSongs() {
    PlayMedia.handleNonRestrictedSongsInTheClickedData()
}
