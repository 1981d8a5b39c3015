/*
 * Small label that stores two looks, selected and normal, each made of a text color, typeface and
 * background resource, and applies one of them on request. Each setter stores its look and applies
 * it at once, so the setter called last decides what shows until applyAppearance is called.
 */
package com.lordaren.ktv.plugin.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/****
 * 带文字标志
 */
public class TextCorner extends TextView {

    // 选中时颜色
    private int selectedColor = Color.WHITE;
    private Typeface selectedTypeface = Typeface.DEFAULT;
    /**
     * Passing 0 as a background resource removes the background, so a look without a background
     * leaves the label bare.
     */
    private int selectedBackground = 0;
    // 非选中时颜色
    private int normalColor = Color.WHITE;
    private Typeface normalTypeface = Typeface.DEFAULT;
    private int normalBackground = 0;

    public TextCorner(Context context) {
        super(context);
    }

    public TextCorner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextCorner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置选中时颜色、字体、背景色
     */
    public void setAppearanceOfSelect(int color, boolean bold, int backgroundRes) {
        selectedColor = color;
        selectedTypeface = bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
        selectedBackground = backgroundRes;

        applyAppearance(true);
    }

    /**
     * 设置非选中时颜色、字体、背景色
     */
    public void setAppearanceOfNormal(int color, boolean bold, int backgroundRes) {
        normalColor = color;
        normalTypeface = bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
        normalBackground = backgroundRes;

        applyAppearance(false);
    }

    /**
     * 运用颜色、字体、背景色设置方式
     */
    public void applyAppearance(boolean useSelected) {
        // A label that is not VISIBLE is left unchanged, and the look is not reapplied when it
        // later becomes visible; only the next applyAppearance call does that.
        if (getVisibility() != View.VISIBLE) {
            return;
        }

        if (useSelected) {
            setTextColor(selectedColor);
            setTypeface(selectedTypeface);
            setBackgroundResource(selectedBackground);
        } else {
            setTextColor(normalColor);
            setTypeface(normalTypeface);
            setBackgroundResource(normalBackground);
        }
    }
}
