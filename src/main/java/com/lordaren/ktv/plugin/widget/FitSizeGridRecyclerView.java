/*
 * Vertical grid list that sizes every child so that pageRow by pageColumn items exactly fill one
 * view-sized page. The GridLayoutManager is created lazily on the first measure using the current
 * pageColumn, so the row and column counts must be set before the view is first measured. When a
 * child takes focus, the grid records its adapter position and the id of the focused view and
 * marks that child as activated. An up or down focus search then prefers a view with the same id
 * inside the newly reached item. scrollToPage jumps by whole pages, and many framework callbacks
 * are reported to FocusLogger.
 */
package com.lordaren.ktv.plugin.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordaren.ktv.widget.ViewUtils;

/**
 * 按每页行列数调整子项尺寸的网格列表
 *
 */

public class FitSizeGridRecyclerView extends RecyclerView implements ViewTreeObserver.OnGlobalFocusChangeListener {

    /**
     * Both counts start at zero; item sizes divide by them, so both must be set to non-zero values
     * before the first measure.
     */
    private int pageRow;
    private int pageColumn;
    private int itemWidth;
    private int itemHeight;
    /**
     * Adapter position of the child that last took focus, or NO_POSITION when that child is not
     * held by a ViewHolder.
     */
    private int focusAdapterPosition;

    private GridLayoutManager layoutManager;

