// Stands in for com.plattysoft.leonids.modifiers.AlphaModifier (Leonids, not served): moves a
// particle's alpha from initial to final value between start and end time.
package com.plattysoft.leonids.modifiers;

import android.view.animation.Interpolator;

import com.plattysoft.leonids.Particle;

public class AlphaModifier implements ParticleModifier {
    private final int mInitialValue, mFinalValue;
    private final long mStartTime, mEndTime;
    private final Interpolator mInterpolator;

    public AlphaModifier(int initialValue, int finalValue, long startMillis, long endMillis, Interpolator interpolator) {
        mInitialValue = initialValue;
        mFinalValue = finalValue;
        mStartTime = startMillis;
        mEndTime = endMillis;
        mInterpolator = interpolator;
    }

    @Override
    public void apply(Particle particle, long milliseconds) {
        if (milliseconds < mStartTime) {
            particle.mAlpha = mInitialValue;
        } else if (milliseconds > mEndTime) {
            particle.mAlpha = mFinalValue;
        } else {
            float f = mInterpolator.getInterpolation((milliseconds - mStartTime) * 1f / (mEndTime - mStartTime));
            particle.mAlpha = (int) (mInitialValue + (mFinalValue - mInitialValue) * f);
        }
    }
}
