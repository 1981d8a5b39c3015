/*
 * Builds the singer search screen once the action bar is ready: it inflates the content layout,
 * wires an area tag row and a type tag row, and places a paged list inside a status frame next to
 * a page-turn control. Each tag selection stores its index and passes both current indices to
 * onFilterChanged, which does nothing here and is meant to be overridden. Page turns from the
 * control move the list, and page changes reported by the list push the page number back to the
 * control. Every view field is null until onActionBarReady has run, so the tag and page callbacks
 * depend on that setup.
 */
package com.lordaren.ktv.plugin.theme.search;

import android.app.Activity;

import com.lordaren.ktv.buildaar.R;
import com.lordaren.ktv.plugin.module.KtvActionBar;
import com.lordaren.ktv.plugin.theme.KtvKeyboardModuleFragment;
import com.lordaren.ktv.plugin.widget.PageListView;
import com.lordaren.ktv.plugin.widget.PagedGrid;
import com.lordaren.ktv.plugin.widget.StatusFrameLayout;
import com.lordaren.ktv.plugin.widget.TagScrollView;
import com.lordaren.ktv.plugin.widget.TurnPageLayout;

/**
 * 搜索歌手
 *
 */

public class KtvSearchSingerModuleFragment extends KtvKeyboardModuleFragment implements TagScrollView.OnTagSelectedListener,
        TurnPageLayout.OnPageTurnListener, PagedGrid.PageListener {

    private TagScrollView areaTags = null;
    private TagScrollView typeTags = null;
    private StatusFrameLayout statusLayout;

    private PageListView pageList = null;
    private TurnPageLayout turnPageLayout;

    /**
     * -1 means nothing has been chosen yet in that row, so onFilterChanged receives -1 for any row
     * the user has not touched.
     */
    private int areaIndex = -1;
    private int typeIndex = -1;

    @Override
    protected void onActionBarReady(Activity activity, KtvActionBar actionBar) {
        super.onActionBarReady(activity, actionBar);
        pageList = new PageListView(activity);
        inflateContent(R.layout.ktv_module_content_search_singer);
        turnPageLayout = (TurnPageLayout) findChildView(R.id.ktv_turn_page);
        setKeyboardStatus(StatusFrameLayout.Status.NORMAL);
        areaTags = (TagScrollView) findChildView(R.id.ktv_search_singer_area);
        typeTags = (TagScrollView) findChildView(R.id.ktv_search_singer_type);
        areaTags.setOnTagSelectedListener(this);
        typeTags.setOnTagSelectedListener(this);

        statusLayout = (StatusFrameLayout) findChildView(R.id.ktv_singer_list_content);
        // The list goes into the status layout's inner content container, not into the status
        // layout itself, so that layout can still show its other states around the list.
        statusLayout.getContent().addView(pageList);
        // The row and column counts are read only once, here, so a subclass overriding them
        // affects only views built after the override.
        pageList.setPageRow(getPageRow());
        pageList.setPageColumn(getPageColumn());
        pageList.setListener(this);
        turnPageLayout.setPageTurnListener(this);
    }

    @Override
    public final void onTagSelected(TagScrollView tag, int index) {
        // Any tag view other than areaTags counts as the type row.
        if (tag == areaTags) {
            areaIndex = index;
        } else {
            typeIndex = index;
        }
        // Both indices are passed on every change, so picking an area keeps the last type choice
        // and the reverse.
        onFilterChanged(areaIndex, typeIndex);
    }

    /**
     * 当搜索条件发生改变
     *
     * @param areaIndex
     * @param typeIndex
     */
    protected void onFilterChanged(int areaIndex, int typeIndex) {
    }

    protected int getPageRow() {
        // With the default 3 rows by 5 columns, a page holds 15 singers.
        return 3;
    }

    protected int getPageColumn() {
        return 5;
    }

    @Override
    public void onPageChanged(PagedGrid pageGrid, int pageIndex) {
        // The list reports a zero-based page while the control shows a one-based one, so page 0
        // appears as 1.
        turnPageLayout.setPageIndex(pageIndex + 1);
    }

    @Override
    public void onPageTurned(boolean isTurnNext) {
        if (isTurnNext) {
            pageList.nextPage();
        } else {
            pageList.previousPage();
        }
    }
}
