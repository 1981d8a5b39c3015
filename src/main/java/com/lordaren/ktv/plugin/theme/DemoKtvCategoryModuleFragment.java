/*
 * Demo category module with ten numbered categories, each showing a one-column, five-row paged
 * list of song items. Selecting a category reuses or creates that category's SongAdapter and loads
 * it into the content grid at page 0. Clicking any song increments a count shared by all adapters,
 * which makes every list one item longer.
 */
package com.lordaren.ktv.plugin.theme;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.lordaren.ktv.plugin.module.KtvActionBar;
import com.lordaren.ktv.plugin.widget.GridAdapter;
import com.lordaren.ktv.plugin.widget.SongItemLayout;
import com.lordaren.ktv.plugin.widget.StatusFrameLayout;

public class DemoKtvCategoryModuleFragment extends KtvCategoryModuleFragment {

    private int clickCount = 0;
    /**
     * Keyed by category position so switching back to a category reuses its adapter instead of
     * building a new one.
     */
    private SparseArray<SongAdapter> adapterCache = new SparseArray<>();

    @Override
    protected void initModule(Activity activity, KtvActionBar actionBar) {
        // Starts on category 3; the adapter selects it when that item is first bound, which in
        // turn calls onPositionSelected.
        selectCategory(3);
        setStatus(StatusFrameLayout.Status.NORMAL);
    }

    @Override
    public void onPositionSelected(int position) {
        SongAdapter adapter = adapterCache.get(position);
        if (adapter == null) {
            adapter = new SongAdapter("Category#" + position);
            adapterCache.put(position, adapter);
        }
        setContentAdapter(adapter).setContentStatus(StatusFrameLayout.Status.NORMAL);
    }

    @Override
    protected void bindCategory(CategoryViewHolder holder, int position) {
        holder.titleView.setText("Category: " + position);
    }

    @Override
    protected int getCategoryCount() {
        return 10;
    }

    @Override
    protected int getRowCount() {
        return 5;
    }

    @Override
    protected int getColumnCount() {
        return 1;
    }

    private class SongAdapter extends GridAdapter implements View.OnClickListener {

        private String title;

        public SongAdapter(String title) {
            this.title = title;
        }

        @Override
        public int getCount() {
            // Example: after two clicks, in any category, the list reports 17 items.
            return 15 + clickCount;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SongItemLayout songItemLayout;
            if (convertView != null) {
                songItemLayout = (SongItemLayout) convertView;
            } else {
                songItemLayout = new SongItemLayout(parent.getContext());
            }
            // The index shown is 1-based while position is 0-based.
            songItemLayout.setIndex(position + 1)
                    .setSongName("《歌名 " + title + "_" + position + "》")
                    .setSingerName("歌手 " + position)
                    .addVisibleFlags(3);
            songItemLayout.setOnClickListener(this);
            return songItemLayout;
        }

        @Override
        public void onClick(View v) {
            // clickCount belongs to the fragment, so only this adapter is notified; other cached
            // adapters see the larger count the next time they are asked for it.
            clickCount++;
            notifyDataSetChanged();
        }
    }
}
