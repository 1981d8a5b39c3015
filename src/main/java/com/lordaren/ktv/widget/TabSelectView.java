/*
 * Side tab panel built on a focus-root relative layout. Construction paints a left-to-right
 * gradient background and adds a vertical LinearLayout that does not clip its children. The
 * container is centred vertically and inset on both sides by a dimension resource. The tab
 * strings, the selected index and the listener are only stored and read back through plain
 * accessors. The panel consumes every touch that reaches its own onTouchEvent.
 */
package com.lordaren.ktv.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lordaren.ktv.buildaar.R;

import java.util.ArrayList;
import java.util.List;

public class TabSelectView extends FocusRootRelativeLayout {
    private Context context;
    private LinearLayout tabContainer;
    private List<String> tabContentList;
    /**
     * Lists created empty at construction; the setters below do not fill them.
     */
    private List<Object> tabData = new ArrayList<>();
    private List<View> tabViews = new ArrayList<>();
    private OnTabSelectListener onTabSelectListener;
    /**
     * -1 means that no tab is selected.
     */
    private int selectedIndex = -1;
    private int defaultIndex = -1;

    public TabSelectView(Context context) {
        super(context);
        init(context, null);
    }

    public TabSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TabSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setTabContentList(List<String> tabContentList) {
        this.tabContentList = tabContentList;
    }

    public void setOnTabSelectListener(OnTabSelectListener onTabSelectListener) {
        this.onTabSelectListener = onTabSelectListener;
    }

    public OnTabSelectListener getOnTabSelectListener() {
        return onTabSelectListener;
    }

    /**
     * Called from each constructor after the superclass has been built, so getResources is
     * available for the margins and colours.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        setBackgroundDrawable(createBackgroundDrawable());
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.VERTICAL);
        tabContainer.setGravity(15);
        // With clipping off for both children and padding, tab items may draw outside the
        // container's bounds.
        tabContainer.setClipChildren(false);
        tabContainer.setClipToPadding(false);
        RelativeLayout.LayoutParams tabContainerLp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Both side margins read the same dimension resource, so the container is inset equally on
        // the left and on the right.
        tabContainerLp.leftMargin = getResources().getDimensionPixelSize(R.dimen.ktv_rank_sub_tab_item_margin_left);
        tabContainerLp.rightMargin = getResources().getDimensionPixelSize(R.dimen.ktv_rank_sub_tab_item_margin_left);
        tabContainerLp.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(tabContainer, tabContainerLp);
    }

    /**
     * Gradient from the select_tab_bg_left colour at the left edge to transparent_90 at the right
     * edge.
     */
    private Drawable createBackgroundDrawable() {
        GradientDrawable backgroundDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{
                        getResources().getColor(R.color.select_tab_bg_left),
                        getResources().getColor(R.color.transparent_90)
                }
        );
        return backgroundDrawable;
    }

    /**
     * Stores the index without a range check and without notifying any listener.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public interface OnTabSelectListener {

    }

    /**
     * Returning true claims every touch that no child has handled, so such touches are not passed
     * on to the views behind the panel.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // consume all touch events
        return true;
    }
}
