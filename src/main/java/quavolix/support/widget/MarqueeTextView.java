/*
 * Wraps one TextView in a FrameLayout and scrolls it. With orientation 1, the text is measured at
 * full height, laid out past the frame's bottom and moved up through translationY by
 * MarqueeScroller, which posts itself on each animation frame. Orientation 2 leaves scrolling to
 * TextView's own single-line marquee, and 0 does neither. Each layout pass and each change of
 * selection puts the text back at the top and may start a new run.
 */
package quavolix.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.lordaren.ktv.buildaar.R;

/**
 * <pre>
 * 支持横向纵向滚动，当MarqueeTextView被选中、或者MarqueeView本身child的尺寸发生变化，将会重新滚动，滚动总是一次性的，如果要继续滚动，
 * 需要再一次给View设置selected选中。
 * </pre>
 */
public class MarqueeTextView extends FrameLayout {
	/**
	 * Fields are set by the attrs constructor, which the one-argument constructor delegates to.
	 */
	private TextView textView;
	private int orientation = 0; // 0：不滚动，1：纵向滚动，2：横向滚动
	private LayoutParams textParams = new LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	/**
	 * Milliseconds to wait before a vertical run starts; 0 or less posts the run without delay.
	 */
	private long delayMillis = 3000;
	private MarqueeScroller scroller = new MarqueeScroller();
	private int measuredTextHeight;

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray arr = context.obtainStyledAttributes(attrs,
				R.styleable.MarqueeTextViewStyleAttr);
		orientation = arr.getInteger(
				R.styleable.MarqueeTextViewStyleAttr_MarqueeTextView_orientation,
				0);
		delayMillis = arr
				.getInteger(
						R.styleable.MarqueeTextViewStyleAttr_MarqueeTextView_delay,
						3000);
		arr.recycle();

		// The TextView gets the same attributes, so text styling from XML reaches it. The frame's
		// padding is cleared below so that padding is applied only by the TextView.
		textView = new TextView(context, attrs);
		addView(textView, textParams);
		textView.setBackgroundColor(Color.TRANSPARENT);

