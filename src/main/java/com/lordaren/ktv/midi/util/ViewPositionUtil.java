/*
 * Measures where one view sits relative to another, using both views' absolute positions on
 * screen.
 */
package com.lordaren.ktv.midi.util;

import android.graphics.Point;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewPositionUtil {
    private static final AtomicInteger counter = new AtomicInteger(1);

    /**
     * Writes targetView's screen position minus view's into outPoint, for example view at (10, 20)
     * and target at (110, 50) give (100, 30).
     */
    public static void computePosition(View view, View targetView, Point outPoint) {
        final int start[] = new int[2];
        final int end[] = new int[2];

        view.getLocationOnScreen(start);
        targetView.getLocationOnScreen(end);

        outPoint.x = end[0] - start[0];
        outPoint.y = end[1] - start[1];
    }
}
