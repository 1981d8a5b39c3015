// Stands in for com.plattysoft.leonids.initializers.AccelerationInitializer (Leonids, not served):
// a random acceleration (px/ms²) in a random direction (degrees) from the given ranges.
package com.plattysoft.leonids.initializers;

import com.plattysoft.leonids.Particle;

import java.util.Random;

public class AccelerationInitializer implements ParticleInitializer {
    private final float mMin, mMax;
    private final int mMinAngle, mMaxAngle;

    public AccelerationInitializer(float minAcceleration, float maxAcceleration, int minAngle, int maxAngle) {
        mMin = minAcceleration;
        mMax = maxAcceleration;
        mMinAngle = minAngle;
        mMaxAngle = maxAngle;
    }

    @Override
    public void initParticle(Particle particle, Random random) {
        float value = mMin + random.nextFloat() * (mMax - mMin);
        double rad = Math.toRadians(SpeedModuleAndRangeInitializer.angle(random, mMinAngle, mMaxAngle));
        particle.mAccelerationX = (float) (value * Math.cos(rad));
        particle.mAccelerationY = (float) (value * Math.sin(rad));
    }
}
