/*
 * Draws text of up to maxLine lines with an optional image placed right after the end of the last
 * line, ellipsizing that line so the image fits. The inner textView is never added as a child; it
 * keeps the text and style and is measured off-screen to find line breaks. onMeasure rebuilds one
 * TextView per line, positions each itself and sets the image bounds, so onLayout does nothing and
 * dispatchDraw paints the image over the lines.
 */
package quavolix.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

public class MixTextView extends FrameLayout
{

	private TextView textView;
	private int appendImageHeight = 30;
	private int appendImageWidth = 30;
	private TextStyle style = null;
	private List<TextView> lineViews = new LinkedList<TextView>();
	private int appendImageRes = -1;
	private int maxLine = 2;
	private Drawable appendDrawable = null;

	public MixTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		textView = new TextView(context, attrs);
		init();
	}

	public MixTextView(Context context)
	{
		super(context);
		textView = new TextView(context);
		init();
	}

	public void setAppendImageHeight(int appendImageHeight)
	{
		if(this.appendImageHeight != appendImageHeight)
		{
			this.appendImageHeight = appendImageHeight;

			if(appendDrawable != null)
			{
				layoutAppendDrawable();
				invalidate();
			}
		}
	}

	public void init()
	{
		style = new TextStyle(textView);

		textView.setMaxLines(2);
		textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setMaxLine(int maxLine)
	{
		this.maxLine = maxLine;
		textView.setMaxLines(maxLine);
		requestLayout();
	}

	public void setText(CharSequence text)
	{
		setText(text, appendImageRes);
	}
	
	public void setText(CharSequence text, int appendImageResId)
	{
		// Text longer than 100 characters is cut to its first 100 before comparing, so both the
		// comparison and the shown text use the shortened value.
		if(text.length() > 100)
		{
			text = text.subSequence(0, 100);
		}

		if(!textView.getText().equals(text) || appendImageResId != appendImageRes)
		{
			textView.setText(text);
			appendImageRes = appendImageResId;

			if(appendImageRes == -1)
			{
				appendDrawable = null;
			}
			else
			{
				appendDrawable = getResources().getDrawable(appendImageRes);
			}

			requestLayout();
		}
	}

	public void setTextSize(float textSize)
	{
		// textView.getTextSize() is in pixels while the argument is in sp, so the argument is
		// converted before comparing; style then takes the pixel size back from textView for later
		// line views.
		float textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics());
		if(textView.getTextSize() != textSizePx)
		{
			textView.setTextSize(textSize);
			style.textSize = textView.getTextSize();
			requestLayout();
		}
	}

	public void setTextColor(int color)
	{
		if(style.textColor != color)
		{
			textView.setTextColor(color);
			style.textColor = color;

			// Line views from the last measure pass copy the color only when created, so they are
			// recoloured here directly.
			for(TextView tv : lineViews)
			{
				tv.setTextColor(color);
			}

			invalidate();
		}
	}

	private int getLastBottom()
	{
		if(lineViews.size() == 0)
		{
			return 0;
		}

		return lineViews.get(lineViews.size() - 1).getBottom();
	}

	private int getLastHeight()
	{
		if(lineViews.size() == 0)
		{
			return 0;
		}

		return lineViews.get(lineViews.size() - 1).getHeight();
	}

	private int getLastRight()
	{
		if(lineViews.size() == 0)
		{
			return 0;
		}

		return lineViews.get(lineViews.size() - 1).getRight();
	}

	private int measureLine(CharSequence text, int wMeasureSpec, int hMeasureSpec)
	{
		return measureLineEllipsized(text, wMeasureSpec, hMeasureSpec, null);
	}

	private int measureLineEllipsized(CharSequence text, int wMeasureSpec, int hMeasureSpec, TextUtils.TruncateAt ellipsize)
	{
		return measureAndLayoutLine(text, wMeasureSpec, hMeasureSpec, ellipsize, 1);
	}

	private int measureAndLayoutLine(CharSequence text, int wMeasureSpec, int hMeasureSpec, TextUtils.TruncateAt ellipsize, int lines)
	{
		int left = getPaddingLeft();
		// Lines stack downward: the first starts at the top padding and each later one at the
		// bottom of the previous line view.
		int top = lineViews.size() == 0 ? getPaddingTop() : getLastBottom();

		TextView lineview = createLineView();
		lineview.setText(text);
		lineview.setMaxLines(lines);
		lineview.setEllipsize(ellipsize);

		lineview.measure(wMeasureSpec, hMeasureSpec);

		LayoutParams lp = new LayoutParams(lineview.getMeasuredWidth(), lineview.getMeasuredHeight());
		addViewInLayout(lineview, lineViews.size(), lp);

		lineViews.add(lineview);

		lineview.layout(left, top, left + lineview.getMeasuredWidth(), top + lineview.getMeasuredHeight());

		return lineview.getHeight();
	}

	private TextView createLineView()
	{
		TextView tv = new TextView(getContext());
		style.applyTo(tv);

		return tv;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		removeAllViewsInLayout();
		lineViews.clear();

		if(TextUtils.isEmpty(textView.getText()))
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		if(appendImageRes == -1)
		{
			// Without an image, one line view shows the whole text in up to maxLine lines,
			// ellipsized at the end, and the width is taken straight from the spec.
			int height = measureAndLayoutLine(textView.getText(), widthMeasureSpec, heightMeasureSpec, TextUtils.TruncateAt.END, maxLine);
			height += (getPaddingTop() + getPaddingBottom());
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
			return;
		}

		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// Height spec 0 is unspecified, so the text wraps only on width and getLayout() reports
		// where each line ends.
		textView.measure(maxWidth | MeasureSpec.EXACTLY, 0);

		int lines = Math.min(maxLine, textView.getLineCount());
		CharSequence text = textView.getText();
		int maxHeight = 0;

		if (appendDrawable != null)
		{
			float width = appendDrawable.getMinimumWidth();
			float height = appendDrawable.getMinimumHeight();
			if (height == 0)
			{
				appendImageHeight = 30;
				appendImageWidth = 30;
			}
			else
			{
				// Scales the width to the fixed image height: a 60 by 20 drawable with
				// appendImageHeight 30 gives a width of 90.
				appendImageWidth = (int) (width * ((float) (appendImageHeight) / height));
			}
		}

		if(lines > 1)
		{
			int i = 0, lastIndex = 0;

			// Every line but the last is cut at the break textView found and gets the full width;
			// the last takes all remaining text within maxWidth minus the image width and ends in
			// an ellipsis, leaving room for the image at its right.
			while(i < lines - 1)
			{
				int nextIndex = textView.getLayout().getLineEnd(i);
				maxHeight += measureLine(text.subSequence(lastIndex, nextIndex), maxWidth | MeasureSpec.EXACTLY, 0);

				i++;
				lastIndex = nextIndex;
			}

			maxHeight += measureLineEllipsized(text.subSequence(lastIndex, text.length()), (maxWidth - appendImageWidth) | MeasureSpec.AT_MOST,
					0, TextUtils.TruncateAt.END);
		}
		else
		{
			maxHeight = measureLineEllipsized(text.subSequence(0, text.length()), (maxWidth - appendImageWidth) | MeasureSpec.AT_MOST,
					0, TextUtils.TruncateAt.END);
		}

		maxHeight += (getPaddingTop() + getPaddingBottom());

		layoutAppendDrawable();
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), maxHeight);
	}

	private void layoutAppendDrawable()
	{
		if(appendDrawable != null)
		{
			// Centres the image on the last line: for a line from 40 to 80 and an image height of
			// 30, top is 80 - 20 - 15 = 45, and left is the line's right edge.
			int appendImageTop = getLastBottom() - (getLastHeight() >> 1) - (appendImageHeight >> 1);
			int appendImageLeft = getLastRight();
			appendDrawable.setBounds(appendImageLeft, appendImageTop, appendImageLeft + appendImageWidth, appendImageTop + appendImageHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{

	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);

		if(appendDrawable != null)
		{
			appendDrawable.draw(canvas);
		}
	}

	/**
	 * Snapshot of textView's color and pixel size, applied to each new line view; applyTo sets the
	 * size on the paint directly, so it stays in pixels.
	 */
	private static class TextStyle
	{
		public float textSize;
		public int textColor;

		public TextStyle(TextView tv)
		{
			textColor = tv.getCurrentTextColor();
			textSize = tv.getTextSize();
		}

		public void applyTo(TextView tv)
		{
			tv.setTextColor(textColor);
			tv.getPaint().setTextSize(textSize);
		}
	}
}
