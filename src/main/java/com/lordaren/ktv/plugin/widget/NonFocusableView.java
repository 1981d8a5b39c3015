/*
 * A plain View that turns focus off at construction, so focus searches pass over it.
 */
package com.lordaren.ktv.plugin.widget;

import android.content.Context;
import android.view.View;

/**
 * 获取不到焦点的View
 */
final class NonFocusableView extends View {

    public NonFocusableView(Context context) {
        super(context);
        setFocusable(false);
    }
}
