/*
 * Captures finger writing in two forms. Smoothed Paths are kept for drawing, and timestamped point
 * lists are kept for recognition. ACTION_DOWN starts a new path and stroke. ACTION_MOVE extends
 * them once the finger has moved at least 4 px on either axis. ACTION_UP stores copies, notifies
 * the listener and schedules a canvas wipe one second later. Any new touch event cancels a pending
 * wipe, so steady writing keeps all strokes, while a one-second pause after lifting clears them.
 */
package com.altevia.karaoke.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

class HandwritingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * One Paint is shared by every path, so setPenColor and setPenWidth also restyle strokes
     * already drawn on the next redraw.
     */
    private val paint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 4f
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        style = Paint.Style.STROKE
        isDither = true
        isAntiAlias = true
    }

    /**
     * paths and strokes each gain one entry per finished stroke; undo pops one from each.
     */
    private val paths = mutableListOf<Path>()
    private var currentPath = Path()
    private val strokes = mutableListOf<List<PointF>>()
    /**
     * Reused across gestures; ACTION_UP stores a copy so the clear on the next ACTION_DOWN leaves
     * stored strokes intact.
     */
    private var currentStroke = mutableListOf<PointF>()

    private var lastX = 0f
    private var lastY = 0f

    data class PointF(val x: Float, val y: Float, val t: Long)

    private val mHandler = Handler(Looper.getMainLooper())

    interface RecognitionListener {
        fun recognizeHandwriting()
    }

    var recognitionListener: RecognitionListener? = null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paths.forEach { canvas.drawPath(it, paint) }
        canvas.drawPath(currentPath, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        // Cancels the pending wipe on every event, including moves, so touching again within 1000
        // ms keeps the canvas.
        mHandler.removeCallbacks(mDelayedTask)

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                currentPath.reset()
                currentPath.moveTo(x, y)
                lastX = x
                lastY = y
                currentStroke.clear()
                currentStroke.add(PointF(x, y, System.currentTimeMillis()))
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = abs(x - lastX)
                val dy = abs(y - lastY)
                // Movement is measured from the last accepted point, so small jitters add up: from
                // (10,10), a move to (12,13) is skipped, and a move to (15,11) is accepted because
                // dx is 5.
                if (dx >= 4 || dy >= 4) {
                    // Uses the previous point as the control point and ends at the midpoint: from
                    // (0,0) to (8,4) this gives quadTo(0,0,4,2), which smooths corners.
                    currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2)
                    currentStroke.add(PointF(x, y, System.currentTimeMillis()))
                    lastX = x
                    lastY = y
                    invalidate()
                }
            }

            MotionEvent.ACTION_UP -> {
                currentPath.lineTo(x, y)
                // Copied because currentPath is reset just below and reused for the next stroke.
                paths.add(Path(currentPath))
                currentStroke.add(PointF(x, y, System.currentTimeMillis()))
                strokes.add(currentStroke.toMutableList())
                currentPath.reset()
                invalidate()
                // Called before the wipe is scheduled, so getStrokes still includes the stroke
                // just finished.
                recognitionListener?.recognizeHandwriting()
                mHandler.postDelayed(mDelayedTask, 1000)
                return true
            }
        }
        // ACTION_MOVE and other actions fall through here; the true returned for ACTION_DOWN is
        // what keeps the rest of the gesture coming.
        return super.onTouchEvent(event)
    }

    /**
     * 1s后清除当前画布
     */
    private val mDelayedTask = Runnable {
        // Clears strokes too, so any recognition after the wipe gets an empty list.
        clearCanvas()
    }


    /**
     * 获取笔画数据 (用于手写识别)
     */
    fun getStrokes(): List<List<PointF>> = strokes.toList()

    /**
     * 清除画布
     */
    fun clearCanvas() {
        paths.clear()
        strokes.clear()
        // currentStroke is not touched here; the next ACTION_DOWN clears it.
        currentPath.reset()
        invalidate()
    }

    /**
     * 设置画笔颜色
     */
    fun setPenColor(color: Int) {
        paint.color = color
    }

    /**
     * 设置画笔宽度
     */
    fun setPenWidth(width: Float) {
        paint.strokeWidth = width
    }

    /**
     * 撤销最后一笔
     */
    fun undo() {
        // Each list is checked on its own, so undo on an empty canvas only triggers a redraw.
        if (paths.isNotEmpty()) {
            paths.removeAt(paths.size - 1)
        }
        if (strokes.isNotEmpty()) {
            strokes.removeAt(strokes.size - 1)
        }
        invalidate()
    }
}
