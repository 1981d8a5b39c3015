/*
 * Base for modules that pair a category list with a paged content grid. onActionBarReady inflates
 * the layout, wires an anonymous CategoryAdapter whose binding and count come from subclass hooks,
 * and configures the PageContentLayout from the padding, row and column hooks. Only then does it
 * call initModule, so selectCategory and setContentAdapter can be used from initModule on.
 * Category selections arrive through onPositionSelected, which subclasses implement to load
 * content, and grid page changes are forwarded to onContentPageChanged.
 */
package com.lordaren.ktv.plugin.theme;

import android.app.Activity;
import android.view.View;

import com.lordaren.ktv.buildaar.R;
import com.lordaren.ktv.plugin.module.KtvActionBar;
import com.lordaren.ktv.plugin.module.KtvBaseModuleFragment;
import com.lordaren.ktv.plugin.widget.CategoryRecyclerView;
import com.lordaren.ktv.plugin.widget.GridAdapter;
import com.lordaren.ktv.plugin.widget.PageContentLayout;
import com.lordaren.ktv.plugin.widget.PagedGrid;
import com.lordaren.ktv.plugin.widget.StatusFrameLayout;

public abstract class KtvCategoryModuleFragment extends KtvBaseModuleFragment implements CategoryAdapter.SelectListener, PagedGrid.PageListener {

    private CategoryAdapter categoryAdapter = null;
    private CategoryRecyclerView categoryList;
    protected PageContentLayout contentLayout = null;

    @Override
    public View getKeyFocusView() {
        // Key focus goes to the content grid rather than the category list.
        return getContentLayout();
    }

    @Override
    public final void onPageChanged(PagedGrid gridView, int page) {
        onContentPageChanged(page);
    }

    @Override
    protected void onActionBarReady(Activity activity, KtvActionBar actionBar) {
        setContentLayout(R.layout.ktv_category_module);

        // Subclass hooks are called from inside the adapter, so bindCategory and getCategoryCount
        // run every time RecyclerView binds an item or asks for the count.
        categoryAdapter = new CategoryAdapter(getInflater(), this) {
            @Override
            protected void onBindItem(CategoryViewHolder holder, int position) {
                bindCategory(holder, position);
            }

            @Override
            public int getItemCount() {
                return getCategoryCount();
            }
        };
        categoryList = (CategoryRecyclerView) findChildView(R.id.ktv_category_list);
        categoryList.setAdapter(categoryAdapter);
        contentLayout = (PageContentLayout) findChildView(R.id.ktv_category_content);
        // The padding, row and column hooks are read once here, so later changes in what they
        // return are not reapplied.
        contentLayout.setTopPadding(getPaddingTop()).setBottomPadding(getPaddingBottom()).setRowCount(getRowCount()).setColumnCount(getColumnCount()).setPageListener(this);

        initModule(activity, actionBar);
    }

    protected abstract void initModule(Activity activity, KtvActionBar actionBar);

    protected abstract void bindCategory(CategoryViewHolder holder, int position);

    protected abstract int getCategoryCount();

    protected void onContentPageChanged(int page) {
    }

    /**
     * Default layout is seven rows in one column per page.
     */
    protected int getRowCount() {
        return 7;
    }

    protected int getColumnCount() {
        return 1;
    }

    protected int getPaddingTop() {
        return 0;
    }

    protected int getPaddingBottom() {
        return 0;
    }

    public PageContentLayout getContentLayout() {
        return contentLayout;
    }

    /**
     * Sets the initial position and rebinds so that item is selected on its bind, and scrolls so
     * it gets laid out and bound. It only takes effect while nothing is selected yet, since
     * bindHolder ignores the initial position afterwards.
     */
    protected final KtvCategoryModuleFragment selectCategory(int position) {
        categoryAdapter.setInitialPosition(position).notifyDataSetChanged();
        categoryList.scrollToPosition(position);
        return this;
    }

    protected final KtvCategoryModuleFragment setContentAdapter(GridAdapter adapter) {
        // Resets to page 0 so a newly chosen category starts at its first page.
        contentLayout.setGridAdapter(adapter).setCurrentPage(0);
        return this;
    }

    protected final KtvCategoryModuleFragment setContentStatus(StatusFrameLayout.Status status) {
        contentLayout.setStatus(status);
        return this;
    }
}
