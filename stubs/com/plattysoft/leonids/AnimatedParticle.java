// Stands in for com.plattysoft.leonids.AnimatedParticle (Leonids particle-system library, not
// served): a particle whose image steps through the frames of an AnimationDrawable.
package com.plattysoft.leonids;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class AnimatedParticle extends Particle {
    private final AnimationDrawable mAnimationDrawable;
    private long mStart = -1;

    public AnimatedParticle(AnimationDrawable drawable) {
        mAnimationDrawable = drawable;
        mImage = frame(0);
    }

    private Bitmap frame(int index) {
        Drawable d = mAnimationDrawable.getFrame(index);
        if (d instanceof BitmapDrawable) {
            return ((BitmapDrawable) d).getBitmap();
        }
        // Leonids casts each frame to BitmapDrawable; this stub also draws any other frame
        // drawable into a bitmap.
        Bitmap b = Bitmap.createBitmap(Math.max(1, d.getIntrinsicWidth()), Math.max(1, d.getIntrinsicHeight()),
                Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, b.getWidth(), b.getHeight());
        d.draw(new Canvas(b));
        return b;
    }

    @Override
    public boolean update(long milliseconds) {
        if (!super.update(milliseconds)) {
            mStart = -1;
            return false;
        }
        if (mStart < 0) {
            mStart = milliseconds;
        }
        long t = milliseconds - mStart;
        int frames = mAnimationDrawable.getNumberOfFrames();
        for (int i = 0; i < frames; i++) {
            t -= mAnimationDrawable.getDuration(i);
            if (t < 0 || i == frames - 1) {
                mImage = frame(i);
                break;
            }
        }
        return true;
    }
}
