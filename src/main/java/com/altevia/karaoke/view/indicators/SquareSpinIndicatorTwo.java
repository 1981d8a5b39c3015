/*
 * Draws a bitmap that flips once around its vertical axis, sized from the width and height passed
 * to the constructor rather than from the view. draw scales the bitmap once to that size, rotates
 * it with a camera matrix pivoted on the view center, and draws it. The animator drives rotateY,
 * stopResetView resets it to 0, and setBitmap nulls rectF so sizing runs again on the next draw.
 */
package com.altevia.karaoke.view.indicators;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.animation.LinearInterpolator;

import com.tools.LogTool;

import java.util.ArrayList;

public class SquareSpinIndicatorTwo extends Indicator {
    private Paint mPaint;
    private String name;

    private Camera mCamera = new Camera();
    private Matrix mMatrix = new Matrix();

    private float rotateX;
    private float rotateY;
    private Bitmap bitmap = null;
    private Rect rect = null;
    private RectF rectF = null;
    private int myWidth,myHeight;


    /**
     * width and height fix the drawn size independently of the view's own measured size, which
     * draw only logs.
     */
    public SquareSpinIndicatorTwo(Bitmap bitmap, String name,int width,int height) {
        this.bitmap = bitmap;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(24);
        mPaint.setFakeBoldText(true);
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setDither(true);
        this.name = name;
        this.myWidth = width;
        this.myHeight = height;
    }

    @Override
    public void start() {

        super.start();
    }

    @Override
    public void stopResetView() {
        rotateY=0;
        postInvalidate();
    }


    @Override
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        rectF = null;
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        if (rectF == null) {
            // Logs the view's own size each time sizing runs, which may differ from myWidth and
            // myHeight.
            LogTool.info("宽=="+getWidth()+"高=="+getHeight());
            // No extra height is added here: a bitmap of any size ends up drawn into exactly
            // myWidth by myHeight.
            rectF = new RectF(0, 0, myWidth, myHeight);
            if (bitmap.getWidth() != myWidth || bitmap.getHeight() != myHeight) {
                bitmap = Bitmap.createScaledBitmap(bitmap, myWidth, myHeight, true);
            }
            rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }

        // 3D rotation around the view's center
        mMatrix.reset();
        mCamera.save();
        mCamera.rotateX(rotateX);
        mCamera.rotateY(rotateY);
        mCamera.getMatrix(mMatrix);
        mCamera.restore();
        // The pivot comes from the view center, not from myWidth and myHeight, so the flip is
        // centered on the bitmap only when the view and the given size match.
        mMatrix.preTranslate(-centerX(), -centerY());
        mMatrix.postTranslate(centerX(), centerY());
        canvas.concat(mMatrix);
        canvas.drawBitmap(bitmap, rect, rectF, paint);
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        // rotateY stays 0 for the first 2500 ms, then sweeps linearly to 360 over the remaining
        // 2500 ms, once.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 0, 360);
        addUpdateListener(valueAnimator, animation -> {
            rotateY = (float) animation.getAnimatedValue();
            postInvalidate();
        });
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setRepeatCount(0);
        valueAnimator.setDuration(5000);
        animators.add(valueAnimator);
        return animators;
    }
}
