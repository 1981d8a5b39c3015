// Stands in for com.plattysoft.leonids.initializers.RotationSpeedInitializer (Leonids, not served):
// a random rotation speed (degrees per second) from the given range.
package com.plattysoft.leonids.initializers;

import com.plattysoft.leonids.Particle;

import java.util.Random;

public class RotationSpeedInitializer implements ParticleInitializer {
    private final float mMin, mMax;

    public RotationSpeedInitializer(float minRotationSpeed, float maxRotationSpeed) {
        mMin = minRotationSpeed;
        mMax = maxRotationSpeed;
    }

    @Override
    public void initParticle(Particle particle, Random random) {
        particle.mRotationSpeed = mMin + random.nextFloat() * (mMax - mMin);
    }
}
