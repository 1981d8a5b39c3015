/*
 * Hides the start symbol, lyrics, container and score result on the presentation, and does nothing
 * when PlayMedia has no presentation.
 */
package com.altevia.karaoke.bean

import android.view.View

suspend fun hideView() {
    if (PlayMedia.mProcPresentation != null) {
        PlayMedia.mProcPresentation.run {
            // 隐藏开始符号
            hiddenStartSymbol(-1)
            showLyricView(View.INVISIBLE)
            showOrHiddenContainerView(View.INVISIBLE)
            // 隐藏评分结果
            scoringResultsAreHidden()
        }
    }
}
