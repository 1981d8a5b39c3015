/*
 * Wraps one child view and, while the container is focused, selected or activated, draws a shadow
 * drawable behind it and an outline, dimmer fill or selection indicator over it. The contentShape
 * attribute picks rectangle, circle or background mode, and that choice steers measuring, layout
 * and which shape drawShape paints. draw runs in a fixed order: shadow drawable, children, shape,
 * indicator. Selecting the view also posts a delayed hover check on the main thread, and selection
 * and visibility changes go to optional listeners.
 */
package com.lordaren.ktv.plugin.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RadialGradient
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.lordaren.ktv.buildaar.R
import com.lordaren.ktv.log.KtvLog
import kotlin.math.max

class FocusShadowContainer constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {
    /**
     * Created lazily by updateShadowShader in circle mode, which rebuilds this path and the
     * paint's radial gradient for each new size.
     */
    private var shadowPath: Path? = null

    private var shadowPaint: Paint? = null

    /**
     * Drawn behind the children only while highlighted; its own padding lets it spread past the
     * view's edges.
     */
    private var shadowDrawable: Drawable? = null
    /**
     * Set whenever the size or the shadow drawable changes and cleared by updateShadowBounds, so
     * the drawable's bounds are recomputed only after such a change.
     */
    private var boundsDirty = false
    var onSelectionStateChangeListener: OnSelectionStateChangeListener? = null

    var onSelectHoverListener: OnSelectHoverListener? = null
    var onVisibleChangeListener: OnVisibleChangeListener? = null

    private var scaleFactor = 1f
    private val outlinePaint: Paint = Paint()
    private val fillPaint: Paint = Paint()
    private val backgroundPaint: Paint = Paint()
    var drawIndicator = true
    /**
     * Filled from the shadow drawable's padding: how far the shadow reaches beyond each edge, and
     * how far the canvas is shifted before drawing it.
     */
    private var shadowPadding = Rect()

    // 悬停监听
    private var hoverTargetId = -1
    // 悬停监听时长
    var hoverDuration = 1500L
    /**
     * Bound to the main looper so the hover runnable runs on the UI thread after hoverDuration
     * milliseconds, 1500 by default.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Reports a hover only if the view is still selected and its id still equals the one recorded
     * at selection. A view deselected in the meantime, or one whose id changed, reports nothing.
     */
    private val hoverRunnable = Runnable {
        if (isSelected && id == hoverTargetId) {
            onSelectHoverListener?.onHoverSelected()
        }
    }

    /**
     * Unused for now, used for debugging.
     */
    var cardInfo = ""

    /**
     * Whether or not the outline drawable should be drawn.
     */
    var outlineEnabled = true

    /**
     * Whether or not the dimmer should be drawn.
     */
    var dimmerEnabled = true
    /**
     * Low-alpha black, given to fillPaint in init and used as the dimmer over highlighted content.
     */
    private var shadowColor = if (debugMode) Color.RED else Color.argb(25, 0, 0, 0)
    /**
     * Alpha 0x4C over black; fills the content area of an unhighlighted view in background mode.
     */
    private var backgroundColor = Color.argb(0x4C, 0, 0, 0)
    /**
     * Content width divided by content height, read from XML with a default of 1.0. With content
     * width 300 and ratio 1.5, the measured content height is 200.
     */
    var contentAspectRadio = 0f
    private var contentShape = 0
    var noBackground = false
    var exactSize = false
    private var outlineWidth = 0f
    private var outlineColor = 0
    var outlineCornerRadius = 0f
    private var indicator: Drawable? = null
    private var indicatorPosition = 0
    /**
     * Padding is cleared before getPadding so no values from a previous drawable remain. Bounds
     * are marked dirty so the next highlighted draw resizes the new drawable. No invalidate is
     * issued here.
     */
    fun setShadowDrawableResource(resourceId: Int) {
        shadowDrawable = resources.getDrawable(resourceId)
        shadowPadding[0, 0, 0] = 0
        shadowDrawable?.getPadding(shadowPadding)
        boundsDirty = true
    }

    fun setNeedDrawIndicator(needDrawIndicator: Boolean) {
        this.drawIndicator = needDrawIndicator
        invalidate()
    }

