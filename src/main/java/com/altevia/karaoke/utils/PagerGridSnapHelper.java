package com.altevia.karaoke.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Makes a RecyclerView laid out by PagerGridLayoutManager stop on whole pages: a fling faster than
 * PagerConfig.getFlingThreshold() moves one page, anything else settles on the nearest page.
 */
public class PagerGridSnapHelper extends SnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            // A zero offset on both axes, so this helper never moves other layout managers.
            return new int[2];
        }
        return ((PagerGridLayoutManager) layoutManager).getSnapOffset(layoutManager.getPosition(targetView));
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return null;
        }
        return ((PagerGridLayoutManager) layoutManager).findSnapView();
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof PagerGridLayoutManager) || layoutManager.getItemCount() == 0) {
            // NO_POSITION makes SnapHelper leave the fling to RecyclerView.
            return RecyclerView.NO_POSITION;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int velocity = manager.canScrollHorizontally() ? velocityX : velocityY;
        // Pages scrolled so far, e.g. 1.3 is 30 % of the way from page 1 to page 2.
        float pages = manager.getScrolledPages();
        int page = Math.round(pages);
        // At 1.3 pages, a forward fling gives floor 1 + 1 = 2, a backward one gives ceil 2 - 1 =
        // 1, and a slow one rounds to 1. At exactly 1.0 they give 2, 0 and 1.
        if (velocity > PagerConfig.getFlingThreshold()) {
            page = (int) Math.floor(pages) + 1;
        } else if (velocity < -PagerConfig.getFlingThreshold()) {
            page = (int) Math.ceil(pages) - 1;
        }
        return manager.getFirstPositionOfPage(page);
    }
}
