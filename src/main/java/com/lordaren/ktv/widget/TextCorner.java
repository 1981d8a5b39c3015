/*
 * Text view that holds two appearance presets, one for selected and one for normal, each made of a
 * text colour, a bold or regular typeface and a background resource. Each preset setter stores its
 * values and applies that preset at once. applyAppearance switches between the presets but does
 * nothing while the view is not VISIBLE.
 */
package com.lordaren.ktv.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class TextCorner extends TextView {
    private int selectedTextColor = Color.WHITE;
    private Typeface selectedTypeface = Typeface.DEFAULT;
    /**
     * A value of 0 means that applying the preset clears the background drawable.
     */
    private int selectedBackgroundRes = 0;

    private int normalTextColor = Color.WHITE;
    private Typeface normalTypeface = Typeface.DEFAULT;
    private int normalBackgroundRes = 0;

    public TextCorner(Context context) {
        super(context);
    }

    public TextCorner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextCorner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The boolean picks a bold typeface when true and the regular one when false.
     */
    public void setAppearanceOfSelect(int textColor, boolean typeface, int backgroundRes) {
        this.selectedTextColor = textColor;
        this.selectedTypeface = typeface ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
        this.selectedBackgroundRes = backgroundRes;
        // Setting the selected preset also shows it at once; to go back, call
        // applyAppearance(false).
        applyAppearance(true);
    }

    public void setAppearanceOfNormal(int textColor, boolean typeface, int backgroundRes) {
        this.normalTextColor = textColor;
        this.normalTypeface = typeface ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
        this.normalBackgroundRes = backgroundRes;
        applyAppearance(false);
    }

    /**
     * A view that is INVISIBLE or GONE keeps its old look, so call this again after making it
     * visible.
     */
    public void applyAppearance(boolean selected) {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        if (selected) {
            setTextColor(selectedTextColor);
            setTypeface(selectedTypeface);
            setBackgroundResource(selectedBackgroundRes);
        } else {
            setTextColor(normalTextColor);
            setTypeface(normalTypeface);
            setBackgroundResource(normalBackgroundRes);
        }
    }
}