    /**
     * Unlike setNeedDrawIndicator, this does not invalidate; the new drawable and position are
     * used from the next draw onward.
     */
    fun setSelectionIndicator(selectionIndicatorId: Int, indicatorPosition: Int) {
        this.indicator = context?.resources?.getDrawable(selectionIndicatorId)
        this.indicatorPosition = indicatorPosition
    }

    /**
     * Also updates the paint, so this color replaces the one chosen in init even when noBackground
     * is false.
     */
    fun setOutlineColor(outlineColor: Int) {
        this.outlineColor = outlineColor
        outlinePaint.color = outlineColor
    }

    /**
     * Gates every highlight drawing: shadow drawable, outline, dimmer and indicator.
     */
    private val isHighlighted: Boolean
        get() = isFocused || isSelected || isActivated

    /**
     * The listener fires only on a real change and runs before super.setSelected, so isSelected
     * still holds the old value inside it. Every call with true restarts the hover delay, even
     * when the view is already selected. Deselecting leaves the posted runnable in place; it then
     * finds isSelected false and does nothing.
     */
    override fun setSelected(selected: Boolean) {
        if (isSelected != selected) {
            onSelectionStateChangeListener?.onSelectionChanged(this, selected)
        }
        // 如果被选中，则开启计时
        if (selected) {
            hoverTargetId = id
            handler.removeCallbacks(hoverRunnable)
            handler.postDelayed(hoverRunnable, hoverDuration)
        }
        super.setSelected(selected)
    }

    /**
     * Circle mode needs its gradient rebuilt for the new size; every mode marks the shadow bounds
     * dirty.
     */
    override fun onSizeChanged(width: Int, height: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(width, height, oldw, oldh)
        if (contentShape == CONTENT_SHAPE_CIRCLE) {
            updateShadowShader(width, height)
        }
        boundsDirty = true
    }

    /**
     * visibility belongs to changedView, which may be this view or an ancestor. Only VISIBLE
     * reports true, so INVISIBLE and GONE both report false.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        KtvLog.logDebug(logTag, "onVisibilityChanged() called with: changedView = $changedView, visibility = $visibility")
        if (visibility == VISIBLE) {
            onVisibleChangeListener?.onVisibleStateChanged(true)
        } else {
            onVisibleChangeListener?.onVisibleStateChanged(false)
        }
        super.onVisibilityChanged(changedView, visibility)
    }

    /**
     * Order matters: the shadow goes under the children, the outline or dimmer over them, and the
     * indicator on top of everything.
     */
    override fun draw(canvas: Canvas) {
        drawShadowDrawable(canvas)
        super.draw(canvas)
        drawShape(canvas)
        drawSelectionIndicator(canvas)
    }

    /**
     * With exactSize the padding is zeroed first so the content takes the full given size. Any
     * contentShape other than rect or background is measured as a circle.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (exactSize) {
            setPadding(0, 0, 0, 0)
        }
        if (contentShape == CONTENT_SHAPE_RECT || contentShape == CONTENT_SHAPE_BACKGROUND) {
            measureRectContent(widthMeasureSpec, heightMeasureSpec)
        } else {
            measureCircleContent(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * A child count other than one is logged, but every child is still laid out in the same place.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (childCount != 1) {
            KtvLog.logError(logTag, "Invalid usage: GeneralCardContainer is a simpler wrapper for *one* view")
        }
        if (contentShape == CONTENT_SHAPE_RECT || contentShape == CONTENT_SHAPE_BACKGROUND) {
            layoutRectChildren(changed, left, top, right, bottom)
        } else {
            layoutCircleChildren(changed, left, top, right, bottom)
        }
        if (verboseLogging) {
            KtvLog.logInfo(logTag, "==============Layout===========")
            KtvLog.logInfo(logTag, "    $left, $top, $right, $bottom, ${right - left} x ${bottom - top}")
        }
    }

    private fun addRoundRectPath(path: Path, left: Float, top: Float, right: Float, bottom: Float, rx: Float, ry: Float) {
        path.addRoundRect(left, top, right, bottom, rx, ry, Path.Direction.CW)
    }

    /**
     * The gradient is centred in the view with the larger half-dimension as radius. The middle
     * stops are (r - 1.5 * inset) / r and (r - inset + 3) / r, between 0 and 1. With r 100 and an
     * inset of 10 the stops are 0, 0.85, 0.93, 1, matched to the four shadowColors that run from
     * black to transparent.
     */
    private fun updateShadowShader(width: Int, height: Int) {
        if (shadowPaint == null) {
            shadowPaint = Paint().apply {
                isAntiAlias = true
                style = Paint.Style.FILL
            }
        }
        if (shadowPath == null) {
            shadowPath = Path()
        }
        val cx = width / 2.0f
        val cy = height / 2.0f
        val r = max(cx, cy)
        val stops = floatArrayOf(0.0f, (r - shadowInset * 1.5f) / r, (r - shadowInset + 3) / r, 1f)
        shadowPaint?.shader = RadialGradient(
            cx, cy, r,
            shadowColors, stops,
            Shader.TileMode.CLAMP
        )
        shadowPath?.apply {
            reset()
            addCircle(cx, cy, r, Path.Direction.CW)
        }
    }

