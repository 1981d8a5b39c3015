/*
 * Runs one particle effect from a fixed pool built in the constructor. Builder methods add
 * initializers and modifiers, and emitAt fixes the emission point and starts a ValueAnimator whose
 * integer value is elapsed milliseconds. On each update it emits enough pooled particles to keep
 * pace with the rate, advances the active ones, returns expired ones to the pool and asks the
 * container to redraw. The container gets the active list at start and is told to drop it when the
 * animator ends.
 */
package com.lordaren.ktv.intonation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.plattysoft.leonids.AnimatedParticle;
import com.plattysoft.leonids.Particle;
import com.plattysoft.leonids.initializers.AccelerationInitializer;
import com.plattysoft.leonids.initializers.ParticleInitializer;
import com.plattysoft.leonids.initializers.RotationSpeedInitializer;
import com.plattysoft.leonids.initializers.ScaleInitializer;
import com.plattysoft.leonids.initializers.SpeedModuleAndRangeInitializer;
import com.plattysoft.leonids.modifiers.AlphaModifier;
import com.plattysoft.leonids.modifiers.ParticleModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ParticleEmitter implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
    private ParticleContainer container;
    private Drawable drawable;
    private ArrayList<Particle> pool;
    private long timeOffset = 0;
    private int particleCount;
    private DisplayMetrics metrics;
    private List<ParticleInitializer> initializers;
    private List<ParticleModifier> modifiers;
    private int emittedCount;
    /**
     * Particles per millisecond, from the per-second rate.
     */
    private float emissionRate;

    private ValueAnimator animator;
    private final ArrayList<Particle> activeParticles = new ArrayList<>();
    private int[] origin;
    private int startX;
    private int startY;
    private int endX;
    private int endY;
    /**
     * The constructor's emiteTime, passed to each particle's configure and used as the end of the
     * fade window.
     */
    private long duration;
    /**
     * Emission window in ms; -1 means emit with no time limit.
     */
    private long totalDuration;
    private Random random;

    public ParticleEmitter(ParticleContainer container, int particleCount, Drawable drawable, long emiteTime,
            Paint mPaint, Matrix matrix, Random random) {

        initFields(container, particleCount, emiteTime);
        // Create the particles pool
        this.drawable = drawable;
        this.random = random;
        // Animated drawables get one AnimatedParticle per slot. Any other drawable becomes a
        // single bitmap shared by all pooled particles, and non-bitmap drawables are rendered at
        // their intrinsic size.
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable ani = (AnimationDrawable) drawable;
            for (int i = 0; i < particleCount; i++) {
                pool.add(new AnimatedParticle(ani));
            }
        } else {
            Bitmap bitmap;
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                        Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }

            for (int i = 0; i < particleCount; i++) {
                pool.add(new Particle(mPaint, matrix, bitmap));
            }
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // With the linear interpolator this integer tracks elapsed milliseconds since start.
        int miliseconds = (Integer) animation.getAnimatedValue();
        updateFrame(miliseconds);
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        cleanUp();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    private void initFields(ParticleContainer container, int particleCount, long time) {
        this.container = container;
        origin = new int[2];
        modifiers = new ArrayList<>();
        initializers = new ArrayList<>();
        this.particleCount = particleCount;
        pool = new ArrayList<>();
        duration = time;
        metrics = container.getResources().getDisplayMetrics();
    }

    public float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    public ParticleEmitter addSpeedRange(float minValue, float maxValue, int minAngle, int maxAngle) {
        // The end angle wraps forward so the range never runs backwards: min 300 and max 60 become
        // 300 to 420, a sweep through 0 degrees.
        while (maxAngle < minAngle) {
            maxAngle = maxAngle + 360;
        }

        initializers
                .add(new SpeedModuleAndRangeInitializer(dpToPx(minValue), dpToPx(maxValue), minAngle,
                        maxAngle));
        return this;
    }

    public ParticleEmitter addScale(float minValue, float maxValue) {
        initializers.add(new ScaleInitializer(minValue, maxValue));
        return this;
    }

    public ParticleEmitter addRotationSpeed(float speed) {
        initializers.add(new RotationSpeedInitializer(speed, speed));
        return this;

    }

    public ParticleEmitter addAcceleration(float minValue, float maxValue, int minAngle, int maxAngle) {
        initializers.add(
                new AccelerationInitializer(dpToPx(minValue), dpToPx(maxValue), minAngle, maxAngle));
        return this;
    }

    public ParticleEmitter addFadeOut(long milliseconds, Interpolator interpolator) {
        // Alpha falls from 255 to 0 over the last milliseconds of duration: with duration 800,
        // fadeOut(300) fades from 500 to 800.
        modifiers.add(new AlphaModifier(255, 0, duration - milliseconds, duration, interpolator));
        return this;
    }

    public ParticleEmitter fadeOut(long milliseconds) {
        return addFadeOut(milliseconds, new LinearInterpolator());
    }

    public void emitAt(int x, int y, int particlesPerSecond, int timeToEmit) {
        setRange(x, y);
        startEmitting(particlesPerSecond, timeToEmit);
    }

    private void setRange(int x, int y) {
        // origin stays {0, 0} in this class and start equals end, so every particle starts exactly
        // at (x, y).
        endX = startX = x - origin[0];
        endY = startY = y - origin[1];
    }

    private void startEmitting(int particlesPerSecond, int timeToEmit) {
        emittedCount = 0;
        // For example, 50 particles per second gives 0.05 per ms.
        emissionRate = particlesPerSecond / 1000f;
        container.setParticles(this, activeParticles);
        emitBurst(particlesPerSecond);
        totalDuration = timeToEmit;
        // The animator outlasts the emission window by duration, so particles emitted near its end
        // still get duration ms.
        startAnimator(new LinearInterpolator(), timeToEmit + duration);
    }

    private void startAnimator(Interpolator interpolator, long duration) {
        animator = ValueAnimator.ofInt(0, (int) duration);
        animator.setDuration(duration);
        animator.addUpdateListener(this);
        animator.addListener(this);
        animator.setInterpolator(interpolator);
        animator.start();
    }

    private void emitParticle(long timeLiving) {
        // Callers check that the pool is not empty first, because remove(0) throws on an empty
        // list.
        Particle particle = pool.remove(0);
        particle.init();
        // Initializers run in insertion order with the shared Random; the particle is then placed
        // and activated at the current millisecond.
        for (int i = 0; i < initializers.size(); i++) {
            initializers.get(i).initParticle(particle, random);
        }
        particle.configure(duration, randomBetween(startX, endX), randomBetween(startY, endY));
        particle.activate(timeLiving, modifiers);
        activeParticles.add(particle);
        emittedCount++;
    }

    private int randomBetween(int min, int max) {
        if (min == max) {
            return min;
        }

        if (min < max) {
            // The result lies in [min, max), whichever argument is larger. Equal bounds skip
            // Random, since nextInt(0) would throw.
            return random.nextInt(max - min) + min;
        } else {
            return random.nextInt(min - max) + max;
        }
    }

    private void updateFrame(long miliseconds) {
        // Emits until the count reaches rate * elapsed: at 0.05 per ms and 100 ms that is 5
        // particles, however far apart the frames are. Emission pauses while the pool is empty and
        // resumes once expired particles return.
        while (((totalDuration > 0 && miliseconds < totalDuration) || totalDuration == -1)
                && !pool.isEmpty() && emittedCount < emissionRate * miliseconds) {
            emitParticle(miliseconds);
        }
        // Locks the same list object that was handed to the container in setParticles.
        synchronized (activeParticles) {
            for (int i = 0; i < activeParticles.size(); i++) {
                boolean active = activeParticles.get(i).update(miliseconds);
                if (!active) {
                    Particle particle = activeParticles.remove(i);
                    // After a removal, i-- keeps the next element from being skipped.
                    i--;
                    pool.add(particle);
                }
            }
        }
        container.postOnRedraw();
    }

    /**
     * Runs when the animator ends: the container drops the active list, one last redraw is
     * requested and the drawable reference is released.
     */
    private void cleanUp() {
        container.cleanParticle(this, activeParticles);
        container.postOnRedraw();
        drawable = null;
        pool.removeAll(activeParticles);
    }

    private void emitBurst(int particlesPerSecond) {
        if (particlesPerSecond == 0) {
            return;
        }
        // Steps through timeOffset in equal increments before the animator starts. With zero
        // particles per second, or a step count that rounds to zero, nothing is emitted.
        long time = (long) ((timeOffset / 1000) / particlesPerSecond);
        if (time == 0) {
            return;
        }
        long offset = timeOffset / time;
        for (int i = 1; i <= time; i++) {
            updateFrame((i * offset) + 1);
        }
    }
}
