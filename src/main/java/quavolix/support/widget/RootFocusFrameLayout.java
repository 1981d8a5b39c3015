/*
 * FrameLayout that always holds a focusable 1 by 1 transparent child, so the subtree has somewhere
 * to put focus, and keeps focus searches inside itself.
 */
package quavolix.support.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.View;
import android.widget.FrameLayout;

import quavolix.common.app.AppInfo;

public class RootFocusFrameLayout extends FrameLayout
{
    private View focusView;

    public RootFocusFrameLayout(Context context)
    {
        super(context);
        initFocusView();
    }

    private void initFocusView()
    {
        focusView = new View(getContext());
        focusView.setFocusable(true);
        // Focusable in touch mode only when isTouchScreen() returns false.
        focusView.setFocusableInTouchMode(!AppInfo.getInstance().isTouchScreen());
        focusView.setBackgroundColor(Color.TRANSPARENT);

        FrameLayout.LayoutParams lp = new LayoutParams(1, 1);
        addView(focusView, lp);
    }

    public RootFocusFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initFocusView();
    }

    @Override
    public View focusSearch(View focused, int direction)
    {
        // Searches with this layout as root, so focus moves only among its own descendants and
        // null comes back at the edges.
        return FocusFinder.getInstance().findNextFocus(this, focused, direction);
    }

}
