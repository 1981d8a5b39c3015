/*
 * Draws a bitmap that flips once around its vertical axis as an animated indicator. draw sizes the
 * bitmap to the view on first use, then applies a camera rotation pivoted on the view center. The
 * animator writes rotateY, stopResetView puts it back to 0, and setBitmap clears rectF so the next
 * draw redoes the sizing.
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

import java.util.ArrayList;

public class SquareSpinIndicator extends Indicator {
    private Paint mPaint,mPaint2;
    private String name,name2;

    private Camera mCamera = new Camera();
    private Matrix mMatrix = new Matrix();

    private float rotateX;
    private float rotateY;
    private Bitmap bitmap = null;
    private Rect rect = null;
    private RectF rectF = null;


    public SquareSpinIndicator(Bitmap bitmap, String name, String name2) {
        this.bitmap = bitmap;

        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(28);
        mPaint.setFakeBoldText(true);
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setDither(true);
        this.name = name;

        mPaint2 = new Paint();
        mPaint2.setColor(Color.parseColor("#99FFFAFA"));
        mPaint2.setTextSize(13);
        mPaint2.setFakeBoldText(true);
        mPaint2.setAntiAlias(true);
        mPaint2.setFilterBitmap(true);
        mPaint2.setDither(true);
        this.name2 = name2;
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
        // rectF doubles as a sizing-done flag: it is null before the first draw and after
        // setBitmap, and only then is the bitmap rescaled and the source rect rebuilt.
        if (rectF == null) {
            // The destination is 15 px taller than the view, so the view-sized bitmap is stretched
            // by 15 px vertically; a 200x200 view draws into 200x215.
            rectF = new RectF(0, 0, getWidth(), getHeight() + 15);
            if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
                bitmap = Bitmap.createScaledBitmap(bitmap, getWidth(), getHeight(), true);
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
        // Camera rotates about the origin, so the center is moved there first and back afterwards;
        // without both translates the flip would pivot on the top-left corner.
        mMatrix.preTranslate(-centerX(), -centerY());
        mMatrix.postTranslate(centerX(), centerY());
        canvas.concat(mMatrix);

        canvas.drawBitmap(bitmap, rect, rectF, paint);
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        // Three evenly spaced keyframes with a linear interpolator mean rotateY holds 0 for the
        // first 2500 ms, then turns 0 to 360 over the last 2500 ms; at 3750 ms it is 180.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 0, 360);
        addUpdateListener(valueAnimator, animation -> {
            rotateY = (float) animation.getAnimatedValue();
            postInvalidate();
        });
        valueAnimator.setInterpolator(new LinearInterpolator());
        // One pass only; it ends at 360, which looks the same as 0.
        valueAnimator.setRepeatCount(0);
        valueAnimator.setDuration(5000);
        animators.add(valueAnimator);
        return animators;
    }
}
