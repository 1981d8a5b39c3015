package com.lordaren.ktv.widget.listener;

import android.view.View;

/**
 * Told when focus would leave a layout's border; returns true when it handled the move.
 */
public interface BorderFocusListener {
    /**
     * Returning false means the move was not handled.
     */
    boolean onBorderFocus(View focused, int direction);
}
