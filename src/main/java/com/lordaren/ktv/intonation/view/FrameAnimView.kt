/*
 * Plays a frame-list drawable set as the view background and counts loops by checking the current
 * frame on each draw. startAnimation starts the drawable and notifies the listener; on every
 * dispatchDraw, checkLoopFinish counts a loop when the last frame is reached after other frames
 * were shown, and it calls stopAnimation once curLoop reaches loopCount. With disappearWhenAnimEnd
 * set, the view is shown on start and hidden on stop.
 */
package com.lordaren.ktv.intonation.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.Log
import android.view.View
import com.lordaren.ktv.intonation.util.AnimationDrawableLoader

class FrameAnimView : View {
    val TAG = "FrameAnimView"

    private var animationDrawable: AnimationListDrawable? = null

    var curLoop = 0
        private set
    var loopCount = 1 // 循环次数

    var running = false
    var listener: FrameAnimListener? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : super(context, attrs) {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
    }

    fun setAnimationFrameResources(resId: Int) {
        // A null result clears both the animation and the background through setAnimationDrawable.
        val animationListDrawable =
            AnimationDrawableLoader.loadFromResId(resources, resId, null) as AnimationListDrawable?
        animationDrawable?.setActive(false)
        setAnimationDrawable(animationListDrawable)
    }

    var loopingRunning = false
    var disappearWhenAnimEnd = true
    val isRunning: Boolean
        get() = running

    fun startAnimation() {
        // Repeat starts are ignored, so curLoop is not reset in the middle of a run.
        if (isRunning) {
            return
        }
        curLoop = 0
        animationDrawable?.start()
        running = true
        Log.d(TAG, "start: ")
        listener?.onAnimationStart(this@FrameAnimView)
        if (disappearWhenAnimEnd) {
            setVisibility(VISIBLE)
        }
    }

    fun stopAnimation() {
        animationDrawable?.stop()
        Log.d(TAG, "stop: ")
        running = false
        listener?.onAnimationStop(this@FrameAnimView)
        if (disappearWhenAnimEnd) {
            setVisibility(INVISIBLE)
        }
    }

    fun setAnimationDrawable(rd: AnimationListDrawable?) {
        animationDrawable = rd
        // Before the first layout the width and height are 0, so the drawable is given no size
        // here.
        if (this.width > 0 && this.height > 0 && rd != null) {
            rd.setViewSize(width, height)
        }
        setBackground(rd)
    }

    fun getAnimationDrawable(): AnimationListDrawable? = animationDrawable

    protected override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        checkLoopFinish()
    }

    // 当前帧回到最后一帧时计为完成一次循环，达到 loopCount 后停止
    private fun checkLoopFinish() {
        val rd = animationDrawable
        if (rd == null || !running) {
            return
        }
        if (rd.getCurrentFrame() ==
            rd.getFrame(rd.getFrameCount() - 1)
        ) {
            // loopingRunning turns true only while other frames show, so several draws that land
            // on the last frame count as one loop; with loopCount 2, the second arrival at the
            // last frame stops the animation.
            if (loopingRunning) {
                curLoop++
            }
            loopingRunning = false
            Log.d(TAG, "checkFinish: curLoop =$curLoop, loopCount =$loopCount")
            if (curLoop >= loopCount) {
                stopAnimation()
            }
        } else {
            loopingRunning = true
        }
    }

    interface FrameAnimListener {
        fun onAnimationStart(view: FrameAnimView?)

        fun onAnimationStop(view: FrameAnimView?)
    }
}
