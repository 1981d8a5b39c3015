package com.altevia.karaoke.utils;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.altevia.karaoke.bean.LinearLayoutManagerInterface;
import com.tools.LogTool;

/**
 * Lays the items out in pages of rows x columns cells, filled row by row; the pages follow each
 * other downwards (VERTICAL) or to the right (HORIZONTAL). Each cell is 1/columns of the width and
 * 1/rows of the height. The scroll position is kept here (mOffsetX/mOffsetY); a PageListener hears
 * the page count and, when scrolling stops, the page shown.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    private final int mRows;
    private final int mColumns;
    /**
     * Items per page: 2 rows x 4 columns give 8.
     */
    private final int mOnePageSize;
    private final int mOrientation;
    private int mOffsetX = 0;
    private int mOffsetY = 0;
    private int mItemWidth = 0;
    private int mItemHeight = 0;
    /**
     * -1 means nothing has been reported yet, so the first count, even 0, reaches the listener.
     */
    private int mPageCount = -1;
    private int mPageIndex = -1;
    private RecyclerView mRecyclerView;
    private PageListener mPageListener;
    private LinearLayoutManagerInterface mLayoutInterface;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        mRows = rows;
        mColumns = columns;
        mOnePageSize = rows * columns;
        mOrientation = orientation;
    }

    public interface PageListener {
        /** Number of pages changed. */
        void onPageSizeChanged(int pageSize);

        /** Zero-based page now shown. */
        void onPageSelect(int pageIndex);
    }

    public void setPageListener(PageListener pageListener) {
        mPageListener = pageListener;
        // A listener set after layout hears the current page count at once, but not the current
        // page.
        if (mPageListener != null && mPageCount >= 0) {
            mPageListener.onPageSizeChanged(mPageCount);
        }
    }

    public void setLinearLayoutManagerInterface(LinearLayoutManagerInterface layoutInterface) {
        mLayoutInterface = layoutInterface;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
    }

    private int getUsableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getUsableHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int getTotalPageCount() {
        // Rounds up: 17 items at 8 per page give 3 pages; 0 items give 0.
        return (getItemCount() + mOnePageSize - 1) / mOnePageSize;
    }

    private int getPageLength() {
        return mOrientation == HORIZONTAL ? getUsableWidth() : getUsableHeight();
    }

    private int getOffset() {
        return mOrientation == HORIZONTAL ? mOffsetX : mOffsetY;
    }

    private int getMaxOffset() {
        // The start of the last page: 3 pages of 1000 px give 2000. With no items or one page it
        // is 0.
        return Math.max(0, (getTotalPageCount() - 1) * getPageLength());
    }

    /** Cell of a position, in the coordinates of the whole scrolled strip. */
    private Rect getItemRect(int position) {
        // With 2x4 and a width of 1000, position 10 is page 1, index 2, so row 0, column 2.
        int page = position / mOnePageSize;
        int index = position % mOnePageSize;
        int left = (index % mColumns) * mItemWidth;
        int top = (index / mColumns) * mItemHeight;
        if (mOrientation == HORIZONTAL) {
            // So, scrolling horizontally, that cell's left is 2*250 + 1000 = 1500.
            left += page * getUsableWidth();
        } else {
            top += page * getUsableHeight();
        }
        return new Rect(left, top, left + mItemWidth, top + mItemHeight);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An empty adapter reports 0 pages and page 0 before anything else.
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            setPageCount(0);
            setPageIndex(0);
            return;
        }
        // Pre-layout is skipped, so no pre-layout positions are given.
        if (state.isPreLayout()) {
            return;
        }
        // Integer division: 1003 px over 4 columns gives 250, and the 3 px left over stay empty at
        // the edge.
        mItemWidth = getUsableWidth() / mColumns;
        mItemHeight = getUsableHeight() / mRows;
        // Pulls the offset back when items or size shrink, so it never rests past the last page;
        // the other axis is set to 0.
        mOffsetX = Math.min(mOffsetX, mOrientation == HORIZONTAL ? getMaxOffset() : 0);
        mOffsetY = Math.min(mOffsetY, mOrientation == VERTICAL ? getMaxOffset() : 0);
        fill(recycler);
        setPageCount(getTotalPageCount());
        setPageIndex(getPageIndexByOffset());
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (mLayoutInterface != null) {
            mLayoutInterface.onLayoutCompleted();
        }
    }

    /** Lays out the items of the pages around the current offset that are in view. */
    private void fill(RecyclerView.Recycler recycler) {
        // Every child is detached and laid out again; scrap left unused is recycled at the end.
        detachAndScrapAttachedViews(recycler);
        Rect visible = new Rect(mOffsetX, mOffsetY, mOffsetX + getUsableWidth(), mOffsetY + getUsableHeight());
        // Only the page under the offset and the pages on either side are checked. Page 2 at 8 per
        // page checks positions 8 to 31.
        int page = getOffset() / Math.max(1, getPageLength());
        int start = Math.max(0, (page - 1) * mOnePageSize);
        int end = Math.min(getItemCount(), (page + 2) * mOnePageSize);
        for (int i = start; i < end; i++) {
            Rect rect = getItemRect(i);
            if (!Rect.intersects(visible, rect)) {
                continue;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            // widthUsed and heightUsed leave one cell, so a child is measured to at most its cell.
            measureChildWithMargins(child, getUsableWidth() - mItemWidth, getUsableHeight() - mItemHeight);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Turns strip coordinates into view coordinates by taking off the offset and adding
            // the padding.
            int left = rect.left - mOffsetX + getPaddingLeft() + lp.leftMargin;
            int top = rect.top - mOffsetY + getPaddingTop() + lp.topMargin;
            layoutDecorated(child, left, top, left + getDecoratedMeasuredWidth(child),
                    top + getDecoratedMeasuredHeight(child));
        }
        // A copy, because recycling changes the scrap list while it is being walked.
        for (RecyclerView.ViewHolder holder : new java.util.ArrayList<>(recycler.getScrapList())) {
            removeAndRecycleView(holder.itemView, recycler);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Clamped to 0 … max offset. Returning less than dx tells RecyclerView the edge was hit.
        int newX = Math.max(0, Math.min(mOffsetX + dx, getMaxOffset()));
        int result = newX - mOffsetX;
        mOffsetX = newX;
        fill(recycler);
        return result;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int newY = Math.max(0, Math.min(mOffsetY + dy, getMaxOffset()));
        int result = newY - mOffsetY;
        mOffsetY = newY;
        fill(recycler);
        return result;
    }

    @Override
    public void onScrollStateChanged(int state) {
        // The page index changes only once scrolling stops, not on every page passed during a drag
        // or fling.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            setPageIndex(getPageIndexByOffset());
        }
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return mOffsetX;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return canScrollHorizontally() ? getUsableWidth() : 0;
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        // The last page counts in full even when only partly filled, which matches getMaxOffset.
        return canScrollHorizontally() ? getTotalPageCount() * getUsableWidth() : 0;
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return mOffsetY;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return canScrollVertically() ? getUsableHeight() : 0;
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return canScrollVertically() ? getTotalPageCount() * getUsableHeight() : 0;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // The SmoothScroller needs only the direction toward the target page's start.
        int delta = getItemRectStart(targetPosition) - getOffset();
        int sign = Integer.signum(delta);
        return mOrientation == HORIZONTAL ? new PointF(sign, 0) : new PointF(0, sign);
    }

    private int getItemRectStart(int position) {
        return (position / mOnePageSize) * getPageLength();
    }

    /** Pages scrolled, with the fraction of the page in between. */
    float getScrolledPages() {
        // 0 before layout. An offset of 1500 on 1000 px pages is 1.5.
        return getPageLength() == 0 ? 0 : (float) getOffset() / getPageLength();
    }

    /** Page nearest to the current offset. */
    int getPageIndexByOffset() {
        // Rounds to the nearest page: 1.5 gives 2 and 1.49 gives 1.
        return Math.round(getScrolledPages());
    }

    int getFirstPositionOfPage(int page) {
        // Clamps to 0 … last page. With no pages, -1 becomes 0.
        page = Math.max(0, Math.min(page, getTotalPageCount() - 1));
        return page * mOnePageSize;
    }

    /** Distance {dx, dy} from the current offset to the page holding position. */
    int[] getSnapOffset(int position) {
        // A negative delta scrolls back.
        int delta = getItemRectStart(position) - getOffset();
        return mOrientation == HORIZONTAL ? new int[]{delta, 0} : new int[]{0, delta};
    }

    /** First child of the page nearest to the current offset, if laid out. */
    View findSnapView() {
        int first = getFirstPositionOfPage(getPageIndexByOffset());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Null when that page's first item is not laid out.
            if (getPosition(child) == first) {
                return child;
            }
        }
        return null;
    }

    @Override
    public void scrollToPosition(int position) {
        // Scrolls to the page holding the position; pages, not items, are aligned.
        scrollToPage(position / mOnePageSize);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        smoothScrollToPage(position / mOnePageSize);
    }

    public void scrollToPage(int pageIndex) {
        // Needs the RecyclerView from onAttachedToWindow, and at least one item.
        if (mRecyclerView == null || getTotalPageCount() == 0) {
            return;
        }
        int[] offset = getSnapOffset(getFirstPositionOfPage(pageIndex));
        // scrollBy goes through scroll…By, which clamps. The page index is set here because no
        // idle state follows.
        mRecyclerView.scrollBy(offset[0], offset[1]);
        setPageIndex(getPageIndexByOffset());
    }

    public void smoothScrollToPage(int pageIndex) {
        if (mRecyclerView == null || getTotalPageCount() == 0) {
            return;
        }
        int[] offset = getSnapOffset(getFirstPositionOfPage(pageIndex));
        // The page index is reported by onScrollStateChanged once the scroll settles.
        mRecyclerView.smoothScrollBy(offset[0], offset[1]);
    }

    public void smoothPrePage() {
        // On page 0 the target -1 is clamped back to 0, so nothing moves; smoothNextPage stops the
        // same way on the last page.
        smoothScrollToPage(getPageIndexByOffset() - 1);
    }

    public void smoothNextPage() {
        smoothScrollToPage(getPageIndexByOffset() + 1);
    }

    private void setPageCount(int pageCount) {
        // Negative counts are ignored, and the listener hears only changes.
        if (pageCount >= 0 && pageCount != mPageCount) {
            mPageCount = pageCount;
            if (PagerConfig.isShowLog()) {
                LogTool.info("PagerGridLayoutManager 总页数 = " + pageCount);
            }
            if (mPageListener != null) {
                mPageListener.onPageSizeChanged(pageCount);
            }
        }
    }

    private void setPageIndex(int pageIndex) {
        // The listener hears only changes.
        if (pageIndex != mPageIndex) {
            mPageIndex = pageIndex;
            if (PagerConfig.isShowLog()) {
                LogTool.info("PagerGridLayoutManager 当前页 = " + pageIndex);
            }
            if (mPageListener != null) {
                mPageListener.onPageSelect(pageIndex);
            }
        }
    }
}
