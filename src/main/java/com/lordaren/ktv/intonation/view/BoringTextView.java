/*
 * Draws a CharSequence in a custom View whose text layout is built by makeLayout and kept in one
 * of two slots. The layout slot is what onDraw draws. The pendingLayout slot is built early by
 * setText. onMeasure turns the width spec into a layout width, adopts a pending layout when one
 * exists, sizes the view from layout size plus padding, and then clears pendingLayout.
 * measuredMode remembers the width mode so that setText can predict the next width and skip
 * requestLayout when the size would not change.
 */
package com.lordaren.ktv.intonation.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;

/**
 * A lightweight text view that lays out its text with a BoringLayout when
 * possible and a StaticLayout otherwise. Line count queries and ellipsizing
 * are not supported.
 */
public class BoringTextView extends View {
    /**
     * Shared scratch metrics that may be passed to BoringLayout.isBoring; the returned object may
     * then be this shared instance.
     */
    public static final BoringLayout.Metrics defaultMetrics = new BoringLayout.Metrics();
    private TextPaint paint;
    private Layout layout;
    /**
     * Layout that setText builds for the width it expects the next measure to use. onMeasure takes
     * it instead of rebuilding, unless the width mode has changed.
     */
    private Layout pendingLayout;
    private CharSequence text;

    private DisplayMetrics displayMetrics;
    /**
     * Cache key for boringMetrics: isBoring is rerun only when the text or the paint's text size
     * differs from these.
     */
    private CharSequence lastText;
    private float lastTextSize;
    private BoringLayout.Metrics boringMetrics;

    private boolean includeFontPadding = false;
    /**
     * Width MeasureSpec mode from an earlier measure, or -1 when none is held (new view, after
     * detaching, or after new layout params).
     */
    private int measuredMode = -1;
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;

    /**
     * Area inside the padding, set in onSizeChanged. It stays 0 until the first size change, so
     * onDraw draws nothing before then.
     */
    private int contentHeight = 0;
    private int contentWidth = 0;

    public BoringTextView(Context context) {
        this(context, null);
    }

