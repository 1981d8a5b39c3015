/*
 * Draws a scrolling karaoke pitch chart on a TextureView: the target notes as horizontal lines,
 * the sung hit slices over them, a pitch marker and particle bursts. Public calls post messages to
 * one Handler per view, all running on a single static background thread, so drawing state is
 * changed only on that thread. start posts MSG_START, which sets the clock base and begins a
 * MSG_CLOCK loop. That loop triggers MSG_DRAW, which paints into the Surface under mLocker.
 * setGrove posts MSG_GROVE, which records hit slices and moves the marker target that
 * computeGroveYCoordinate animates towards.
 */
package com.lordaren.ktv.intonation;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.plattysoft.leonids.Particle;
import com.tencent.karaoke.audiobasesdk.NoteItem;
import com.lordaren.ktv.buildaar.R;
import com.lordaren.ktv.common.util.GlobalConfig;
import com.lordaren.ktv.log.KtvLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import privinix.support.buffer.ComponentPool;

public class SingIntonationTextureViewer extends TextureView
        implements Handler.Callback, TextureView.SurfaceTextureListener, AbstractIntonationView, ParticleContainer {

    /**
     * Read and written from both the caller's thread and the handler thread, hence volatile; the
     * draw and clock loops reschedule themselves only while it is true.
     */
    protected volatile boolean isStart = false;
    /**
     * Delay in milliseconds between scheduled frames; static, so shared by every instance, and
     * reloaded from GlobalConfig on each start.
     */
    private static volatile int VSYNC = 32;
    /**
     * Lower bound on the time between two draws that updateTimer triggers; with 33 ms this caps
     * those draws at about 30 per second.
     */
    private static final long MIN_DRAW_INTERVAL = 33L;

    /**
     * Playback position in ms that the chart is drawn for, recomputed as elapsedRealtime minus
     * mBaseSysTime.
     */
    protected volatile long mRecordPositionMs;
    /**
     * elapsedRealtime value that corresponds to playback position 0; start and seek rebase it so
     * that now minus it gives the position.
     */
    protected volatile long mBaseSysTime;
    private IntonationParams mIntonationViewerParam;
    protected int mUiGrove;
    /**
     * Last pitch returned by processNewGroveEx; -1 means no pitch yet.
     */
    private AtomicInteger mGrove = new AtomicInteger(-1);

    /**
     * Guards the surface and surfaceIsAlive, so a frame is never drawn while the SurfaceTexture
     * callbacks create or release the Surface.
     */
    private final Object mLocker = new Object();

    /**
     * Hit slices collected from setGrove calls; drawNote copies them into drawNotItemSlices every
     * frame.
     */
    private final NoteSliceCollection mHitNoteSlices = new NoteSliceCollection();
    /**
     * Index found by the previous findBeginNoteIndex call, used as the starting point of the next
     * search; -1 makes the search start from 0.
     */
    private int mLastDrawBeginNoteIndex = -1;

    /**
     * refreshGroveTime, startGrove and targetGrove describe the current marker animation: when it
     * began, the value it began from, and the value it moves towards.
     */
    private long refreshGroveTime;
    private int startGrove;
    private int targetGrove;

    /**
     * Scratch ranges reused by processNewGroveEx for the incoming pitch span, the current note and
     * their intersection, so no objects are created per call.
     */
    private final TimeRange mGroveRange = new TimeRange();
    private final TimeRange mSliceRange = new TimeRange();
    private final TimeRange mNoteRange = new TimeRange();

    /**
     * Supplies the HitState objects that setGrove sends; the MSG_GROVE handler returns each one to
     * the pool after use.
     */
    private final ComponentPool pool = new ComponentPool();

    private static final int MSG_GROVE = 1;
    private static final int MSG_DRAW = 2;
    private static final int MSG_GROVE_CHANGED = 3;
    private static final int MSG_SEEK_TO = 4;
    private static final int MSG_REMOVE_PRACTICE = 5;
    private static final int MSG_ADD_PRACTICE = 6;
    private static final int MSG_PREPARE = 7;
    private static final int MSG_SHOW_PARTICLES = 8;
    private static final int MSG_SET_HIT_STROKE_COLOR = 9;
    private static final int MSG_STOP = 10;
    private static final int MSG_START = 11;
    private static final int MSG_CLOCK = 12;
    private static final int MSG_ENABLE_FAD_EFFECT = 13;
    private static final int MSG_CHANGE_ANIMATION_MODE = 14;
    private static final int MSG_ENABLE_AUDIO_NOTE = 15;
    private static final int MSG_DRAW_FIRST_FRAME = 16;

    private static final String TAG = "SingIntonationViewer";

    protected boolean mIsLandscape = false;

    protected int mDrawOldIndex = -1;
    protected boolean mIsShortAudioMode = false;
    private int mAudioNoteType = 3;
    private int hitPitchThreshold = 30;

    /**
     * Live particles of each emitter, drawn every frame; weak keys let an entry disappear once
     * nothing else holds the emitter.
     */
    private final Map<ParticleEmitter, ArrayList<Particle>> mParticlesHolder = new WeakHashMap<>();
    private Drawable mParticleDrawable;
    private Paint mParticlePaint;
    /**
     * Minimum time in ms between two particle bursts; drawAudioNoteAnim ignores requests that
     * arrive sooner.
     */
    private static final long PARTICLE_ANIM_COOLDOWN = 350;
    private Random random;
    private Matrix practiceMatrix;
    private RectF mCache = new RectF();

    /**
     * Copy of the hit slices that drawNote fills from mHitNoteSlices each frame.
     */
    private List<HitNote> drawNotItemSlices = new ArrayList<>();
    private boolean isOpenDebugLog = (Boolean) GlobalConfig.INSTANCE.getScoreLogEnabled().get();
    /**
     * These three fade shaders are built lazily from the view size at that moment and kept until
     * the fade effect is turned off.
     */
    private Shader noteMissPaintFadeGradient;
    private Shader noteHitPaintFadeGradient;
    private Shader noteHitStrokePaintFadeGradient;
    // 渐变色分布
    private final float[] mGradientArray = {0f, 0.125f, 0.875f, 1f};

    /**
     * True from the moment updateTimer posts a draw until MSG_DRAW has been handled, so the clock
     * never queues a second draw on top of a pending one.
     */
    private boolean mIsDrawing = false;
    private long mLastDrawTime;
    /**
     * Time of the last particle burst, compared with PARTICLE_ANIM_COOLDOWN.
     */
    private long mLastValidDrawTime = 0;
    private int mHitPaintColor = 0xFFFE3946;
    /**
     * One thread shared by all instances; every instance's Handler runs on its looper, so the
     * views draw one after another.
     */
    static final HandlerThread handlerThread = new HandlerThread("SingIntonationSurfaceViewer");
    private boolean surfaceIsAlive = false;
    Handler choreographer;

    private Surface surface;

    static {
        // The thread is started when the class loads, so its looper exists before any constructor
        // builds a Handler on it.
        handlerThread.start();
    }

    public SingIntonationTextureViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        choreographer = new Handler(handlerThread.getLooper(), this);
        // isRedGradientForbid reads its attribute before init creates the paint parameters,
        // because IntonationParams needs that flag.
        init(isRedGradientForbid(context, attrs), attrs);
        setOpaque(false);
        setSurfaceTextureListener(this);
    }

    /**
     * 设置动画模式，默认为非展示模式
     *
     * @param full 全展示模式
     */
    @Override
    public void setFullAnimationMode(boolean full) {
        // Handled on the render thread; full mode enables the animated marker, the notes and the
        // particles, and disables the circle hit shape.
        choreographer.obtainMessage(MSG_CHANGE_ANIMATION_MODE, full ? 1 : 0, 0)
                .sendToTarget();
    }

    @Override
    public void setShowAudioNoteAnim(boolean show) {
        choreographer.obtainMessage(MSG_ENABLE_AUDIO_NOTE, show ? 1 : 0, 0)
                .sendToTarget();
    }

    @Override
    public void setAudioNoteType(int type) {
        // Written directly rather than posted; drawAudioNoteAnim reads it on the handler thread to
        // choose the particle drawable.
        mAudioNoteType = type;
    }

    @Override
    public void setEnableFadeEffect(boolean enable) {
        choreographer.obtainMessage(MSG_ENABLE_FAD_EFFECT, enable ? 1 : 0, 0)
                .sendToTarget();
    }

    /**
     * roundCap doubles as the fade flag that drawNote checks. Turning it off removes the shaders
     * from the three paints and drops the cached gradients, so turning it back on builds new ones
     * from the current size.
     */
    private void setEnableFadeEffectInternal(boolean enable) {
        if (mIntonationViewerParam != null) {
            mIntonationViewerParam.roundCap = enable;
            if (!enable) {
                noteMissPaintFadeGradient = null;
                noteHitPaintFadeGradient = null;
                noteHitStrokePaintFadeGradient = null;
                if (mIntonationViewerParam.notePaint != null) {
                    mIntonationViewerParam.notePaint.setShader(null);
                }
                if (mIntonationViewerParam.pitchPaint != null) {
                    mIntonationViewerParam.pitchPaint.setShader(null);
                }
                if (mIntonationViewerParam.activePaint != null) {
                    mIntonationViewerParam.activePaint.setShader(null);
                }
            }
        }
    }

    @Override
    public void prepare(NoteData data) {
        KtvLog.logDebug(TAG, "call prepare");
        choreographer.obtainMessage(MSG_PREPARE, data)
                .sendToTarget();
    }

    @Override
    public void start() {
        // Resumes from the last recorded position.
        start(mRecordPositionMs);
    }

    private void start(long position) {
        VSYNC = GlobalConfig.INSTANCE.getScoreViewVsyncTime();
        KtvLog.logInfo(TAG, "start -> startPosition:" + position + ", mRecordPositionMs:" + mRecordPositionMs + ", vsyncTime: " + VSYNC);

        // Any START still queued is replaced, so only the latest start position takes effect.
        choreographer.removeMessages(MSG_START);
        choreographer.obtainMessage(MSG_START, (int) position, 0).sendToTarget();
    }

    /**
     * Clock tick run on the handler thread. It recomputes the position and starts a draw at most
     * once per MIN_DRAW_INTERVAL and only while the view is visible, then reschedules itself VSYNC
     * ms later. When called too early it reschedules for 33 ms later and draws nothing.
     */
    void updateTimer() {
        if (!isStart) return;

        mRecordPositionMs = getSysTime() - mBaseSysTime;
        long now = System.currentTimeMillis();
        // Measured with wall-clock time, unlike the position, which uses elapsedRealtime.
        long deltaTimeMs = now - mLastDrawTime;
        if (deltaTimeMs < MIN_DRAW_INTERVAL) {
            choreographer.sendEmptyMessageAtTime(MSG_CLOCK, SystemClock.uptimeMillis() + MIN_DRAW_INTERVAL);
            return;
        }

        if (getVisibility() == View.VISIBLE) {
            if (!mIsDrawing) {
                mIsDrawing = true;
                triggerDrawView();
                mLastDrawTime = now;
            }
        }

        choreographer.sendEmptyMessageAtTime(MSG_CLOCK, SystemClock.uptimeMillis() + VSYNC);
    }

    @Override
    public boolean isStart() {
        return isStart;
    }

    @Override
    public void stop() {
        KtvLog.logDebug(TAG, "call stop");
        choreographer.sendEmptyMessage(MSG_STOP);
    }

    @Override
    public void seekTo(long ms) {
        KtvLog.logDebug(TAG, "seekTo -> ms:" + ms);
        choreographer.obtainMessage(MSG_SEEK_TO, 0, 0, ms)
                .sendToTarget();
    }

    /**
     * Always marks the span as a hit. The height field carries 0xFFFE3946, which processNewGroveEx
     * uses as the slice colour.
     */
    public void setGrove(int grove, long startTime, long endTime) {
        HitState state = pool.obtain(HitState.class);
        state.pitch = grove;
        state.startTime = startTime;
        state.endTime = endTime;
        state.height = 0xFFFE3946;
        state.hit = true;
        choreographer.obtainMessage(MSG_GROVE, state)
                .sendToTarget();
    }

    @Override
    public void setGrove(int grove, boolean hit, long startTime, long endTime, int height) {
        HitState state = pool.obtain(HitState.class);
        state.pitch = grove;
        state.startTime = startTime;
        state.endTime = endTime;
        state.height = height;
        state.hit = hit;
        choreographer.obtainMessage(MSG_GROVE, state)
                .sendToTarget();
    }

    private long getSysTime() {
        return SystemClock.elapsedRealtime();
    }

    @Override
    public long getCurrentTime() {
        // Returns the position stored at the last tick or draw; getRealTimePosition computes it
        // fresh.
        return mRecordPositionMs;
    }

    @Override
    public void triggerDrawView() {
        // Clear last state
        choreographer.removeMessages(MSG_DRAW);
        choreographer.sendEmptyMessage(MSG_DRAW);
    }

    @Override
    protected void onDetachedFromWindow() {
        KtvLog.logInfo(TAG, "onDetachedFromWindow -> stop");
        super.onDetachedFromWindow();
        // Only posts MSG_STOP; the handler thread and its looper keep running because they are
        // shared by all views.
        stop();
        if (mParticlesHolder != null) {
            mParticlesHolder.clear();
        }
    }

    @Override
    public void setHitPitchThreshold(int hitPitchThreshold) {
        // Written directly; processNewGroveEx compares note.height minus pitch against it on the
        // handler thread.
        this.hitPitchThreshold = hitPitchThreshold;
    }

    protected void init(boolean disableRedGradient, AttributeSet attrs) {
        TypedArray t = getContext().obtainStyledAttributes(attrs,
                R.styleable.IntonationViewer);
        mIsLandscape = t.getBoolean(
                R.styleable.IntonationViewer_landscape_made, true);
        mIsShortAudioMode = t.getBoolean(R.styleable.IntonationViewer_short_audio_mode, false);
        mIntonationViewerParam = new IntonationParams(getContext(), isInEditMode(), disableRedGradient, mIsLandscape);
        //true表示展示动画
        mIntonationViewerParam.showBackground = t.getBoolean(R.styleable.IntonationViewer_show_audio_note_anim, true);
        t.recycle();
    }

    /**
     * Builds the time window shown on screen and draws notes, marker and particles in that order,
     * so particles end up on top. The window starts 150 ms before the position, minus
     * pixelsPerTime, and extends (width minus lineHeight) divided by lengthPerPixel past that
     * point. Half of the marker height is left free at the top and bottom so the marker is not
     * clipped.
     */
    private void drawFrame(Canvas canvas) {
        final boolean isInEditMode = isInEditMode();

        double endTime = mRecordPositionMs - 150;
        final int width = getWidth();
        final int height = getHeight();
        final int lineHeight = (int) mIntonationViewerParam.lineHeight;
        final double lengthPerPixel = mIntonationViewerParam.lengthPerPixel;
        double startTime = endTime - mIntonationViewerParam.pixelsPerTime;
        endTime += (width - lineHeight) / lengthPerPixel;
        final double offset = getHitGroveShapeHeight() / 2.0;
        final double drawHeight = height - 2 * offset;
        if (!isInEditMode) {
            // lineHeight is passed as the height parameter of drawNote, where it serves as the x
            // limit for hit slices, the same x at which drawGrove centres the marker.
            drawNote(canvas, startTime, endTime, width, lineHeight, offset,
                    drawHeight, (int) (-offset));
        }

        drawGrove(canvas, lineHeight, drawHeight, offset);

        drawParticles(canvas);
    }

    /**
     * Does nothing unless showNotes is set, which only full animation mode enables.
     */
    private void drawParticles(Canvas canvas) {
        if (!mIntonationViewerParam.showNotes) {
            return;
        }
        if (mParticlesHolder != null && !mParticlesHolder.isEmpty()) {
            for (Map.Entry<ParticleEmitter, ArrayList<Particle>> entry : mParticlesHolder.entrySet()) {
                ArrayList<Particle> particles = entry.getValue();
                if (particles != null && !particles.isEmpty()) {
                    final int size = particles.size();
                    for (int i = 0; i < size; ++i) {
                        Particle p = particles.get(i);
                        if (p != null) {
                            p.draw(canvas);
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取默认线性渐变
     */
    private Shader getPaintLinearFadeGradient(Paint paint, int width, int height) {
        // Fades the paint's colour horizontally: transparent at x 0, full colour from 12.5% to
        // 87.5% of the width, transparent again at the right edge. For a width of 800 the fade
        // covers the first and last 100 px.
        if (null == paint) {
            return null;
        }
        if (width < 0 || height < 0) {
            return null;
        }
        int color = paint.getColor();
        int[] colorArray = {0, color, color, 0};
        return new LinearGradient(0, height / 2, width, height / 2, colorArray, mGradientArray, Shader.TileMode.CLAMP);
    }

    /**
     * Draws the target notes first, then the hit slices over them. Times map to x as (t minus
     * startTime) times width divided by timeRange. Pitch maps to y as (100 minus height) times
     * 0.01 times drawHeight plus offset. For example, with drawHeight 200 and offset 10, height 75
     * gives y 60. Both lines are shortened by halfLineWidth at each end.
     */
    protected void drawNote(Canvas canvas, double startTime, double endTime, int width, int height,
                            double offset, double drawHeight, int yBase) {
        NoteData data = mIntonationViewerParam.noteData;
        List<NoteItem> noteItems = data == null ? null : data.getNotes();
        int halfLineWidth = mIntonationViewerParam.getLineWidth();
        if (noteItems == null || noteItems.isEmpty()) {
            return;
        }
        double timeRange = endTime - startTime;
        if (timeRange <= 0) {
            return;
        }
        int lastRight = 0;
        double xScale = width / timeRange;

        int beginIndex = findBeginNoteIndex(noteItems, startTime, endTime);
        // Stored before the check below, so -1 is kept when nothing is visible and the next search
        // starts again from 0.
        mLastDrawBeginNoteIndex = beginIndex;
        if (beginIndex < 0) {
            return;
        }

        int totalCount = noteItems.size();

        // draw note
        if (mIntonationViewerParam.roundCap) {
            if (noteMissPaintFadeGradient == null) {
                noteMissPaintFadeGradient = getPaintLinearFadeGradient(mIntonationViewerParam.notePaint, getWidth(), getHeight());
            }
            if (noteMissPaintFadeGradient != null) {
                mIntonationViewerParam.notePaint.setShader(noteMissPaintFadeGradient);
            }
        } else {
            mIntonationViewerParam.notePaint.setShader(null);
        }
        // Adjacent notes of equal height with a gap of at most 50 ms are drawn as one line.
        // lastRight keeps the left x of the first note in the run, and the loop skips ahead while
        // the next note is still inside the window. For example, notes 1000 to 1200 and 1230 to
        // 1400 at the same height become one line from x(1000) to x(1400).
        final int MAX_TIME_SPAN = 50;
        if (beginIndex >= 0) {
            for (int i = beginIndex; i < totalCount; i++) {
                NoteItem mItem = noteItems.get(i);
                final long endTimeMs = (long) endTime;
                if (mItem.startTime > endTimeMs) {
                    break;
                }

                int nextIndex = i + 1;
                if (nextIndex < totalCount) {
                    final NoteItem nextItem = noteItems.get(nextIndex);
                    final int timeSpan = Math.abs(nextItem.startTime - mItem.endTime);
                    // 音高相同且间隔不超过50ms的相邻两个音合并成一条线绘制
                    if (nextItem.height == mItem.height && timeSpan <= MAX_TIME_SPAN) {
                        if (lastRight <= 0) { // lastRight is invalid, use this left
                            lastRight = (int) ((mItem.startTime - startTime) / timeRange * width + 0.5) + halfLineWidth;
                        }
                        if (nextItem.startTime <= endTimeMs) {
                            continue;
                        }
                    }
                }
                // A zero-length note is skipped unless it closes a merged run.
                if (mItem.duration == 0 && lastRight == 0) {
                    continue;
                }
                int x2 = (int) ((mItem.endTime - startTime) * xScale) - halfLineWidth;
                int y1 = (int) ((100 - mItem.height) * 0.01 * drawHeight + offset);

                int x1 = lastRight;
                if (x1 == 0) {
                    x1 = (int) ((mItem.startTime - startTime) / timeRange * width + 0.5) + halfLineWidth;
                }
                // Reset so the next note starts its own run.
                lastRight = 0;
                if (x1 < 0) {
                    x1 = 0;
                }
                if (x1 < x2) {
                    canvas.drawLine(x1, y1, x2, y1, mIntonationViewerParam.notePaint);
                }
            }
        }

        // draw grove
        mHitNoteSlices.collect(drawNotItemSlices);
        List<HitNote> items = this.drawNotItemSlices;
        if (items == null || items.isEmpty()) {
            return;
        }

        int count = items.size();
        int createQuality = 0;
        // Finds the first slice that overlaps the visible window; the loop below starts there.
        for (createQuality = 0; createQuality < count; createQuality++) {
            HitNote item = items.get(createQuality);
            if (TimeRange.rangesOverlap(item.startTime, item.endTime, (long) startTime, (long) endTime)) {
                break;
            }
        }
        if (createQuality >= count) {
            return;
        }
        if (mIntonationViewerParam.roundCap) {
            if (noteHitPaintFadeGradient == null) {
                noteHitPaintFadeGradient = getPaintLinearFadeGradient(mIntonationViewerParam.pitchPaint, getWidth(), getHeight());
            }
            if (noteHitPaintFadeGradient != null) {
                mIntonationViewerParam.pitchPaint.setShader(noteHitPaintFadeGradient);
            }
            if (noteHitStrokePaintFadeGradient == null) {
                noteHitStrokePaintFadeGradient = getPaintLinearFadeGradient(mIntonationViewerParam.activePaint, getWidth(), getHeight());
            }
            if (noteHitStrokePaintFadeGradient != null) {
                mIntonationViewerParam.activePaint.setShader(noteHitStrokePaintFadeGradient);
            }
        } else {
            mIntonationViewerParam.pitchPaint.setShader(null);
            mIntonationViewerParam.activePaint.setShader(null);
        }
        // Each hit slice is drawn twice: pitchPaint along the full length, then activePaint in the
        // slice's own colour, 1 px shorter at each end. x is clamped to the marker x passed in as
        // height, so slices never extend to the right of the marker.
        for (int i = createQuality; i < count; i++) {
            HitNote item = items.get(i);
            if (!item.hit) {
                continue;
            }

            int x1 = (int) ((item.startTime - startTime) * xScale + 0.5) + halfLineWidth;
            int x2 = (int) ((item.endTime - startTime) * xScale) - halfLineWidth;

            if (x1 > height) {
                x1 = height;
            }
            if (x1 < 0) {
                x1 = 0;
            }
            if (x2 > height) {
                x2 = height;
            }

            int x3 = x1 + 1;
            int x4 = x2 - 1;
            if (x3 < x4) {
                int y = (int) ((100 - item.height) * 0.01 * drawHeight + offset);
                canvas.drawLine(x1, y, x2, y, mIntonationViewerParam.pitchPaint);
                mIntonationViewerParam.activePaint.setColor(item.hitColor);
                canvas.drawLine(x3, y, x4, y, mIntonationViewerParam.activePaint);
                // Each slice triggers at most one burst, guarded both by its highlighted flag and
                // by mDrawOldIndex. The burst is posted at (marker x, slice y), so it starts where
                // the singing meets the note.
                if (mIntonationViewerParam.showBackground && item.showNoteAnim && !item.highlighted && mDrawOldIndex != i) {
                    mDrawOldIndex = i;
                    item.highlighted = true;
                    Message.obtain(choreographer, MSG_SHOW_PARTICLES, height, y, null).sendToTarget();
                }
            }

            // Later slices would start at or past the marker, so the loop stops here.
            if (x2 >= height) {
                break;
            }
        }
    }

    /**
     * Size of the marker: iconWidth and iconHeight in hit-effect mode, otherwise the bitmap's own
     * size, or 0 when there is neither.
     */
    public int getHitGroveShapeWidth() {
        if (mIntonationViewerParam.showHitEffect) {
            return mIntonationViewerParam.iconWidth;
        } else if (mIntonationViewerParam.scoreIcon != null) {
            return mIntonationViewerParam.scoreIcon.getWidth();
        }
        return 0;
    }

    public int getHitGroveShapeHeight() {
        if (mIntonationViewerParam.showHitEffect) {
            return mIntonationViewerParam.iconHeight;
        } else if (mIntonationViewerParam.scoreIcon != null) {
            return mIntonationViewerParam.scoreIcon.getHeight();
        }
        return 0;
    }

    /**
     * Places the marker at x leftPosition and at a y taken from the animated pitch value. Nothing
     * is drawn more than 1000 ms before the first note starts. Example: grove 50, drawHeight 200
     * and offset 10 give percent 0.5 and y 110; because percent lies strictly between 0 and 1,
     * offset is subtracted, giving a top of 100.
     */
    protected void drawGrove(Canvas canvas, int leftPosition, double drawHeight,
                             double offset) {
        if (leftPosition <= 0 || mIntonationViewerParam.noteData == null) {
            return;
        }

        int grove = computeGroveYCoordinate();
        long time = getCurrentTime();
        if (grove == -1 || time <= mIntonationViewerParam.noteData.getStartTime() - 1000) {
            return;
        }

        float percent = (100 - grove) * 1.f / 100;
        int drawFloatingY = (int) (percent * drawHeight + offset);

        if (percent < 1.f && percent > 0) {
            drawFloatingY -= offset;
        }
        RectF toRect = mCache;
        toRect.left = leftPosition - getHitGroveShapeWidth() / 2;
        // With pitch 0 the marker would sit at the bottom edge, so it is moved up by half its
        // height.
        if (percent == 1.f) {
            toRect.top = drawFloatingY - getHitGroveShapeHeight() / 2;
        } else {
            toRect.top = drawFloatingY;
        }

        if (mIntonationViewerParam.showHitEffect) {
            drawCircleGroveHitShape(canvas, this.mCache);
        } else if (mIntonationViewerParam.scoreIcon != null) {
            canvas.drawBitmap(mIntonationViewerParam.scoreIcon, toRect.left, toRect.top, null);
        }
    }

    /**
     * Circle centred in the marker's box, with a radius of a quarter of its height.
     */
    private void drawCircleGroveHitShape(Canvas canvas, RectF shape) {
        int h = getHitGroveShapeHeight();
        float x = shape.left + getHitGroveShapeWidth() / 2.f;
        float y = shape.top + (h / 2.f);
        float radius = (float) (h / 2.f * 0.5);
        canvas.drawCircle(x, y, radius, mIntonationViewerParam.fillPaint);
    }

    /**
     * Without showBorder the marker jumps straight to the target pitch. With it, the value moves
     * linearly from startGrove to targetGrove over 112 ms, seven frames at 16 ms. Example: from 20
     * to 60 with 56 ms elapsed gives rate 0.5 and a value of 40; at 112 ms it settles on 60.
     * Negative values are returned as 0.
     */
    private int computeGroveYCoordinate() {
        if (!mIntonationViewerParam.showBorder) {
            mUiGrove = this.targetGrove;
            return Math.max(mUiGrove, 0);
        }

        float rate = getSysTime() - refreshGroveTime;
        int grove = this.targetGrove;
        final int MAX_ANIM_DRAW_COUNT = 7;

        if (grove == mUiGrove || rate >= 16.f * MAX_ANIM_DRAW_COUNT) {// min round in 60fps is 16
            mUiGrove = grove;
            return Math.max(mUiGrove, 0);
        }

        rate = rate / (16.f * MAX_ANIM_DRAW_COUNT);

        if (grove > startGrove) {
            mUiGrove = (int) (startGrove + (grove - startGrove) * rate);
        } else if (grove < startGrove) {
            mUiGrove = (int) (startGrove - (startGrove - grove) * rate);
        } else {
            mUiGrove = grove;
        }

        return Math.max(mUiGrove, 0);
    }

    /**
     * here is draw shining star animation
     *
     * @param viewWidth  emit x position
     * @param viewHeight emit y position
     */
    protected void drawAudioNoteAnim(int viewWidth, int viewHeight) {
        // Bursts within 350 ms of the previous one are dropped. The type picks particle_2, _3 or
        // _4 for types 1 to 3 and particle_1 otherwise. Only the first drawable loaded is cached
        // and then reused. The paint, matrix and Random are created once and shared by all
        // emitters. Any exception is logged and swallowed, so a failed burst never stops the
        // handler thread.
        try {
            final long now = getSysTime();
            long deltaTime = Math.abs(now - mLastValidDrawTime);
            if (deltaTime < PARTICLE_ANIM_COOLDOWN) {
                return;
            }
            mLastValidDrawTime = now;
            int res = R.drawable.particle_1;
            switch (mAudioNoteType) {
                case 1:
                    res = R.drawable.particle_2;
                    break;
                case 2:
                    res = R.drawable.particle_3;
                    break;
                case 3:
                    res = R.drawable.particle_4;
                    break;
                default:
                    break;
            }
            if (mParticlePaint == null) {
                mParticlePaint = new Paint();
                mParticlePaint.setAntiAlias(true);
            }

            Resources resources = getContext().getResources();
            if (mParticleDrawable == null) {
                mParticleDrawable = resources.getDrawable(res);
            }
            Drawable drawable = mParticleDrawable != null ? mParticleDrawable : resources.getDrawable(res);
            if (practiceMatrix == null) {
                practiceMatrix = new Matrix();
            }

            if (random == null) {
                random = new Random();
            }
            // The emitter gets this view as its container, the ParticleContainer whose
            // setParticles and cleanParticle hand particle lists to the render thread.
            final ParticleEmitter emitter = new ParticleEmitter(this, 6, drawable, 1500, mParticlePaint, practiceMatrix, random);
            emitter.addSpeedRange(0.08f, 0.09f, 180, 270 - 80)
                    .addScale(1f, 1.55f)
                    .addAcceleration(0.00002f, 5e-5f, 180 - 5, 230)
                    .addRotationSpeed(140)
                    .fadeOut(400)
                    .emitAt(viewWidth, viewHeight, 2, 800);

        } catch (Exception e) {
            KtvLog.logInfo(TAG, "drawStarAnimation: exception occur " + e.getLocalizedMessage());
        }
    }

    /**
     * Returns the first note whose end lies at or after startTime, or -1 when the window misses
     * every note. It relies on the notes being ordered by time. The search starts at the previous
     * result: forward while notes end before the window, otherwise backward until a note starts at
     * or before startTime, stopping at index 0. This keeps the cost per frame small as playback
     * moves forward.
     */
    protected int findBeginNoteIndex(List<NoteItem> mItems,
                                     double startTime, double endTime) {
        int count = mItems.size();
        if (count <= 0 || mItems.get(0).startTime > endTime || mItems.get(count - 1).endTime < startTime) {
            return -1;
        }

        int beginIndex = mLastDrawBeginNoteIndex;

        if (beginIndex < 0) {
            beginIndex = 0;
        }

        if (beginIndex >= count) {
            return -1;
        }

        if (mItems.get(beginIndex).startTime <= startTime) {
            while (beginIndex < count) {
                NoteItem item = mItems.get(beginIndex);
                if (item.endTime >= startTime) {
                    break;
                }
                beginIndex++;
            }
        } else {
            while (beginIndex >= 0) {
                NoteItem item = mItems.get(beginIndex);
                if (item.startTime <= startTime || beginIndex == 0) {
                    break;
                }
                beginIndex--;
            }
        }

        if (beginIndex >= 0 && beginIndex < count) {
            return beginIndex;
        }

        KtvLog.logError(TAG, "error：findBeginNoteIndex go to end!!");
        return -1;
    }

    public long getRealTimePosition() {
        return getSysTime() - mBaseSysTime;
    }

    private int processNewGroveEx(int pitch, long startTime, long endTime) {
        return processNewGroveEx(pitch, true, startTime, endTime, mHitPaintColor);
    }

    /**
     * Converts one sung span into hit slices. Each note that overlaps the span gets a slice
     * covering just the overlap, provided pitch is not 0 and the pitch is within hitPitchThreshold
     * of the note or hit is set. Example: span 1000 to 1200 over note 900 to 1100 gives a slice
     * from 1000 to 1100 with duration 100. The returned pitch is the height of the last note hit,
     * so the marker snaps to the note; otherwise the input pitch is returned unchanged.
     */
    private int processNewGroveEx(int pitch, boolean hit, long startTime, long endTime, int color) {
        if (mIntonationViewerParam == null || mIntonationViewerParam.noteData == null) {
            KtvLog.logInfo(TAG, "processNewGroveEx: note data is null,may be has recycle");
            return pitch;
        }

        long pos = getRealTimePosition();
        double leftPosition = pos - mIntonationViewerParam.pixelsPerTime;

        // Keeps only slices near the visible window: 1500 ms before its left edge up to 1500 ms
        // after the current position.
        mHitNoteSlices.removeOutside((long) leftPosition - 1500, pos + 1500);

        int noteIndex = mIntonationViewerParam.noteData.findNoteIndex(startTime, endTime);
        if (noteIndex < 0) {
            return pitch;
        }

        mGroveRange.setRange(startTime, endTime);
        List<NoteItem> noteItems = mIntonationViewerParam.noteData.getNotes();
        if (noteItems == null) {
            KtvLog.logInfo(TAG, "processNewGroveEx: noteItems is null");
            return pitch;
        }
        int totalCount = noteItems.size();
        boolean end = false;

        do {
            NoteItem note = noteItems.get(noteIndex);
            mNoteRange.setRange(note.startTime, note.endTime);
            if (mGroveRange.intersect(mNoteRange, mSliceRange) && pitch != 0) {
                if (Math.abs(note.height - pitch) < hitPitchThreshold || hit) {
                    if (mSliceRange.length() > 0) {
                        HitNote slice = mHitNoteSlices.poll();
                        if (slice == null) {
                            slice = new HitNote();
                        }
                        slice.hit = true;
                        slice.startTime = (int) mSliceRange.start;
                        slice.duration = (int) mSliceRange.length();
                        slice.height = note.height;
                        slice.endTime = slice.startTime + slice.duration;
                        slice.hitColor = color;
                        slice.showNoteAnim = mIntonationViewerParam.showBackground;
                        pitch = note.height;
                        mHitNoteSlices.append(slice, mIntonationViewerParam.lengthPerPixel);
                    }
                }
            }

            // Moves on while the next note starts before the span ends, so one span can produce
            // slices on several notes.
            noteIndex++;
            if (noteIndex < totalCount) {
                NoteItem item = noteItems.get(noteIndex);
                if (item.startTime < mGroveRange.end) {
                    continue;
                }
            }
            end = true;
        } while (!end);
        return pitch;
    }

    protected void animationWhenNewGrove(int notePitch) {
        choreographer.obtainMessage(MSG_GROVE_CHANGED, notePitch, 0)
                .sendToTarget();
    }

    /**
     * Returns false when no valid Surface is available. Each frame clears the canvas to
     * transparent before drawing, and errors during drawing are only printed. unlockCanvasAndPost
     * sits in finally, so a locked canvas is posted even when drawFrame throws.
     */
    private boolean doDrawFrame() {
        synchronized (mLocker) {
            Surface surface = getSurface();
            if (!surfaceIsAlive || surface == null || !surface.isValid()) {
                return false;
            }

            Canvas canvas = null;
            try {
                canvas = surface.lockCanvas(null);
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                drawFrame(canvas);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            } finally {
                try {
                    if (null != canvas) {
                        surface.unlockCanvasAndPost(canvas);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            return true;
        }
    }

    private Surface getSurface() {
        return surface;
    }

    private void clearSurface(Surface surface) {
        Canvas canvas = null;
        try {
            canvas = surface.lockCanvas(null);
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (null != surface) {
                    surface.unlockCanvasAndPost(canvas);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every case runs on the shared handler thread, which is what lets the drawing state go
        // without locks apart from the surface.
        switch (msg.what) {
            case MSG_GROVE: {
                if (msg.obj instanceof HitState) {
                    HitState state = (HitState) msg.obj;

                    // The pool object is returned only after its fields have been read.
                    int ret = processNewGroveEx(state.pitch, state.hit, state.startTime, state.endTime, state.height);
                    mGrove.set(ret);
                    animationWhenNewGrove(ret);
                    pool.recycle(state);
                }
                return true;
            }
            case MSG_DRAW: {
                // While started, each draw schedules the next one VSYNC ms later, and the position
                // is refreshed after painting. After stop the chain ends at the next message.
                if (isStart) {
                    doDrawFrame();
                    mRecordPositionMs = getSysTime() - mBaseSysTime;
                    choreographer.sendEmptyMessageAtTime(MSG_DRAW, SystemClock.uptimeMillis() + VSYNC);
                }
                // Cleared even when no frame was drawn, so updateTimer can post the next draw.
                mIsDrawing = false;
                return true;
            }
            case MSG_DRAW_FIRST_FRAME: {
                if (!isStart) {
                    doDrawFrame();
                }
                return true;
            }
            case MSG_GROVE_CHANGED:
                // The animation restarts from the value currently shown, so a new target during an
                // animation causes no jump.
                int newGrove = msg.arg1;
                refreshGroveTime = getSysTime();
                startGrove = mUiGrove;
                targetGrove = newGrove;
                break;
            case MSG_SEEK_TO: {
                long time = (long) msg.obj;
                long realTimePosition = getRealTimePosition();
                long offset = getSysTime() - time;
                long deltaTime = Math.abs(time - realTimePosition);
                // Differences under 25 ms are ignored to avoid jitter. Example: at position 10000,
                // a seek to 10010 is ignored, while a seek to 10040 moves the base so that the
                // position reads 10040 at once.
                if (deltaTime >= 25) {
                    //偏移量不小于25ms时同步time
                    mBaseSysTime = offset;
                    mRecordPositionMs = time;
                }
            }

            break;
            case MSG_REMOVE_PRACTICE: {//剔除ParticleEmitter
                ParticleEmitter emitter = (ParticleEmitter) msg.obj;
                if (mParticlesHolder != null && emitter != null) {
                    mParticlesHolder.remove(emitter);
                }
            }
            break;
            case MSG_ADD_PRACTICE: {//添加ParticleEmitter
                Pair<ParticleEmitter, ArrayList<Particle>> pair = (Pair<ParticleEmitter, ArrayList<Particle>>) msg.obj;
                ParticleEmitter emitter = pair.first;
                ArrayList<Particle> mParticles = pair.second;
                mParticlesHolder.put(emitter, mParticles);
            }
            break;
            case MSG_PREPARE: {
                KtvLog.logDebug(TAG, "prepare msg");
                NoteData data = (NoteData) msg.obj;
                mIntonationViewerParam.noteData = data;
                // seekTo and setGrove post further messages, which run after this one, against the
                // new note data.
                seekTo(0);
                setGrove(-1, 0, 0);
                // Resets the note search and the burst guard, because indices from the previous
                // song are not valid for the new one.
                mLastDrawBeginNoteIndex = -1;
                mDrawOldIndex = -1;
            }

            break;
            case MSG_SHOW_PARTICLES: {
                drawAudioNoteAnim(msg.arg1, msg.arg2);
            }

            break;
            case MSG_SET_HIT_STROKE_COLOR: {
                int color = msg.arg1;
                mIntonationViewerParam.activePaint.setColor(color);
                // Kept as the default colour for slices made by the three-argument
                // processNewGroveEx.
                mHitPaintColor = color;
            }

            break;
            case MSG_STOP: {
                stopInternal();
            }

            break;
            case MSG_START: {
                int time = msg.arg1;
                startInternal(time);
            }

            break;
            case MSG_CLOCK: {
                updateTimer();
            }

            break;
            case MSG_ENABLE_AUDIO_NOTE: {
                boolean enable = msg.arg1 == 1;
                mIntonationViewerParam.showBackground = enable;
            }
            break;
            case MSG_CHANGE_ANIMATION_MODE: {
                //开始展示全部动效
                boolean full = msg.arg1 == 1;
                mIntonationViewerParam.showBackground = GlobalConfig.INSTANCE.isEnableShowAudioNoteAnim();
                mIntonationViewerParam.showBorder = full;
                mIntonationViewerParam.showHitEffect = !full;
                mIntonationViewerParam.showNotes = full;
            }
            break;
            case MSG_ENABLE_FAD_EFFECT: {
                boolean enable = msg.arg1 == 1;
                setEnableFadeEffectInternal(enable);
            }
            break;
            default:
                break;
        }
        // Cases that break out return false, so Handler also runs its own handleMessage after this
        // callback.
        return false;
    }

    /**
     * Stops first, so a repeated start just rebases the clock. Hit slices are dropped only when
     * the new position is more than 500 ms away from the old one; a small restart keeps what was
     * already sung.
     */
    private void startInternal(int time) {
        if (!isStart) {
            KtvLog.logDebug(TAG, "start midi");
        }
        stopInternal();
        isStart = true;
        mBaseSysTime = getSysTime() - time;
        if (Math.abs(mRecordPositionMs - time) > 500) {
            mHitNoteSlices.clear();
        }
        mRecordPositionMs = time;
        // Starts the clock loop, which posts the draws.
        choreographer.sendEmptyMessage(MSG_CLOCK);
    }

    /**
     * Only clears the flag; the clock and draw messages stop rescheduling themselves when they
     * next run.
     */
    private void stopInternal() {
        if (isStart) {
            KtvLog.logDebug(TAG, "stop Midi");
        }
        isStart = false;
        KtvLog.logInfo(TAG, "stopInternal ");
    }

    @Override
    public void postOnRedraw() {
        // A pending draw is replaced by one scheduled VSYNC ms from now.
        choreographer.removeMessages(MSG_DRAW);
        choreographer.sendEmptyMessageAtTime(MSG_DRAW, SystemClock.uptimeMillis() + VSYNC);
    }

    @Override
    public void cleanParticle(ParticleEmitter emitter, ArrayList<Particle> mParticles) {
        // The removal is done on the render thread, where drawParticles iterates the map.
        choreographer.obtainMessage(MSG_REMOVE_PRACTICE, emitter).sendToTarget();
    }

    @Override
    public void setParticles(ParticleEmitter emitter, ArrayList<Particle> mParticles) {
        if (mParticles != null && emitter != null) {
            choreographer.obtainMessage(MSG_ADD_PRACTICE, Pair.create(emitter, mParticles)).sendToTarget();
        }
    }

    /**
     * Reads disable_RedGradient separately from init, because the value is needed before init
     * builds IntonationParams. Returns false when there is no context, no attribute set or no
     * typed array.
     */
    protected boolean isRedGradientForbid(Context context, AttributeSet attrs) {
        if (context == null || attrs == null) {
            return false;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.IntonationViewer);
        if (typedArray == null) {
            return false;
        }
        boolean disableGradient = typedArray.getBoolean(R.styleable.IntonationViewer_disable_RedGradient, false);
        KtvLog.logInfo("SingIntonationViewer", "isRedGradientForbid() >>> disable red gradient:" + disableGradient);
        typedArray.recycle();
        return disableGradient;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        KtvLog.logDebug(TAG, "on finalize");
    }

    /**
     * The colour is applied on the render thread, to activePaint and as the default colour of
     * later slices.
     */
    public void setHitPaintColor(int color) {
        choreographer.obtainMessage(MSG_SET_HIT_STROKE_COLOR, color, 0)
                .sendToTarget();
    }

    @Override
    public int getHitPaintColor() {
        return mHitPaintColor;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        KtvLog.logDebug(TAG, "onSurfaceTextureAvailable " + width + "x" + height);
        synchronized (mLocker) {
            surfaceIsAlive = true;
            this.surface = new Surface(surface);
            clearSurface(this.surface);
            // While stopped, one frame is drawn at once, since no clock tick will draw it.
            if (!isStart) {
                choreographer.removeMessages(MSG_DRAW_FIRST_FRAME);
                choreographer.sendEmptyMessage(MSG_DRAW_FIRST_FRAME);
            }
            // Clear last state
            choreographer.removeMessages(MSG_DRAW);
            choreographer.sendEmptyMessage(MSG_DRAW);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        KtvLog.logDebug(TAG, "onSurfaceTextureSizeChanged " + width + "x" + height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        KtvLog.logDebug(TAG, "onSurfaceTextureDestroyed ");
        synchronized (mLocker) {
            surfaceIsAlive = false;
            choreographer.removeMessages(MSG_DRAW);
            choreographer.removeMessages(MSG_DRAW_FIRST_FRAME);
            if (this.surface != null) {
                this.surface.release();
            }
            return true;
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
