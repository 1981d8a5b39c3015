package com.lordaren.ktv.intonation.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;

import com.lordaren.ktv.intonation.util.BitmapDecoder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Frame animation that decodes only the frame on show (from a drawable resource or an image file),
 * on the given looper when there is one, scaled down to the view size when that is known.
 */
public class AnimationListDrawable extends Drawable implements Animatable, Runnable {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    /**
     * Play mode 1 resumes at the current frame; mode 2 starts again at the first frame.
     */
    public static final int PLAY_MODE_RESUME = 1;
    public static final int PLAY_MODE_RESTART = 2;

    private final Resources res;
    private final Looper looper;
    private final Handler decodeHandler;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Drawables made by newDrawable share this State, so frames, oneShot and loopCount changed on
     * one apply to all of them.
     */
    private State state = new State();
    /**
     * -1 means no frame has been shown yet, so resume mode starts at frame 0.
     */
    private int current = -1;
    private Bitmap bitmap;
    private int loop;
    private int playMode;
    private boolean running;
    private boolean active = true;
    private int viewWidth;
    private int viewHeight;

    public AnimationListDrawable(Resources res) {
        this(res, null);
    }

    public AnimationListDrawable(Resources res, Looper looper) {
        this.res = res;
        this.looper = looper;
        this.decodeHandler = looper != null ? new Handler(looper) : null;
    }

    private static class State extends ConstantState {
        final List<AnimationFrame> frames = new ArrayList<>();
        /**
         * This list runs parallel to frames, one entry per index. A 0 means the frame is decoded
         * from its file path.
         */
        final List<Integer> resIds = new ArrayList<>();
        boolean oneShot;
        /**
         * A value of 0 or less loops until stopped, unless oneShot is set.
         */
        int loopCount = 1;
        Resources res;
        Looper looper;

        @Override
        public Drawable newDrawable() {
            AnimationListDrawable d = new AnimationListDrawable(res, looper);
            d.state = this;
            return d;
        }

        @Override
        public int getChangingConfigurations() {
            return 0;
        }
    }

    @Override
    public ConstantState getConstantState() {
        // res and looper are copied in so a drawable from newDrawable decodes the same way.
        state.res = res;
        state.looper = looper;
        return state;
    }

    public void addFrame(AnimationFrame frame) {
        state.frames.add(frame);
        // Adding 0 keeps resIds aligned with frames and sends this frame to its file path.
        state.resIds.add(0);
    }

    @Override
    public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme)
            throws XmlPullParserException, IOException {
        state.oneShot = attrs.getAttributeBooleanValue(ANDROID_NS, "oneshot", false);
        // The loop stops at this element's end tag, so items nested at any depth are read.
        int depth = parser.getDepth();
        int type;
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
                && (type != XmlPullParser.END_TAG || parser.getDepth() > depth)) {
            if (type == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                // A missing duration is 0, and the next frame is scheduled at once.
                int duration = attrs.getAttributeIntValue(ANDROID_NS, "duration", 0);
                state.frames.add(new AnimationFrame(state.frames.size(), duration));
                state.resIds.add(attrs.getAttributeResourceValue(ANDROID_NS, "drawable", 0));
            }
        }
    }

    public void setOneShot(boolean oneShot) {
        state.oneShot = oneShot;
    }

    public void setLoopCount(int loopCount) {
        state.loopCount = loopCount;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    /**
     * An inactive drawable stops and lets go of its decoded frame.
     */
    public void setActive(boolean active) {
        this.active = active;
        if (!active) {
            stop();
            bitmap = null;
        }
    }

    public int getFrameCount() {
        return state.frames.size();
    }

    public AnimationFrame getFrame(int index) {
        return index >= 0 && index < state.frames.size() ? state.frames.get(index) : null;
    }

    public AnimationFrame getCurrentFrame() {
        return getFrame(current);
    }

    /**
     * Time of one pass over all frames, in milliseconds.
     */
    public long getDuration() {
        long total = 0;
        for (AnimationFrame frame : state.frames) {
            total += frame.getDuration();
        }
        return total;
    }

    @Override
    public void start() {
        // With no frames, or while already running, this does nothing.
        if (running || state.frames.isEmpty()) {
            return;
        }
        // Starting reactivates a drawable that setActive(false) turned off.
        active = true;
        running = true;
        loop = 0;
        // Resume only applies once a frame has been shown; otherwise playback starts at frame 0.
        showFrame(playMode == PLAY_MODE_RESUME && current >= 0 ? current : 0);
    }

    @Override
    public void stop() {
        running = false;
        // Only the pending advance is removed; a decode already posted still delivers its frame.
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        int next = current + 1;
        if (next >= state.frames.size()) {
            loop++;
            // oneShot stops after the first pass. With loopCount 3 and 4 frames, 12 frames are
            // shown and the last one stays on screen.
            if (state.oneShot || (state.loopCount > 0 && loop >= state.loopCount)) {
                stop();
                return;
            }
            next = 0;
        }
        showFrame(next);
    }

    private void showFrame(final int index) {
        // current is set first, so a decode for an older index is dropped by the check below.
        current = index;
        final AnimationFrame frame = state.frames.get(index);
        final int resId = state.resIds.get(index);
        if (decodeHandler != null) {
            decodeHandler.post(() -> {
                Bitmap decoded = decode(frame, resId);
                // The result is posted back through the callback, and an outdated or inactive
                // frame is discarded. Nothing is scheduled without a callback, so frames never
                // advance then.
                scheduleSelf(() -> {
                    if (current == index && active) {
                        bitmap = decoded;
                        invalidateSelf();
                    }
                }, SystemClock.uptimeMillis());
            });
        } else {
            bitmap = decode(frame, resId);
            invalidateSelf();
        }
        // The next frame is timed from this request, not from when decoding finishes.
        scheduleSelf(this, SystemClock.uptimeMillis() + frame.getDuration());
    }

    private Bitmap decode(AnimationFrame frame, int resId) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Without a view size the frame decodes at full size.
        if (viewWidth > 0 && viewHeight > 0) {
            // The first pass reads only the dimensions needed for the sample size.
            opts.inJustDecodeBounds = true;
            decodeWith(frame, resId, opts);
            opts.inSampleSize = BitmapDecoder.calculateInSampleSize(opts, viewWidth, viewHeight);
            opts.inJustDecodeBounds = false;
        }
        return decodeWith(frame, resId, opts);
    }

    private Bitmap decodeWith(AnimationFrame frame, int resId, BitmapFactory.Options opts) {
        try {
            return resId != 0 ? BitmapFactory.decodeResource(res, resId, opts) : BitmapFactory.decodeFile(frame.getPath(), opts);
        } catch (OutOfMemoryError e) {
            // On running out of memory the frame is null, so it draws blank.
            return null;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The field is read once so the check and the draw use the same bitmap.
        Bitmap b = bitmap;
        // A recycled bitmap is skipped, because drawing one throws.
        if (b != null && !b.isRecycled()) {
            // A null source rectangle stretches the whole bitmap to the bounds.
            canvas.drawBitmap(b, null, getBounds(), paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
