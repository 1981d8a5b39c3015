package com.lordaren.ktv.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Focusable button whose content view comes from the subclass; the subclass also sets textView.
 */
public abstract class BaseTextButton extends FrameLayout {

    protected TextView textView;

    public BaseTextButton(Context context) {
        this(context, null);
    }

    public BaseTextButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTextButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(true);
        setClickable(true);
        // createContentView runs inside this constructor, before the subclass's own fields are
        // initialized, so it must not depend on them.
        addView(createContentView(context));
    }

    protected abstract View createContentView(Context context);
}
