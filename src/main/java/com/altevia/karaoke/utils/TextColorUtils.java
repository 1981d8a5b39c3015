/*
 * Joins two strings with a space into one styled string, the first part in white and the second in
 * red.
 */
package com.altevia.karaoke.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

public class TextColorUtils {

    public static SpannableString setTextWithDifferentColors(Context context, String firstPart, String secondPart) {
        String total = firstPart + " " + secondPart;

        SpannableString spannableString = new SpannableString(total);

        // 设置白色
        ForegroundColorSpan whiteColorSpan = new ForegroundColorSpan(Color.WHITE);
        // Spans run from start up to but not including end, so "Hi" and "Bob" give "Hi Bob" with
        // white on 0–2 and red on 3–6. The space at index 2 takes neither colour.
        spannableString.setSpan(whiteColorSpan, 0, firstPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置红色
        ForegroundColorSpan redColorSpan = new ForegroundColorSpan(Color.RED);
        spannableString.setSpan(redColorSpan, firstPart.length() + 1, total.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
