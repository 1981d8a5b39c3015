// Stand-in for androidx.databinding:viewbinding (not served on Maven Central): finds a view by id
// among the direct children of a view group, as the binding classes' bind() methods ask.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

public class ViewBindings {
    private ViewBindings() {
    }

    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i).findViewById(id);
            if (child != null) {
                return (T) child;
            }
        }
        return null;
    }
}
