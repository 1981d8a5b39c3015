/*
 * Text view that shows bold text while activated and normal weight otherwise, switching the
 * typeface on every setActivated call.
 */
package com.lordaren.ktv.plugin.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 卡片
 *
 */

public class CardTextView extends TextView {
    public CardTextView(Context context) {
        super(context);
    }

    public CardTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        // The typeface follows the activated state, not focus, so a card stays bold after focus
        // leaves it.
        if (activated) {
            setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            setTypeface(Typeface.DEFAULT);
        }
    }
}
