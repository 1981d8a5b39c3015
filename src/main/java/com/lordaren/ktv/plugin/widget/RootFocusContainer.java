/*
 * Root layout that watches and steers focus for everything loaded beneath it. Each focus search
 * result is checked for an enclosing FocusRegion, which may replace the result with its own
 * target. A static flag can refuse child focus requests for every instance at once. The other
 * focus and key overrides pass through to FrameLayout and only log via FocusLogger, and the
 * container also hears every focus change in the window through the decor view's observer.
 */
package com.lordaren.ktv.plugin.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 根节点，加载views的根布局，管理焦点相关的操作
 */
public class RootFocusContainer extends FrameLayout implements ViewTreeObserver.OnGlobalFocusChangeListener {

    // 为true时屏蔽子view的焦点请求
    public static boolean blockingFocus = false;

    public RootFocusContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an Activity because the listener is attached to the window's decor
        // view; any other context throws ClassCastException here.
        Activity activity = (Activity) context;

        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        FocusLogger.onViewMeasured(this, width, height);
    }

    /**
     * 屏蔽焦点变换事件
     */
    @Override
    public void requestChildFocus(View child, View focused) {
        FocusLogger.logRequestChildFocus(this, child, focused);

        // While the static flag is set, the request stops here without calling super, so the
        // parent chain never records the new focused child.
        if (blockingFocus) {
            FocusLogger.logMessage(this, "blocking requestChildFocus " + focused);
            return;
        }

        super.requestChildFocus(child, focused);
    }

    @Override
    public void clearChildFocus(View child) {
        super.clearChildFocus(child);
        FocusLogger.logClearFocus(this, "clearChildFocus " + child);
    }

    @Override
    public boolean restoreDefaultFocus() {
        final boolean ret = super.restoreDefaultFocus();

        FocusLogger.logRestoreDefaultFocus(this, ret);
        return ret;
    }

    @Override
    public final View focusSearch(int direction) {
        View ret = super.focusSearch(direction);
        FocusLogger.logFocusSearchResult(this, direction, ret);

        return ret;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            FocusLogger.logMessage(this, "-----------------------ACTION_DOWN-----------------------");
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            FocusLogger.logMessage(this, "-----------------------ACTION_UP-----------------------");
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * 焦点的复写。若查找结果位于某个焦点区域内，由该区域决定实际获得焦点的View
     */
    @Override
    public final View focusSearch(View focused, int direction) {
        // The framework picks a candidate first. If that candidate sits inside a FocusRegion, the
        // region's target for this direction replaces it and is marked selected; a null target
        // keeps the framework's choice.
        View ret = super.focusSearch(focused, direction);
        FocusRegion region = findFocusContainer(ret);

        FocusLogger.logFocusSearchRegion(this, focused, direction, region, ret);

        if (region != null) {
            View focusContainerFocus = region.getFocusTarget(direction);
            if (focusContainerFocus != null) {
                focusContainerFocus.setSelected(true);
                ret = focusContainerFocus;
            }
        }

        return ret;
    }

    /**
     * Walks from the view up through its parents and returns the first one that implements
     * FocusRegion, so the innermost region wins when regions nest.
     */
    private FocusRegion findFocusContainer(View view) {
        if (view == null) {
            return null;
        }

        View iter = view;
        try {
            while (iter != null && iter instanceof View) {
                if (iter instanceof FocusRegion) {
                    return (FocusRegion) iter;
                }

                // At the top of the tree the parent is not a View, so this cast throws; the catch
                // then ends the walk with a null result.
                iter = (View) iter.getParent();
            }
        } catch (Throwable ignored) {
        }

        return null;
    }

    @Override
    public final boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        final boolean granted = super.requestFocus(direction, previouslyFocusedRect);

        FocusLogger.logRequestFocus(this, direction, granted);
        return granted;
    }

    @Override
    public final void onGlobalFocusChanged(View oldFocus, View newFocus) {
        FocusLogger.logGlobalFocusChanged(this, oldFocus, newFocus);
    }

}
