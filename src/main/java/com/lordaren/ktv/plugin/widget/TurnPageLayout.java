/*
 * Page-turn bar with previous and next icons and a page number label. Both icons use this view as
 * their click listener, and each click is reported to OnPageTurnListener as a previous or next
 * turn.
 */
package com.lordaren.ktv.plugin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lordaren.ktv.buildaar.R;

/***
 *
 * 翻页view
 */
public class TurnPageLayout extends FrameLayout implements View.OnClickListener {

    public interface OnPageTurnListener {
        public void onPageTurned(boolean isPre);
    }

    // 监听页面切换的回调
    private OnPageTurnListener pageTurnListener;

    // 上一页图标
    private View prevIcon;
    // 下一页图标
    private View nextIcon;
    // 页面索引
    private TextView indexView;

    public TurnPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.ktv_turn_page_layout, this);

        prevIcon = findViewById(R.id.ktv_turn_page_pre);
        nextIcon = findViewById(R.id.ktv_turn_page_next);
        indexView = (TextView) findViewById(R.id.ktv_turn_page_index);

        prevIcon.setOnClickListener(this);
        nextIcon.setOnClickListener(this);
    }

    /**
     * 设置上一页图标向上移动焦点时的目标view的id
     */
    public void setNextFocusUpIdOfPreIcon(int id) {
        prevIcon.setNextFocusUpId(id);
    }

    /**
     * 设置监听
     */
    public TurnPageLayout setPageTurnListener(OnPageTurnListener pageTurnListener) {
        this.pageTurnListener = pageTurnListener;
        return this;
    }

    /**
     * 设置页面索引
     */
    public TurnPageLayout setPageIndex(int pageIndex) {
        // Shows the number as given, with no offset or total, so 3 shows 3.
        indexView.setText("" + pageIndex);
        return this;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Clicks are dropped while no listener is set.
        if (pageTurnListener == null) {
            return;
        }

        // Only the two icons are registered, so any click that is not from the previous icon
        // counts as next and is reported as false.
        if (v.getId() == R.id.ktv_turn_page_pre) {
            pageTurnListener.onPageTurned(true);
        } else {
            pageTurnListener.onPageTurned(false);
        }
    }
}
