package com.lordaren.ktv.plugin.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Status layout whose content is a paged grid; the setters configure that grid.
 */
public class PageContentLayout extends StatusFrameLayout {

    private final PageListView pageList;

    public PageContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageList = new PageListView(context);
        // The grid sits inside the content part of the status layout.
        getContent().addView(pageList);
    }

    public PageContentLayout setTopPadding(int top) {
        // Only the top padding changes; the other three sides keep their values.
        pageList.setPadding(pageList.getPaddingLeft(), top, pageList.getPaddingRight(), pageList.getPaddingBottom());
        return this;
    }

    public PageContentLayout setBottomPadding(int bottom) {
        // Only the bottom padding changes.
        pageList.setPadding(pageList.getPaddingLeft(), pageList.getPaddingTop(), pageList.getPaddingRight(), bottom);
        return this;
    }

    /**
     * Each setter returns this, so the calls can be chained.
     */
    public PageContentLayout setRowCount(int rows) {
        pageList.setPageRow(rows);
        return this;
    }

    public PageContentLayout setColumnCount(int columns) {
        pageList.setPageColumn(columns);
        return this;
    }

    public PageContentLayout setPageListener(PagedGrid.PageListener listener) {
        pageList.setListener(listener);
        return this;
    }

    public PageContentLayout setGridAdapter(GridAdapter adapter) {
        pageList.setAdapter(adapter);
        return this;
    }

    public PageContentLayout setCurrentPage(int page) {
        pageList.setCurrentPage(page);
        return this;
    }
}
