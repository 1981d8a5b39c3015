/*
 * Spins one drawable resource around the view's centre on a transparent, on-top surface. The
 * surface callbacks drive it: creation starts a background thread that draws a frame and then
 * sleeps for the rest of a 16 ms slot, a size change replaces the destination rectangle, and
 * destruction stops the thread. Each frame advances a shared angle by 2 degrees, so a full turn
 * takes 180 frames, about 2.9 s at the target rate. Detaching from the window stops the thread and
 * recycles the bitmap.
 */
package com.altevia.karaoke.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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

public class ImageLoadingView2 extends SurfaceView implements SurfaceHolder.Callback {
    private RectF rectF = null;
    private Bitmap bitmap1;
    private Rect rect1;

    // 旋转相关变量
    private float rotationAngle = 0f;
    private final float rotationSpeed = 2f; // 每次循环旋转的角度
    /**
     * Keeps startAnimation from starting a second thread, and ends the loop once cleared;
     * stopAnimation also interrupts the sleep so the exit comes sooner.
     */
    private boolean isRunning = false;
    private Thread animationThread;
    private long timeInterval = 16; // 约60fps
    private Paint paint;

    public ImageLoadingView2(Context context) {
        super(context);
        paint = new Paint();
        initView(context, null, 0);
    }

    public ImageLoadingView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        initView(context, attrs, 0);
    }

    public ImageLoadingView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Registering this view as the holder's callback is what ties the animation to the
        // surface's lifetime.
        getHolder().addCallback(this);
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);

        // 加载图片
        bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.loading_img);
        rect1 = new Rect(0, 0, bitmap1.getWidth(), bitmap1.getHeight());
        paint.setAntiAlias(true);
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
        startAnimation();
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int format, int width, int height) {
        rectF = new RectF(0, 0, width, height);
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
        stopAnimation();
    }

    /**
     * 开始动画
     */
    public void startAnimation() {
        if (isRunning) {
            return;
        }

        isRunning = true;
        animationThread = new Thread(() -> {
            while (isRunning) {
                long startTime = System.currentTimeMillis();

                // 绘制旋转图片
                drawRotation();

                // 计算绘制耗时，调整休眠时间以保持恒定帧率
                long endTime = System.currentTimeMillis();
                long drawTime = endTime - startTime;
                // Sleeps only for the rest of the frame slot. A 5 ms draw gives an 11 ms sleep,
                // and a draw over 16 ms gives zero, never a negative value, which sleep would
                // reject.
                long sleepTime = Math.max(0, timeInterval - drawTime);

                try {
                    Thread.sleep(sleepTime);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        animationThread.start();
    }

    /**
     * 停止动画
     */
    public void stopAnimation() {
        isRunning = false;
        if (animationThread != null) {
            animationThread.interrupt();
            try {
                // The join waits at most 100 ms, so the thread may still be finishing its last
                // frame after this returns.
                animationThread.join(100); // 等待线程结束，最多100ms
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            animationThread = null;
        }
    }

    /**
     * 绘制旋转图片
     */
    private void drawRotation() {
        Canvas canvas = null;
        try {
            canvas = getHolder().lockCanvas();
            if (canvas == null) {
                return;
            }

            // 清除画布
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            // Fallback for a frame drawn before surfaceChanged has supplied the size.
            if (rectF == null) {
                rectF = new RectF(0, 0, getWidth(), getHeight());
            }

            // 计算图片中心点
            float centerX = rectF.centerX();
            float centerY = rectF.centerY();

            // 保存当前画布状态
            canvas.save();

            // 旋转画布
            canvas.translate(centerX, centerY);
            // With the origin moved to the centre, the rotation turns the canvas about that
            // centre, and the destination rectangle below is centred on the origin, so the image
            // spins in place.
            canvas.rotate(rotationAngle);

            // 绘制图片（以中心点为基准）
            RectF drawRect = new RectF(
                -rectF.width() / 2,
                -rectF.height() / 2,
                rectF.width() / 2,
                rectF.height() / 2
            );
            canvas.drawBitmap(bitmap1, rect1, drawRect, paint);

            // 恢复画布状态
            canvas.restore();

            // 更新旋转角度
            rotationAngle += rotationSpeed;
            // Wrapping keeps the angle between 0 and 360; with 2-degree steps it returns exactly
            // to 0 after 180 frames.
            if (rotationAngle >= 360f) {
                rotationAngle -= 360f;
            }

        } finally {
            // Posting in finally releases the surface lock even when drawing throws, so later
            // lockCanvas calls are not blocked.
            if (canvas != null) {
                try {
                    getHolder().unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        stopAnimation();
        // Stopping first keeps the drawing thread from using the bitmap after it is recycled.
        if (bitmap1 != null && !bitmap1.isRecycled()) {
            bitmap1.recycle();
            bitmap1 = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }
}
