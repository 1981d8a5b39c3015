/*
 * Animates a caller-supplied bitmap with a 3D turn on a transparent, on-top surface. setBitmap
 * must be called before start(): on its first frame the drawing thread copies the bitmap, draws a
 * fixed text label into the copy and keeps that copy. The thread then runs 100 steps 25 ms apart.
 * Each step turns the image 3.6 degrees further about the Y axis, around a pivot that slides
 * diagonally from the top-left corner. After the hundredth step it pauses 1 s, and it repeats
 * until the view is detached.
 */
package com.altevia.karaoke.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

// y = 360/number*i 中心x = width*i/number y = height*i/number
public class LoadingView extends SurfaceView implements SurfaceHolder.Callback {
    private final String TAG = "LoadingView";
    private Bitmap bitmap = null;
    private Rect rect = null;
    private RectF rectF = null;
    private SurfaceHolder surfaceHolder;
    private Paint mPaint;
    private Matrix mMatrix;
    private Camera mCamera;
    private float rotateX;
    private float rotateY;
    private float centerX;
    private float centerY;
    private int maxWidth = 288;
    private int maxHeight = 307;
    private int totalNum = 100;
    /**
     * Pivot movement per step is 288 / 100 = 2.88 px across and 307 / 100 = 3.07 px down, so after
     * 100 steps the pivot reaches (288, 307) whatever the view's size.
     */
    private float widthInterval = (float) maxWidth / totalNum;
    private float heightInterval = (float) maxHeight / totalNum;
    private float time = 2500;//总时长
    private float rotateInterval = 360f / totalNum;
    /**
     * 2500 / 100 gives a 25 ms sleep per step.
     */
    private long timeInterval = (long) (time / totalNum);  //匀速滚动 每次移动的时间
    private volatile boolean isRunning = true;
    private int count = 0;
    /**
     * Volatile because the drawing loop compares it with its own thread to learn that it has been
     * replaced or cleared.
     */
    private volatile Thread drawThread;

    public LoadingView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        //设置成透明的，
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);

        surfaceHolder = getHolder();

        mCamera = new Camera();
        mMatrix = new Matrix();

        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(24);
        mPaint.setFakeBoldText(true);
        mPaint.setAntiAlias(true);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    private void drawVerticalScroll() {

        Canvas canvas = surfaceHolder.lockCanvas();
        if (null == canvas)
            return;
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        if (rectF == null) {
            rectF = new RectF(0, 0, getWidth(), getHeight());

            // Drawing the label into a mutable ARGB_8888 copy leaves the caller's bitmap
            // untouched; the copy replaces the field, so the label is added only once.
            Bitmap tempBmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);//创建一个原图的拷贝图像
            Canvas cv = new Canvas(tempBmp);//在拷贝图像上绘图
            String text = "歌名";
            float width = mPaint.measureText(text);
            // The label's position comes from the view's size, not the bitmap's, and its baseline
            // sits at the view's height.
            float x = getWidth() / 2f - width / 2;
            cv.drawText(text, x, getHeight(), mPaint);//在图像上绘制文本
            bitmap = tempBmp;
            rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }


        mMatrix.reset();

        mCamera.save();
        mCamera.rotateX(rotateX);
        mCamera.rotateY(rotateY);
        mCamera.getMatrix(mMatrix);
        mCamera.restore();

        // 设置旋转中心并移动到中心
        mMatrix.preTranslate(-centerX, -centerY);
        mMatrix.postTranslate(centerX, centerY);

        canvas.concat(mMatrix);
        canvas.drawBitmap(bitmap, rect, rectF, null);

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
        if (isRunning && drawThread != null && drawThread.isAlive()) {
            return;
        }
        isRunning = true;
        //开启线程
        drawThread = new Thread(() -> {
            // The thread runs until the view is detached from its window or a newer thread
            // replaces it.
            count = 0;
            // Checking the thread's identity lets a thread exit once onDetachedFromWindow clears
            // drawThread or a later start() replaces it, even if isRunning is true again.
            while (isRunning && drawThread == Thread.currentThread()) {
                drawVerticalScroll();
                // The frame just drawn used the previous step's values. For example, after step 50
                // the next frame turns 180 degrees around (144, 153.5).
                rotateY = rotateInterval * (++count);
                centerX = widthInterval * (count);
                centerY = heightInterval * (count);
                Log.d(TAG, "centerX===" + centerX + "centerY===" + centerY);
                if (count >= totalNum) {
                    count = 0;
                    try {
                        // The pause holds the last pose. The next frame still uses step 100's
                        // values, and counting resumes from 1 after it.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                //睡眠线程
                try {
                    Thread.sleep(timeInterval);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        drawThread.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isRunning = false;
        Thread thread = drawThread;
        drawThread = null;
        if (thread != null) {
            // Interrupting cuts short a pending sleep; the loop then sees the cleared thread
            // reference and exits.
            thread.interrupt();
        }
    }


}
