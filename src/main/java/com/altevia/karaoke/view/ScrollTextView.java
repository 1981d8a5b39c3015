/*
 * Draws one string scrolling right to left across the view, looping forever, in place of the
 * normal TextView text. Scrolling begins only after both startScroll (or setText) and initScroll
 * have been called, in either order, and whichever comes second makes the view visible and
 * invalidates it. Each onDraw moves the text left by the speed in pixels and invalidates again, so
 * the animation advances once per frame while both flags stay set.
 */
package com.altevia.karaoke.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
  * 滚动字幕
 **/
public class ScrollTextView extends androidx.appcompat.widget.AppCompatTextView {
    private static final String TAG = "ScrollTextView";

    public boolean isStarting = false;
    public boolean init1 = false;

    private float textLength = 0f;// 文本长度
    private float viewWidth = 0f;
    private float step = 0f;// 文本的横坐标
    private float y = 0f;// 文本的纵坐标
    private float x = 0f;
    private float temp_view_plus_text_length = 0.0f;// 用于计算的临时变量
    private float temp_view_plus_two_text_length = 0.0f;// 用于计算的临时变量
    private Paint mPaint = null; // 绘笔
    private String text = "请点播歌曲!"; // 要显示的文本
    private boolean first = true;

    private float SPEED_FAST = 1.0f;

    public ScrollTextView(Context context) {
        super(context);
        setFocusable(true);
        init();
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        init();
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(true);
        init();
    }

    public void setSpeed(float speed){
        this.SPEED_FAST = speed;
    }

    private void init() {
        mPaint = this.getPaint();
    }

    /** 初始化完毕启动（设置字幕后启动） **/
    public void startScroll() {
        isStarting = true;
        if(init1) {
            invalidate();
            setVisibility(VISIBLE);
        }
    }

    /** 启动后初始化完毕（初始化后启动） **/
    public void initScroll() {
        init1 = true;
        if(isStarting) {
            invalidate();
            setVisibility(VISIBLE);
        }
    }

    public void stopScroll() {
        isStarting = false;
        if(init1) {
            invalidate();
            setVisibility(INVISIBLE);
        }
    }

    /**
     * Overloads TextView.setText for String arguments, so the string goes into the drawn field
     * instead of the TextView; setting first makes the next frame remeasure the new text and
     * restart from the right edge.
     */
    public void setText(String text) {
        this.text = text;
        first = true;
        if(!isStarting) {
            isStarting = true;
            if (init1) {
                invalidate();
                setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Example: width 500 and text 100 px wide give step 100 and x = 600 - 100 = 500, the right
        // edge; once step passes 700 the text is at x = -100, fully off the left, and restarts.
        if (first) {
            viewWidth = getWidth();

            textLength = mPaint.measureText(text);
            isStarting = true;
            step = textLength;
            temp_view_plus_text_length = viewWidth + textLength;
            temp_view_plus_two_text_length = viewWidth + textLength * 2f;
            y = getTextSize() + getPaddingTop();
            x = getPaddingLeft();
            first = false;
        }
        // The shared TextView paint draws the text twice, a 2px outline first and the fill on top,
        // so colour, style and width are set again on every frame.
        mPaint.setColor(0xEE0000FF);
        mPaint.setStrokeWidth(2); // 描边宽度
        mPaint.setStyle(Paint.Style.STROKE); // 描边种类
        canvas.drawText(text, temp_view_plus_text_length - step, y, mPaint);
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setStyle(Paint.Style.FILL); // 填充整个字
        mPaint.setStrokeWidth(0);
        canvas.drawText(text, temp_view_plus_text_length - step, y, mPaint);
        step += SPEED_FAST;// 快了/慢了
        if (step > temp_view_plus_two_text_length)
            first = true;
        if(isStarting && init1)
            invalidate();
    }
}
