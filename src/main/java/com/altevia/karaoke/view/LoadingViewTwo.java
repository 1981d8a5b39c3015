/*
 * Draws three filled circles in a row, centred on a transparent, on-top surface, that shrink and
 * grow in turn. start() cancels any running animation and submits a loop to a single-thread
 * executor. That loop writes each circle's scale into a shared array, then redraws from it about
 * every 12 ms. The second and third circles join 375 ms and 500 ms after the first, so the three
 * pulse out of step. stop() cancels the task, resets every scale to 1 and draws one still frame.
 */
package com.altevia.karaoke.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class LoadingViewTwo extends SurfaceView implements SurfaceHolder.Callback {

    private final String TAG = "LoadingViewTwo";
    private SurfaceHolder surfaceHolder;
    private Paint mPaint = new Paint();
    private Paint mPaint2 = new Paint();
    private Paint mPaint3 = new Paint();
    private ArrayList<Paint> mPaintList = new ArrayList<>();
    private float x;
    private float y;
    private float SCALE = 1;
    /**
     * The animation task writes these scales and drawVerticalScroll reads one per circle, in the
     * same order as mPaintList.
     */
    private float[] scaleFloats = {SCALE, SCALE, SCALE};
    private float radius;
    private float circleSpacing = 4;
    private boolean first = true;
    // 创建线程池
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private  Future<?> task;
    private int totalNum = 60;                      //绘制的次数
    private float time = 750;
    /**
     * 750 / 60 = 12.5 truncates to a 12 ms sleep, so one 61-step cycle sleeps 732 ms in all, plus
     * drawing time.
     */
    private long timeInterval = (long) (time / totalNum);  //匀速滚动 每次移动的时间
    /**
     * Spreads 0.7 over 30 steps, about 0.0233 per step, so a scale moves between 1 and 0.3 in each
     * half-cycle.
     */
    private float scaleInterval = (float) (0.7 / (totalNum / 2));
    private volatile boolean isRunning = false;

    public LoadingViewTwo(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public LoadingViewTwo(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public LoadingViewTwo(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {

        //设置成透明的，
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);

        surfaceHolder = getHolder();

        mPaint.setColor(Color.parseColor("#28B463"));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint2.setColor(Color.parseColor("#1F77B4"));
        mPaint2.setStyle(Paint.Style.FILL);
        mPaint2.setAntiAlias(true);
        mPaint3.setColor(Color.parseColor("#FF7F50"));
        mPaint3.setStyle(Paint.Style.FILL);
        mPaint3.setAntiAlias(true);
        mPaintList.add(mPaint);
        mPaintList.add(mPaint2);
        mPaintList.add(mPaint3);
    }


    private void drawVerticalScroll() {

        Canvas canvas = surfaceHolder.lockCanvas();
        if (null == canvas)
            return;
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        //距离三个球起始点
        if (first) {
            // Sizes are fixed on the first drawn frame. With a 300 x 100 view, radius is (100 - 8)
            // / 6 ≈ 15.3 and x is 150 - 34.7 = 115.3, which puts the centres at 115.3, 150 and
            // 184.7, symmetric about the middle.
            radius = (Math.min(getWidth(), getHeight()) - circleSpacing * 2) / 6;
            x = getWidth() / 2f - (radius * 2 + circleSpacing);
            y = getHeight() / 2f;
            first = false;
        }

        for (int i = 0; i < 3; i++) {
            canvas.save();
            float xx = x + i * radius * 2 + i * circleSpacing;//坐标移动
            canvas.translate(xx, y);
            float scale = scaleFloats[i];  //大小缩放
            // Scaling after the translate shrinks each circle about its own centre and leaves the
            // gaps between centres unchanged.
            canvas.scale(scale, scale);
            canvas.drawCircle(0, 0, radius, mPaintList.get(i));
            canvas.restore();
        }
        surfaceHolder.unlockCanvasAndPost(canvas);
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
        Log.d(TAG, TAG + "创建");
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int format, int width, int height) {
        Log.d(TAG, TAG + "改变");
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
        Log.d(TAG, TAG + "销毁");
    }

    public void setBitmap(Bitmap bitmap) {
    }

    public synchronized void start() {
        stop();
        task = executor.submit(() -> {
            isRunning = true;
            // The counters are local to this run, so each start() restarts the cycle; circles that
            // have not joined yet keep scale 1.
            int num1 = 0, num2 = 0, num3 = 0;
            boolean s2 = false;    //第二个球是否开始动
            boolean s3 = false;    //第三个球是否开始动
            long time = System.currentTimeMillis();   //开始执行的时刻
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    if (!s3) {
                        long now = System.currentTimeMillis();
                        // this.time is the 750 ms field, not the local start time that shadows it,
                        // so circle two starts after 375 ms and circle three after 500 ms. Once s3
                        // is set the clock is no longer read, since s2 was set before it.
                        if (now - time >= this.time / 2) {  //第二个球开始动
                            s2 = true;
                        }
                        if (now - time >= this.time * 2 / 3) {  //第三个球开始动
                            s3 = true;
                        }
                    }
                    // Each counter traces a V. From 0 to 29 the scale falls from 1 to about 0.32,
                    // at 30 it is 0.3, and by 60 it is back at 1; the reset below fires only after
                    // 60, so a cycle is 61 steps.
                    if (num1 >= totalNum / 2) {
                        scaleFloats[0] = 0.3f + (scaleInterval) * (num1 - totalNum / 2);
                    } else {
                        scaleFloats[0] = 1f - scaleInterval * (num1);
                    }
                    num1++;
                    if (s2) {
                        if (num2 >= totalNum / 2) {
                            scaleFloats[1] = 0.3f + (scaleInterval) * (num2 - totalNum / 2);
                        } else {
                            scaleFloats[1] = 1f - scaleInterval * (num2);
                        }
                        num2++;
                    }
                    if (s3) {
                        if (num3 >= totalNum / 2) {
                            scaleFloats[2] = 0.3f + (scaleInterval) * (num3 - totalNum / 2);
                        } else {
                            scaleFloats[2] = 1f - scaleInterval * (num3);
                        }
                        num3++;
                    }

                    //归零 计数重新计算
                    if (num1 > totalNum) {
                        num1 = 0;
                    }
                    if (num2 > totalNum) {
                        num2 = 0;
                    }
                    if (num3 > totalNum) {
                        num3 = 0;
                    }
                    drawVerticalScroll();
                    Thread.sleep(timeInterval);
                } catch (InterruptedException e) {
                    // 重新设置中断标志
                    Thread.currentThread().interrupt();
                    // Cancelling with interruption ends the sleep with InterruptedException; the
                    // break leaves the loop at once.
                    break;
                }
            }
        });
    }

    public synchronized void stop() {
        // 取消之前的任务
        if (task != null) {
            task.cancel(true); // 中断正在执行的任务
            task = null;
            //恢复原状
            for (int i = 0; i < 3; i++) {
                // Resetting and redrawing happen only when a task existed, so stop() before any
                // start() draws nothing. The frame shows all three circles at full size.
                scaleFloats[i] = SCALE;
            }
            drawVerticalScroll();  // 显示最初始的状态
        }
    }

}