    /**
     * 绘制边框
     */
    private fun drawRectShadow(canvas: Canvas?) {
        // The dimmer is inset by the outline width so it sits inside the stroke. The outline path
        // runs half a stroke width inside the padded edge, so the whole stroke stays in the
        // content area: with paddingLeft 0 and width 10, the path is at x 5 and the stroke covers
        // 0 to 10.
        if (isHighlighted) {
            if (dimmerEnabled) {
                val inset = if (outlineEnabled) outlineWidth else 0f
                val path = Path()
                addRoundRectPath(
                    path,
                    paddingLeft + inset,
                    paddingTop + inset,
                    width - paddingRight - inset,
                    height - paddingBottom - inset,
                    outlineCornerRadius, outlineCornerRadius
                )
                canvas?.drawPath(path, fillPaint)
            }
            if (outlineEnabled) {
                val path = Path()
                addRoundRectPath(
                    path,
                    paddingLeft + outlineWidth / 2,
                    paddingTop + outlineWidth / 2,
                    width - paddingRight - outlineWidth / 2,
                    height - paddingBottom - outlineWidth / 2,
                    outlineCornerRadius, outlineCornerRadius
                )
                canvas?.drawPath(path, outlinePaint)
            }
        }
    }

    /**
     * 绘制背景
     */
    private fun drawRectBackground(canvas: Canvas?) {
        // A highlighted view gets only the outline, with no dimmer; otherwise the padded content
        // area is filled with the translucent background color.
        if (isHighlighted) {
            if (outlineEnabled) {
                val path = Path()
                addRoundRectPath(
                    path,
                    paddingLeft + outlineWidth / 2,
                    paddingTop + outlineWidth / 2,
                    width - paddingRight - outlineWidth / 2,
                    height - paddingBottom - outlineWidth / 2,
                    outlineCornerRadius, outlineCornerRadius
                )
                canvas?.drawPath(path, outlinePaint)
            }
        } else {
            val path = Path()
            addRoundRectPath(
                path, paddingLeft.toFloat(), paddingTop.toFloat(), width - paddingRight.toFloat(), height - paddingBottom.toFloat(),
                outlineCornerRadius, outlineCornerRadius
            )
            canvas?.drawPath(path, backgroundPaint)
        }
    }

    // 绘制圆形
    private fun drawCircleShadow(canvas: Canvas?) {
        // The radius comes from the height alone. With height 200, inset 0 and outline width 10,
        // the dimmer circle has radius 90 and the stroke is centred at 95, so it spans 90 to 100
        // and meets the fill.
        if (isHighlighted) {
            val path = Path()
            val radius = height / 2.0f
            val cx = width / 2.0f
            val cy = height / 2.0f
            path.addCircle(cx, cy, radius - shadowInset - outlineWidth, Path.Direction.CW)
            canvas?.drawPath(path, fillPaint)
            path.reset()
            path.addCircle(cx, cy, radius - shadowInset - outlineWidth / 2, Path.Direction.CW)
            canvas?.drawPath(path, outlinePaint)
        }
    }

