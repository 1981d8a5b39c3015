/*
 * Shows a looping two-frame animation on a transparent surface placed above the window. Two
 * drawable resources are decoded once at construction. A background thread started by start()
 * draws them in turn, each stretched to fill the view, every 200 ms until stop() clears the shared
 * running flag. The choice of frame is kept in a flag that each draw flips, so the frames strictly
 * alternate.
 */
package com.altevia.karaoke.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.altevia.karaoke.R;

public class ImageLoadingView extends SurfaceView implements SurfaceHolder.Callback {
    private final String TAG = "ImageLoadingView";
    private RectF rectF = null;
    private Bitmap bitmap1;//第一张图片 用于滚动
    private Bitmap bitmap2;//第二张图片 用于滚动
    private Rect rect1;  //第一张图片的整个要显示的区域 这里显示整个 用RectF也一样
    private Rect rect2;  //第二张图片的整个要显示的区域 这里显示整个 用RectF也一样
    private long timeInterval = 200;  //匀速滚动 每次移动的时间
    private boolean turnOver = true;  // 换图片用的

    private SurfaceHolder surfaceHolder;


    /**
     * Volatile because stop() writes it on the caller's thread while the drawing thread's loop
     * reads it.
     */
    private volatile boolean isRunning = true;

    public ImageLoadingView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public ImageLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public ImageLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        //设置成透明的
        setZOrderOnTop(true);
        // The translucent format, with the surface placed on top, lets the cleared parts of each
        // frame show whatever lies behind the view.
        getHolder().setFormat(PixelFormat.TRANSLUCENT);

        surfaceHolder = getHolder();

        //为两个图片实例化
        bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.nav1);
        bitmap2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.nav2);
        //实例化显示的区域 这里是整个图片  如果你只想显示部分图片 就把getWidth和getHeight都除以2
        rect1 = new Rect(0, 0, bitmap1.getWidth(), bitmap1.getHeight());
        rect2 = new Rect(0, 0, bitmap2.getWidth(), bitmap2.getHeight());

    }


    private void drawVerticalScroll() {
        // lockCanvas returns null while no surface exists, so a frame requested before the surface
        // is ready is skipped rather than drawn.
        Canvas canvas = surfaceHolder.lockCanvas();
        if (null == canvas)
            return;
        //透明色
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (rectF == null) {
            // The destination rectangle is fixed at the view's size on the first successful draw
            // and is never recomputed, so a later resize keeps the old size.
            rectF = new RectF(0, 0, getWidth(), getHeight());
        }

        if (turnOver) {   //换图片
            canvas.drawBitmap(bitmap1, rect1, rectF, null);//把图片画到指定的画布上
        } else {  //换图片
            canvas.drawBitmap(bitmap2, rect2, rectF, null);//把图片画到指定的画布上
        }
        turnOver = !turnOver;   //换张图片
        surfaceHolder.unlockCanvasAndPost(canvas);
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {

    }

    public void start() {
        //开启线程
        new Thread(() -> {
            isRunning = true;
            // The loop sees stop() only between frames, so up to one more frame and one 200 ms
            // sleep can pass after stop() returns.
            while (isRunning) {
                drawVerticalScroll();
                //睡眠线程
                try {
                    Thread.sleep(timeInterval);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void stop(){
        isRunning = false;
    }


}
