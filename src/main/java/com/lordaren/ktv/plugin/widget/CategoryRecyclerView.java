/*
 * Vertical list of categories that is focusable itself but lets its children take focus first.
 * Most overrides call the framework behaviour and then report the event and its result to
 * FocusLogger, so focus and layout behaviour stay the same as a plain RecyclerView. The one
 * behavioural addition is getFocusTarget from FocusRegion, which points focus at the activated
 * child so that returning to the list lands on the current category.
 */
package com.lordaren.ktv.plugin.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 歌曲分类
 *
 */

public class CategoryRecyclerView extends RecyclerView implements FocusRegion {

    private LinearLayoutManager layoutManager;

    public CategoryRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        setLayoutManager(layoutManager);
        setFocusable(true);
        // FOCUS_AFTER_DESCENDANTS means the list itself takes focus only when no child can.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        FocusLogger.logFocusChanged(this, gainFocus, direction);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // This logs on every layout request, which can be frequent while items bind or change
        // size.
        FocusLogger.onViewSetup(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        FocusLogger.onViewSized(this, getWidth(), getHeight());
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View next = super.focusSearch(focused, direction);
        FocusLogger.logFocusSearchDetail(this, focused, direction, next);
        return next;
    }

    @Override
    public View getFocusTarget(int direction) {
        View target = null;
        // The scan runs from the last attached child to the first, so if several children are
        // activated the lowest one wins; the result is null when none is activated or none is
        // attached.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.isActivated()) {
                target = child;
                break;
            }
        }
        FocusLogger.logHandleFocusSearch(this, direction, target);
        return target;
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction,
            Rect previouslyFocusedRect) {
        boolean result = super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
        FocusLogger.logRequestFocusInDescendants(this, direction, result);
        return result;
    }

    @Override
    public boolean restoreDefaultFocus() {
        boolean restored = super.restoreDefaultFocus();
        FocusLogger.logRestoreDefaultFocus(this, restored);
        return restored;
    }
}
