// Stands in for com.plattysoft.leonids.initializers.ParticleInitializer (Leonids, not served):
// sets a property of a particle when it is emitted.
package com.plattysoft.leonids.initializers;

import com.plattysoft.leonids.Particle;

import java.util.Random;

public interface ParticleInitializer {
    void initParticle(Particle particle, Random random);
}
