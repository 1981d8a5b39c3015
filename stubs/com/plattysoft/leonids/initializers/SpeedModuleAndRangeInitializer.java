// Stands in for com.plattysoft.leonids.initializers.SpeedModuleAndRangeInitializer (Leonids, not
// served): a random speed (px/ms) in a random direction (degrees) from the given ranges.
package com.plattysoft.leonids.initializers;

import com.plattysoft.leonids.Particle;

import java.util.Random;

public class SpeedModuleAndRangeInitializer implements ParticleInitializer {
    private final float mMin, mMax;
    private final int mMinAngle, mMaxAngle;

    public SpeedModuleAndRangeInitializer(float speedMin, float speedMax, int minAngle, int maxAngle) {
        mMin = speedMin;
        mMax = speedMax;
        mMinAngle = minAngle;
        mMaxAngle = maxAngle;
    }

    static int angle(Random random, int min, int max) {
        return min >= max ? min : min + random.nextInt(max - min);
    }

    @Override
    public void initParticle(Particle particle, Random random) {
        float speed = mMin + random.nextFloat() * (mMax - mMin);
        double rad = Math.toRadians(angle(random, mMinAngle, mMaxAngle));
        particle.mSpeedX = (float) (speed * Math.cos(rad));
        particle.mSpeedY = (float) (speed * Math.sin(rad));
    }
}
