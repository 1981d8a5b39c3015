/*
 * A text view that traces its measure, draw dispatch and layout passes through DebugTrace without
 * changing them. Its labels start with "TextView." rather than the class name, so its records
 * appear under that prefix.
 */
package quavolix.common.debugs;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import quavolix.common.utils.TagLogger;

public class DebugTextView extends AppCompatTextView {
	private static final TagLogger logger = new TagLogger(DebugTextView.class);
	public DebugTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public DebugTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public DebugTextView(Context context) {
		super(context);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		DebugTrace.begin("TextView.onMeasure");
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		DebugTrace.end();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		DebugTrace.begin("TextView.dispatchDraw");
		super.dispatchDraw(canvas);
		DebugTrace.end();
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		DebugTrace.begin("TextView.onLayout");
		super.onLayout(changed, l, t, r, b);
		DebugTrace.end();
	}
}
