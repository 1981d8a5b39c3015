/*
 * Static helpers that walk a view's parent chain: a test for membership in a subtree and a search
 * for the nearest ancestor of a given type, plus a scale animation about the view's centre.
 */
package com.lordaren.ktv.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public final class ViewUtils {

    /**
     * A view counts as its own descendant. When the top of an attached hierarchy has a parent that
     * is not a View, the cast throws and the result is false.
     */
    public static boolean isDescendantOf(View descendant, ViewGroup ancestor) {
        if (descendant == null || ancestor == null) {
            return false;
        }
        try {
            View parent = descendant;
            while (parent != null) {
                if (parent == ancestor) {
                    return true;
                }
                parent = (View) parent.getParent();
            }
        } catch (Throwable th) {
            return false;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    public static <T> T findAncestor(View descendant, Class<T> clazz) {
        if (descendant == null) {
            return null;
        }
        View ancestor = descendant;
        while (ancestor != null) {
            if (clazz.isInstance(ancestor)) {
                return (T) ancestor;
            }
            ViewParent p = ancestor.getParent();
            if (p instanceof View) {
                ancestor = (View) p;
            } else {
                break;
            }
        }
        return null;
    }

    /**
     * Does nothing for a null view or one with zero width or height, such as a view not yet laid
     * out. The pivot is the centre, halved with a shift; for example, a 201 px width gives a pivot
     * of 100.
     */
    public static void scaleView(View view, float scale) {
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            view.setPivotX(view.getWidth() >> 1);
            view.setPivotY(view.getHeight() >> 1);
            view.animate().scaleX(scale).scaleY(scale).start();
        }
    }
}