		setPadding(0, 0, 0, 0);
	}

	public MarqueeTextView(Context context) {
		this(context, null);
	}

	public void setText(CharSequence text) {
		textView.setText(text);
	}

	@Override
	public void setSelected(boolean selected) {
		// Repeating the current state does not restart a running scroll.
		if (isSelected() == selected) {
			return;
		}
		super.setSelected(selected);
		restartMarquee();
	}

	private void restartMarquee() {
		scroller.reset();
		if (getWidth() <= 0 || getHeight() <= 0) {// not ready
			return;
		}
		// reset has already put the text back at the top, so when these checks fail the text
		// simply stays there.
		if (orientation == 1 && // 只能是竖向
				isSelected() // 被选中的view才可以滚动
				&& textView.getHeight() != getHeight()) {// 和文字高度不同，才出现滚动
			scroller.start(delayMillis > 0);
		}
	}

	/**
	 * 纵向滚动文字的执行器
	 */
	private class MarqueeScroller implements Runnable {
		private Scroller scroller;
		private boolean started = false;

		public MarqueeScroller() {
			scroller = new Scroller(MarqueeTextView.this.getContext(),
					new LinearInterpolator());
		}

		public void reset() {
			setTextOffset(0);
			scroller.abortAnimation();
			removeCallbacks(this);
		}

		public void start(boolean withDelay) {
			// Clearing started makes the next run compute a fresh distance instead of continuing
			// old frames.
			started = false;
			removeCallbacks(this);
			if (!withDelay) {
				invalidate();
				post(this);
			} else {
				MarqueeTextView.this.postDelayed(this, delayMillis);
			}

		}

		private void scheduleNextFrame() {
			// should trigger a onDraw() call later.
			invalidate();
			ViewCompat.postOnAnimation(MarqueeTextView.this, this);
		}

		@Override
		public void run() {

			if (!started) {
				reset();

				// For example, 300 px of text in a 100 px frame gives a distance of 200. The text
				// then moves from 0 to -200 over computeDuration(200), which is 4000 ms. Text no
				// taller than the frame does not scroll.
				int distance = textView.getHeight() - getHeight();
				if (distance > 0) {
					scroller.startScroll(0, 0, 0, -distance,
							computeDuration(distance));
					scheduleNextFrame();
				}

				started = true;
			} else {
				// Later runs update the offset on each frame until the scroller finishes, then
				// snap to the final position.
				if (scroller.isFinished()) {
					return;
				}
				if (scroller.computeScrollOffset()) { // 继续滚动
					setTextOffset(scroller.getCurrY());
					scheduleNextFrame();
				} else {
					setTextOffset(scroller.getFinalY()); // 停止滚动
					scroller.abortAnimation();
				}
			}

		}

	}

	private void setTextOffset(int position) {
		textView.setTranslationY(position);
	}

	private int computeDuration(float distance) { // 根据距离计算时长：滚动一个自身高度需要2秒，最少50毫秒
		int h = getHeight();
		if (h == 0) {
			return 50;
		}
		// distance is a float, so the division keeps fractions: 30 px in a 100 px frame gives 600
		// ms rather than 0. A result below 50, such as 40 for 2 px, is raised to 50.
		int duration = (int) (Math.abs(distance) / getHeight() * 2 * 1000); // 注意float
		return duration < 50 ? 50 : duration;
	}

	public void setMarqueeDir(int direction) {
		if (direction == orientation) {
			return;
		}

		orientation = direction;
		switch (direction) {
		case 1:
		case 0: {
			textView.setEllipsize(TextUtils.TruncateAt.END);
			// Modes 0 and 1 allow several lines ending in an ellipsis; only mode 1 restarts the
			// scroll here.
			textView.setSingleLine(false);
			if(isSelected()){
				restartMarquee();
			}
			break;
		}
		case 2: {
			textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			textView.setSingleLine(true);
			break;
		}
		}
		requestLayout(); // 是否滚动，与测量属性有关；
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		switch (orientation) {
		case 1: {
			// The text is measured with no height limit to learn its full height, which becomes
			// its own layout height.
			textView.measure(widthMeasureSpec, MeasureSpec.UNSPECIFIED);
			measuredTextHeight = textView.getMeasuredHeight();
			textParams.height = measuredTextHeight;

			int heightMode = MeasureSpec.getMode(heightMeasureSpec);
			int heightSize = MeasureSpec.getSize(heightMeasureSpec);

			switch (heightMode) {
			case MeasureSpec.UNSPECIFIED:
				// 没有固定，就是实际高度
				heightMeasureSpec = measuredTextHeight
						| MeasureSpec.EXACTLY;
				break;
			case MeasureSpec.AT_MOST:
				// A smaller parent limit is kept unchanged, which leaves the frame shorter than
				// the text, and that difference is what gets scrolled.
				if (heightSize > measuredTextHeight) {
					// 填充父布局时，必须要填充内容高度，否则容易导致看不见文字
					heightMeasureSpec = measuredTextHeight
							| MeasureSpec.EXACTLY;
				}
				break;
			default:
				break;
			}
			// The text is taken out while the frame measures itself, so its full height does not
			// enter the frame's size. It is then put back with its measured height.
			removeAllViewsInLayout();
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			addView(textView, textParams);
			break;
		}
		case 2:
		case 0: {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			break;
		}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (orientation != 1) {
			super.onLayout(changed, l, t, r, b);
		} else {// 为了能够超过view布局
			// The text is placed at the top-left at its full measured size, so it can extend past
			// the frame, and restartMarquee then works from the new sizes.
			textView.layout(0, 0, textView.getMeasuredWidth(),
					textView.getMeasuredHeight());
			restartMarquee();
		}
	}
}
