/*
 * One-shot global layout listener that removes itself on the first layout pass, so later passes
 * don't show the user popup again, then calls showUserPop.
 */
package com.altevia.karaoke

import android.view.View
import android.view.ViewTreeObserver

class OnResumeLayoutListener(
    private val rootView: View,
    private val activity: MainActivity
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        activity.showUserPop()
    }
}
