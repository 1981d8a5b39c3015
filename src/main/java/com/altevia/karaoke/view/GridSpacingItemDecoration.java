/*
 * Gives each cell of a grid-laid RecyclerView the same horizontal margin on its left and right and
 * the same vertical margin on its top and bottom, so neighbouring cells end up twice the margin
 * apart.
 */
package com.altevia.karaoke.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int mHorizontalSpacing;
    private int mVerticalSpacing;

    public GridSpacingItemDecoration(int mHorizontalSpacing, int mVerticalSpacing) {
        this.mHorizontalSpacing = mHorizontalSpacing;
        this.mVerticalSpacing = mVerticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The cast requires the RecyclerView to use a GridLayoutManager; any other layout manager
        // throws ClassCastException here.
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        outRect.left = mHorizontalSpacing;
        outRect.right = mHorizontalSpacing;
        outRect.top = mVerticalSpacing;
        outRect.bottom = mVerticalSpacing;
        if (position < spanCount) {
            outRect.top = mVerticalSpacing;
        }
        if (position / spanCount == parent.getAdapter().getItemCount() / spanCount) {
            outRect.bottom = mVerticalSpacing;
        }
    }
}
