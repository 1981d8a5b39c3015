package com.lordaren.ktv.plugin.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Paged grid over a GridAdapter: the grid shows pageRow x pageColumn items and turns a whole page
 * at a time, telling the listener the new page index.
 */
public class PageListView extends FrameLayout implements PagedGrid {

    private final FitSizeGridRecyclerView recyclerView;
    private final PageAdapter pageAdapter = new PageAdapter();
    /**
     * Passes data changes of the GridAdapter on to the RecyclerView adapter.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            pageAdapter.notifyDataSetChanged();
        }
    };
    private GridAdapter adapter;
    private PageListener listener;
    private int rowSpacing;
    private int columnSpacing;
    private int pageRow;
    private int currentPage;

    public PageListView(Context context) {
        super(context);
        recyclerView = new FitSizeGridRecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recyclerView.setAdapter(pageAdapter);
    }

    @Override
    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    @Override
    public void setColumnSpacing(int spacing) {
        this.columnSpacing = spacing;
    }

    @Override
    public void setRowSpacing(int spacing) {
        this.rowSpacing = spacing;
    }

    @Override
    public void setPageColumn(int pageColumn) {
        recyclerView.setPageColumn(pageColumn);
    }

    @Override
    public void setPageRow(int pageRow) {
        this.pageRow = pageRow;
        recyclerView.setPageRow(pageRow);
    }

    @Override
    public void setAdapter(GridAdapter adapter) {
        // Detach the old adapter first, so its later changes no longer refresh this grid or reach
        // this page controller.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
            this.adapter.setPageController(null);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            adapter.setPageController(this);
        }
        // Refreshes even when the adapter is null, which empties the grid.
        pageAdapter.notifyDataSetChanged();
    }

    public int getPageCount() {
        int perPage = recyclerView.getItemCountPerPage();
        if (perPage <= 0 || adapter == null) {
            return 0;
        }
        // Rounds up: 25 items at 12 per page give 3 pages. The result is 0 when there is no
        // adapter or no item fits on a page.
        return (adapter.getCount() + perPage - 1) / perPage;
    }

    public void setCurrentPage(int page) {
        // The page is not range-checked here; tryScroll checks before it calls this. The listener
        // is told even when the page does not change.
        currentPage = page;
        recyclerView.scrollToPage(page);
        if (listener != null) {
            listener.onPageChanged(this, page);
        }
    }

    @Override
    public void nextPage() {
        tryScroll(View.FOCUS_DOWN);
    }

    @Override
    public void previousPage() {
        tryScroll(View.FOCUS_UP);
    }

    @Override
    public boolean tryScroll(int direction) {
        // DOWN and RIGHT go forward; any other direction goes back one page.
        int page = currentPage + (direction == View.FOCUS_DOWN || direction == View.FOCUS_RIGHT ? 1 : -1);
        // Past the first or last page nothing moves and false is returned.
        if (page < 0 || page >= getPageCount()) {
            return false;
        }
        setCurrentPage(page);
        return true;
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            FrameLayout cell = new FrameLayout(parent.getContext());
            // Each cell gets an equal share of the parent height: 600 px over 3 rows gives 200 px.
            // The height is read when the cell is made.
            int height = pageRow > 0 ? parent.getHeight() / pageRow : ViewGroup.LayoutParams.WRAP_CONTENT;
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            // Half the spacing goes on each side, so two neighbouring cells are a full spacing
            // apart.
            cell.setPadding(columnSpacing / 2, rowSpacing / 2, columnSpacing / 2, rowSpacing / 2);
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FrameLayout cell = (FrameLayout) holder.itemView;
            View convertView = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
            // The cell's current child is offered for reuse. It is replaced only when the adapter
            // returns a different view.
            View view = adapter.getView(position, convertView, cell);
            if (view != convertView) {
                cell.removeAllViews();
                cell.addView(view);
            }
        }

        @Override
        public int getItemCount() {
            return adapter == null ? 0 : adapter.getCount();
        }
    }
}
