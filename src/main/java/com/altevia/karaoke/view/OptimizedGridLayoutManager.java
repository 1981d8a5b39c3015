package com.altevia.karaoke.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * GridLayoutManager for long horizontal grids: lays out one extra page beyond the visible area so
 * items are bound before they scroll in, and skips predictive item animations.
 */
public class OptimizedGridLayoutManager extends GridLayoutManager {
    public OptimizedGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setItemPrefetchEnabled(true);
    }

    @Override
    protected void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace) {
        // The extra space is one full viewport along the scroll direction.
        int space = getOrientation() == HORIZONTAL ? getWidth() : getHeight();
        // It is added at both the start and the end, so a page on each side is laid out ahead.
        extraLayoutSpace[0] = space;
        extraLayoutSpace[1] = space;
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