    public FitSizeGridRecyclerView(Context context) {
        super(context);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                FocusLogger.logScrollStateChanged(recyclerView, newState);
            }
        });
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    public int getItemCountPerPage() {
        if (pageRow != 0 && pageColumn != 0) {
            // For example, 3 rows by 5 columns gives 15 items per page; the result is 0 while
            // either count is unset.
            return pageRow * pageColumn;
        } else {
            return 0;
        }
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public void setPageRow(int pageRow) {
        this.pageRow = pageRow;
    }

    public void setPageColumn(int pageColumn) {
        this.pageColumn = pageColumn;
    }

    public int getFocusAdapterPosition() {
        return focusAdapterPosition;
    }


    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        boolean request = super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
        FocusLogger.logRequestFocusInDescendants(this, direction, request);
        return request;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        ViewHolder holder = findContainingViewHolder(child);
        if (holder != null) {
            focusAdapterPosition = holder.getAdapterPosition();
        } else {
            focusAdapterPosition = NO_POSITION;
        }
        // Only the child that took focus stays activated, and the rest are cleared, which gives
        // the grid its single highlighted item.
        setActivatedChild(child);
        FocusLogger.logRequestChildFocus(this, child, focused);
        // The id is taken from the actual focused view, which may sit deeper than the direct
        // child, so focusSearch can later find the same control in another item.
        preFocusedId = focused.getId();
    }

    private int preFocusedId = View.NO_ID;

    public int getPreFocusedId() {
        return preFocusedId;
    }

    /**
     * Only attached children are visited, so recycled views keep whatever activated state they
     * last had until they are attached and focused again.
     */
    private void setActivatedChild(View activatedChild) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == activatedChild) {
                child.setActivated(true);
            } else {
                child.setActivated(false);
            }
        }
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        FocusLogger.onViewSetup(this);
    }

    @Override
    public void setActivated(boolean activated) {
        // dispatchSetActivated passes the state to all children and leaves this view's own
        // activated flag unchanged.
        dispatchSetActivated(activated);
    }

    private int calculateItemWidth(int width) {
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        // For example, a width of 1000 with 20 px of padding on each side and 5 columns gives 960
        // / 5 = 192 per item, and any remainder is dropped.
        return innerWidth / pageColumn;
    }

    @Override
    protected void onDetachedFromWindow() {
        FocusLogger.onViewTeardown(this);
        // This undoes the listener added in onAttachedToWindow, so a detached grid is not kept in
        // the tree observer.
        getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The layout manager is created here, not in the constructor, because its span count needs
        // pageColumn, which callers set after construction.
        if (getLayoutManager() == null) {
            setLayoutManager(getOrCreateLayoutManager());
        }
        int width = MeasureSpec.getSize(widthSpec);
        int height = MeasureSpec.getSize(heightSpec);
        FocusLogger.onViewMeasured(this, width, height);
        itemWidth = calculateItemWidth(width);
        itemHeight = calculateItemHeight(height);
        //重新调整宽高以满足页面的要求
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            if (layoutParams.width != itemWidth || layoutParams.height != itemHeight) {
                layoutParams.width = itemWidth;
                layoutParams.height = itemHeight;
                child.setLayoutParams(layoutParams);
            }
        }
        // The grid is always measured exactly at the incoming sizes whatever their modes, so
        // wrap_content behaves like the parent's full size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public void clearChildFocus(View child) {
        super.clearChildFocus(child);
        FocusLogger.logClearFocus(this, "clearChildFocus( " + child + ")");
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        FocusLogger.logClearFocus(this, "clearFocus()");
    }

    private int calculateItemHeight(int height) {
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        // For example, a height of 600 with no padding and 3 rows gives 200 + 1 = 201 per item, so
        // three rows take 603 px of a 600 px page.
        return innerHeight / pageRow + 1;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        FocusLogger.onViewSized(this, getWidth(), getHeight());
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {

    }

    @Override
    public View focusSearch(View focused, int direction) {
        View view = super.focusSearch(focused, direction);
        FocusLogger.logFocusSearchDetail(this, focused, direction, view);
        // The redirect applies only to vertical moves, while a child holds focus, when the found
        // view lies inside this grid and an id has been remembered.
        if ((direction == View.FOCUS_UP || direction == View.FOCUS_DOWN) && getFocusedChild() != null && ViewUtils.isDescendantOf(view, this) && preFocusedId != View.NO_ID) {
            // The item containing the found view is looked up by the class of the currently
            // focused child, and the remembered id is then searched only inside that item, so
            // moving up or down lands on the same kind of control in the neighbouring row.
            View eventContainer = FocusLogger.findAncestor(view, getFocusedChild().getClass());
            if (eventContainer != null) {
                View preFocused = eventContainer.findViewById(preFocusedId);
                if (preFocused != null) {
                    return preFocused;
                }
            }
        }
        // If no such item or matching view exists, the framework's own result is used.
        return view;
    }

    private RecyclerView.LayoutManager getOrCreateLayoutManager() {
        if (layoutManager == null) {
            // The span count is fixed at the pageColumn value at the time of creation; later calls
            // to setPageColumn do not change it.
            layoutManager = new GridLayoutManager(getContext(), pageColumn, GridLayoutManager.VERTICAL, false) {
                @Override
                public boolean onRequestChildFocus(RecyclerView parent, State state, View child, View focused) {
                    return super.onRequestChildFocus(parent, state, child, focused);
                }

                @Override
                protected int getExtraLayoutSpace(State state) {
                    // One extra view height of layout space, or 1024 px before the view has a
                    // height, keeps items beyond the visible page laid out so focus can move into
                    // them.
                    int height = FitSizeGridRecyclerView.this.getHeight();
                    if (height <= 0) {
                        return 1024;
                    } else {
                        return height;
                    }
                }

                @Override
                public boolean supportsPredictiveItemAnimations() {
                    return false;
                }

                @Override
                public int scrollVerticallyBy(int dx, Recycler recycler, State state) {
                    // Any exception thrown during a vertical scroll is logged and reported as no
                    // scroll instead of propagating.
                    try {
                        state.getRemainingScrollVertical();
                        return super.scrollVerticallyBy(dx, recycler, state);
                    } catch (Exception e) {
                        FocusLogger.logMessage(FitSizeGridRecyclerView.this, "scrollVerticallyBy error: " + e);
                        return 0;
                    }
                }
            };
        }
        return layoutManager;
    }

    @Override
    public View getFocusedChild() {
        return super.getFocusedChild();
    }

    public void scrollToPage(int page) {
        stopScroll();
        // For example, page 2 with 15 items per page scrolls to position 30 and aligns it with the
        // top. Before the first measure the layout manager is null, so the call does nothing.
        int pos = page * getItemCountPerPage();
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(pos, 0);
        }
    }

    @Override
    public GridLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }
}