    public BoringTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = "";
        initAttributes(context, attrs, 0, 0);
    }

    public BoringTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        text = "";
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    public BoringTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        text = "";
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private ColorStateList textColor;

    /**
     * Sets a 12sp size and a gray color first, then reads the four framework attributes. Only
     * attributes present in XML or style are visited, so missing ones keep these defaults.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        displayMetrics = getResources().getDisplayMetrics();
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(spToPx(12));
        paint.density = displayMetrics.density;

        textColor = ColorStateList.valueOf(Color.GRAY);

        if (attrs != null) {
            int[] setAttrs = new int[]{
                    android.R.attr.textSize,
                    android.R.attr.textColor,
                    android.R.attr.text,
                    android.R.attr.includeFontPadding,
            };
            TypedArray array = context.obtainStyledAttributes(attrs, setAttrs, defStyleAttr, defStyleRes);
            int n = array.getIndexCount();
            for (int i = 0; i < n; i++) {
                int attr = array.getIndex(i);
                // getIndex returns a position within setAttrs, so looking it up there recovers
                // which framework attribute this entry is.
                switch (setAttrs[attr]) {
                    case android.R.attr.textSize:
                        int textSize = array.getDimensionPixelSize(attr, (int) spToPx(12));
                        paint.setTextSize(textSize);

                        break;
                    case android.R.attr.textColor:
                        ColorStateList textColor = array.getColorStateList(attr);
                        if (textColor != null) {
                            this.textColor = textColor;
                        }

                        break;
                    case android.R.attr.text:
                        // The view is not attached yet, so setText only stores the text and drops
                        // any layout; the first measure builds it.
                        setText(array.getText(attr));
                        break;
                    case android.R.attr.includeFontPadding:
                        includeFontPadding = array.getBoolean(attr, false);
                        break;
                    default:
                        break;
                }
            }

            array.recycle();
        }

        setTextColor(textColor);
    }

    /**
     * Picks a typeface for the requested style and fakes any style bits the typeface lacks. For
     * style BOLD|ITALIC (3) on a typeface whose style is BOLD (1), need is 2, so the text is
     * skewed by -0.25 but not fake-bolded.
     */
    public void setTypeface(Typeface tf, int style) {
        if (style > 0) {
            if (tf == null) {
                tf = Typeface.defaultFromStyle(style);
            } else {
                tf = Typeface.create(tf, style);
            }

            setTypeface(tf);
            // now compute what (if any) algorithmic styling is needed
            int typefaceStyle = tf != null ? tf.getStyle() : 0;
            int need = style & ~typefaceStyle;
            paint.setFakeBoldText((need & Typeface.BOLD) != 0);
            paint.setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25f : 0);
        } else {
            paint.setFakeBoldText(false);
            paint.setTextSkewX(0);
            setTypeface(tf);
        }
    }

    public void setTypeface(Typeface tf) {
        // Only a different Typeface instance triggers work, and a relayout is requested only once
        // a layout exists.
        if (paint.getTypeface() != tf) {
            paint.setTypeface(tf);

            if (layout != null) {
                requestLayout();
                invalidate();
            }
        }
    }

    public Typeface getTypeface() {
        return paint != null ? paint.getTypeface() : null;
    }

    /**
     * With EXACTLY, the text is laid out at the spec size minus padding; otherwise it uses its
     * natural width, clamped under AT_MOST. Example: AT_MOST 200, 10px padding each side and a
     * natural layout 250 wide give 270, so the width becomes 200 and the text is laid out again at
     * 180.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // Drop the pending layout when the width measure mode changed.
        if (measuredMode != -1 && measuredMode != widthMode) {
            pendingLayout = null;
        }

        // Measure width.
        if (widthMode != MeasureSpec.EXACTLY) {
            if (pendingLayout == null) {
                // Lay out with the text's own desired width
                layout = makeLayout(text, -1);
            } else {
                layout = pendingLayout;
            }

            widthSize = getPaddingRight() + getPaddingLeft() + (layout != null ? layout.getWidth() : 0);
            if (widthMode == MeasureSpec.AT_MOST && widthSize > MeasureSpec.getSize(widthMeasureSpec)) {
                widthSize = MeasureSpec.getSize(widthMeasureSpec);
                layout = makeLayout(text, Math.max(0, widthSize - (getPaddingRight() + getPaddingLeft())));
            }
        } else {
            if (pendingLayout == null) {
                int availableWidth = widthSize - (getPaddingRight() + getPaddingLeft());
                layout = makeLayout(text, availableWidth);
            } else {
                layout = pendingLayout;
            }
        }

        // Measure height.
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            int textHeight = getLayoutHeight(layout);

            heightSize = getPaddingTop() + getPaddingBottom() + textHeight;
        }

        if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = Math.min(heightSize, MeasureSpec.getSize(heightMeasureSpec));
        }

        setMeasuredDimension(widthSize, heightSize);
        Log.i("BoringTextView", "widthSize=" + widthSize + ", heightSize=" + heightSize + ""
                + ",paddingTop=" + getPaddingTop() + ",paddingBottom=" + getPaddingBottom());

        // measuredMode is set on the first measure and is later replaced only when the width
        // differs from the spec size. A different mode in a later spec then drops the pending
        // layout above.
        if (widthSize == MeasureSpec.getSize(widthMeasureSpec)) {
            // Keep it for detecting the mode change of the width measure spec.
            if (measuredMode == -1) {
                measuredMode = widthMode;
            }
        } else {
            measuredMode = widthMode;
        }

        pendingLayout = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Reset the remembered width measure mode.
        measuredMode = -1;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Force change the layout, regardless the new size matches the old.
        measuredMode = -1;
        super.setLayoutParams(params);
    }

    /**
     * Returns 0 for no layout. The line count is capped at 1, so the fallback yields at most one
     * line: font metrics of 20 with multiplier 1.0 and extra 0 give 20.
     */
    private int getLayoutHeight(Layout layout) {
        if (layout == null) {
            return 0;
        }

        int textHeight = layout.getHeight();
        // Fall back to the font's line height when the layout reports no height.
        if (textHeight <= 0) {
            int lineCount = Math.min(layout.getLineCount(), 1);
            int oneLineHeight = Math.round(
                    paint.getFontMetricsInt(null) * lineSpacingMultiplier + lineSpacingExtra
            );

            textHeight = oneLineHeight * lineCount;
        }

        return textHeight;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldwidth, int oldheight) {
        super.onSizeChanged(width, height, oldwidth, oldheight);

        // Update our internal sizes
        contentHeight = height - getPaddingTop() - getPaddingBottom();
        contentWidth = width - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The stroke width is never set in this class, so unless a caller changes it through
        // getPaint it is the paint default of 0. Drawing is then skipped only for an empty or
        // negative content area.
        float lineWidth = paint.getStrokeWidth() * 2;
        if (contentWidth <= lineWidth || contentHeight <= lineWidth) {
            return;
        }

        int layoutSaveCount = canvas.save();

        canvas.translate(getPaddingLeft(), getPaddingTop());
        if (layout != null) {
            layout.draw(canvas);
        }

        canvas.restoreToCount(layoutSaveCount);
    }

    /**
     * Null becomes empty text. A detached view just drops its layouts. A view with no remembered
     * width mode also requests a full relayout. Otherwise the next layout is built now and swapped
     * in directly if it keeps the current size.
     */
    public void setText(CharSequence text) {
        if (text == null) {
            text = "";
        }

        // This early return needs a built layout; when layout is null, the same text is laid out
        // again, which is how cleared layouts get rebuilt.
        if (layout != null && TextUtils.equals(text, this.text)) {
            // text is not change, return.
            return;
        }

        this.text = text;

        if (!isAttachedToWindow()) {
            layout = null;
            pendingLayout = null;
        } else if (measuredMode == -1) {
            layout = null;
            pendingLayout = null;

            requestLayout();
            invalidate();
        } else {
            // EXACTLY keeps the current content width, and other modes use the natural width (-1),
            // the same width onMeasure would pick.
            pendingLayout = makeLayout(text, measuredMode == MeasureSpec.EXACTLY
                    ? getMeasuredWidth() - getPaddingLeft() - getPaddingRight() : -1);
            int pendingWidth = pendingLayout.getWidth() + getPaddingLeft() + getPaddingRight();
            int layoutHeight = getPaddingTop() + getPaddingBottom() + getLayoutHeight(pendingLayout);
            // Example: a 120x40 view with 10px padding on every side keeps its size when the new
            // layout is 100 wide and 20 high, so no relayout is requested. Any other size leaves
            // pendingLayout for onMeasure to adopt.
            if ((pendingWidth == getWidth()) && (layoutHeight == getHeight())) {
                layout = pendingLayout;
                pendingLayout = null;
            } else {
                layout = null;
                requestLayout();
            }

            invalidate();
        }
    }

    /**
     * Uses BoringLayout when isBoring accepts the text, otherwise StaticLayout. A maxWidth of -1
     * means natural width: the larger of the two measured widths plus lineSpacingMultiplier and
     * lineSpacingExtra, truncated, so 100.4 + 1.0 + 0 gives 101.
     */
    protected Layout makeLayout(CharSequence text, int maxWidth) {
        float textWidth = paint.measureText(text, 0, text.length());
        BoringLayout.Metrics boring;

        // A null result, meaning the text is not boring, is cached as well, so StaticLayout is
        // chosen again without rerunning isBoring.
        if (TextUtils.equals(text, lastText) && lastTextSize == paint.getTextSize()) {
            boring = boringMetrics;
        } else {
            boring = BoringLayout.isBoring(text, paint, new BoringLayout.Metrics());
            boringMetrics = boring;

            lastText = text;
            lastTextSize = paint.getTextSize();
        }

        // Below API 23 the spacing multiplier gets an extra 0.15, never going under 1.0.
        float multiplier = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? 0.15f : 0.0f;
        float desiredSpacingMultiplier = Math.max(1.0f, lineSpacingMultiplier + multiplier);
        // From API 23 the added value is 0, so BoringLayout gets 0 as its multiplier while
        // StaticLayout gets at least 1.0. Below API 23 both get 1.15 with the default multiplier.
        if (boring != null) {
            return BoringLayout.make(text, paint,
                    maxWidth != -1 ? maxWidth : (int) (Math.max(boring.width, textWidth) + lineSpacingMultiplier + lineSpacingExtra),
                    Layout.Alignment.ALIGN_NORMAL, multiplier != 0 ? desiredSpacingMultiplier : 0.0f,
                    lineSpacingExtra, boring,
                    includeFontPadding);
        } else {
            float floatDesiredWidth = StaticLayout.getDesiredWidth(text, paint);
            int desiredWidth = (int) (Math.max(floatDesiredWidth, textWidth) + lineSpacingMultiplier + lineSpacingExtra);

            return new StaticLayout(text, paint,
                    maxWidth != -1 ? maxWidth : desiredWidth,
                    Layout.Alignment.ALIGN_NORMAL, desiredSpacingMultiplier,
                    lineSpacingExtra, includeFontPadding);
        }
    }

    public float spToPx(float spValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, displayMetrics);
    }

    public void setIncludeFontPadding(boolean includeFontPadding) {
        // Both layouts depend on the font padding, so drop them and lay out again.
        this.includeFontPadding = includeFontPadding;

        pendingLayout = null;
        layout = null;

        requestLayout();
        invalidate();
    }

    public void setTextColor(@ColorInt int color) {
        setTextColor(ColorStateList.valueOf(color));
    }

    /**
     * Resolves the list against the current drawable state and uses 0 when no state matches. A
     * null list is ignored.
     */
    public void setTextColor(ColorStateList colors) {
        if (colors == null) {
            return;
        }

        int newTextColor = colors.getColorForState(getDrawableState(), 0);
        currentTextColor = newTextColor;

        textColor = colors;
        paint.setColor(currentTextColor);

        postInvalidate();
    }

    /**
     * Reapplies the stored list on each state change, so a stateful color such as a pressed color
     * follows the view's state.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        ColorStateList colors = textColor;
        if (colors != null && colors.isStateful()) {
            setTextColor(textColor);
        }
    }

    private int currentTextColor;

    public int getCurrentTextColor() {
        return currentTextColor;
    }

    public void setTextSize(float size) {
        paint.setTextSize(size);
    }

    public TextPaint getPaint() {
        return paint;
    }

    public CharSequence getText() {
        return text;
    }

    @Override
    public boolean isAttachedToWindow() {
        return super.isAttachedToWindow();
    }
}
