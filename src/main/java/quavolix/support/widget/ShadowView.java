/*
 * Floating copy of a FocusLayout target: a child StubView sized like the target draws the target's
 * content through drawContent, and this whole view is translated so the stub's centre sits on the
 * target's centre on screen. Sizes are synced in invalidate and setShadowTarget, and each layout
 * recentres the pivot on the stub and realigns. startTargetAnimation and stopTargetAnimation only
 * suppress and restore the target's foreground.
 */
package quavolix.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import quavolix.common.utils.TagLogger;
import quavolix.support.compat.ScreenCompat;

public class ShadowView extends FrameLayout {

    private class StubView extends View {
        public StubView(Context context) {
            super(context);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            if(shadowTarget != null) {
                shadowTarget.drawContent(canvas);
            }
        }
    }

    private static final TagLogger LOG = new TagLogger(ShadowView.class).addTag("jdoe").setEnabled(false);
    private StubView stubView;
    private FocusLayout shadowTarget;
    /**
     * Same object as the stub's layout params; syncTargetSize edits it in place and reapplies it.
     */
    private FrameLayout.LayoutParams targetParams = new LayoutParams(0, 0);
    private Point tmpPoint = new Point();

    public ShadowView(Context context) {
        super(context);
        stubView = new StubView(context);
        addView(stubView, targetParams);
    }

    public View getStubView() {
        return stubView;
    }

    @Override
    public void invalidate() {
        // When the target's size has changed, the stub is resized, this view's own layout params
        // are remeasured to fit it and a new layout is requested before redrawing.
        if(syncTargetSize()) {
            updateStubSize();
            requestLayout();
            super.invalidate();
        } else {
            super.invalidate();
        }
    }

    public void updateStubSize() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if(lp != null) {
            // Both specs 0 are unspecified, so the measured size is what the content asks for,
            // here the stub plus padding.
            measure(0, 0);
            lp.width = getMeasuredWidth();
            lp.height = getMeasuredHeight();
            setLayoutParams(lp);
        }
    }

    private boolean isNearZero(float v) {
        return (Math.abs(v) <= 0.01);
    }

    public void translateBy(float delx, float dely) {

        // A move of at most 0.01 pixel on both axes changes nothing and is skipped.
        if(isNearZero(delx) && isNearZero(dely)) {
            return;
        }

        setTranslationX(getTranslationX() + delx);
        setTranslationY(getTranslationY() + dely);
    }

    private boolean syncTargetSize() {
        boolean updated = false;
        if(shadowTarget != null) {
            boolean sizeChanged = targetParams.width != shadowTarget.getWidth() || targetParams.height != shadowTarget.getHeight();
            if (sizeChanged) {
                targetParams.width = shadowTarget.getWidth();
                targetParams.height = shadowTarget.getHeight();

                stubView.setLayoutParams(targetParams);
                updated = true;
            }
        }

        return updated;
    }

    public void setShadowTarget(FocusLayout target) {
        if(shadowTarget != target) {
            shadowTarget = target;
            syncTargetSize();
        }
    }

    public void startTargetAnimation() {
        if(shadowTarget != null) {
            shadowTarget.suppressForeground();
        }
    }

    public void stopTargetAnimation() {
        if(shadowTarget != null) {
            shadowTarget.restoreForeground();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Scaling or rotating this view thus happens around the stub's centre.
        if(stubView.getWidth() > 0 || stubView.getHeight() > 0) {
            int cx = (stubView.getLeft() + stubView.getRight()) >> 1;
            int cy = (stubView.getTop() + stubView.getBottom()) >> 1;

            setPivotX(cx);
            setPivotY(cy);
        }

        alignToTarget();
    }

    private boolean isSized(View v) {

        if(v == null) {
            return false;
        }

        return (v.getWidth() > 0 && v.getHeight() > 0);
    }

    public void alignToTarget() {
        if(shadowTarget != null && isSized(shadowTarget) && shadowTarget.isAttachedToRootView()) {
            // 目标要具有合适的尺寸
            ScreenCompat.getGlobalVisibleLocation(shadowTarget, tmpPoint);
            // Example: a target at (400, 250) sized 200 by 100 has centre (500, 300); if the
            // stub's centre is at (480, 310), translateBy(20, -10) moves this view so the centres
            // meet.
            int targetx = tmpPoint.x + (shadowTarget.getWidth() >> 1);
            int targety = tmpPoint.y + (shadowTarget.getHeight() >> 1);

            ScreenCompat.getGlobalVisibleLocation(stubView, tmpPoint);
            translateBy((float) (targetx) - (tmpPoint.x + (stubView.getWidth() >> 1)),
                    (float) (targety) - (tmpPoint.y + (stubView.getHeight() >> 1)));
        } else {
            // Without an attached, sized target the shadow is hidden.
            setVisibility(INVISIBLE);
        }
    }

}
