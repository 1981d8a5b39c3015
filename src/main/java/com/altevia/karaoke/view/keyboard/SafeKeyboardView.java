package com.altevia.karaoke.view.keyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The key pad of layout_keyboard_container: a KeyboardView placed from XML; the keyboard it shows
 * is given with setKeyboard.
 */
public class SafeKeyboardView extends KeyboardView {
    /**
     * There are only XML constructors, so this view can only be inflated from a layout.
     */
    public SafeKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
