// Stands in for com.plattysoft.leonids.initializers.ScaleInitializer (Leonids, not served):
// a random scale from the given range.
package com.plattysoft.leonids.initializers;

import com.plattysoft.leonids.Particle;

import java.util.Random;

public class ScaleInitializer implements ParticleInitializer {
    private final float mMin, mMax;

    public ScaleInitializer(float minScale, float maxScale) {
        mMin = minScale;
        mMax = maxScale;
    }

    @Override
    public void initParticle(Particle particle, Random random) {
        particle.mScale = mMin + random.nextFloat() * (mMax - mMin);
    }
}
