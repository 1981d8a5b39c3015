/*
 * Demo category module that fills a two-row, two-column paged grid with buttons and adds top and
 * bottom padding of 50 to the content area. There are ten categories, each with a cached
 * ButtonAdapter whose labels are built from the category title. Selecting a category puts its
 * adapter into the content grid at page 0 with normal status.
 */
package com.lordaren.ktv.plugin.theme;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lordaren.ktv.plugin.module.KtvActionBar;
import com.lordaren.ktv.plugin.widget.GridAdapter;
import com.lordaren.ktv.plugin.widget.StatusFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DemoKtvCategoryViewFragment extends KtvCategoryModuleFragment {

    private int clickCount = 0;
    /**
     * Keyed by category position so each category's adapter and its label list are built only
     * once.
     */
    private SparseArray<ButtonAdapter> adapterCache = new SparseArray<>();

    @Override
    protected void initModule(Activity activity, KtvActionBar actionBar) {
        // Starts on category 3; the adapter selects it when that item is first bound, which calls
        // onPositionSelected.
        selectCategory(3);
        setStatus(StatusFrameLayout.Status.NORMAL);
        addFlags(2);
    }

    @Override
    public void onPositionSelected(int position) {
        ButtonAdapter adapter = adapterCache.get(position);
        if (adapter == null) {
            adapter = new ButtonAdapter("Category#" + position);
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
        return 2;
    }

    @Override
    protected int getColumnCount() {
        return 2;
    }

    @Override
    protected int getPaddingTop() {
        return 50;
    }

    @Override
    protected int getPaddingBottom() {
        return 50;
    }

    private class ButtonAdapter extends GridAdapter implements View.OnClickListener {

        private List<String> items = new ArrayList<>();
        private String title;

        public ButtonAdapter(String title) {
            this.title = title;
            // 10 + 3 gives 13 labels, from title_0 to title_12.
            for (int i = 0; i < 10 + 3; i++) {
                items.add(title + "_" + i);
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Button button;
            // A recycled button is reused, so its text and click listener are set again on every
            // call.
            if (convertView != null) {
                button = (Button) convertView;
            } else {
                button = new Button(parent.getContext());
            }
            button.setText(items.get(position));
            button.setOnClickListener(this);
            return button;
        }

        @Override
        public void onClick(View v) {
            // clickCount is shared by the fragment; notifyDataSetChanged makes the grid ask this
            // adapter for its views again.
            clickCount++;
            notifyDataSetChanged();
        }
    }
}
