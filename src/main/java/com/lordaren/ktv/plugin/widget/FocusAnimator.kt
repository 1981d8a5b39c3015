/*
 * Drives a view's scale and translationX from a progress value between 0 (unfocused) and 1
 * (focused). animate starts a TimeAnimator from the current progress toward the target.
 * onTimeUpdate turns elapsed time over duration into an eased progress, and onProgress writes the
 * view properties. The class is its own time listener, registered in init.
 */
package com.lordaren.ktv.plugin.widget

import android.animation.AnimatorListenerAdapter
import android.animation.TimeAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator

internal class FocusAnimator(
    private val view: View,
    scale: Float,
    translationX: Float,
    private val duration: Int,
    private val listener: AnimatorListenerAdapter?  = null
) :
    TimeAnimator.TimeListener {
    private val scaleDelta: Float
    private var startValue = 0f
    private var valueDelta = 0f
    private var progress = 0f
    private val timeAnimator = TimeAnimator()
    private val interpolator: Interpolator = AccelerateDecelerateInterpolator()
    private val translationDelta: Float

    /**
     * Ends any running animation first. The new run starts from the current progress, so reversing
     * focus mid-animation continues from where the view is instead of jumping. Nothing starts if
     * progress is already at the target.
     */
    fun animate(focused: Boolean, immediate: Boolean) {
        cancel()
        val target = if (focused) 1f else 0f
        if (immediate) {
            onProgress(target)
        } else {
            if (progress != target) {
                startValue = progress
                valueDelta = target - progress
                timeAnimator.start()
            }
        }
    }

    fun onProgress(progress: Float) {
        this.progress = progress
        val currentScale = scaleDelta * progress + 1f
        view.scaleX = currentScale
        view.scaleY = currentScale
        val currentTranslationX = translationDelta * progress + 1f
        view.translationX = currentTranslationX
    }

    private fun cancel() {
        timeAnimator.end()
    }

    /**
     * With duration 150, at 75 ms the fraction is 0.5 before easing. Once totalTime reaches 150
     * the animator ends and progress lands exactly on the target.
     */
    override fun onTimeUpdate(animation: TimeAnimator, totalTime: Long, deltaTime: Long) {
        val fraction: Float
        if (totalTime >= duration) {
            timeAnimator.end()
            fraction = 1f
        } else {
            fraction = (totalTime.toDouble() / duration).toFloat()
        }
        val ratio = interpolator.getInterpolation(fraction)
        onProgress(startValue + ratio * valueDelta)
    }

    init {
        scaleDelta = scale - 1
        translationDelta = translationX - 1
        timeAnimator.setTimeListener(this)
    }
}
