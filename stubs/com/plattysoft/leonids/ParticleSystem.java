// Stands in for com.plattysoft.leonids.ParticleSystem (Leonids particle-system library, not served
// by a registry): emits particles of one drawable from a point for a while, moves them each animator
// frame and draws them on a view laid over the activity's content.
package com.plattysoft.leonids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.plattysoft.leonids.initializers.AccelerationInitializer;
import com.plattysoft.leonids.initializers.ParticleInitializer;
import com.plattysoft.leonids.initializers.RotationSpeedInitializer;
import com.plattysoft.leonids.initializers.SpeedModuleAndRangeInitializer;
import com.plattysoft.leonids.modifiers.AlphaModifier;
import com.plattysoft.leonids.modifiers.ParticleModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ParticleSystem {
    private final ViewGroup mParentView;
    private final long mTimeToLive;
    private final ArrayList<Particle> mPool = new ArrayList<>();
    private final ArrayList<Particle> mActive = new ArrayList<>();
    private final List<ParticleInitializer> mInitializers = new ArrayList<>();
    private final List<ParticleModifier> mModifiers = new ArrayList<>();
    private final Random mRandom = new Random();
    private View mField;
    private int mX, mY, mEmitted;
    private float mRatePerMs;
    private long mEmittingTime;

    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
        mParentView = activity.findViewById(android.R.id.content);
        mTimeToLive = timeToLive;
        Drawable d = activity.getResources().getDrawable(drawableResId);
        Bitmap bitmap;
        if (d instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) d).getBitmap();
        } else {
            bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            d.draw(new Canvas(bitmap));
        }
        for (int i = 0; i < maxParticles; i++) {
            mPool.add(new Particle(new Paint(), new Matrix(), bitmap));
        }
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mParentView.getResources().getDisplayMetrics());
    }

    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        while (maxAngle < minAngle) {
            maxAngle += 360;
        }
        mInitializers.add(new SpeedModuleAndRangeInitializer(dpToPx(speedMin), dpToPx(speedMax), minAngle, maxAngle));
        return this;
    }

    public ParticleSystem setAcceleration(float acceleration, int angle) {
        mInitializers.add(new AccelerationInitializer(acceleration, acceleration, angle, angle));
        return this;
    }

    public ParticleSystem setAccelerationModuleAndAndAngleRange(float minAcceleration, float maxAcceleration,
            int minAngle, int maxAngle) {
        mInitializers.add(new AccelerationInitializer(dpToPx(minAcceleration), dpToPx(maxAcceleration), minAngle, maxAngle));
        return this;
    }

    public ParticleSystem setRotationSpeed(float rotationSpeed) {
        mInitializers.add(new RotationSpeedInitializer(rotationSpeed, rotationSpeed));
        return this;
    }

    public ParticleSystem setFadeOut(long milliseconds) {
        mModifiers.add(new AlphaModifier(255, 0, mTimeToLive - milliseconds, mTimeToLive, new LinearInterpolator()));
        return this;
    }

    /** Emits from (x, y) in window coordinates for emittingTime ms at particlesPerSecond. */
    public void emit(int emitterX, int emitterY, int particlesPerSecond, int emittingTime) {
        int[] location = new int[2];
        mParentView.getLocationInWindow(location);
        mX = emitterX - location[0];
        mY = emitterY - location[1];
        mRatePerMs = particlesPerSecond / 1000f;
        mEmittingTime = emittingTime;
        mField = new View(mParentView.getContext()) {
            @Override
            protected void onDraw(Canvas canvas) {
                synchronized (mActive) {
                    for (int i = 0; i < mActive.size(); i++) {
                        mActive.get(i).draw(canvas);
                    }
                }
            }
        };
        mParentView.addView(mField);
        ValueAnimator animator = ValueAnimator.ofInt(0, (int) (emittingTime + mTimeToLive));
        animator.setDuration(emittingTime + mTimeToLive);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> updateFrame((Integer) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mParentView.removeView(mField);
                synchronized (mActive) {
                    mPool.addAll(mActive);
                    mActive.clear();
                }
            }
        });
        animator.start();
    }

    private void updateFrame(long millis) {
        synchronized (mActive) {
            while (millis < mEmittingTime && !mPool.isEmpty() && mEmitted < mRatePerMs * millis) {
                Particle p = mPool.remove(0);
                p.init();
                for (ParticleInitializer initializer : mInitializers) {
                    initializer.initParticle(p, mRandom);
                }
                p.configure(mTimeToLive, mX, mY);
                p.activate(millis, mModifiers);
                mActive.add(p);
                mEmitted++;
            }
            for (int i = 0; i < mActive.size(); i++) {
                if (!mActive.get(i).update(millis)) {
                    mPool.add(mActive.remove(i--));
                }
            }
        }
        mField.invalidate();
    }
}
