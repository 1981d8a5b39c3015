/*
 * Draws a row of bars whose heights step through frames read from a string-array resource, giving
 * a looping loading animation. The constructor turns each array entry, split on single spaces,
 * into one BarGroup of height fractions. dispatchDraw paints the group at frameIndex, and
 * FrameTicker advances frameIndex, invalidates and reposts itself every frameDuration
 * milliseconds. Attach, detach and visibility callbacks start and stop the ticker, while onMeasure
 * spreads the bars across the measured width by computing itemGap.
 */
package quavolix.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lordaren.ktv.buildaar.R;

public class ArrayLoadingView extends View {

	// bars centered vertically, otherwise aligned to the bottom
	private static final int GRAVITY_CENTER = 1;

	/**
	 * Holds one frame as per-bar height fractions scaled by itemHeight, and draws with the outer
	 * barRect and barPaint, which all frames share.
	 */
	private class BarGroup {
		public float[] heights;

		public BarGroup(float[] heights) {
			this.heights = heights;
		}

		public void draw(Canvas canvas) {
			for (int i = 0; i < heights.length; i++) {
				// Bars start at x 0 and step by itemWidth plus itemGap; width 20 with gap 10 puts
				// bar 2 at left 60, right 80.
				barRect.left = i * (itemWidth + itemGap);
				barRect.right = barRect.left + itemWidth;
				// draw bar
				drawBar(canvas, barRect, (int) (itemHeight * heights[i]));
			}
		}

		private void drawBar(Canvas canvas, RectF rect, int barHeight) {
			final int top;
			if (gravity == GRAVITY_CENTER) {
				// Centering halves the free height with a shift: view height 50 and bar 20 give
				// top 15, bottom 35.
				top = (getHeight() - barHeight) >> 1;
			} else {
				// Any gravity other than GRAVITY_CENTER pins the bar's bottom to the view's bottom
				// edge.
				top = getHeight() - barHeight;
			}
			rect.top = top;
			rect.bottom = top + barHeight;

			// The same barRadius is used for both corner radii; a zero radius falls back to a
			// plain rectangle.
			if (barRadius > 0) {
				canvas.drawRoundRect(rect, barRadius, barRadius, barPaint);
			} else {
				canvas.drawRect(rect, barPaint);
			}
		}
	}

	// config
	private int barCount;
	private int animationArrayId;
	private int itemWidth;
	private int itemHeight;
	private int barColor;
	private int frameDuration;
	private int barRadius;
	private int gravity = GRAVITY_CENTER;

	// computed
	private int frameCount;

	// runtime
	private BarGroup[] animBars = null;
	private int itemGap = 0;
	private int frameIndex = 0;
	private RectF barRect = new RectF();
	private Paint barPaint = new Paint();
	private FrameTicker ticker = new FrameTicker();
	/**
	 * FrameTicker.start returns early while this is false.
	 */
	private boolean running = true;

	public ArrayLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArrayLoadingViewAttr);
		this.barCount = a.getInt(R.styleable.ArrayLoadingViewAttr_ArrayRectLoadingView_count, -1);
		this.animationArrayId = a.getResourceId(R.styleable.ArrayLoadingViewAttr_ArrayRectLoadingView_animtion_array, -1);
		this.itemWidth = a.getDimensionPixelSize(R.styleable.ArrayLoadingViewAttr_ArrayRectLoadingView_item_width, 0);
		this.itemHeight = a.getDimensionPixelSize(R.styleable.ArrayLoadingViewAttr_ArrayRectLoadingView_item_height,
				0);
		this.barColor = a.getColor(R.styleable.ArrayLoadingViewAttr_ArrayRectLoadingView_color, 0);
		this.frameDuration = a.getInt(R.styleable.ArrayLoadingViewAttr_ArrayRectLoadingView_duration, 60);
		this.barRadius = a.getDimensionPixelSize(R.styleable.ArrayLoadingViewAttr_ArrayRectLoadingView_radius, 0);
		this.gravity = a.getInt(R.styleable.ArrayLoadingViewAttr_ArrayRectLoadingView_gravity, GRAVITY_CENTER);
		a.recycle();

		// Each string is one frame and must hold at least barCount numbers separated by single
		// spaces; extra tokens are ignored, and an empty or non-numeric token makes parseFloat
		// throw.
		final String[] frameArray = context.getResources().getStringArray(animationArrayId);
		this.frameCount = frameArray.length;
		this.animBars = new BarGroup[frameCount];

		// This loop variable shadows the field, so the animation position stays at its initial 0
		// after construction.
		for (int frameIndex = 0; frameIndex < frameCount; frameIndex++) {
			String[] barStrs = frameArray[frameIndex].split("[ ]");
			final float[] barHeights = new float[barCount];
			for (int i = 0; i < barCount; i++) {
				barHeights[i] = Float.parseFloat(barStrs[i]);
			}
			animBars[frameIndex] = new BarGroup(barHeights);
		}

		barPaint.setColor(barColor);
		barPaint.setAntiAlias(true);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (ticker == null) {
			return;
		}
		// Any non-VISIBLE state, INVISIBLE or GONE, stops the ticker so no frames are posted while
		// hidden; becoming visible again resumes from the current frame.
		if (visibility != VISIBLE) {
			ticker.stop();
		} else {
			ticker.start();
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (ticker == null) {
			return;
		}
		// The same rule applies to the window: frames stop while the window is hidden.
		if (visibility != VISIBLE) {
			ticker.stop();
		} else {
			ticker.start();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (ticker != null) {
			ticker.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (ticker != null) {
			ticker.stop();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Paints the current frame after the superclass dispatch; FrameTicker.run keeps frameIndex
		// inside the array.
		animBars[frameIndex].draw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);

		// The leftover width is split across the barCount - 1 spaces between bars: width 200 with
		// 5 bars of 20 px leaves 100, so the gap is 25. Integer division drops any remainder.
		final int viewWidth = itemWidth * barCount;
		itemGap = (width - viewWidth) / (barCount - 1);

		// Takes the spec sizes as given, whatever the mode, so the bars span exactly the width the
		// parent offers.
		setMeasuredDimension(width, height);
	}

	/**
	 * A single Runnable posted to the view's own queue; start, stop and rescheduling all work on
	 * this one instance.
	 */
	private class FrameTicker implements Runnable {
		public void stop() {
			removeCallbacks(this);
		}

		public void start() {
			if (!running) {
				return;
			}
			// Removing pending posts first keeps at most one run queued, so repeated start calls
			// do not speed the animation up.
			stop();
			post(this);
		}

		private void scheduleNextFrame() {
			postDelayed(this, frameDuration);
		}

		@Override
		public void run() {
			// Wraps to 0 after the last frame, so with 4 frames the index runs 1, 2, 3, 0, 1 and
			// so on.
			frameIndex++;
			if (frameIndex >= animBars.length) {
				frameIndex = 0;
			}
			invalidate();
			// Reschedules itself; the loop only ends when stop removes the callback.
			scheduleNextFrame();
		}
	}
}
