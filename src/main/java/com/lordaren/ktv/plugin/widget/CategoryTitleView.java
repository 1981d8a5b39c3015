/*
 * Button for a category title whose text colour depends on two states: it is red when the title is
 * activated but not focused, and white in every other case. Both focus changes and setActivated
 * recompute the colour, so the red mark keeps the current category visible while focus is
 * elsewhere.
 */
package com.lordaren.ktv.plugin.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.Button;

import com.lordaren.ktv.buildaar.R;

/**
 * 分类标题，激活且未获焦时文字显示为红色
 *
 */

public class CategoryTitleView extends Button {

    /**
     * Opaque white in ARGB, used both for inactive titles and for the focused active one.
     */
    private int defaultColor = 0xFFFFFFFF;
    private int activeColor;

    public CategoryTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The red comes from a colour resource and is read once at construction.
        activeColor = context.getResources().getColor(R.color.ktv_red);
        setTextColor(defaultColor);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        FocusLogger.logFocusChanged(this, gainFocus, direction);
        updateTextColor();
    }

    @Override
    public String toString() {
        return "CategoryTitleView@" + getText();
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        updateTextColor();
    }

    private void updateTextColor() {
        // The focused and active case is checked first so that a focused title shows white even
        // though it is activated.
        if (isActivated() && isFocused()) {
            setTextColor(defaultColor);
        } else if (isActivated()) {
            setTextColor(activeColor);
        } else {
            setTextColor(defaultColor);
        }
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Only the request is logged; the focus outcome is left to the framework.
        FocusLogger.logRequestFocusDirection(this, direction);
        return super.requestFocus(direction, previouslyFocusedRect);
    }
}
