/*
 * A LinearLayout whose directional focus searches never look outside it: focusSearch returns
 * FocusFinder's next view within this layout, or null when none lies that way, instead of
 * deferring to the parent.
 */
package com.lordaren.ktv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.View;
import android.widget.LinearLayout;

public class FocusRootLinearLayout extends LinearLayout {

    public FocusRootLinearLayout(Context context) {
        super(context);
    }

    public FocusRootLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusRootLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        return FocusFinder.getInstance().findNextFocus(this, focused, direction);
    }
}
