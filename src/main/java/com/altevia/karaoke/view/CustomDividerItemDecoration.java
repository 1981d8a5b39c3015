/*
 * Draws a solid-colour horizontal line under each visible RecyclerView item, using one
 * ColorDrawable built from a colour resource. getItemOffsets reserves a gap of one divider height
 * below every item, and onDrawOver paints the line into that gap after the items are drawn. Both
 * rely on getDividerHeight, so the gap and the line always match.
 */
package com.altevia.karaoke.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class CustomDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;

    public CustomDividerItemDecoration(Context context, int colorResId) {
        mDivider = new ColorDrawable(ContextCompat.getColor(context, colorResId));
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The line starts just past the child's bottom margin, inside the gap that
            // getItemOffsets reserved.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + getDividerHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, getDividerHeight());
    }

    private int getDividerHeight() {
        int height = mDivider.getIntrinsicHeight();
        // A ColorDrawable normally reports no positive intrinsic height, so this usually gives a
        // one-pixel line, and any height of zero or less becomes 1.
        return height > 0 ? height : 1;
    }
}
