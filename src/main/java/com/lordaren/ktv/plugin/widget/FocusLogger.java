/*
 * Formats focus, key and scroll events from the widget views into debug lines and sends each to
 * KtvLog under one shared tag, prefixed with the simple class name of the reporting view. Two
 * private switch helpers turn direction and scroll-state ints into readable names before
 * formatting. It also holds two view helpers used alongside the focus code: a parent-chain search
 * for the nearest ancestor of a given type, and a centered scale animation. All members are
 * static, and no state is kept between calls.
 */
package com.lordaren.ktv.plugin.widget;

import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.lordaren.ktv.log.KtvLog;

public final class FocusLogger {

    public static final String lineSeparator = System.getProperty("line.separator");

    /**
     * Uses the runtime class of the view, so a subclass logs under its own name; target must not
     * be null.
     */
    public static void logMessage(View target, String message) {
        log(target.getClass().getSimpleName(), message);
    }

    public static void log(String tag, String message) {
        // Every line goes out under the fixed tag ViewFocus; for example, tag SongItemLayout and
        // message X give "[SongItemLayout]: X".
        KtvLog.logDebug("ViewFocus", "[" + tag + "]: " + (message));
    }

    public static void onViewSetup(View view) {

    }

    public static void onViewTeardown(View view) {

    }

    public static void onViewSized(View view, int width, int height) {

    }

    public static void onViewMeasured(View view, int width, int height) {

    }

    public static void logRequestFocus(View view, int direction, boolean result) {
        logMessage(view, "requestFocus direction = " + directionName(direction) + ", ret = " + result);
    }

    public static void logFocusSearchResult(View view, int direction, View result) {
        logMessage(view, "focusSearch(1) direction = " + directionName(direction) + ", ret = " + result);
    }

    public static void logFocusSearchRegion(View view, View focused, int direction, FocusRegion region, View result) {
        logMessage(view, "focusSearch(2) direction = " + directionName(direction) + ", ret = " + result + ", focused = " + (focused + ",region = " + region));
    }

    public static void logFocusSearchDetail(View view, View focused, int direction, View result) {
        logMessage(view, "focusSearch(2) direction = " + directionName(direction) + ", ret = " + result + ", focused = " + focused);
    }

    public static void logFocusChanged(View view, boolean gainFocus, int direction) {
        logMessage(view, "onFocusChanged focused = " + gainFocus + ", direction = " + directionName(direction));
    }

    /**
     * Only the four arrow directions are named; FOCUS_FORWARD, FOCUS_BACKWARD and any other value
     * fall through to FOCUS_UNKNOWN.
     */
    private static String directionName(int dir) {
        switch (dir) {
            case View.FOCUS_DOWN:
                return "FOCUS_DOWN";
            case View.FOCUS_UP:
                return "FOCUS_UP";
            case View.FOCUS_LEFT:
                return "FOCUS_LEFT";
            case View.FOCUS_RIGHT:
                return "FOCUS_RIGHT";
        }

        return "FOCUS_UNKNOWN";
    }

    public static void logRequestFocusDirection(View view, int direction) {
        logMessage(view, "requestFocus direction = " + directionName(direction));
    }

    public static void logRestoreDefaultFocus(View v, boolean ret) {
        logMessage(v, "restoreDefaultFocus ret = " + ret);
    }

    public static void logClearFocus(View view, Object msg) {
        logMessage(view, "clearFocus " + msg);
    }

    public static void logRequestChildFocus(View view, View child, View focused) {
        logMessage(view, "requestChildFocus child = " + child + ", focused = " + focused);
    }

    public static void logHandleFocusSearch(View view, int direction, View result) {
        logMessage(view, "handleFocusSearch direction = " + directionName(direction) + ", ret = " + result);
    }

    /**
     * Returns the view itself when it already matches, otherwise the closest matching parent, or
     * null when none matches. The cast is unchecked, but it is only reached after clazz.isInstance
     * has confirmed the type.
     */
    public static <T> T findAncestor(View view, Class<T> clazz) {
        if (view == null) {
            return null;
        }

        View iter = view;
        while (iter != null) {
            if (clazz.isInstance(iter)) {
                return (T) iter;
            }

            // The top of a view hierarchy has a parent that is not a View, so the walk stops there
            // instead of casting it.
            ViewParent parent = iter.getParent();
            if (parent instanceof View) {
                iter = (View) parent;
            } else {
                break;
            }
        }

        return null;
    }

    public static void logGlobalFocusChanged(View view, View oldFocus, View newFocus) {
        logMessage(view, "onGlobalFocusChanged from " + oldFocus + " -> " + newFocus);
    }

    public static void logRequestFocusInDescendants(View view, int direction, boolean ret) {
        logMessage(view, "onRequestFocusInDescendants direction = " + directionName(direction) + ", ret = " + ret);
    }

    public static void logScrollStateChanged(RecyclerView recyclerView, int newState) {
        logMessage(recyclerView, "onScrollStateChanged " + scrollStateName(newState));
    }

    private static String scrollStateName(int newState) {
        switch (newState) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
                return "SCROLL_STATE_DRAGGING";
            case RecyclerView.SCROLL_STATE_IDLE:
                return "SCROLL_STATE_IDLE";
            case RecyclerView.SCROLL_STATE_SETTLING:
                return "SCROLL_STATE_SETTLING";
            // Any state other than the three RecyclerView constants is logged as
            // SCROLL_STATE_UNKNOWN rather than as its number.
            default:
                return "SCROLL_STATE_UNKNOWN";
        }
    }

    public static void animateScale(View view, float scale) {
        // A view that is not yet laid out has zero size, so it is skipped rather than scaled about
        // a pivot at its corner.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }

        // Halving by shift rounds down, so a width of 301 gives a pivot at 150 and the scale grows
        // evenly from the middle.
        final int centerX = view.getWidth() >> 1;
        final int centerY = view.getHeight() >> 1;

        view.setPivotX(centerX);
        view.setPivotY(centerY);
        // Runs through ViewPropertyAnimator, so the scale is reached over the default duration,
        // and a later call on the same view replaces the running scale animation.
        view.animate().scaleX(scale).scaleY(scale).start();
    }

}
