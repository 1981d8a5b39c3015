package com.altevia.karaoke.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.altevia.karaoke.R;
import com.altevia.karaoke.view.indicators.Indicator;
import com.altevia.karaoke.view.indicators.SquareSpinIndicator;
import com.altevia.karaoke.view.indicators.SquareSpinIndicatorTwo;

/**
 * 首页磁贴图标：把 indicatorImage 交给一个 Indicator（indicatorName 为 SquareSpinIndicatorTwo 时按
 * maxWidthLoad x maxHeightLoad 的固定大小画，否则铺满视图）画出，startAnimation 时翻转一次。
 */
public class AVLoadingIndicatorView extends View {
    private Indicator mIndicator;
    private final int mMinWidth, mMaxWidth, mMinHeight, mMaxHeight;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AVLoadingIndicatorView, defStyleAttr, 0);
        mMinWidth = a.getDimensionPixelSize(R.styleable.AVLoadingIndicatorView_minWidthLoad, 0);
        mMaxWidth = a.getDimensionPixelSize(R.styleable.AVLoadingIndicatorView_maxWidthLoad, 0);
        mMinHeight = a.getDimensionPixelSize(R.styleable.AVLoadingIndicatorView_minHeightLoad, 0);
        mMaxHeight = a.getDimensionPixelSize(R.styleable.AVLoadingIndicatorView_maxHeightLoad, 0);
        Drawable image = a.getDrawable(R.styleable.AVLoadingIndicatorView_indicatorImage);
        String name = a.getString(R.styleable.AVLoadingIndicatorView_indicatorName);
        String text = a.getString(R.styleable.AVLoadingIndicatorView_textLoad);
        String textEn = a.getString(R.styleable.AVLoadingIndicatorView_textLoadEn);
        a.recycle();
        // Only a bitmap image makes an indicator. Otherwise mIndicator stays null, and start, stop
        // and draw do nothing.
        if (image instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) image).getBitmap();
            // endsWith accepts both the simple and the fully qualified class name. textEn is used
            // only by SquareSpinIndicator.
            mIndicator = name != null && name.endsWith("SquareSpinIndicatorTwo")
                    ? new SquareSpinIndicatorTwo(bitmap, text, mMaxWidth, mMaxHeight)
                    : new SquareSpinIndicator(bitmap, text, textEn);
            // This lets the indicator's invalidateSelf reach invalidateDrawable below.
            mIndicator.setCallback(this);
        }
    }

    public void startAnimation() {
        if (mIndicator != null) {
            mIndicator.start();
        }
    }

    public void stopAnimation() {
        if (mIndicator != null) {
            mIndicator.stop();
            mIndicator.stopResetView();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // The view accepts the indicator as one of its own drawables, so its scheduling and
        // invalidate requests are not ignored.
        return who == mIndicator || super.verifyDrawable(who);
    }

    @Override
    public void invalidateDrawable(Drawable dr) {
        // The animators may run on a background looper (HomePageFragment starts them there).
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size is kept within the min and max attributes.
        setMeasuredDimension(clamp(getMeasuredWidth(), mMinWidth, mMaxWidth),
                clamp(getMeasuredHeight(), mMinHeight, mMaxHeight));
    }

    private static int clamp(int size, int min, int max) {
        size = Math.max(size, min);
        // For example, size 300 with min 100 and max 200 gives 200; with max 0 (no upper bound) it
        // stays 300. If min is above max, max wins.
        return max > 0 ? Math.min(size, max) : size;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mIndicator != null) {
            // The bounds cover only the content area; onDraw shifts by the left and top padding to
            // match.
            mIndicator.setBounds(0, 0, w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before the first layout gives the view a size.
        if (mIndicator != null && getWidth() > 0 && getHeight() > 0) {
            int save = canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            mIndicator.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animators are stopped so they don't keep posting redraws to a detached view.
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