    /**
     * Values other than the three constants draw nothing here, though onMeasure treats them as a
     * circle.
     */
    private fun drawShape(canvas: Canvas) {
        // 绘制形状：1、框线；2、背景
        if (contentShape == CONTENT_SHAPE_RECT) {
            drawRectShadow(canvas)
        } else if (contentShape == CONTENT_SHAPE_CIRCLE) {
            drawCircleShadow(canvas)
        } else if (contentShape == CONTENT_SHAPE_BACKGROUND) {
            drawRectBackground(canvas)
        }
    }

    /**
     * Nothing is drawn without a shadow drawable or when the view is not highlighted. When
     * shadowPadding is empty by Rect.isEmpty, the drawable is drawn with the bounds it already
     * has. Otherwise the bounds are refreshed and the canvas is shifted up and left by the padding
     * so the shadow surrounds the view.
     */
    private fun drawShadowDrawable(canvas: Canvas) {
        if (shadowDrawable == null) {
            return
        }
        if (isHighlighted) {
            if (shadowPadding.isEmpty) {
                shadowDrawable?.draw(canvas)
            } else {
                updateShadowBounds()
                canvas.save()
                // offset the paddings.
                canvas.translate(-shadowPadding.left.toFloat(), -shadowPadding.top.toFloat())
                shadowDrawable?.draw(canvas)
                canvas.restore()
            }
        }
    }

    /**
     * Grows the bounds by the padding on each side. For a 300 x 200 view with padding left 10, top
     * 10, right 20 and bottom 30, the bounds are 0, 0, 330, 240. After the shift in
     * drawShadowDrawable, the shadow covers -10..320 by -10..230.
     */
    private fun updateShadowBounds() {
        if (shadowDrawable != null && !shadowPadding.isEmpty) {
            if (boundsDirty) {
                shadowDrawable?.setBounds(
                    0, 0,
                    width + shadowPadding.left + shadowPadding.right,
                    height + shadowPadding.top + shadowPadding.bottom
                )
                boundsDirty = false
            }
        }
    }

    /**
     * Centres the drawable at its intrinsic size in the given box and draws it only when it is
     * strictly smaller on both axes; otherwise it logs and leaves the bounds unchanged. For a box
     * 0, 0, 200, 100 and a 40 x 20 drawable, the bounds become 80, 40, 120, 60. The drawable must
     * not be null.
     */
    private fun drawIndicatorDrawable(
        canvas: Canvas, drawable: Drawable?, l: Int, t: Int,
        r: Int, b: Int
    ) {
        val drawableWidth = drawable!!.intrinsicWidth
        val drawableHeight = drawable.intrinsicHeight
        val boundsWidth = r - l
        val boundsHeight = b - t
        if (verboseLogging) {
            KtvLog.logInfo(logTag, "drawable indicator($drawableWidth x $drawableHeight) in ($l, $t $r, $b}")
        }
        if (drawableHeight < boundsHeight && drawableWidth < boundsWidth) {
            drawable.setBounds(
                (boundsWidth - drawableWidth) / 2 + l,
                (boundsHeight - drawableHeight) / 2 + t,
                (boundsWidth + drawableWidth) / 2 + l,
                (boundsHeight + drawableHeight) / 2 + t
            )
            drawable.draw(canvas)
        } else {
            KtvLog.logInfo(logTag, "indicator too large")
        }
    }

    /**
     * INDICATOR_MIDDLE centres the indicator in the whole padded content; any other position uses
     * only the left half of the content width.
     */
    private fun drawSelectionIndicator(canvas: Canvas) {
        if (isHighlighted && indicator != null && drawIndicator) {
            if (indicatorPosition == INDICATOR_MIDDLE) {
                drawIndicatorDrawable(
                    canvas, indicator, paddingLeft, paddingTop,
                    width - paddingRight, height - paddingBottom
                )
            } else {
                val contentWidth = width - paddingLeft - paddingRight
                drawIndicatorDrawable(
                    canvas,
                    indicator,
                    paddingLeft,
                    paddingTop,
                    contentWidth / 2 + paddingLeft,
                    height - paddingBottom
                )
            }
            indicator!!.draw(canvas)
        }
    }

