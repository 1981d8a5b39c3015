/*
 * Contract for a helper bound to a RecyclerView through setUpRecycleView, which scrolls by page or
 * position and reports page changes to an onPageChangeListener.
 */
package com.altevia.karaoke.bean.interfaces;

import androidx.recyclerview.widget.RecyclerView;

public interface PagingScrollHelperInterface {


    void changePage(int characterSequence, int step);

    void setOnPageChangeListener(onPageChangeListener onPageChangeListener);

    void updateLayoutManger();

    void scrollToPosition(int position);

    void setUpRecycleView(RecyclerView recyclerView);

    void setOffsetX();
}
