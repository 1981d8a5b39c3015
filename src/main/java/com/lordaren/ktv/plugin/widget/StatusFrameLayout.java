/*
 * Page frame that shows one of four child views (the content, a loading view, a fail view or an
 * empty view) according to a Status value. Callers put their own views into getContent and switch
 * screens with setStatus, which refreshes only when the status actually changes.
 */
package com.lordaren.ktv.plugin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lordaren.ktv.buildaar.R;

/****
 * 列表页面。处理页面的各种状态，正常、加载等。。。
 */
public class StatusFrameLayout extends FrameLayout {

    public static enum Status {
        LOADING, NORMAL, FAIL, EMPTY
    }

    // 当前页面状态
    private Status status;

    // 内容容器
    private FrameLayout contentView = null;
    // 加载中
    private LoadingView loadingView = null;
    // 错误提示
    private View failView = null;
    // 提示为空
    private View emptyView = null;

    /**
     * 构造方法
     */
    public StatusFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set before inflation so the first updateViews shows the loading view; a
        // setStatus(LOADING) call right after construction is then a no-op.
        this.status = Status.LOADING;

        inflate(context, R.layout.ktv_status_layout, this);

        contentView = (FrameLayout) findViewById(R.id.ktv_status_content);
        failView = findViewById(R.id.ktv_status_fail);
        loadingView = (LoadingView) findViewById(R.id.ktv_status_loading);
        emptyView = findViewById(R.id.ktv_status_empty);

        updateViews();
    }

    public FrameLayout getContent() {
        return contentView;
    }

    /**
     * 设置状态
     */
    public void setStatus(Status status) {
        // Repeating the current status returns early without touching visibility; a null status
        // gets past this check and makes the switch in updateViews throw NullPointerException.
        if (this.status == status) {
            return;
        }

        this.status = status;
        updateViews();
    }

    /**
     * 设置loading状态文字提示
     */
    public void setShowText(String text) {
        loadingView.setLoadingText(text);
    }

    /**
     * 根据状态刷新页面
     */
    private void updateViews() {
        // Hidden views are made INVISIBLE rather than GONE, so they keep their space and the
        // frame's size stays the same across states.
        switch (status) {
            case LOADING:
                failView.setVisibility(View.INVISIBLE);
                contentView.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.INVISIBLE);
                break;
            case FAIL:
                failView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.INVISIBLE);
                break;
            case NORMAL:
                failView.setVisibility(View.INVISIBLE);
                contentView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.INVISIBLE);
                break;
            case EMPTY:
                failView.setVisibility(View.INVISIBLE);
                contentView.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.VISIBLE);
                break;

        }
    }
}
