/*
 * Rescales a DisplayMetrics density against a 1920x1080 design size, and computes a view's
 * on-screen position by summing offsets up to the content view. The two scale methods overwrite
 * density and scaledDensity in place. Each returns which screen side set the scale.
 */
package quavolix.support.compat;

import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewParent;

import quavolix.common.utils.TagLogger;
import quavolix.support.utils.QuavoLixManager;

/**
 * 通过密度来做各种兼容处理
 */
public final class ScreenCompat {

    private static final TagLogger log = new TagLogger(ScreenCompat.class);

    /**
     * 按 1920x1080 的基准缩放密度，返回是否以宽度为缩放基准
     */
    public static boolean applyDensityScale(DisplayMetrics dm, Configuration config) {
        // Scale is the smaller of the long-side and short-side ratios to 1920 and 1080, doubled. A
        // 1920x1080 landscape screen gets density 2.0 with widthBased true. A 2400x1080 landscape
        // screen gets min(1.25, 1.0) * 2 = 2.0 with widthBased false, because the height set the
        // scale.
        float width = dm.widthPixels;
        float height = dm.heightPixels;
        boolean widthBased = true;
        float density;
        if (width > height) {
            float rateX = width / 1920f;
            float rate = Math.min(rateX, height / 1080f);
            if (rateX != rate) {
                widthBased = false;
            }
            density = rate * 2.0f;
        } else {
            float rateY = height / 1920f;
            float rate = Math.min(rateY, width / 1080f);
            // In portrait a tie between the two ratios counts as height-limited and returns false,
            // whereas the landscape branch returns true on a tie.
            if (rateY == rate) {
                widthBased = false;
            }
            density = rate * 2.0f;
        }
        dm.density = density;
        // Font scale is reapplied so sp sizes follow both the new density and the user's font
        // setting.
        dm.scaledDensity = config.fontScale * density;
        return widthBased;
    }

    /**
     * Same as applyDensityScale except that landscape uses only the width ratio and returns true.
     * A 2400x1080 landscape screen gets 1.25 * 2 = 2.5.
     */
    public static boolean applyDensityScaleSimple(DisplayMetrics dm, Configuration config) {
        float width = dm.widthPixels;
        float height = dm.heightPixels;
        boolean widthBased = true;
        float rate;
        if (width > height) {
            rate = width / 1920f;
        } else {
            float rateY = height / 1920f;
            rate = Math.min(rateY, width / 1080f);
            if (rateY == rate) {
                widthBased = false;
            }
        }
        float density = rate * 2.0f;
        dm.density = density;
        dm.scaledDensity = config.fontScale * density;
        return widthBased;
    }

    /**
     * Writes the view's position into p. It starts from the content view's visible top-left
     * corner, then adds, for each view from this one up to but excluding the content view, its
     * left/top plus translation minus scroll. The walk ends only on reaching the content view, so
     * view must be inside it. Example: content rect top 75, a parent at top 100 and the view at
     * top 20 with translationY 5 give p.y = 75 + 20 + 5 + 100 = 200.
     */
    public static void getGlobalVisibleLocation(View view, Point p) {
        p.x = 0;
        p.y = 0;
        View realRoot = view.getRootView();
        View root = realRoot.findViewById(android.R.id.content);
        // Diagnostic dump of the parent chain, gathered only while QuavoLixManager is active.
        if (QuavoLixManager.getInstance().isActive()) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                log("------->>> wrong thread!  = " + Thread.currentThread().getName());
            }
            log("view = " + view);
            log("realRoot = " + realRoot);
            log("root = " + root);

            log("START [pre] getGlobalVisibleLocation get view stack:");
            View v = view;
            while (v != null) {
                log("   v = " + v);
                ViewParent vp = v.getParent();
                log("   vp = " + vp);
                if (vp != null && vp instanceof View) {
                    v = (View) vp;
                } else {
                    v = null;
                }
            }
            log("END [pre] getGlobalVisibleLocation get view stack isAttachedToWindow = " + view.isAttachedToWindow() + ", root = " + view.getRootView() + ",view = " + view);
        }

        Rect rect = new Rect();
        root.getGlobalVisibleRect(rect);
        p.x = rect.left;
        p.y = rect.top;

        boolean active = QuavoLixManager.getInstance().isActive();

        if (active) {
            log("START [after] getGlobalVisibleLocation get view stack:");
        }

        View v = view;
        while (v != root) {
            log("   " + v);
            // Each step truncates to int after adding that level's float offset, so fractional
            // translations are lost level by level.
            p.x = (int) (p.x + (v.getLeft() + v.getTranslationX() - v.getScrollX()));
            p.y = (int) (p.y + (v.getTop() + v.getTranslationY() - v.getScrollY()));

            v = (View) v.getParent();
        }

        if (active) {
            log("START [after] getGlobalVisibleLocation get view stack");
        }
    }

    private static void log(String msg) {
    }

}
