/*
 * Interface whose nested listener reports a selected position along with the host that raised it.
 */
package com.lordaren.ktv.widget;

public interface SelectHost {
    public interface OnItemSelectListener {
        void onItemSelect(SelectHost host, int position);
    }
}