    /**
     * Width is the spec size whatever its mode. Height is the padding plus either the spec height
     * (exactSize) or content width over the aspect ratio. With width 320, padding 10 on every side
     * and ratio 1.5, content is 300 x 200 and the measured size is 320 x 220. measureChildren is
     * handed EXACTLY specs of that total size.
     */
    private fun measureRectContent(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (verboseLogging) {
            KtvLog.logInfo(logTag, "============Measure=======")
            KtvLog.logInfo(
                logTag,
                "    " + MeasureSpec.toString(widthMeasureSpec) + " , " +
                      MeasureSpec.toString(heightMeasureSpec)
            )
        }
        val totalWidth = MeasureSpec.getSize(widthMeasureSpec)
        val contentWidth = totalWidth - paddingLeft - paddingRight
        val contentHeight = if (exactSize) {
            MeasureSpec.getSize(heightMeasureSpec)
        } else {
            (contentWidth / contentAspectRadio).toInt()
        }
        val totalHeight = paddingTop + contentHeight + paddingBottom
        if (verboseLogging) {
            KtvLog.logInfo(logTag, "    measureChild($cardInfo):")
            KtvLog.logInfo(logTag, "        total: $totalWidth x $totalHeight")
            KtvLog.logInfo(logTag, "        aspectRadio: $contentAspectRadio")
            KtvLog.logInfo(logTag, "        padding: $paddingLeft, $paddingTop, $paddingRight, $paddingBottom")
            KtvLog.logInfo(logTag, "        content: $contentWidth x $contentHeight")
        }
        measureChildren(
            MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY)
        )
        setMeasuredDimension(totalWidth, totalHeight)
    }

    /**
     * The height is chosen so the content area is square: content width plus vertical padding.
     * Each child is measured as a square of content width minus twice shadowInset. Width 220 with
     * padding 10 all round gives a 220 x 220 view and, with inset 0, a 200 x 200 child.
     */
    private fun measureCircleContent(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val totalWidth = MeasureSpec.getSize(widthMeasureSpec)
        val totalHeight = totalWidth - paddingLeft - paddingRight + (paddingTop + paddingBottom)
        val contentSize = totalWidth - paddingLeft - paddingRight - shadowInset * 2
        if (childCount != 1) {
            KtvLog.logInfo(logTag, "Invalid usage: GeneralCardContainer is a simpler wrapper for *one* view")
        }
        val childMeasureWidthSpec = MeasureSpec.makeMeasureSpec(contentSize, MeasureSpec.EXACTLY)
        val childMeasureHeightSpec = MeasureSpec.makeMeasureSpec(contentSize, MeasureSpec.EXACTLY)
        val childCount = childCount
        for (i in 0 until childCount) {
            getChildAt(i).measure(childMeasureWidthSpec, childMeasureHeightSpec)
        }
        setMeasuredDimension(totalWidth, totalHeight)
    }

    /**
     * Each child fills the padded area in this view's own coordinates, which is why left and top
     * are subtracted out.
     */
    private fun layoutRectChildren(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val width = right - left
        val height = bottom - top
        val childCount = childCount
        for (i in 0 until childCount) {
            val childLeft = paddingLeft
            val childRight = width - paddingRight
            val childTop = paddingTop
            val childBottom = height - paddingBottom
            if (verboseLogging) {
                KtvLog.logInfo(
                    logTag, "     layout child $i: $childLeft, $childTop, $childRight, $childBottom," +
                          " ${childRight - childLeft}x ${childBottom - childTop}"
                )
            }
            getChildAt(i).layout(childLeft, childTop, childRight, childBottom)
        }
    }

    /**
     * Each child is placed as a square of the measured content size, offset from the edges by
     * padding plus shadowInset.
     */
    private fun layoutCircleChildren(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val size = right - left - paddingLeft - paddingRight - shadowInset * 2
        val childLeft = paddingLeft + shadowInset
        val childTop = paddingBottom + shadowInset
        for (i in 0 until childCount) {
            getChildAt(i).layout(childLeft, childTop, childLeft + size, childTop + size)
        }
    }

    /**
     * Called from setSelected only when selection actually changes, before the new state is
     * applied.
     */
    interface OnSelectionStateChangeListener {
        fun onSelectionChanged(card: View, selected: Boolean)
    }

    interface OnSelectHoverListener {
        fun onHoverSelected()
    }

    interface OnVisibleChangeListener {
        fun onVisibleStateChanged(visible: Boolean)
    }

    /**
     * The shape constants are the values of the contentShape attribute, and INDICATOR_MIDDLE is a
     * value of indicatorPosition. Because they live in the companion, shadowInset and
     * defaultOutlineWidth are shared by every instance.
     */
    companion object {
        private const val logTag = "GeneralCardContainer"

        private const val debugMode = false
        private const val verboseLogging = false
        private const val CONTENT_SHAPE_RECT = 0
        private const val CONTENT_SHAPE_CIRCLE = 1
        private const val CONTENT_SHAPE_BACKGROUND = 2
        private const val INDICATOR_MIDDLE = 1
        private val shadowColors = intArrayOf(
            Color.BLACK,
            Color.argb(158, 0, 0, 0),
            Color.argb(80, 0, 0, 0),
            Color.TRANSPARENT
        )
        private var shadowInset = 0
        private var defaultOutlineWidth = 10.0f
    }

    /**
     * Reads the XML attributes, then sets up the paints. The outline paint takes outlineColor only
     * when noBackground is set, and a fixed color otherwise, until setOutlineColor replaces it.
     * The corner radius defaults to 16.5 minus half the outline width, so 11.5 for the default
     * width of 10. Rect and background modes load the card shadow unless noBackground is set.
     * Turning off clipping lets children draw outside their own bounds and into the padding.
     */
    init {
        // A ViewGroup skips its own drawing by default; without this the draw override might not
        // run and no shadow or outline would show.
        setWillNotDraw(false)
        val a = context.obtainStyledAttributes(attrs, R.styleable.GeneralCardContainer)
        contentAspectRadio = a.getFloat(R.styleable.GeneralCardContainer_contentAspectRadio, 1.0f)
        contentShape = a.getInt(R.styleable.GeneralCardContainer_contentShape, CONTENT_SHAPE_RECT)
        noBackground = a.getBoolean(R.styleable.GeneralCardContainer_nullbackground, false)
        exactSize = a.getBoolean(R.styleable.GeneralCardContainer_exactSize, false)
        scaleFactor = a.getFloat(R.styleable.GeneralCardContainer_scaleFactor, 1.0f)
        defaultOutlineWidth = 10.0f
        outlineWidth = a.getDimension(R.styleable.GeneralCardContainer_outlineWidth, defaultOutlineWidth)
        outlineColor = a.getColor(R.styleable.GeneralCardContainer_outlineColor, Color.parseColor("#ccffffff"))
        outlineCornerRadius = a.getDimension(
            R.styleable.GeneralCardContainer_outlineCornerRadius, 15 *
              1.1f - outlineWidth / 2
        )
        indicator = a.getDrawable(R.styleable.GeneralCardContainer_indicator)
        indicatorPosition = a.getInt(R.styleable.GeneralCardContainer_indicatorPosition, 0)
        a.recycle()
        outlinePaint.apply {
            color = if (debugMode) 0x6600FFFF else if (noBackground) outlineColor else -0x33000001
            style = Paint.Style.STROKE
            strokeWidth = outlineWidth
            isAntiAlias = true
        }
        fillPaint.apply {
            style = Paint.Style.FILL
            color = shadowColor
            isAntiAlias = true
        }
        backgroundPaint.apply {
            style = Paint.Style.FILL
            color = backgroundColor
            isAntiAlias = true
        }
        if (contentShape == CONTENT_SHAPE_RECT || contentShape == CONTENT_SHAPE_BACKGROUND) {
            if (!noBackground) {
                setShadowDrawableResource(R.drawable.lb_rect_card_shadow)
            }
        }
        clipToPadding = false
        clipChildren = false
    }
}
