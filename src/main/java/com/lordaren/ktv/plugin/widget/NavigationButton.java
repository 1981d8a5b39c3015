package com.lordaren.ktv.plugin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Focusable, clickable text button of the module action bar.
 */
public class NavigationButton extends TextView {

    public NavigationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the button take D-pad focus and clicks with no XML attributes.
        setFocusable(true);
        setClickable(true);
    }
}
