/*
 * Describes a grid shown one page at a time: callers set the rows, columns and spacing per page,
 * attach a GridAdapter, move between pages and hear page changes through PageListener.
 */
package com.lordaren.ktv.plugin.widget;

/***
 * 分页的gridView
 */
public interface PagedGrid {

    interface PageListener {

        void onPageChanged(PagedGrid grid, int pageIndex);
    }

    void setListener(PageListener listener);

    void setColumnSpacing(int spacing);

    void setRowSpacing(int spacing);

    void setPageColumn(int pageColumn);

    void setPageRow(int pageRow);

    void setAdapter(GridAdapter adapter);

    void nextPage();

    void previousPage();

    boolean tryScroll(int direction);
}
