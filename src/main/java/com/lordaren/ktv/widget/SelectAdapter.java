/*
 * Abstract list adapter whose subclasses supply the views and item count; it keeps a SelectHost
 * passed to setHost, and its notifyDataSetChanged only forwards to BaseAdapter.
 */
package com.lordaren.ktv.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SelectAdapter extends BaseAdapter {
    private SelectHost host;

    public void setHost(SelectHost host) {
        this.host = host;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    @Override
    public abstract int getCount();

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
