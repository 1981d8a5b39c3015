/*
 * Lays children out left to right and starts a new line when the next child would cross the right
 * edge, unless single-line mode is on. Measuring and layout apply the same wrapping rule, so the
 * size reported by onMeasure matches the placement done in onLayout. itemSpacing separates
 * children on a line and lineSpacing separates lines. GONE children take no space. In
 * right-to-left layouts the padding sides swap and each placed child is mirrored across the view's
 * width.
 */
package com.lordaren.ktv.plugin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.MarginLayoutParamsCompat;
import androidx.core.view.ViewCompat;

/**
 * 流布局列表
 *
 */

public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Both gaps are in pixels and default to 0.
     */
    private int lineSpacing;
    private int itemSpacing;

    public int getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public int getItemSpacing() {
        return itemSpacing;
    }

    public void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    /**
     * When true, children never wrap and may extend past the right edge.
     */
    private boolean singleLine = false;

    protected boolean isSingleLine() {
        return singleLine;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // With an UNSPECIFIED width there is no wrap limit, so all children measure onto one line.
        int maxWidth = widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE;

        int childLeft = getPaddingLeft();
        // childBottom holds the bottom of the child placed last; this also becomes the measured
        // content height.
        int childBottom = getPaddingTop();
        int right = maxWidth - getPaddingRight();

        int childTop = childBottom;
        int measuredWidth = 0;//测量宽度

        for (int j = 0; j < getChildCount(); j++) {
            View child = getChildAt(j);

            if (child.getVisibility() != View.GONE) {
                // Each child is measured before its position is decided, because wrapping depends
                // on its measured width.
                measureChild(child, widthMeasureSpec, heightMeasureSpec);

                int childLeftMargin;
                int childRightMargin;

                ViewGroup.LayoutParams lp_ = child.getLayoutParams();
                if (lp_ instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) lp_;
                    childLeftMargin = lp.leftMargin;
                    childRightMargin = lp.rightMargin;
                } else {
                    childLeftMargin = 0;
                    childRightMargin = 0;
                }

                // 超出右边界时换行（下一行紧接上一个子视图的底部）
                if (childLeft + childLeftMargin + child.getMeasuredWidth() > right && !isSingleLine()) {
                    childLeft = getPaddingLeft();
                    childTop = lineSpacing + childBottom;
                }

                int childRight = childLeft + childLeftMargin + child.getMeasuredWidth();
                childBottom = childTop + child.getMeasuredHeight();

                // Updates actual measured width.
                if (childRight + getPaddingRight() > measuredWidth) {
                    // Unlike bottom padding, right padding is included in the content width.
                    measuredWidth = childRight + getPaddingRight();
                }

                // The next child starts after this child's margins and width plus itemSpacing; for
                // example, a child at 10 that is 100 wide with no margins and an itemSpacing of 8
                // moves the next start to 118.
                childLeft += childLeftMargin + childRightMargin + child.getMeasuredWidth() + itemSpacing;
            }
        }

        // As called here, wantSize receives the spec size and specSize receives the content size.
        setMeasuredDimension(resolveSize(widthSize, widthMode, measuredWidth),
                    resolveSize(heightSize, heightMode, childBottom));
    }

    /**
     * EXACTLY returns the spec size, AT_MOST returns the smaller of content and spec, for example
     * 320 within 500 gives 320, and UNSPECIFIED or any other mode returns the content size.
     */
    private static int resolveSize(int wantSize, int mode, int specSize) {
        int result;
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = wantSize;
                break;
            case MeasureSpec.AT_MOST:
                result = specSize < wantSize ? specSize : wantSize;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                result = specSize;
                break;
        }
        return result;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // With no children there is nothing to place.
        if (getChildCount() == 0) return;

        // In RTL the padding sides swap and each child is mirrored around the view width.
        boolean isRtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;

        int left = 0;
        // Padding on the start side follows the layout direction, so in RTL the right padding
        // counts as the start.
        if(isRtl){
            left = getPaddingRight();
        } else{
            left = getPaddingLeft();
        }

        int right = 0;
        if(isRtl){
            right = getPaddingLeft();
        } else{
            right = getPaddingRight();
        }

        int childBottom = getPaddingTop();

        // This is the right limit in local coordinates, used for wrapping.
        int maxWidth = r - l - right;

        int childLeft = left;//用于测量的当前行宽度
        int childTop = childBottom;//用于测量的当前高度

        for (int j = 0; j < getChildCount(); j++) {
            View child = getChildAt(j);
            if (child.getVisibility() != View.GONE) {

                int childStartMargin;
                int childEndMargin;

                ViewGroup.LayoutParams lp_ = child.getLayoutParams();
                if (lp_ instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) lp_;
                    childStartMargin = MarginLayoutParamsCompat.getMarginStart(lp);
                    childEndMargin = MarginLayoutParamsCompat.getMarginEnd(lp);
                } else {
                    childEndMargin = 0;
                    childStartMargin = 0;
                }

                // This is the same wrap test as in onMeasure, but it uses start and end margins
                // and the actual width given to onLayout.
                if (!singleLine && childLeft + childStartMargin + child.getMeasuredWidth() > maxWidth) {
                    childTop = lineSpacing + childBottom;
                    childLeft = left;
                }

                int childStart = childLeft + childStartMargin;
                int childEnd = child.getMeasuredWidth() + childStart;
                childBottom = child.getMeasuredHeight() + childTop;

                if (isRtl) {
                    // Example: with a width of 500, an LTR span of 10..110 becomes 390..490.
                    child.layout(r - l - childEnd, childTop, r - l - childLeft - childStartMargin, childBottom);
                } else {
                    child.layout(childStart, childTop, childEnd, childBottom);
                }
                // The cursor advances in start-to-end order in both directions; only the final
                // coordinates are mirrored.
                childLeft += childStartMargin + childEndMargin + child.getMeasuredWidth() + itemSpacing;
            }
        }
    }
}
