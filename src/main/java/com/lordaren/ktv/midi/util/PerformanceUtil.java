/*
 * Holds one process-wide flag, true by default; it is volatile so a change on one thread is seen
 * by the others.
 */
package com.lordaren.ktv.midi.util;

public class PerformanceUtil {
    private static volatile boolean isHigh = true;

    static {
        isHigh = true;
    }

    public static boolean isHigh() {
        return isHigh;
    }

    public static void setHigh(boolean isHigh) {
        PerformanceUtil.isHigh = isHigh;
    }
}
