// Stands in for com.plattysoft.leonids.modifiers.ParticleModifier (Leonids, not served):
// changes a particle on every frame by its elapsed time.
package com.plattysoft.leonids.modifiers;

import com.plattysoft.leonids.Particle;

public interface ParticleModifier {
    void apply(Particle particle, long milliseconds);
}
