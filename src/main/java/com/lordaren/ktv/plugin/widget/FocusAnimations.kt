/*
 * Animates a view's scale on focus change with a FocusAnimator cached in its tag; scaleAnimated
 * counts only on the first call.
 */
package com.lordaren.ktv.plugin.widget

import android.view.View
import com.lordaren.ktv.buildaar.R

fun View.animateFocus(hasFocus: Boolean, scaleAnimated : Float) {
    var focusAnimator = getTag(R.id.ktv_focus_animator) as?FocusAnimator
    if (focusAnimator == null) {
        focusAnimator = FocusAnimator(this, scaleAnimated, 0f, 150)
        setTag(R.id.ktv_focus_animator, focusAnimator)
    }
    focusAnimator.animate(hasFocus, false)
}
