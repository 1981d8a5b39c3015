/*
 * Host for ParticleEmitter: it receives the emitter's active particle list, drops it on cleanup,
 * schedules redraws and supplies display metrics.
 */
package com.lordaren.ktv.intonation;

import android.content.res.Resources;

import com.plattysoft.leonids.Particle;

import java.util.ArrayList;

public interface ParticleContainer {

    void postOnRedraw();


    void setParticles(ParticleEmitter emitter, ArrayList<Particle> particles);

    void cleanParticle(ParticleEmitter emitter, ArrayList<Particle> particles);

    Resources getResources();
}
