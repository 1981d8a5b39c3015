/*
 * Singer tile that inflates its avatar, name and container views and scales the container on
 * focus. While attached, it listens to every focus change in the window. On each change it passes
 * the focus animation a 1.15 scale and whether focus is on this tile or inside it.
 */
package com.lordaren.ktv.plugin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordaren.ktv.buildaar.R;

/****
 * 单个歌手的布局view
 */

public class SingerItemLayout extends FrameLayout {

    /**
     * 图片：点歌台歌手图片
     */
    private ImageView avatarView;
    /**
     * 文字：点歌台歌手姓名
     */
    private TextView nameView;
    /**
     * 容器
     */
    private View containerView;

    private boolean focusHighlightEnabled = true;
    private final ViewTreeObserver.OnGlobalFocusChangeListener focusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            // Runs for focus moves anywhere in the window, so every attached tile re-evaluates;
            // hasFocus is true when this tile or any descendant holds focus.
            if (focusHighlightEnabled) {
                FocusAnimationsKt.animateFocus(containerView, hasFocus(), 1.15f);
            }
        }
    };

    /**
     * 构造方法
     */
    public SingerItemLayout(Context context) {
        super(context);

        bindViews();
    }

    /**
     * 构造方法
     */
    public SingerItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        bindViews();
    }

    /**
     * 初始化
     */
    private void bindViews() {
        // Inflates straight into this FrameLayout so the lookups below find the children; the
        // click listener and the focus animation need containerView to be non-null.
        inflate(getContext(), R.layout.ktv_singer_item_layout, this);

        avatarView = (ImageView) findViewById(R.id.ktv_singer_item_avatar);
        nameView = (TextView) findViewById(R.id.ktv_singer_item_name);
        containerView = findViewById(R.id.ktv_singer_container);
    }

    /**
     * 获取歌手容器view
     */
    public View getSingerContainer() {
        return containerView;
    }

    /**
     * 设置监听
     */
    public void setSingerItemClickListener(OnClickListener listener) {
        containerView.setOnClickListener(listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal on detach, so removed tiles stop receiving window focus events.
        getViewTreeObserver().addOnGlobalFocusChangeListener(focusListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalFocusChangeListener(focusListener);
    }
}
