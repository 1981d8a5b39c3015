package com.altevia.karaoke.utils;

/**
 * Settings shared by PagerGridLayoutManager and PagerGridSnapHelper.
 */
public class PagerConfig {
    /**
     * Turns on the page-count and page-index log lines of PagerGridLayoutManager.
     */
    private static boolean sShowLog = false;
    /** A fling slower than this (pixels per second) stays on the current page. */
    private static int sFlingThreshold = 1000;

    public static boolean isShowLog() {
        return sShowLog;
    }

    public static void setShowLog(boolean showLog) {
        sShowLog = showLog;
    }

    public static int getFlingThreshold() {
        return sFlingThreshold;
    }

    /**
     * Static, so the value holds for every pager in the process.
     */
    public static void setFlingThreshold(int flingThreshold) {
        sFlingThreshold = flingThreshold;
    }
}
