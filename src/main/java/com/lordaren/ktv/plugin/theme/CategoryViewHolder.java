/*
 * Holds one inflated category title view and shows selection by setting it activated; selecting
 * also asks the view to take focus and logs whether that succeeded.
 */
package com.lordaren.ktv.plugin.theme;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lordaren.ktv.buildaar.R;
import com.lordaren.ktv.plugin.widget.CategoryTitleView;
import com.lordaren.ktv.plugin.widget.FocusLogger;

public class CategoryViewHolder extends RecyclerView.ViewHolder {

    CategoryTitleView titleView;
    private CharSequence text;

    public CategoryViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.ktv_category_item, parent, false));
        titleView = (CategoryTitleView) itemView;
        // Focusable in touch mode so requestFocus can succeed while touch mode is on.
        titleView.setFocusableInTouchMode(true);
    }

    public CategoryViewHolder setSelectedState(boolean selected) {
        itemView.setActivated(selected);
        if (selected) {
            // Gaining focus here calls the adapter's onFocusChange for this view.
            boolean grad = itemView.requestFocus();
            FocusLogger.log("KtvCategoryViewHolder",
                    "requestFocus() " + text + " ret = " + grad);
        }
        return this;
    }
}
