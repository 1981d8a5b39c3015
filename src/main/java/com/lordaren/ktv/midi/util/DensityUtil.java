/*
 * Converts density-independent pixels to whole screen pixels, and clamps an int into the range 0
 * to 2.
 */
package com.lordaren.ktv.midi.util;

import android.content.Context;

public class DensityUtil {
    private static final int TEN_POW_2 = (int) Math.pow(10, 2);
    private static final int TEN_POW_3 = (int) Math.pow(10, 3);
    private static final int TEN_POW_4 = (int) Math.pow(10, 4);
    private static final int TEN_POW_5 = (int) Math.pow(10, 5);
    private static final int TEN_POW_6 = (int) Math.pow(10, 6);
    private static final int TEN_POW_7 = (int) Math.pow(10, 7);

    public static int dpToPx(Context context, double dp) {
        // Adds 0.5 before the cast so that positive results round to the nearest pixel, for
        // example 10.2 dp at density 2 gives 20.4 + 0.5 = 20.9, then 20.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }

    public static int dpToPx(double dp) {
        // Uses a fixed density of 3 instead of the device's, so 10 dp always gives 30 px.
        return (int) (dp * 3 + 0.5);
    }

    public static int clamp(int value) {
        if (value < 0)
            return 0;
        if (value > 2)
            return 2;
        return value;
    }
}
