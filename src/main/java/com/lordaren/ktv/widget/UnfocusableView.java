/*
 * Plain view that turns focus off at construction, so focus never lands on it.
 */
package com.lordaren.ktv.widget;

import android.content.Context;
import android.view.View;

final class UnfocusableView extends View {

    public UnfocusableView(Context context) {
        super(context);
        setFocusable(false);
    }
}
