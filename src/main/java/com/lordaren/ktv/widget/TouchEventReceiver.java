package com.lordaren.ktv.widget;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Receives key and touch events handed on by its host; true means the event was consumed.
 */
public interface TouchEventReceiver {
    /**
     * Return false to leave the event unconsumed.
     */
    boolean dispatchKeyEvent(KeyEvent event);

    boolean dispatchTouchEvent(MotionEvent ev);
}
