/*
 * Base adapter for grid content: subclasses supply the count and the item views, while item
 * lookups are fixed so that ids are positions and no item objects are exposed.
 */
package com.lordaren.ktv.plugin.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 网格状布局的adapter
 */
public abstract class GridAdapter extends BaseAdapter {

    private PagedGrid pageController;

    public GridAdapter() {
    }

    public void setPageController(PagedGrid pageController) {
        this.pageController = pageController;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    abstract public int getCount();

    @Override
    public final Object getItem(int position) {
        // Final and always null, so callers must read item data from their own source rather than
        // through the adapter.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    abstract public View getView(int position, View convertView, ViewGroup parent);

}
