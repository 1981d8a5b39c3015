/*
 * Horizontal layout that always takes the full size of its measure spec and shares the inner width
 * among its children by weight. Children with a weight of zero or less are measured normally
 * first, and their widths are subtracted from the space. The weighted children then split what
 * remains in proportion to their weight, each at the full inner height. When every child is
 * weighted, the whole inner width is split by weight.
 */
package com.lordaren.ktv.plugin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 按权重铺满宽度的横向布局
 *
 */

public class FitWeightLinearLayout extends LinearLayout {

    public FitWeightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //根据设定的宽高适应
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The spec sizes are used whatever their modes, so wrap_content makes this layout as large
        // as its parent allows.
        setMeasuredDimension(width, height);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();

        FocusLogger.onViewMeasured(this, width, height);

        //按权重布局
        float weight = 0;
        int i = getChildCount() - 1;
        List<View> weightViews = new ArrayList<>();
        List<View> fixedViews = new ArrayList<>();
        for (; i >= 0; i--) {
            View child = getChildAt(i);
            LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
            // The total is the sum of every child's weight, including children treated as fixed.
            weight += layoutParams.weight;
            if (layoutParams.weight <= 0) {
                //非权重化布局
                fixedViews.add(child);
            } else {
                weightViews.add(child);
            }
        }
        // For example, with an inner width of 900 and weights 1 and 2, the children get 300 and
        // 600 px; the int cast drops any fractional pixels.
        if (fixedViews.isEmpty() && weight != 0f) {
            //纯权重布局
            for (i = getChildCount() - 1; i >= 0; i--) {
                View child = getChildAt(i);
                LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                float ratio = layoutParams.weight / weight;
                int childHeight = innerHeight;
                int childWidth = (int) (innerWidth * ratio);
                child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
            }
        } else {
            //绑定布局
            for (View fixedView : fixedViews) {
                // Fixed children are measured against the full parent spec, not the width left
                // over after earlier fixed children.
                measureChild(fixedView, widthMeasureSpec, heightMeasureSpec);
                int widthUsed = fixedView.getMeasuredWidth();
                innerWidth -= widthUsed;
            }
            for (View weightView : weightViews) {
                LayoutParams layoutParams = (LayoutParams) weightView.getLayoutParams();
                // For example, with an inner width of 1000 and one fixed child 200 px wide, 800
                // remain, and weights 1 and 3 give 200 and 600 px. If no child is weighted, this
                // loop does not run and no division happens.
                float ratio = layoutParams.weight / weight;
                int childHeight = innerHeight;
                int childWidth = (int) (innerWidth * ratio);
                weightView.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
            }
        }
    }
}
