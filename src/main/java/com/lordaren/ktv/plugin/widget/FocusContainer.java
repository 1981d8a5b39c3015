/*
 * Frame container that is focusable itself and keeps its children from taking focus until it is
 * selected. When it gains focus it scales up to 1.2, lets descendants take focus, hands focus to
 * the first focusable child found downward and registers itself under its parent in a static map.
 * Registering deselects any other container held under the same parent, so at most one container
 * per parent stays selected through the map. Losing focus with a non-zero direction deselects it,
 * which restores the background and scale and blocks descendants again. Detaching drops the
 * registration only if it still points at this container.
 */
package com.lordaren.ktv.plugin.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.View;
import android.widget.FrameLayout;

import com.lordaren.ktv.log.KtvLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 获得焦点时放大并把焦点转交给子视图的容器
 *
 */

public class FocusContainer extends FrameLayout {

    /**
     * The map is shared by every instance, is keyed by each container's parent, and is only
     * touched while holding its own lock.
     */
    private static Map<Object, FocusContainer> containersByTarget = new HashMap<>();

    /**
     * The OR of AFTER and BLOCK has the same bits as FOCUS_BLOCK_DESCENDANTS, so children cannot
     * take focus while the container is deselected. Because getDescendantFocusability returns this
     * field, changing the field alone switches the behaviour.
     */
    private int focusFlags = FOCUS_AFTER_DESCENDANTS | FOCUS_BLOCK_DESCENDANTS;

    @Override
    public int getDescendantFocusability() {
        return focusFlags;
    }

    private boolean selected = false;
    private Drawable normalBackground = new ColorDrawable(Color.TRANSPARENT);
    private Drawable selectDrawable;
    private ObjectAnimator focusAnimator;
    private ObjectAnimator focusAnimatorY;

    public FocusContainer(Context context) {
        super(context);
        setFocusable(true);
        // Two separate animators scale X and Y so both axes move together from their current
        // values.
        focusAnimator = new ObjectAnimator();
        focusAnimator.setProperty(View.SCALE_X);
        focusAnimator.setTarget(this);
        focusAnimatorY = new ObjectAnimator();
        focusAnimatorY.setProperty(View.SCALE_Y);
        focusAnimatorY.setTarget(this);
        setClipChildren(false);
    }

    public FocusContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        focusAnimator = new ObjectAnimator();
        focusAnimator.setProperty(View.SCALE_X);
        focusAnimator.setTarget(this);
        focusAnimatorY = new ObjectAnimator();
        focusAnimatorY.setProperty(View.SCALE_Y);
        focusAnimatorY.setTarget(this);
        setClipChildren(false);
    }

    @Override
    public String toString() {
        return "FocusContainer# " + getTag();
    }

    /**
     * An old entry for another container is removed and deselected first, so the put returns null
     * or this view.
     */
    private static FocusContainer register(Object target, FocusContainer view) {
        synchronized (containersByTarget) {
            if (containersByTarget.get(target) != view) unregister(target);
            return containersByTarget.put(target, view);
        }
    }

    /**
     * This removes the entry for the given parent and deselects that container; an unknown key
     * does nothing.
     */
    public static void unregister(Object target) {
        synchronized (containersByTarget) {
            FocusContainer previous = containersByTarget.remove(target);
            if (previous != null) previous.setSelect(false);
        }
    }

    /**
     * The entry is removed only when the map still holds this exact container, so a detached
     * container cannot drop a newer container's registration.
     */
    private static void unregisterIfSame(Object target, FocusContainer previous) {
        synchronized (containersByTarget) {
            if (previous == null) return;

            FocusContainer current = containersByTarget.get(target);
            if (current == previous) {
                containersByTarget.remove(target);
                previous.setSelect(false);
            }
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        logDebug("onFocusChanged " + gainFocus + ",direction = " + direction + ":" + this);
        if (gainFocus) {
            setSelect(true);
        } else {
            // A loss reported with direction 0 leaves the container selected, scaled and
            // unblocked; otherwise deselection here comes only from a non-zero direction, from the
            // registry or from detach.
            if (direction == 0) {
                return;
            } else {
                setSelect(false);
            }
        }
    }

    private void setSelect(boolean select) {
        if (select) {
            scaleTo(1.2f);
            // Descendants are unblocked before the search, or FocusFinder could not return a
            // child.
            focusFlags = FOCUS_AFTER_DESCENDANTS;
            // With a null focused view, the search runs from the edge of this container in the
            // FOCUS_DOWN direction and looks only among its descendants.
            View current = FocusFinder.getInstance().findNextFocus(this, null, FOCUS_DOWN);
            if (current != null) {
                current.requestFocus();
                // Registration happens only when a child was found, and it deselects any other
                // container registered under the same parent.
                register(getParent(), this);
            }
            // Without a select drawable the current background is kept while selected.
            if (selectDrawable != null) {
                setBackground(selectDrawable);
            }
        } else {
            setBackground(normalBackground);
            resetScale();
            focusFlags = FOCUS_AFTER_DESCENDANTS | FOCUS_BLOCK_DESCENDANTS;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This uses the parent reference as it stands when detach runs, which must match the key
        // used by register.
        unregisterIfSame(getParent(), this);
    }

    private void resetScale() {
        // Running animations are cancelled first so the return to 1.0 starts from the current
        // scale and does not race a grow still in progress.
        focusAnimator.cancel();
        focusAnimatorY.cancel();
        scaleTo(1.0f);
    }

    public void scaleTo(float newScale) {
        // The pivot is the centre, for example (100, 50) for a 200 by 100 view, so scaling grows
        // evenly around it.
        setPivotX(getWidth() >> 1);
        setPivotY(getHeight() >> 1);
        focusAnimator.setFloatValues(getScaleX(), newScale);
        focusAnimator.start();
        focusAnimatorY.setFloatValues(getScaleY(), newScale);
        focusAnimatorY.start();
    }

    public void setSelectDrawable(Drawable selectDrawable) {
        this.selectDrawable = selectDrawable;
    }

    private static void logDebug(String msg) {
        KtvLog.logDebug("FocusContainer", msg);
    }

    /**
     * Delegates to super, so the container can take focus and then pass it to a child.
     */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return super.requestFocus(direction, previouslyFocusedRect);
    }
}
