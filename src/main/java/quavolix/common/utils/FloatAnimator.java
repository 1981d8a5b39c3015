package quavolix.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

/**
 * Animates a float on the main thread. animateWithDelay cancels pending work and stores the range,
 * then either finishes at once or runs or posts AnimationStarter, which records start and end
 * times and schedules run. Each run computes linear progress, reports it through onUpdate and
 * reposts itself about every 16 ms. Once the time is up or shouldStop returns true, it reports the
 * exact end value and calls onEnd. Subclasses override the empty hooks.
 */
public class FloatAnimator implements Runnable {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private long startTime;
    private long endTime;
    private float from;
    private float to;
    private float delta;
    private long duration;
    private View target;

    private AnimationStarter starter = new AnimationStarter();

    public final void stop() {
        cancel(false);
    }

    public final void animate(View target, float from, float to, long duration) {
        animateWithDelay(target, from, to, duration, 0);
    }

    public final void animateWithDelay(View target, float from, float to, long duration, long delay) {
        cancel(false);
        this.from = from;
        this.to = to;
        this.delta = to - from;
        // Durations under 10 ms or changes of at most 0.001 skip timing: onStart, onUpdate(to) and
        // onEnd run synchronously, e.g. a change from 0 to 0.0005 ends immediately.
        if (duration < 10 || Math.abs(this.delta) <= 0.001f) {
            onStart();
            onUpdate(this.to);
            onEnd();
            return;
        }
        this.target = target;
        this.duration = duration;

        // A delay of 10 ms or less runs the starter directly on the calling thread instead of
        // posting it.
        if (delay <= 10) {
            starter.run();
        } else {
            postDelayed(starter, delay);
        }
    }

    private void scheduleFrame(long delay) {
        cancel(false);
        postDelayed(this, delay);
    }

    /**
     * Removing first leaves at most one pending post of each runnable on the shared handler.
     */
    protected final void postDelayed(Runnable action, long delay) {
        mainHandler.removeCallbacks(action);
        mainHandler.postDelayed(action, delay);
    }

    private void removeCallback(Runnable action) {
        removeCallbackForView(target, action);
    }

    protected final void removeCallbackForView(View targetView, Runnable action) {
        mainHandler.removeCallbacks(action);
    }

    /**
     * Clears both the pending starter and the pending frame; onCancel runs only when callEnd is
     * true.
     */
    private void cancel(boolean callEnd) {
        removeCallback(starter);
        removeCallback(this);
        if (callEnd) {
            onCancel();
        }
    }

    private boolean isTimeUp() {
        return SystemClock.uptimeMillis() >= endTime;
    }

    private void finish() {
        // Reporting to last makes the final value exact even when the previous frame stopped short
        // of it.
        onUpdate(to);
        cancel(false);
        onEnd();
    }

    @Override
    public final void run() {
        float dt = SystemClock.uptimeMillis() - startTime;
        if (isTimeUp() || shouldStop()) {
            finish();
        } else {
            // Linear progress, e.g. a duration of 200 with dt 50 gives p 0.25, so an animation
            // from 0 to 100 reports 25.
            float p = dt / duration;
            if (p >= 1) {
                finish();
            } else {
                onUpdate(from + delta * p);

                scheduleFrame(16);
            }
        }
    }

    protected void onUpdate(float value) {
    }

    protected void onStart() {
    }

    protected void onEnd() {
    }

    protected void onCancel() {
    }

    protected boolean shouldStop() {
        return false;
    }

    private class AnimationStarter implements Runnable {
        FloatAnimator animator = FloatAnimator.this;

        @Override
        public void run() {
            animator.startTime = SystemClock.uptimeMillis();
            animator.endTime = SystemClock.uptimeMillis() + animator.duration;
            animator.scheduleFrame(0);
            // When this runs on the main thread, onStart runs after the first frame is posted but
            // before that frame executes.
            animator.onStart();
        }
    }
}
