/*
 * Horizontal strip of tabs held in one LinearLayout, since a HorizontalScrollView allows a single
 * child. A click on a tab finds its position and selects it. Selecting clears every tab's
 * activated state, activates the chosen one and tells the OnTagSelectedListener.
 */
package com.lordaren.ktv.plugin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/***
 * 标签列表View
 */
public class TagScrollView extends HorizontalScrollView implements View.OnClickListener {

    public interface OnTagSelectedListener {
        public void onTagSelected(TagScrollView scrollView, int index);
    }

    /**
     * Created in the field initializer, which runs after the superclass constructor, so getContext
     * already returns the context here.
     */
    private LinearLayout tabContainer = new LinearLayout(getContext());
    private OnTagSelectedListener selectListener;
    private LayoutInflater inflater;

    public TagScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabContainer);

        inflater = LayoutInflater.from(getContext());
    }

    // 选中tab
    public TagScrollView selectTab(int index, boolean needNotify) {
        // index must be a valid child position; re-selecting the active tab returns without a
        // callback, even when needNotify is true.
        if (tabContainer.getChildAt(index).isActivated()) {
            return this;
        }

        // Clears the activated state on the container and all its tabs before setting the chosen
        // one.
        tabContainer.dispatchSetActivated(false);
        tabContainer.getChildAt(index).setActivated(true);

        if (selectListener != null && needNotify) {
            selectListener.onTagSelected(this, index);
        }

        return this;
    }

    // 设置监听
    public TagScrollView setOnTagSelectedListener(OnTagSelectedListener listener) {
        selectListener = listener;
        return this;
    }

    // Tab点击事件
    @Override
    public void onClick(View v) {
        int index = tabContainer.indexOfChild(v);
        selectTab(index, true);
    }
}
