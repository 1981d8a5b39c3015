package com.altevia.karaoke.view.indicators;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Drawable of an AVLoadingIndicatorView: a subclass draws one frame with draw(Canvas, Paint) and
 * makes its animators in onCreateAnimators; start/stop run them. The size is the drawable bounds.
 */
public abstract class Indicator extends Drawable implements Animatable {
    /**
     * Listeners are kept here, not only on the animators, because stop strips them from the
     * animators.
     */
    private final HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> mUpdateListeners = new HashMap<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayList<ValueAnimator> mAnimators;
    private int mAlpha = 255;

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract ArrayList<ValueAnimator> onCreateAnimators();

    /** 停止后把画面复位到初始状态 */
    public abstract void stopResetView();

    public abstract void setBitmap(Bitmap bitmap);

    @Override
    public void draw(Canvas canvas) {
        // The alpha is applied to the shared paint on every frame; setAlpha alone does not redraw.
        mPaint.setAlpha(mAlpha);
        draw(canvas, mPaint);
    }

    @Override
    public void start() {
        if (mAnimators == null) {
            // The animators are made on the first start and reused after that.
            mAnimators = onCreateAnimators();
        }
        // While any animator is still started, start does nothing, so no listener is added twice.
        if (isStarted()) {
            return;
        }
        for (ValueAnimator animator : mAnimators) {
            // stop() takes the listeners off; each start puts them back once.
            animator.removeAllUpdateListeners();
            ValueAnimator.AnimatorUpdateListener listener = mUpdateListeners.get(animator);
            if (listener != null) {
                animator.addUpdateListener(listener);
            }
            animator.start();
        }
        // The first frame is drawn at once.
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (mAnimators == null) {
            return;
        }
        for (ValueAnimator animator : mAnimators) {
            // The listeners are removed before end(), so jumping to the final value doesn't change
            // the frame; stopResetView restores the initial look.
            if (animator.isStarted()) {
                animator.removeAllUpdateListeners();
                animator.end();
            }
        }
    }

    private boolean isStarted() {
        for (ValueAnimator animator : mAnimators) {
            if (animator.isStarted()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isRunning() {
        if (mAnimators != null) {
            for (ValueAnimator animator : mAnimators) {
                if (animator.isRunning()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The listener is attached when the animators start. */
    public void addUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener listener) {
        // A new listener replaces the earlier one for the same animator and takes effect on the
        // next start.
        mUpdateListeners.put(animator, listener);
    }

    public void postInvalidate() {
        invalidateSelf();
    }

    public int getWidth() {
        return getBounds().width();
    }

    public int getHeight() {
        return getBounds().height();
    }

    public int centerX() {
        return getBounds().centerX();
    }

    public int centerY() {
        return getBounds().centerY();
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
    }

    @Override
    public int getAlpha() {
        return mAlpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The drawable is always reported as translucent, whatever the alpha.
        return PixelFormat.TRANSLUCENT;
    }
}
