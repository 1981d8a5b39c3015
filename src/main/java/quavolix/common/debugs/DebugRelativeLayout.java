/*
 * A RelativeLayout that wraps child drawing, measure and layout in DebugTrace spans, and writes
 * debug log lines around child drawing and on each child invalidation, without changing layout
 * behavior.
 */
package quavolix.common.debugs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import quavolix.common.utils.TagLogger;

public class DebugRelativeLayout extends RelativeLayout {
	private static final TagLogger logger = new TagLogger(DebugRelativeLayout.class);
	public DebugRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	public DebugRelativeLayout(Context context) {
		super(context);
	}
	public DebugRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		DebugTrace.begin("DebugRelativeLayout.dispatchDraw ");
		// The two log lines bracket only the superclass call, so the gap between their timestamps
		// is the drawing of the children.
		logger.logDebug("call dispatchDraw start ");
		super.dispatchDraw(canvas);
		logger.logDebug("call dispatchDraw end ");
		DebugTrace.end();
	}
	@Override
	public ViewParent invalidateChildInParent(int[] location, Rect dirty) {
		// Every child invalidation passing through this parent logs one line, and the superclass
		// result is returned unchanged.
		logger.logDebug("call invalidateChildInParent ");
		return super.invalidateChildInParent(location, dirty);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		DebugTrace.begin("DebugRelativeLayout.onMeasure");
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		DebugTrace.end();
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		DebugTrace.begin("DebugRelativeLayout.onLayout");
		super.onLayout(changed, l, t, r, b);
		DebugTrace.end();
	}
}
