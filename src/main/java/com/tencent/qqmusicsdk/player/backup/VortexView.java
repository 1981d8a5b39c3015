/*
 * Draws a looping animation of white falling streaks beneath colored circles that spiral outward
 * from the view's center while growing and fading. Each onDraw while not paused adds at most one
 * drop (up to 80) and one particle (up to 100), draws everything, advances it one step and
 * schedules the next frame about 16 ms later. The loop is therefore driven entirely by
 * invalidation. startAnimation clears the paused flag and triggers the first frame. stopAnimation
 * only sets the flag, so the next onDraw returns early and schedules nothing.
 */
package com.tencent.qqmusicsdk.player.backup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class VortexView extends View {
    private Paint paint = new Paint();
    private ArrayList<Particle2> particles = new ArrayList<>();
    private ArrayList<Drop> drops = new ArrayList<>();
    /**
     * Starts true, so nothing is drawn or scheduled until startAnimation.
     */
    private boolean paused = true;
    /**
     * Set at construction and only updated inside onDraw. The first frame, and the first frame
     * after a pause, therefore measure the whole idle gap and rotate by a larger step.
     */
    private long lastFrameTime = System.currentTimeMillis();
    private int columnWidth = 20;

    public VortexView(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paused) return;
        // A return here also skips postInvalidateDelayed, so the loop resumes only when something
        // else invalidates the view.
        if (getWidth() == 1 || getHeight() < 1) return;
        // Populations grow by one per frame, so reaching 80 drops takes 80 frames, at least about
        // 1.3 s at the 16 ms delay.
        if (drops.size() < 80) {
            // getWidth() / columnWidth is integer division. For width 1010 it gives 50, so x = 50
            // * random * 20, in [0, 1000), plus up to half a column, [0, 10). y = -50 starts the
            // drop above the top edge.
            Drop newDrop =
                    new Drop((float) (getWidth() / columnWidth * Math.random() * columnWidth + columnWidth / 2 * Math.random()),
                            -50);

            drops.add(newDrop);
        }

        if (particles.size() < 100) {
            Particle2 newParticle = new Particle2(
                    (float) (Math.random() * getWidth()),
                    (float) (Math.random() * getHeight()),
                    5);
            particles.add(newParticle);
        }
        // Set once for all drops. The particle loop then overwrites it per particle, so this must
        // stay before the drop loop on every frame.
        paint.setColor(Color.WHITE);
        for (Drop drop : drops) {
            canvas.drawLine(drop.x, drop.y, drop.x, drop.y + 20, paint);
        }
        for (Particle2 particle : particles) {
            paint.setColor(particle.color);
            canvas.drawCircle(particle.x, particle.y, particle.radius, paint);
        }

        // Drops move 20 px per frame regardless of elapsed time. Once a drop passes 50 px below
        // the bottom it wraps to y = -50, taking up to a full column (0–20) of extra x offset.
        for (Drop drop : drops) {
            if (drop.y > getHeight() + 50) {
                drop.x = (float) (getWidth() / columnWidth * Math.random() * columnWidth + columnWidth * Math.random());
                drop.y = -50;
            } else {
                drop.y += 20;
            }
        }


        long now = System.currentTimeMillis();
        // Seconds since the previous frame. The rotation below is scaled by it, so the spin is
        // about 0.5 rad/s whatever the frame rate.
        float elapsedTime = (now - lastFrameTime) / 1000.0f;
        lastFrameTime = now;
        float centerX = getWidth() / 2.0f;
        float centerY = getHeight() / 2.0f;

        // Each step moves a particle 1 px farther from the center and turns it by the elapsed
        // angle, which traces an outward spiral.
        for (Particle2 particle : particles) {
            float dx = particle.x - centerX;
            float dy = particle.y - centerY;
            float radius = (float) Math.sqrt(dx * dx + dy * dy);
            radius += 1;
            float theta = (float) Math.atan2(dy, dx);
            theta += elapsedTime * 0.5f;
            // particle.radius is the drawn circle size, separate from the local distance radius;
            // it grows 1 px per frame from 5.
            particle.radius += 1.0f;
//随着从中心向四周扩散逐渐变透明
            particle.x = centerX + radius * (float) Math.cos(theta);
            particle.y = centerY + radius * (float) Math.sin(theta);
            if (particle.radius > 10) {
                // Fading starts once size passes 10 and reaches full transparency at 100. For
                // example, size 55 gives pos = 45/90 = 0.5 and alpha = (int)(255 * 0.5) = 127.
                float pos = (particle.radius - 10) / 90;
                if (pos >= 1) pos = 1;
                particle.color = argb((int) (255 * (1 - pos)), Color.red(particle.color), Color.green(particle.color), Color.blue(particle.color));
            }
            // Alpha first reaches 0 at size 100, where pos is clamped to 1, so each particle lives
            // about 95 frames before respawning.
            if (Color.alpha(particle.color) == 0) {
//将透明的particle重置到新的一批中
                particle.reset(
                        (float) (Math.random() * getWidth()),
                        (float) (Math.random() * getHeight()), 5);
            }
        }
        // The frame has already been drawn, so this order applies to the next frame: smaller
        // circles are drawn first and larger, more faded ones on top.
        Collections.sort(particles, particleComparator);
        // Only a running animation schedules another frame, about 16 ms out (roughly 60 fps).
        if (!paused) {
            postInvalidateDelayed(16);
        }
    }

    public void startAnimation() {
        paused = false;
        // postInvalidate can be called from any thread. It triggers the onDraw that starts the
        // self-rescheduling loop.
        postInvalidate();
    }

    public void stopAnimation() {
        // Takes effect at the next onDraw, which returns before drawing anything, so a later
        // redraw shows only the background.
        paused = true;
    }

    private static class Particle2 {
        float x;
        float y;
        float radius;
        int color;

        Particle2(float x, float y, float radius) {
            reset(x, y, radius);
        }

        private void reset(float x, float y, float radius) {
            this.x = x;
            this.y = y;
            this.radius = radius;
            // Color.rgb sets alpha to 255, so a reset particle is fully opaque again.
            color = Color.rgb((int) (Math.random() * 256), (int) (Math.random() * 256), (int) (Math.random() * 256));
        }
    }

    private static class Drop {
        float x;
        float y;

        Drop(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    public static int argb(int alpha, int red, int green, int blue) {
        // Packs the channels as 0xAARRGGBB, the layout Color uses. Nothing masks the inputs, so
        // each must already be in 0–255.
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }

    Comparator particleComparator = new Comparator() {
        @Override
        public int compare(Object o1,
                           Object o2) {
            return compareParticles((Particle2) o1, (Particle2) o2);
        }

        public int compareParticles(Particle2 o1,
                                    Particle2 o2) {
            // Truncates the float difference to int, so sizes less than 1 px apart compare equal.
            // Collections.sort is stable, so such particles keep their current order.
            return (int) (o1.radius - o2.radius);
        }
    };
}
