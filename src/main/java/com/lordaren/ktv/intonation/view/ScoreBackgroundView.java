/*
 * Draws one drawable at the view's top-left corner, sized by an explicit width rather than
 * stretched to the view. The constructor installs a resource drawable through setDrawable, which
 * registers the view as the drawable's callback and gives it a default 80dp width.
 * setDrawableWidth fixes the bounds, and onDraw paints within them. verifyDrawable and
 * drawableStateChanged let the drawable's own invalidations and state changes reach this view.
 */
package com.lordaren.ktv.intonation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.lordaren.ktv.buildaar.R;

/**
 * 绘制一个可设置宽度的背景 Drawable
 */
public class ScoreBackgroundView extends View {
    private Drawable backgroundDrawable;

    public ScoreBackgroundView(Context context) {
        this(context, null);
    }

    public ScoreBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0 /* defStyleAttr */);
    }

    public ScoreBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Drawable placeDrawable = getResources().getDrawable(R.drawable.pk_left_bg);
        setDrawable(placeDrawable);
    }

    /**
     * Each call resets the width to 80dp, so a custom width must be set again after replacing the
     * drawable. Passing null just clears the drawable.
     */
    public void setDrawable(Drawable d) {
        backgroundDrawable = d;
        if (d != null) {
            d.setCallback(this);
            setDrawableWidth(dpToPx(getContext(), 80));
        }
    }

    /**
     * Rounds half up: at density 2.75, 34dp is 93.5 plus 0.5, giving 94.
     */
    public static int dpToPx(Context context, double dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5);
    }

    public void setDrawableWidth(int width) {
        if (backgroundDrawable == null) {
            return;
        }

        // Height is read when this runs: before layout the view is 0 high, so 34dp is used
        // instead. Later size changes leave the bounds as they are.
        int height;
        if (getHeight() == 0) {
            height = dpToPx(getContext(), 34);
        } else {
            height = getHeight();
        }
        backgroundDrawable.setBounds(0, 0, width, height);
    }

    //获取背景的总宽度
    public int getDrawableWidth() {
        if (backgroundDrawable == null) {
            return 0;
        }

        return backgroundDrawable.getBounds().width();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        int[] state = getDrawableState();

        Drawable d = backgroundDrawable;
        if (d != null && d.isStateful()) {
            if (d.setState(state)) {
                invalidateDrawable(backgroundDrawable);
            }
        }
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        return super.verifyDrawable(who) || who == backgroundDrawable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (backgroundDrawable == null) {
            return;
        }

        backgroundDrawable.draw(canvas);
    }

    public Drawable getDrawable() {
        return backgroundDrawable;
    }
}
