/*
 * Scrolls one string right to left across a transparent surface, drawn from its own background
 * thread instead of the UI thread. start posts a delayed message to a HandlerThread, whose
 * callback loops drawing a frame and sleeping until stop clears isRunning; setText and setSpeed
 * change fields read by that loop. Detaching from the window stops drawing, quits the thread and
 * creates a fresh one so a later start works. The surface is placed on top and made translucent so
 * the area around the text shows what lies beneath.
 */
package com.altevia.karaoke.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/** surface代替view滚动实现 **/
public class ScrollTextViewTwo extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = ScrollTextViewTwo.class.getSimpleName();

    public boolean isStarting = false;
    public boolean init1 = false;

    private float textLength = 0f;// 文本长度
    private float viewWidth = 0f;
    private float step = 0f;// 文本的横坐标
    private float y = 0f;// 文本的纵坐标
    private float x = 0f;
    private float temp_view_plus_text_length = 0.0f;// 用于计算的临时变量
    private float temp_view_plus_two_text_length = 0.0f;// 用于计算的临时变量
    private Paint mPaint = new Paint(); // 绘笔
    private String text = "请点播歌曲!"; // 要显示的文本
    private boolean first = true;

    private float SPEED_FAST = 1.0f;

    private SurfaceHolder surfaceHolder;

    public ScrollTextViewTwo(Context context) {
        super(context);
        setFocusable(false);
        init();
    }

    public ScrollTextViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        init();
    }

    public ScrollTextViewTwo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(false);
        init();
    }

    public void setSpeed(float speed){
        this.SPEED_FAST = speed;
    }

    private void init() {
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        surfaceHolder = getHolder();

        setupPaint();
    }

    private void setupPaint() {
        mPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mPaint.setColor(Color.WHITE);
        // Dividing by density and then converting from dip multiplies it back, so the text is 26
        // pixels on any screen; at density 2 this is 13 dip times 2.
        float size = 26.0f / getResources().getDisplayMetrics().density;
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics()));
        mPaint.setAntiAlias(true);
    }

    public void setText(String text) {
        // A null text throws NullPointerException here; an unchanged string returns early so the
        // scroll is not restarted.
        if(text.equals(this.text))
            return;
        this.text = text;
        first = true;
    }

    private void drawVerticalScroll() {
        Canvas canvas = surfaceHolder.lockCanvas();
        if(canvas == null)
            return;
        // Clears the previous frame to transparent so only the current text position shows.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (first) {
            viewWidth = getWidth();

            textLength = mPaint.measureText(text);
            step = textLength;
            temp_view_plus_text_length = viewWidth + textLength;
            temp_view_plus_two_text_length = viewWidth + textLength * 2f;
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Centres the text vertically: fm.top is negative, so with height 60, top -30 and
            // bottom 8 the baseline is (60 - 8 + 30) / 2 = 41.
            y = (getHeight() - fm.bottom - fm.top) / 2;
            x = getPaddingLeft();
            first = false;
        }
        mPaint.setColor(0xEE0000FF);
        mPaint.setStrokeWidth(2); // 描边宽度
        mPaint.setStyle(Paint.Style.STROKE); // 描边种类
        // The 200px offset shifts the starting position left; with width 500 and text 100 the text
        // starts at x = 300 and, because the reset test subtracts the same amount, still restarts
        // once it passes x = -100.
        canvas.drawText(text, temp_view_plus_text_length - step - 200f, y, mPaint);
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setStyle(Paint.Style.FILL); // 填充整个字
        mPaint.setStrokeWidth(0);
        canvas.drawText(text, temp_view_plus_text_length - step - 200f, y, mPaint);
        step += SPEED_FAST;// 快了/慢了
        if (step > temp_view_plus_two_text_length - 200f)
            first = true;
        surfaceHolder.unlockCanvasAndPost(canvas);
    }

    private HandlerThread mThread = new HandlerThread("ScrollTextViewTwo");
    private Handler mThreadHandler;
    private boolean isRunning = true;

    private final int DO_START = 1111;

    /**
     * Runs on the HandlerThread and blocks its looper for as long as the loop runs, drawing about
     * one frame every 10 ms plus draw time; further messages queued meanwhile wait until stop ends
     * this loop.
     */
    private Handler.Callback threadCallback = message -> {
        if(message.what == DO_START) {
            isRunning = true;
            first = true;
            while (isRunning) {
                drawVerticalScroll();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return false;
    };

    /** 在后台线程中延迟启动滚动绘制 **/
    public void start() {
        if(mThreadHandler != null){
            mThreadHandler.sendEmptyMessageDelayed(DO_START, 800);
        } else {
            // A HandlerThread can be started only once, so the thread is started and its handler
            // created only on the first call.
            mThread.start();
            mThreadHandler = new Handler(mThread.getLooper(), threadCallback);
            mThreadHandler.sendEmptyMessageDelayed(DO_START, 800);
        }
    }

    public void stop() {
        if(mThreadHandler != null){
            mThreadHandler.removeMessages(DO_START);
        }
        isRunning = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
        if(mThreadHandler != null){
            mThread.quit();
            mThreadHandler = null;
            // A new unstarted thread replaces the quit one, letting start run again if the view is
            // reattached.
            mThread = new HandlerThread("ScrollTextViewTwo");
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "ScrollTextViewTwo创建");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, "ScrollTextViewTwo改变");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "ScrollTextViewTwo销毁");
    }
}
