/*
 * Animates a value linearly along y from a start to an end over a given time, handing each frame's
 * value to the subclass through onAnimation. start() aborts any running scroll, primes the
 * Scroller and posts the first frame. Each run() then either reports the current value and reposts
 * itself, or reports the final value with isOver true and stops. Frames go through the view's
 * animation timeline, and the view is held only weakly.
 */
package com.lordaren.ktv.lyric.widget;

import android.os.Handler;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import java.lang.ref.WeakReference;

public abstract class ScrollAnimation implements Runnable {
    private Scroller scroller = null;
	private boolean isAttach = true;
	private Handler handler = null;
    private boolean isAnimation = false;
    private int finalValue = 0;
    /**
     * Weak so a running animation does not keep the view reachable; getView() returns null once
     * the view is collected.
     */
    private WeakReference<View> viewRef;
	private int mDelayTime = 16;

	protected abstract void onAnimation(int value, boolean isOver);
    protected abstract int updateDelayTime();
	protected void onAnimationStop() {}

    public ScrollAnimation(View view) {
		scroller = new Scroller(view.getContext(), new LinearInterpolator());
        viewRef = new WeakReference<>(view);
		getView().removeCallbacks(this);

	}

    private View getView() {
        return viewRef.get();
    }

    /**
     * Removes any queued copy of this runnable before reposting, so at most one frame is pending.
     * Does nothing when detached or when the view is gone.
     */
    public void post(long delayMillis) {
        if (!isAttach) {
            return;
        }
        if (handler == null) {
            View view = this.getView();
            if (view != null) {
                view.removeCallbacks(this);
                view.postOnAnimationDelayed(this,delayMillis);
            }
        } else {
            handler.removeCallbacks(this);
            handler.postDelayed(this, delayMillis);
        }
    }

    public void start(int start, int end, int time) {
        stop();
        // Scrolls only along y, from start by (end - start); e.g. start 0, end 120 runs y
        // from 0 to 120 over time ms.
        scroller.startScroll(0, start, 0, end - start, time);
        this.finalValue = end;
        this.post(0);
        // The posted run() returns at once unless this flag is true, so it must be set before that
        // frame executes.
        this.isAnimation = true;
    }

    public boolean isAnimation() {
        return isAnimation;
    }


    public final int getFinalValue() {
        return this.finalValue;
    }

    /**
     * Aborts the scroller, clears the active flag and drops the queued frame before notifying the
     * subclass. start() calls this first, so a new scroll replaces the old one rather than
     * overlapping it.
     */
    public final void stop() {
        scroller.abortAnimation();
        isAnimation = false;
        getView().removeCallbacks(this);
        onAnimationStop();
    }

    @Override
    public void run() {

        if (!isAttach || !isAnimation) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // Snaps to the end once within 10 px: with a final value of 120 and a current value of
            // 112, it reports 120 with isOver true.
            if (Math.abs(y - scroller.getFinalY()) <= 10) {
                onAnimation(scroller.getFinalY(), true);
                scroller.abortAnimation();
                isAnimation = false;
                this.stop();
            } else {
                onAnimation(y, false);
				this.post(8);
            }
        } else {
            onAnimation(scroller.getFinalY(), true);
			scroller.abortAnimation();
            isAnimation = false;
			this.stop();
        }
    }
}
