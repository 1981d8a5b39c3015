/*
 * Seek bar whose dragging and tapping can be switched off at runtime with setSlideEnabled, while
 * it still shows progress.
 */
package com.altevia.karaoke.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class PlaySeekBar extends AppCompatSeekBar {

    private boolean isSlideEnabled = true;

    public PlaySeekBar(Context context) {
        super(context);
    }

    public PlaySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideEnabled(boolean enabled) {
        this.isSlideEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without calling super leaves the touch unhandled, so the thumb and
        // progress do not move and the event goes on to parent views.
        if (!isSlideEnabled) {
            // 如果滑动被禁用，则拦截所有触摸事件
            return false;
        }
        return super.onTouchEvent(event);
    }
}
