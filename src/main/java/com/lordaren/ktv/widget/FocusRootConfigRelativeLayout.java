/*
 * A RelativeLayout that can keep D-pad focus from leaving it in chosen directions.
 * interceptFocusDirection holds the direction bits, taken from the interceptFocusDirection XML
 * attribute or from setInterceptFocusFlag. interceptLevel bit 1 turns on the key path, which
 * passes a border arrow press to the BorderFocusListener, and bit 2 turns on the focusSearch path,
 * which confines searches to this layout. The level can be changed only in code, and its default
 * of 2 enables just the focusSearch path.
 */
package com.lordaren.ktv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lordaren.ktv.buildaar.R;
import com.lordaren.ktv.widget.listener.BorderFocusListener;

public class FocusRootConfigRelativeLayout extends RelativeLayout {

    // direction bits: 1 left, 2 up, 4 right, 8 down, 16 forward, 32 backward
    private int interceptFocusDirection = 0;
    /**
     * Bits combine, so 3 enables both the border-key listener path and the confined focusSearch,
     * and 0 disables both.
     */
    private int interceptLevel = 2;
    private BorderFocusListener borderFocusListener;

    public FocusRootConfigRelativeLayout(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public FocusRootConfigRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public FocusRootConfigRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // With null attrs, as from the Context-only constructor, the direction bits stay 0 and
        // nothing is intercepted until set in code.
        if (context != null && attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FocusRootConfig);
            interceptFocusDirection =
                    ta.getInt(R.styleable.FocusRootConfig_interceptFocusDirection, 0);
            ta.recycle();
        }
    }

    public void setInterceptLevel(int interceptLevel) {
        this.interceptLevel = interceptLevel;
    }

    public void setInterceptFocusFlag(int focusFlag) {
        interceptFocusDirection = focusFlag;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN events, repeats included, are examined; key-up and other actions go
        // straight to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (hasFlag(interceptLevel, 1)) {
                if (borderFocusListener != null) {
                    boolean needInterceptBorderFocus = false;
                    // Non-arrow keys leave needInterceptBorderFocus false, so this placeholder
                    // direction never reaches the listener.
                    int direction = View.FOCUS_BACKWARD;
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            needInterceptBorderFocus = hasFlag(interceptFocusDirection, 2);
                            direction = View.FOCUS_UP;
                            break;

                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            needInterceptBorderFocus = hasFlag(interceptFocusDirection, 8);
                            direction = View.FOCUS_DOWN;
                            break;

                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            needInterceptBorderFocus = hasFlag(interceptFocusDirection, 1);
                            direction = View.FOCUS_LEFT;
                            break;

                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            needInterceptBorderFocus = hasFlag(interceptFocusDirection, 4);
                            direction = View.FOCUS_RIGHT;
                            break;
                    }

                    if (needInterceptBorderFocus) {
                        View focused = findFocus();
                        if (focused != null) {
                            FocusFinder focusFinder = FocusFinder.getInstance();
                            // A null result, or the focused view itself, means no target remains
                            // inside this layout that way. Example: with bits 5 (left and right),
                            // a right press at the rightmost child goes to the listener, while up
                            // and down presses are never checked.
                            View nextFocusView = focusFinder.findNextFocus(this, focused, direction);
                            if (nextFocusView != null && nextFocusView != focused) {
                                // normal focus movement handles this key
                            } else {
                                // Returning true consumes the key; false lets super dispatch it
                                // normally.
                                boolean res = borderFocusListener.onBorderFocus(focused, direction);
                                if (res) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // For a direction whose bit is set, FocusFinder's result inside this layout is returned as
        // is, null included, so super never searches beyond it; unset directions fall through to
        // super.
        if (hasFlag(interceptLevel, 2)) {
            boolean needInterceptFocus = false;
            switch (direction) {
                case View.FOCUS_UP:
                    needInterceptFocus = hasFlag(interceptFocusDirection, 2);
                    break;

                case View.FOCUS_DOWN:
                    needInterceptFocus = hasFlag(interceptFocusDirection, 8);
                    break;

                case View.FOCUS_LEFT:
                    needInterceptFocus = hasFlag(interceptFocusDirection, 1);
                    break;

                case View.FOCUS_RIGHT:
                    needInterceptFocus = hasFlag(interceptFocusDirection, 4);
                    break;

                case View.FOCUS_FORWARD:
                    needInterceptFocus = hasFlag(interceptFocusDirection, 16);
                    break;

                case View.FOCUS_BACKWARD:
                    needInterceptFocus = hasFlag(interceptFocusDirection, 32);
                    break;
            }

            if (needInterceptFocus) {
                View focusFinderView = FocusFinder.getInstance().findNextFocus(this, focused, direction);
                return focusFinderView;
            }
        }
        return super.focusSearch(focused, direction);
    }

    public void setBorderFocusListener(BorderFocusListener borderFocusListener) {
        this.borderFocusListener = borderFocusListener;
    }

    private boolean hasFlag(int sourceFlag, int focusDirection) {
        // True when the two masks share any bit, so 1 matches 3 and 5 but not 2.
        return (sourceFlag & focusDirection) > 0;
    }

}
