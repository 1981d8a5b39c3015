/*
 * A LinearLayout base class whose hooks (setLayoutInterface, resetCacheData, visible, gone,
 * clickMenu) do nothing here and are left for subclasses to override. It also reports each
 * ACTION_DOWN that reaches it to an optional global listener before normal dispatch.
 */
package com.altevia.karaoke.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.altevia.karaoke.bean.LayoutInterface;

public class BaseLineLayout extends LinearLayout {
    public void setLayoutInterface(LayoutInterface mInterface) {
    }

    /**
     * 重置数据
     */
    public void resetCacheData(){;}
    public void visible(){;}
    public void gone(){;}
    /** The knob's 菜单: the list pages click the menu of their focused row; other pages have none. */
    public void clickMenu(){;}

    /**
     * Optional; while null, touches pass through with no callback.
     */
    private OnGlobalClickListener globalClickListener;

    public interface OnGlobalClickListener {
        void onGlobalClick(MotionEvent e);
    }

    public void setOnGlobalClickListener(OnGlobalClickListener globalClickListener){
        this.globalClickListener = globalClickListener;
    }

    public BaseLineLayout(Context context) {
        super(context);
    }

    public BaseLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseLineLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The listener runs before super, so it sees every press even when a child later consumes it.
     * Its void result cannot stop the event from continuing down to the children.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 在这里处理全局的触摸事件
        if (globalClickListener != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 触摸事件的动作是按下，表示全局的点击事件
            globalClickListener.onGlobalClick(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
