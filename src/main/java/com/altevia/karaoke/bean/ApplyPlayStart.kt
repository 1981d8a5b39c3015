/*
 * Hides the waiting indicator once playback starts.
 */
package com.altevia.karaoke.bean

fun applyPlayStart() {
    PlayMedia.hiddenWait()

}
