// Stands in for com.plattysoft.leonids.Particle (Leonids particle-system library, not served by a
// registry): one particle whose position, rotation, scale and alpha follow from its elapsed time.
package com.plattysoft.leonids;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.plattysoft.leonids.modifiers.ParticleModifier;

import java.util.List;

public class Particle {
    protected Bitmap mImage;
    private final Paint mPaint;
    private final Matrix mMatrix;
    public float mCurrentX, mCurrentY, mScale = 1f, mSpeedX, mSpeedY, mAccelerationX, mAccelerationY;
    public float mInitialRotation, mRotationSpeed, mRotation;
    public int mAlpha = 255;
    private float mInitialX, mInitialY;
    private long mTimeToLive, mStartingMillisecond;
    private List<ParticleModifier> mModifiers;

    protected Particle() {
        this(new Paint(), new Matrix(), null);
    }

    public Particle(Paint paint, Matrix matrix, Bitmap bitmap) {
        mPaint = paint;
        mMatrix = matrix;
        mImage = bitmap;
    }

    public void init() {
        mScale = 1f;
        mAlpha = 255;
    }

    public void configure(long timeToLive, float emitterX, float emitterY) {
        mInitialX = emitterX - mImage.getWidth() / 2f;
        mInitialY = emitterY - mImage.getHeight() / 2f;
        mCurrentX = mInitialX;
        mCurrentY = mInitialY;
        mTimeToLive = timeToLive;
    }

    public void activate(long startingMillisecond, List<ParticleModifier> modifiers) {
        mStartingMillisecond = startingMillisecond;
        mModifiers = modifiers;
    }

    /** Returns false once the particle has outlived its time to live. */
    public boolean update(long milliseconds) {
        long t = milliseconds - mStartingMillisecond;
        if (t > mTimeToLive) {
            return false;
        }
        mCurrentX = mInitialX + mSpeedX * t + mAccelerationX * t * t;
        mCurrentY = mInitialY + mSpeedY * t + mAccelerationY * t * t;
        mRotation = mInitialRotation + mRotationSpeed * t / 1000;
        for (int i = 0; i < mModifiers.size(); i++) {
            mModifiers.get(i).apply(this, t);
        }
        return true;
    }

    public void draw(Canvas canvas) {
        float halfW = mImage.getWidth() / 2f, halfH = mImage.getHeight() / 2f;
        mMatrix.reset();
        mMatrix.postRotate(mRotation, halfW, halfH);
        mMatrix.postScale(mScale, mScale, halfW, halfH);
        mMatrix.postTranslate(mCurrentX, mCurrentY);
        mPaint.setAlpha(mAlpha);
        canvas.drawBitmap(mImage, mMatrix, mPaint);
    }
}
