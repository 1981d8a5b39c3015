/*
 * Clears start symbols, lyrics and score container before the next song.
 */
package com.altevia.karaoke.bean

import android.view.View

fun resetPresentationForNext() {
    // Does nothing while no presentation exists.
    PlayMedia.mProcPresentation?.apply {
        hiddenStartSymbol(-1)
        showLyricView(View.INVISIBLE)
        showOrHiddenContainerView(View.INVISIBLE)
    }

}
