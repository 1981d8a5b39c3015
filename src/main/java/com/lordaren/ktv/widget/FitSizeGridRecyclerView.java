/*
 * A vertical grid that sizes its children so pageColumn items span the width and pageRow items
 * span the height, and that steers D-pad focus between items. onMeasure lazily installs a private
 * GridLayoutManager, derives the item size and rewrites each attached child's layout params to it.
 * requestChildFocus stores the focused item's adapter position and the focused sub-view's id, and
 * activates only that item; focusSearch reuses that id on vertical moves. Both page counts must be
 * nonzero before the first measure.
 */
package com.lordaren.ktv.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FitSizeGridRecyclerView extends RecyclerView implements ViewTreeObserver.OnGlobalFocusChangeListener {

    private int focusAdapterPosition;
    private int pageRow;
    private int pageColumn;
    /**
     * Id of the view that last took focus inside the grid; -1, which is also View.NO_ID, turns off
     * the matching in focusSearch.
     */
    private int preFocusedId = -1;

    private int itemWidth;
    private int itemHeight;

    private GridLayoutManager layoutManager;

    /**
     * Only a Context constructor is declared, so the grid is built in code rather than inflated
     * from layout XML.
     */
    public FitSizeGridRecyclerView(Context context) {
        super(context);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // The grid takes focus itself only when none of its children will.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    /**
     * Zero when either count is unset, which makes scrollToPage always go to position 0.
     */
    public int getItemCountPerPage() {
        if (pageRow == 0 || pageColumn == 0)
            return 0;
        return pageRow * pageColumn;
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

    public int getPreFocusedId() {
        return preFocusedId;
    }

    private int computeItemWidth(int containerWidth) {
        // Example: a 1920 px spec with 40 px padding per side and 4 columns gives (1920 - 80) / 4
        // = 460.
        int width = (containerWidth - getPaddingLeft() - getPaddingRight()) / pageColumn;
        return width;
    }

    private int computeItemHeight(int containerHeight) {
        // Example: 1080 px with no padding and 3 rows gives 360 + 1 = 361, so the rows run 3 px
        // past the content height.
        int childHeight = (int) (containerHeight - getPaddingTop() - getPaddingBottom()) / pageRow;
        return childHeight + 1;
    }

    private RecyclerView.LayoutManager getOrCreateLayoutManager() {
        if (layoutManager == null) {
            // Built once with the pageColumn in effect at the first measure; later setPageColumn
            // calls do not change its span count.
            layoutManager =
                    new GridLayoutManager(getContext(), pageColumn, RecyclerView.VERTICAL, false) {
                        @Override
                        public boolean supportsPredictiveItemAnimations() {
                            return false;
                        }

                        @Override
                        public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
                            try {
                                // The result is discarded; any exception here or in the scroll is
                                // swallowed and reported as zero pixels scrolled.
                                state.getRemainingScrollVertical();
                                return super.scrollVerticallyBy(dy, recycler, state);
                            } catch (Exception ex) {
                            }
                            return 0;
                        }

                        @Override
                        public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
                            return super.onRequestChildFocus(parent, state, child, focused);
                        }

                        @Override
                        protected int getExtraLayoutSpace(RecyclerView.State state) {
                            // Asks for one view height of extra layout space, or 1024 px before
                            // the view has a height.
                            int height = FitSizeGridRecyclerView.this.getHeight();
                            if (height <= 0) {
                                height = 1024;
                            }
                            return height;
                        }
                    };
        }
        return layoutManager;
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        ViewHolder viewHolder = findContainingViewHolder(child);
        if (null != viewHolder) {
            focusAdapterPosition = viewHolder.getAdapterPosition();
        } else {
            focusAdapterPosition = -1;
        }

        updateChildActivation(child);
        // focused is the view that actually holds focus, so its id names the sub-view inside the
        // item that focusSearch looks for next.
        preFocusedId = focused.getId();
    }

    private void updateChildActivation(View child) {
        for (int i = 0; i < getChildCount(); i++) {
            View sibling = getChildAt(i);
            if (sibling == child) {
                sibling.setActivated(true);
            } else {
                sibling.setActivated(false);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getLayoutManager returns only this class's field, so a manager set from outside reads as
        // null and is replaced here.
        if (getLayoutManager() == null) {
            setLayoutManager(getOrCreateLayoutManager());
        }

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        itemWidth = computeItemWidth(width);
        itemHeight = computeItemHeight(height);

        for (int i = getChildCount() - 1; i >= 0; i--) {
            final View childAt = getChildAt(i);
            ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
            if (layoutParams.width != itemWidth || layoutParams.height != itemHeight) {
                layoutParams.width = itemWidth;
                layoutParams.height = itemHeight;
                childAt.setLayoutParams(layoutParams);
            }
        }

        // Measures to exactly the spec sizes whatever their modes, AT_MOST and UNSPECIFIED
        // included.
        super.onMeasure(MeasureSpec.EXACTLY | width, MeasureSpec.EXACTLY | height);
    }

    @Override
    public GridLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View nextFocused = super.focusSearch(focused, direction);
        // On up or down moves, when a child holds focus, ViewUtils.isDescendantOf accepts the
        // candidate and an id is known, the view with preFocusedId inside the ancestor
        // ViewUtils.findAncestor returns for the focused child's class replaces the candidate.
        if (direction == FOCUS_UP || direction == FOCUS_DOWN) {
            if (getFocusedChild() != null && ViewUtils.isDescendantOf(nextFocused, this) && preFocusedId != -1) {
                Class<? extends View> aClass = getFocusedChild().getClass();
                View parentView = ViewUtils.findAncestor(nextFocused, aClass);
                if (parentView != null) {
                    View focusView = parentView.findViewById(preFocusedId);
                    if (focusView != null) {
                        return focusView;
                    }
                }
            }
        }
        return nextFocused;
    }

    @Override
    public View getFocusedChild() {
        View focusedChild = super.getFocusedChild();
        return focusedChild;
    }

    @Override
    public void clearChildFocus(View child) {
        super.clearChildFocus(child);
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
    }

    @Override
    public void setActivated(boolean activated) {
        // Passes the state down to the children without calling super, so this view's own
        // activated state is left unchanged.
        dispatchSetActivated(activated);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {

    }

    public void scrollToPage(int page) {
        stopScroll();
        // Example: page 2 of a 3 x 4 grid starts at position 24, placed at the top with offset 0.
        final int layoutPosition = page * getItemCountPerPage();
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(layoutPosition, 0);
        }
    }
}
