/*
 * Draws a time-scrolling pitch track on a transparent SurfaceView: song notes as horizontal bars,
 * the singer's matched slices behind a fixed judging x position, a marker at the current sung
 * pitch, and particle bursts. Public setters post messages to a Handler on one static
 * HandlerThread shared by every instance, and handleMessage applies them there, so note data, hit
 * slices, marker animation and particles are changed on that thread. After start(), a MSG_CLOCK
 * loop derives the playback position from elapsedRealtime minus a base time and queues MSG_DRAW,
 * which locks the surface under mLocker and runs drawFrame. Surface callbacks on the UI thread
 * swap the surface and alive flag under the same lock. Pitch samples from setGrove become hit
 * slices and a target marker pitch in processNewGroveEx.
 */
package com.lordaren.ktv.intonation;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.plattysoft.leonids.Particle;
import com.tencent.karaoke.audiobasesdk.NoteItem;
import com.lordaren.ktv.buildaar.R;
import com.lordaren.ktv.common.util.GlobalConfig;
import com.lordaren.ktv.log.KtvLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import privinix.support.buffer.ComponentPool;

/**
 * Acts both as the Handler.Callback for its own messages and as the ParticleContainer that
 * particle emitters report back to. Implementing the SurfaceHolder callbacks lets it learn when a
 * drawable surface exists.
 */
public class SingIntonationSurfaceViewer extends SurfaceView implements Handler.Callback, SurfaceHolder.Callback,
        AbstractIntonationView, ParticleContainer {
    private static final String TAG = "SingIntonationViewer";
    // 1s/30frame = 33.333ms
    private static final long MIN_DRAW_INTERVAL = 33;
    /**
     * Minimum gap in milliseconds between two particle bursts, checked against elapsedRealtime in
     * drawAudioNoteAnim.
     */
    private static final long PARTICLE_ANIM_COOLDOWN = 350;

    /**
     * Delay in milliseconds between clock ticks and between self-rescheduled draws. It is static,
     * so start() on any instance changes it for all of them.
     */
    private static volatile int VSYNC = 32;

    /**
     * Message codes handled in handleMessage; each public setter maps to one of them so the work
     * runs on the handler thread.
     */
    private static final int MSG_GROVE = 0x01;
    private static final int MSG_DRAW = 0x02;
    private static final int MSG_GROVE_CHANGED = 0x03;
    private static final int MSG_SEEK_TO = 0x04;
    private static final int MSG_REMOVE_PRACTICE = 0x05;
    private static final int MSG_ADD_PRACTICE = 0x06;
    private static final int MSG_PREPARE = 0x07;
    private static final int MSG_SHOW_PARTICLES = 0x08;
    private static final int MSG_SET_HIT_STROKE_COLOR = 0x09;
    private static final int MSG_STOP = 0x0A;
    private static final int MSG_START = 0x0B;
    private static final int MSG_CLOCK = 0x0C;
    private static final int MSG_ENABLE_FAD_EFFECT = 0x0D;
    private static final int MSG_CHANGE_ANIMATION_MODE = 0x0E;
    private static final int MSG_ENABLE_AUDIO_NOTE = 0x0F;
    private static final int MSG_DRAW_FIRST_FRAME = 0x10;

    /**
     * A single static thread, started once in the static block, serves every instance. Slow work
     * in one view delays drawing in all the others.
     */
    static final HandlerThread handlerThread = new HandlerThread("SingIntonationSurfaceViewer");

    static {
        handlerThread.start();
    }

    /**
     * Elapsed-realtime value at which playback position zero falls; position = elapsedRealtime -
     * mBaseSysTime.
     */
    protected volatile long mBaseSysTime;
    protected volatile long mRecordPositionMs;
    /**
     * Wall-clock time of the last draw queued by updateTimer, used only for the MIN_DRAW_INTERVAL
     * throttle.
     */
    protected long mLastDrawTime;
    protected volatile boolean isStart = false;
    private IntonationParams mIntonationViewerParam;

    /**
     * Last pitch returned by processNewGroveEx, stored atomically because it is set on the handler
     * thread.
     */
    private AtomicInteger mGrove = new AtomicInteger(-1);

    /**
     * Guards the surface, the alive flag and drawing, so that UI-thread surface callbacks never
     * interleave with a frame being drawn on the handler thread.
     */
    private final Object mLocker = new Object();
    /**
     * Holds the matched slices (sung time ranges on song notes). processNewGroveEx fills and
     * prunes it, and drawNote reads it.
     */
    private final NoteSliceCollection mHitNoteSlices = new NoteSliceCollection();
    /**
     * Note index where the last frame started drawing. findBeginNoteIndex uses it as a search
     * hint, and prepare resets it to -1.
     */
    private int mLastDrawBeginNoteIndex = -1;

    /**
     * Reusable scratch ranges for the sample, the current note and their overlap, so
     * processNewGroveEx allocates nothing per note.
     */
    private final TimeRange mGroveRange = new TimeRange();
    private final TimeRange mSliceRange = new TimeRange();
    private final TimeRange mNoteRange = new TimeRange();

    /**
     * Recycles HitState objects. setGrove obtains one on the caller's thread, and MSG_GROVE
     * returns it after use.
     */
    private final ComponentPool pool = new ComponentPool();
    protected boolean mIsLandscape = false;
    /**
     * Index of the last hit slice that fired a particle burst, so the same slice does not fire
     * twice on consecutive frames.
     */
    protected int mDrawOldIndex = -1;
    protected boolean mIsShortAudioMode = false;
    /**
     * Selects the particle drawable in drawAudioNoteAnim: 1, 2 and 3 map to three particle images,
     * and any other value to a fourth default image.
     */
    private int mAudioNoteType = 3;

    private Matrix practiceMatrix;
    private Random random;
    /**
     * Largest absolute difference between a note's height and the sung pitch that still counts as
     * a hit when the sample is not forced as a hit.
     */
    private int hitPitchThreshold = 30;

    private Drawable mParticleDrawable;
    private Paint mParticlePaint;
    /**
     * Live particles per emitter. Keys are weakly held, so an emitter that is no longer referenced
     * elsewhere drops out of the map.
     */
    private final Map<ParticleEmitter, ArrayList<Particle>> mParticlesHolder = new WeakHashMap<>();

    // 添加绘制时依赖的成员变量 减少对象回收
    private RectF mCache = new RectF();
    /**
     * Filled by mHitNoteSlices.collect at each frame and then read by index during the same frame.
     */
    private List<HitNote> drawNotItemSlices = new ArrayList<>();
    private boolean isOpenDebugLog = (boolean) GlobalConfig.INSTANCE.getScoreLogEnabled().getValue();

    // 渐变 0 1/8 7/8 1就是节点
    private final float[] mGradientArray = {0, 0.125f, 0.875f, 1f};

    /**
     * True from the moment updateTimer queues a draw until MSG_DRAW finishes, so the clock never
     * stacks up several pending draws.
     */
    private boolean mIsDrawing = false;
    /**
     * Elapsed-realtime of the last particle burst that passed the cooldown.
     */
    private long mLastValidDrawTime = 0L;
    private int mHitPaintColor = 0xfffe3946;
    /**
     * Fade shaders built lazily on first use and reused until the fade effect is disabled, which
     * nulls them.
     */
    private Shader noteMissPaintFadeGradient;
    private Shader noteHitPaintFadeGradient;
    private Shader noteHitStrokePaintFadeGradient;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed under mLocker. A frame is only drawn
     * while it is true.
     */
    private boolean surfaceIsAlive = false;
    private Surface surface;
    /**
     * Marker animation state: the pitch being moved toward, the pitch the move started from, the
     * pitch drawn last, and when the move began.
     */
    private int targetGrove, startGrove;
    protected int mUiGrove;
    private long refreshGroveTime;


    @Override
    public void setFullAnimationMode(boolean fullAnimation) {
        // The flag travels as arg1 (1 or 0) because Message has no boolean slot. handleMessage
        // reverses the mapping.
        choreographer.obtainMessage(MSG_CHANGE_ANIMATION_MODE, fullAnimation ? 1 : 0, 0)
                .sendToTarget();
    }

    @Override
    public void setShowAudioNoteAnim(boolean showAudioNote) {
        choreographer.obtainMessage(MSG_ENABLE_AUDIO_NOTE, showAudioNote ? 1 : 0, 0).sendToTarget();
    }

    @Override
    public void setAudioNoteType(int audioNoteType) {
        // Written directly on the caller's thread rather than through the handler. It is read when
        // the next burst is built.
        mAudioNoteType = audioNoteType;
    }

    @Override
    public void setEnableFadeEffect(boolean shouldFadeEffect) {
        // 发送到其它线程时候回处理数据清空问题
        choreographer.obtainMessage(MSG_ENABLE_FAD_EFFECT, shouldFadeEffect ? 1 : 0, 0).sendToTarget();
    }

    /**
     * 设置渐变效果
     *
     * @param shouldFadeEffect
     */
    private void setEnableFadeEffectInternal(boolean shouldFadeEffect) {
        // Without params nothing is changed. roundCap doubles as the fade switch that drawNote
        // checks on every frame.
        if (mIntonationViewerParam != null) {
            mIntonationViewerParam.roundCap = shouldFadeEffect;
            // Nulling the cached shaders makes drawNote rebuild them from the paints' current
            // colours if fading is enabled again later.
            if (!shouldFadeEffect) {
                noteMissPaintFadeGradient = null;
                noteHitPaintFadeGradient = null;
                noteHitStrokePaintFadeGradient = null;

                // 清除画笔的shader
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
        // The note data is applied on the handler thread, which then also rewinds to 0 and resets
        // the marker (see MSG_PREPARE).
        choreographer.obtainMessage(MSG_PREPARE, data).sendToTarget();
    }

    /**
     * start movie play
     */
    @Override
    public void start() {
        // The lock keeps mRecordPositionMs consistent with a frame being drawn while it is read as
        // the resume point.
        synchronized (mLocker) {
            start(mRecordPositionMs);
        }
    }

    /**
     * start movie play
     */
    private void start(long millis) {
        // The frame interval is refreshed from configuration at each start, before the start
        // message is queued.
        VSYNC = GlobalConfig.INSTANCE.getScoreViewVsyncTime();
        KtvLog.logInfo(TAG, "start -> startPosition:" + millis + ", mRecordPositionMs:" + mRecordPositionMs
                + ", vsyncTime: " + VSYNC);
        // Only the newest pending start survives. Its position is sent as an int in arg1, so
        // positions above Integer.MAX_VALUE ms would wrap.
        choreographer.removeMessages(MSG_START);
        choreographer.obtainMessage(MSG_START, (int) millis, 0).sendToTarget();
    }

    /**
     * One tick of the clock loop, run on the handler thread. It recomputes the position, throttles
     * draws to one per MIN_DRAW_INTERVAL, and re-arms itself. Once isStart is false it returns
     * without re-arming, which ends the loop.
     */
    void updateTimer() {
        if (!isStart) {
            return;
        }

        mRecordPositionMs = getSysTime() - mBaseSysTime;
        long currentTimeMillis = System.currentTimeMillis();
        // if less than min draw interval, do nothing
        if (currentTimeMillis - mLastDrawTime < MIN_DRAW_INTERVAL) {
            // request clock after MIN_DRAW_INTERVAL
            choreographer.sendEmptyMessageAtTime(MSG_CLOCK, SystemClock.uptimeMillis() + MIN_DRAW_INTERVAL);
            return;
        }
        // A draw is queued only when the view is visible and no earlier draw is still pending.
        // mIsDrawing is cleared again in the MSG_DRAW handler.
        if (getVisibility() == VISIBLE && !mIsDrawing) {
            mIsDrawing = true;
            triggerDrawView();
            mLastDrawTime = currentTimeMillis;
        }
        // request next MSG_CLOCK
        // the nex msg may uptimeMillis is bigger than MSG_DRAW
        choreographer.sendEmptyMessageAtTime(MSG_CLOCK, SystemClock.uptimeMillis() + VSYNC);
    }

    @Override
    public boolean isStart() {
        return isStart;
    }

    /**
     * stop movie play
     */
    @Override
    public void stop() {
        // Stopping runs on the handler thread, where it only clears isStart. The clock and draw
        // loops then stop re-arming.
        choreographer.sendEmptyMessage(MSG_STOP);
    }

    /**
     * change the play point
     *
     * @param millis
     */
    @Override
    public void seekTo(long millis) {
        KtvLog.logDebug(TAG, "seekTo -> ms:" + millis);
        // The position is boxed in obj as a Long because arg1 and arg2 are ints. MSG_SEEK_TO casts
        // it back.
        choreographer.obtainMessage(MSG_SEEK_TO, 0, 0, millis).sendToTarget();
    }

    /**
     * Always marks the sample as a hit, with the default hit colour. As in the overload, the
     * colour travels in HitState.height and the two long arguments become the sample's start and
     * end times.
     */
    public void setGrove(final int groveValue, final long grovePeroid, final long groveInitTime) {
        HitState hit = pool.obtain(HitState.class);
        hit.pitch = groveValue;
        hit.startTime = grovePeroid;
        hit.endTime = groveInitTime;
        hit.height = 0xfffe3946;
        hit.hit = true;
        choreographer.obtainMessage(MSG_GROVE, hit).sendToTarget();
    }

    @Override
    public void setGrove(final int groveValue, boolean hit, final long grovePeriod, final long groveInitTime, int color) {
        HitState hitState = pool.obtain(HitState.class);
        hitState.pitch = groveValue;
        hitState.startTime = grovePeriod;
        hitState.endTime = groveInitTime;
        hitState.height = color;
        hitState.hit = hit;
        choreographer.obtainMessage(MSG_GROVE, hitState).sendToTarget();
    }

    @Override
    public void setHitPitchThreshold(int hitPitchThreshold) {
        this.hitPitchThreshold = hitPitchThreshold;
    }

    private long getSysTime() {
        // Uses elapsedRealtime, which keeps counting during deep sleep and is not changed by
        // wall-clock adjustments, so the position stays monotonic.
        return SystemClock.elapsedRealtime();
    }

    @Override
    public long getCurrentTime() {
        // Returns the position cached by the last clock tick or draw rather than a fresh reading;
        // getRealTimePosition gives the live value.
        return mRecordPositionMs;
    }

    @Override
    public void triggerDrawView() {
        // remove all MSG_DRAW to avoid block handlerThread's MessageQueue
        // only schedule one draw action
        choreographer.removeMessages(MSG_DRAW);
        choreographer.sendEmptyMessage(MSG_DRAW);
    }

    @Override
    protected void onDetachedFromWindow() {
        KtvLog.logInfo(TAG, "onDetachedFromWindow -> stop");
        super.onDetachedFromWindow();
        // The stop runs later on the handler thread. Clearing particles here happens on the UI
        // thread.
        stop();

        if (mParticlesHolder != null) {
            mParticlesHolder.clear();
        }
    }

    public SingIntonationSurfaceViewer(Context context, AttributeSet attrs) {
        super(context, attrs);

        // init surface view
        setZOrderMediaOverlay(true);
        setBackgroundColor(Color.TRANSPARENT);
        final SurfaceHolder holder = getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);
        holder.addCallback(this);

        Log.w(TAG, "The smaller the index of the SurfaceView in the View tree and within the same layout, the better, to avoid obscuring other Views.");
        // Created before init so that every public method posting to choreographer has a target.
        // All instances share the static thread's Looper.
        choreographer = new Handler(handlerThread.getLooper(), this);
        init(isRedGradientForbid(context, attrs), attrs);
    }

    /**
     * Attribute defaults: landscape true, short-audio mode false, and particle animation shown
     * unless the layout disables it.
     */
    protected void init(boolean isRedGradientForbid, AttributeSet attrs) {
        TypedArray typeArray = getContext().obtainStyledAttributes(attrs, R.styleable.IntonationViewer);
        mIsLandscape = typeArray.getBoolean(R.styleable.IntonationViewer_landscape_made, true);
        mIsShortAudioMode = typeArray.getBoolean(R.styleable.IntonationViewer_short_audio_mode, false);

        mIntonationViewerParam = new IntonationParams(this.getContext(), isInEditMode(), isRedGradientForbid, mIsLandscape);
        mIntonationViewerParam.showBackground = typeArray.getBoolean(R.styleable.IntonationViewer_show_audio_note_anim, true);

        typeArray.recycle();
    }

    /**
     * 绘制中间坐标线和音符以及音频
     *
     * @param c
     */

    private void drawFrame(Canvas c) {
        // In the layout editor the song notes are skipped, and only the marker and particles are
        // drawn.
        final boolean editMode = isInEditMode();

        // The draw time lags the position by 150 ms. Everything on screen is placed relative to
        // this lagged stamp.
        double defaultTimeStamp = mRecordPositionMs - 150.0;

        final int width = getWidth(); // 获取画面宽高
        final int height = getHeight();
        // The judging x position comes from params.lineHeight and is the left inset of the time
        // axis. The notes scroll past it.
        final int leftBegin = (int) mIntonationViewerParam.lineHeight; // 距离左边距
        final double pixelPerMillis = mIntonationViewerParam.timePerPixel; // 绘制每毫秒的像素

        // Visible time window: pixelsPerTime ms before the lagged stamp up to the time that
        // reaches the right edge. For example, width 1000, leftBegin 200 and timePerPixel 0.2
        // px/ms put the right edge 4000 ms after the stamp.
        double stampLeftBegin = defaultTimeStamp - mIntonationViewerParam.pixelsPerTime; // 最左边的时间戳（等于减去最左边距）
        double stampRightBegin = defaultTimeStamp + (width - leftBegin) / pixelPerMillis; // 最右边的时间戳（等于减去最右边距）

        // The pitch axis keeps a margin of half the marker height at the top and bottom. For
        // example, a 240 px view with a 40 px marker gives maxRange 20 and center 200, so pitch
        // 100 maps to y 20 and pitch 0 to y 220.
        final double maxRange = getHitGroveShapeHeight() / 2.0;
        final double center = height - 2 * maxRange;

        // 绘制音符view
        if (!editMode) {
            // 绘制原始音符
            drawNote(c, stampLeftBegin, stampRightBegin, width, leftBegin, maxRange, center, (int) -maxRange);
        }

        // 绘制判定点
        drawGrove(c, leftBegin, center, maxRange);
        // 绘制粒子
        drawParticles(c);
    }

    /**
     * Drawn only in full animation mode (showNotes). It runs on the handler thread, the same
     * thread where MSG_ADD_PRACTICE and MSG_REMOVE_PRACTICE change the map, so the iteration is
     * not disturbed.
     */
    private void drawParticles(final Canvas c) {
        if (!mIntonationViewerParam.showNotes) {
            return;
        }
        if (mParticlesHolder == null || mParticlesHolder.isEmpty()) {
            return;
        }
        Set<Map.Entry<ParticleEmitter, ArrayList<Particle>>> emitterEntrySet = mParticlesHolder.entrySet();
        Iterator<Map.Entry<ParticleEmitter, ArrayList<Particle>>> iterator = emitterEntrySet.iterator();
        while (iterator.hasNext()) {
            ArrayList<Particle> particles = iterator.next().getValue();
            if (particles == null || particles.isEmpty()) {
                continue;
            }
            for (int j = 0, size = particles.size(); j < size; j++) {
                Particle particle = particles.get(j);
                if (particle == null) {
                    continue;
                }
                particle.draw(c);
            }
        }
    }

    /**
     * Builds a horizontal fade across the whole view width from the paint's current colour:
     * transparent at x 0, full colour from 1/8 to 7/8 of the width, transparent again at the right
     * edge. It returns null for a null paint or negative size.
     */
    private Shader getPaintLinearFadeGradient(final Paint p, final int width, final int height) {
        if (p == null) {
            return null;
        }
        if (width < 0 || height < 0) {
            return null;
        }

        // 绘制的音符音调梯度
        int color = p.getColor();
        // 线性渐变
        int[] paintColors = new int[]{Color.TRANSPARENT, color, color, Color.TRANSPARENT};

        float midY = height / 2;
        return new LinearGradient(0, midY, width, midY, paintColors, mGradientArray, Shader.TileMode.CLAMP);
    }

    /**
     * Draws the song's notes in the visible window, then the hit slices to the left of the judging
     * line. Pitch maps to y as (100 - height) * 0.01 * center + maxRange; with center 200 and
     * maxRange 20, a height of 60 gives y 100.
     */
    protected void drawNote(Canvas c, double stampLeftBegin, double stampRightBegin, int width, int leftBegin, double maxRange, double center, int max) {
        NoteData audioNoteData = mIntonationViewerParam.noteData;
        List<NoteItem> listNoteItems = audioNoteData == null ? null : audioNoteData.getNotes();
        final int LINE_HALF_HEIGHT = mIntonationViewerParam.getLineWidth();

        if (listNoteItems != null && !listNoteItems.isEmpty()) {
            if (stampRightBegin - stampLeftBegin <= 0) {
                return;
            }

            // The actual pixel scale for this frame is recomputed from the window width. It is
            // used for note ends and slice positions, while note starts use the same ratio written
            // out in full.
            final double pixelPerMillis = width / (stampRightBegin - stampLeftBegin);
            // The result is stored as the hint for the next frame before the negative check, so
            // "nothing visible" resets the next search to start from index 0.
            int indexBegin = findBeginNoteIndex(listNoteItems, stampLeftBegin, stampRightBegin);
            mLastDrawBeginNoteIndex = indexBegin;

            if (indexBegin < 0) {
                return;
            }

            int len = listNoteItems.size();
            // The fade shader is built once from the current view size and then reused across
            // frames.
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

            // 绘制歌曲的音符
            if (indexBegin >= 0) {
                int beginDraworYRef = 0;
                for (int i = indexBegin; i < len; i++) {
                    NoteItem now = listNoteItems.get(i);
                    if (now.startTime > (long) stampRightBegin) {
                        break;
                    }
                    NoteItem next = null;
                    if (i + 1 < len) {
                        next = listNoteItems.get(i + 1);
                        // Notes of equal height less than 51 ms apart are drawn as one bar. The
                        // first note fixes the left x, and each later note is skipped until the
                        // chain ends or its successor starts off screen.
                        int delta = Math.abs(next.startTime - now.endTime);
                        if (next.height == now.height && delta <= 50) {
                            if (beginDraworYRef <= 0) {
                                beginDraworYRef = (int) (((now.startTime - stampLeftBegin) / (stampRightBegin - stampLeftBegin)
                                        * width) + 0.5) + LINE_HALF_HEIGHT;
                            }
                            if (next.startTime <= (long) stampRightBegin) {
                                continue;
                            }
                        }
                    }
                    // Zero-length notes are drawn only when they close a merged chain.
                    if (now.duration != 0 || beginDraworYRef != 0) {
                        // Both ends are pulled inward by the paint's line half-width, so that
                        // round caps stay inside the note's time span.
                        int endDraworX = (int) ((now.endTime - stampLeftBegin) * pixelPerMillis) - LINE_HALF_HEIGHT;

                        int tipOffSetY = (int) ((100 - now.height) * 0.01 * center + maxRange);

                        if (beginDraworYRef != 0) {
                            // 代表前面几组是相连的
                        } else {
                            beginDraworYRef = (int) (((now.startTime - stampLeftBegin) / (stampRightBegin - stampLeftBegin)
                                    * width) + 0.5) + LINE_HALF_HEIGHT;
                            beginDraworYRef = beginDraworYRef < 0 ? 0 : beginDraworYRef;

                        }
                        // Bars starting before the left edge are clamped to x 0, and a bar is
                        // drawn only if its clamped start still lies left of its end.
                        beginDraworYRef = beginDraworYRef < 0 ? 0 : beginDraworYRef;
                        if (beginDraworYRef < endDraworX) {
                            c.drawLine(beginDraworYRef, tipOffSetY, endDraworX, tipOffSetY, mIntonationViewerParam.notePaint);
                        }
                        // Resets the chain start so the next note begins a new bar.
                        beginDraworYRef = 0;
                    }
                }
            }

            // Copies the current slices into the reusable list for this frame.
            mHitNoteSlices.collect(drawNotItemSlices);
            if (drawNotItemSlices == null || drawNotItemSlices.isEmpty()) {
                return;
            }

            int listHalfLen = drawNotItemSlices.size();
            int indexListBegin = -1;
            // Finds the first slice overlapping the visible window; slices before it are skipped.
            for (int i = 0; i < listHalfLen; i++) {
                HitNote slice = drawNotItemSlices.get(i);
                if (TimeRange.rangesOverlap(slice.startTime, slice.endTime,
                        (long) stampLeftBegin, (long) stampRightBegin)) {
                    indexListBegin = i;
                    break;
                }
            }
            if (indexListBegin < 0) {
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
                // 绘制描边笔
                if (noteHitStrokePaintFadeGradient != null) {
                    mIntonationViewerParam.activePaint.setShader(noteHitStrokePaintFadeGradient);
                }
            } else {
                mIntonationViewerParam.pitchPaint.setShader(null);
                mIntonationViewerParam.activePaint.setShader(null);
            }

            // 绘制实时波形
            for (int i = indexListBegin; i < listHalfLen; i++) {
                HitNote slice = drawNotItemSlices.get(i);
                if (slice.hit) {

                    // Slice ends are clamped to the judging x. The sung track therefore never
                    // extends past the line. For example, with leftBegin 200, a slice spanning x
                    // 150 to 260 is drawn from 150 to 200.
                    int left = (int) ((slice.startTime - stampLeftBegin) * pixelPerMillis + 0.5) + LINE_HALF_HEIGHT;
                    int right = (int) ((slice.endTime - stampLeftBegin) * pixelPerMillis) - LINE_HALF_HEIGHT;
                    left = (left > leftBegin ? leftBegin : left);
                    left = (left < 0 ? 0 : left);
                    right = (right > leftBegin ? leftBegin : right);
                    // 左边点在界内或者是延续点
                    if (left + 1 < right - 1) {
                        int cposy = (int) ((100 - slice.height) * 0.01 * center + maxRange);
                        c.drawLine(left, cposy, right, cposy, mIntonationViewerParam.pitchPaint);

                        // Each slice carries its own colour, applied to the shared stroke paint
                        // just before drawing it.
                        mIntonationViewerParam.activePaint.setColor(slice.hitColor);

                        c.drawLine(left + 1, cposy, right - 1, cposy, mIntonationViewerParam.activePaint);


                        // A slice fires a particle burst at the judging line at most once. It is
                        // marked highlighted, and its index is remembered as well.
                        if (mIntonationViewerParam.showBackground && slice.showNoteAnim && !slice.highlighted && mDrawOldIndex != i) {
                            mDrawOldIndex = i;
                            slice.highlighted = true;
                            Message msg = Message.obtain(choreographer, MSG_SHOW_PARTICLES, leftBegin, cposy);
                            msg.sendToTarget();
                        }
                    }
                    // Once a slice reaches the judging line, all later slices lie to its right and
                    // are not drawn.
                    if (right >= leftBegin) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * 获取 判定线的宽
     *
     * @return
     */

    public int getHitGroveShapeWidth() {
        // In circle mode the marker size comes from configured icon dimensions; otherwise from the
        // bitmap, or 0 when there is no bitmap.
        if (mIntonationViewerParam.showHitEffect) {
            return mIntonationViewerParam.iconWidth;
        }
        return mIntonationViewerParam.scoreIcon != null ? mIntonationViewerParam.scoreIcon.getWidth() : 0;
    }

    /**
     * 获取 判定线的高
     *
     * @return
     */
    public int getHitGroveShapeHeight() {
        if (mIntonationViewerParam.showHitEffect) {
            return mIntonationViewerParam.iconHeight;
        }
        return mIntonationViewerParam.scoreIcon != null ? mIntonationViewerParam.scoreIcon.getHeight() : 0;
    }

    /**
     * Places the marker at the judging x and at the y of the animated pitch. It is skipped when
     * the judging x is not positive, when no notes are loaded, or when playback is at least 1000
     * ms before the first note.
     */
    protected void drawGrove(Canvas c, int leftBegin, double center, double tipTopMark) {
        // draw grove,前景
        /**
         * 分情况：
         * 1.1、在 pitch 轨道内时，位置紧贴 pitch 轨道
         * 1.1.1、静止时，禁止摇摆，直接在当前位置绘制
         * 1.1.2、移动时，允许摇摆，平滑过渡到目标位置（摇摆从 Playing Pitch 值变化到 Practice Pitch 上）
         * 1.2、在 pitch 轨道外时，位置在轨道边缘，具体参照 pitch 边缘位置
         * 1.2.1、静止时，禁止摇摆，直接在当前位置绘制
         * 1.2.2、移动时，允许摇摆，平滑过渡到目标位置（摇摆从 Playing Pitch 值变化到 Practice Pitch 上）
         * 2、如果判定点在左边，遮住歌词，不绘制
         */
        if (leftBegin > 0) {
            if (mIntonationViewerParam.noteData == null) {
                return;
            }

            // 获取具体的 Practice 调度，有可能为 hide
            int practiceDrawPitch = computeGroveYCoordinate();

            // 绘制 grove，前景
            if (practiceDrawPitch == -1) {
                return;
            }

            // 距离第一个音符不足 1000ms 时，才开始绘制判定点
            long now = getCurrentTime();
            if (now <= mIntonationViewerParam.noteData.getStartTime() - 1000L) {

                return;
            }

            // 画面 pitch 占比，与实际 pitch 范围成反比
            float pitchRatio = (100 - practiceDrawPitch) * 1.0f / 100;
            // 轨道上下间距
            int y = (int) (pitchRatio * center + tipTopMark);
            if (pitchRatio < 1 && pitchRatio > 0) {
                y = (int) (y - tipTopMark);
                // 防止完美越界,默认就是 y 的位置
            }

            // Horizontally centres the marker on the judging x.
            mCache.left = leftBegin - getHitGroveShapeWidth() / 2;
            // 修复grove聚集现象
            if (pitchRatio == 1) {
                mCache.top = y - getHitGroveShapeHeight() / 2;
            } else {
                mCache.top = y;
            }
            // 绘制判定点
            if (mIntonationViewerParam.showHitEffect) {
                drawCircleGroveHitShape(c, mCache);
            } else if (mIntonationViewerParam.scoreIcon != null) {
                c.drawBitmap(mIntonationViewerParam.scoreIcon, mCache.left, mCache.top, null);
            }
        }
    }

    /**
     * The circle's radius is a quarter of the marker height, centred in the marker box.
     */
    private void drawCircleGroveHitShape(Canvas canvas, RectF rectF) {
        // 圆形判定点
        float centerX = rectF.left + getHitGroveShapeWidth() / 2F;
        float centerY = rectF.top + getHitGroveShapeHeight() / 2F;
        float radius = (getHitGroveShapeHeight() / 2F) * 0.5f;
        canvas.drawCircle(centerX, centerY, radius, mIntonationViewerParam.fillPaint);
    }

    /**
     * 计算进度条的坐标高度
     * 1.1、在 pitch 轨道内时，位置紧贴 pitchTrack 轨道
     * 1.1.1、静止时，禁止摇摆，直接在当前位置绘制
     * 1.1.2、移动时，允许摇摆，平滑过渡到目标位置（摇摆从 Playing Pitch 值变化到 Practice Pitch 上）
     * 1.2、在 pitch 轨道外时，位置在轨道边缘，具体参照 pitchTrack 边缘位置
     * 1.2.1、静止时，禁止摇摆，直接在当前位置绘制
     * 1.2.2、移动时，允许摇摆，平滑过渡到目标位置（摇摆从 Playing Pitch 值变化到 Practice Pitch 上）
     * 2、如果判定点在左边，遮住歌词，不绘制
     *
     * @return
     */
    private int computeGroveYCoordinate() {
        // 不开启平滑过渡时
        if (!mIntonationViewerParam.showBorder) {
            // Without smooth motion the marker jumps straight to the target. Negative targets,
            // such as the -1 reset, are clamped to 0.
            return Math.max(mUiGrove = targetGrove, 0);
        }
        final long now = getSysTime();
        // Linear interpolation over 112 ms from the value shown when MSG_GROVE_CHANGED arrived.
        // For example, from 20 toward 60, after 56 ms, percent is 0.5 and the marker shows 40.
        // After 112 ms it snaps to 60.
        float progress = now - refreshGroveTime;
        if (targetGrove != mUiGrove && progress < 112.0F) {
            float percent = progress / 112.0F;
            if (targetGrove > startGrove) {
                mUiGrove = (int) (startGrove + (targetGrove - startGrove) * percent);
            } else if (targetGrove < startGrove) {
                mUiGrove = (int) (startGrove - (startGrove - targetGrove) * percent);
            } else {
                mUiGrove = targetGrove;
            }
        } else {
            mUiGrove = targetGrove;
        }
        return Math.max(mUiGrove, 0);
    }

    /**
     * 绘制音符效果
     *
     * @param x
     * @param y
     */
    protected void drawAudioNoteAnim(int x, int y) {
        try {
            long time = getSysTime();
            if (Math.abs(time - mLastValidDrawTime) < PARTICLE_ANIM_COOLDOWN) {
                // 截流绘制，
                return;
            }
            mLastValidDrawTime = time;
            int res;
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
                    res = R.drawable.particle_1;
            }

            if (mParticlePaint == null) {
                mParticlePaint = new Paint();
                mParticlePaint.setAntiAlias(true);
            }

            final Resources resources = getContext().getResources();
            // The drawable is loaded once, for whichever type is set on the first burst, and
            // reused afterwards.
            if (mParticleDrawable == null) {
                mParticleDrawable = resources.getDrawable(res);
            }
            Drawable drawable = mParticleDrawable;
            if (drawable == null) {
                drawable = resources.getDrawable(res);
            }
            if (practiceMatrix == null) {
                practiceMatrix = new Matrix();
            }
            if (random == null) {
                random = new Random();
            }
            // This view is passed as the container. Its setParticles and cleanParticle queue
            // MSG_ADD_PRACTICE and MSG_REMOVE_PRACTICE, which is how particles reach
            // drawParticles.
            new ParticleEmitter(this, 6, drawable, 1500, mParticlePaint, practiceMatrix, random)
                    .addSpeedRange(0.080f, 0.090f, 180, 190)
                    .addScale(1.0f, 1.55f)
                    .addAcceleration(0.00002f, 0.00005f, 175, 230)
                    .addRotationSpeed(140)
                    .fadeOut(400)
                    .emitAt(x, y, 2, 800);
        } catch (Exception exception) {
            // Any failure while building the burst is logged and ignored, so drawing continues.
            KtvLog.logInfo(TAG, "drawStarAnimation: exception occur " + exception.getLocalizedMessage());
        }

    }

    /**
     * Returns the first note to draw, or -1 when the notes lie wholly outside the window. The
     * search starts from the previous frame's index: forward to the first note ending at or after
     * the left edge, or backward to the first note starting at or before it, with index 0 as the
     * backward fallback.
     */
    protected int findBeginNoteIndex(List<NoteItem> noteItems, double stampRectLeft, double stampRectRight) {
        int len = noteItems.size();
        if (len <= 0) {
            return -1;
        }
        if (noteItems.get(0).startTime > stampRectRight) {
            return -1;
        }
        if (noteItems.get(len - 1).endTime < stampRectLeft) {
            return -1;
        }

        // A negative hint starts the search at 0; a hint past the end means no note.
        int index = Math.max(mLastDrawBeginNoteIndex, 0);
        if (index >= len) {
            return -1;
        }
        if (noteItems.get(index).startTime <= stampRectLeft) {
            // jump forward
            for (int i = index; i < len; i++) {
                NoteItem item = noteItems.get(i);
                if (item.endTime >= stampRectLeft) {
                    return i;
                }
            }
        } else {
            // jump backward
            for (int i = index; i >= 0; i--) {
                NoteItem item = noteItems.get(i);
                if (item.startTime <= stampRectLeft || i == 0) {
                    return i;
                }
            }
        }
        KtvLog.logError(TAG, "error：findBeginNoteIndex go to end!!");
        return -1;
    }

    public long getRealTimePosition() {
        // Reads the live position from the clock rather than the cached one, under the same lock
        // as start().
        synchronized (mLocker) {
            return getSysTime() - mBaseSysTime;
        }
    }

    /**
     * 默认高亮
     *
     * @param pitch
     * @param startTime
     * @param lastTime
     * @return
     */
    private int processNewGroveEx(int pitch, final long startTime, final long lastTime) {
        return processNewGroveEx(pitch, true, startTime, lastTime, mHitPaintColor);
    }

    /**
     * Turns one pitch sample spanning [startTime, lastTime] into hit slices on the notes it
     * overlaps, and returns the pitch the marker should show. On a hit it returns the note's
     * height rather than the sung pitch, so the marker snaps onto the note.
     */
    private int processNewGroveEx(int pitch, final boolean isAlwayHit, final long startTime,
                                  final long lastTime, int color) {
        if (mIntonationViewerParam == null || mIntonationViewerParam.noteData == null) {
            KtvLog.logInfo(TAG, "processNewGroveEx: note data is null,may be has recycle");
            return pitch;
        }

        long currentPosition = getRealTimePosition();
        double currentOriginTime = currentPosition - mIntonationViewerParam.pixelsPerTime;

        // 不取最左边的时间 往前多取1500ms
        long moveLeftTime = (long) currentOriginTime - 1500L;
        // 往后多取1500ms
        long currentTime = currentPosition + 1500L;

        // Drops slices outside a window from 1500 ms before the left edge to 1500 ms after the
        // current position, so the collection does not grow over a song.
        mHitNoteSlices.removeOutside(moveLeftTime, currentTime);
        // The first overlapping note comes from the note data; the loop then walks the later
        // notes.
        int index = mIntonationViewerParam.noteData.findNoteIndex(startTime, lastTime);
        int newPitch = pitch;

        if (index >= 0) {
            mGroveRange.setRange(startTime, lastTime);
            List<NoteItem> noteList = mIntonationViewerParam.noteData.getNotes();
            if (noteList == null) {
                KtvLog.logInfo(TAG, "processNewGroveEx: noteItems is null");
                return newPitch;
            }
            boolean isError = false;
            int len = noteList.size();
            while (!isError) {
                NoteItem note = noteList.get(index);
                mNoteRange.setRange(note.startTime, note.endTime);
                if (mGroveRange.intersect(mNoteRange, mSliceRange)) {
                    // For example, a sample from 1000 to 1100 ms with pitch 62, on a note from
                    // 1050 to 1500 with height 60 and threshold 30, yields a slice from 1050 to
                    // 1100 with duration 50 and returns 60. A zero pitch never matches.
                    if (newPitch != 0 && (Math.abs(note.height - newPitch) < hitPitchThreshold || isAlwayHit) && mSliceRange.length() > 0) {
                        // Reuses a slice object from the collection when poll returns one;
                        // otherwise a new one is allocated.
                        HitNote slice = mHitNoteSlices.poll();
                        if (slice == null) {
                            slice = new HitNote();
                        }
                        // 保证完美没有扭动效果
                        slice.hit = true;
                        slice.startTime = (int) mSliceRange.start;
                        slice.duration = (int) mSliceRange.length();
                        slice.height = note.height;
                        slice.endTime = slice.startTime + slice.duration;
                        slice.hitColor = color;
                        slice.showNoteAnim = mIntonationViewerParam.showBackground;// 展示粒子特效
                        newPitch = (int) note.height;
                        mHitNoteSlices.append(slice, mIntonationViewerParam.lengthPerPixel);
                    }
                }

                index++;
                // The walk ends at the last note, or at the first note starting at or after the
                // sample's end.
                isError = (index >= len || noteList.get(index).startTime >= mGroveRange.end);
            }
        }
        return newPitch;
    }

    /**
     * The marker animation is restarted through the queue, so its start value is captured on the
     * handler thread.
     */
    protected void animationWhenNewGrove(int score) {
        Message msg = Message.obtain(choreographer, MSG_GROVE_CHANGED, score, 0);
        msg.sendToTarget();
    }

    /**
     * Returns false when there is no valid surface. A locked canvas is always cleared and posted,
     * even if drawing throws, so the surface is never left locked.
     */
    private boolean doDrawFrame() {
        synchronized (mLocker) {
            Surface surface = getDrawSurface();
            if ((surface != null) && surface.isValid()) {
                Canvas canvas = null;
                try {
                    canvas = surface.lockCanvas(null);
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    // After surfaceDestroyed, the canvas is still cleared but no content is drawn.
                    if (surfaceIsAlive)
                        drawFrame(canvas);
                } catch (Throwable t) {
                    t.printStackTrace();
                } finally {
                    if (canvas != null) {
                        try {
                            surface.unlockCanvasAndPost(canvas);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                }
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void postOnRedraw() {
        // Queues a single draw one frame interval from now, replacing any pending one.
        choreographer.removeMessages(MSG_DRAW);
        choreographer.sendEmptyMessageAtTime(MSG_DRAW, SystemClock.uptimeMillis() + VSYNC);
    }

    private Surface getDrawSurface() {
        return surface;
    }

    /**
     * Wipes the surface to transparent so stale content from before a resize or teardown is not
     * shown.
     */
    private void clearSurface(SurfaceHolder holder) {
        if (holder == null) {
            return;
        }
        Surface surface = holder.getSurface();
        if ((surface != null) && surface.isValid()) {
            Canvas canvas = null;
            try {
                canvas = surface.lockCanvas(null);
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                if (surface != null) {
                    try {
                        surface.unlockCanvasAndPost(canvas);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Handler on the shared thread that every message is sent to; it is assigned in the
     * constructor.
     */
    Handler choreographer;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GROVE: {
                if (msg.obj instanceof HitState) {
                    HitState hit = (HitState) msg.obj;
                    // The sample's colour comes back out of HitState.height. The pooled object is
                    // recycled only after it has been fully read.
                    int newGrove = processNewGroveEx(hit.pitch, hit.hit, hit.startTime, hit.endTime, hit.height);
                    mGrove.set(newGrove);
                    animationWhenNewGrove(newGrove);
                    pool.recycle(hit);
                }
            }
            return true;
            case MSG_DRAW: {
                // While started, each draw re-arms itself every VSYNC and also refreshes the
                // cached position. After a stop, the pending draw only clears mIsDrawing.
                if (isStart) {
                    doDrawFrame();
                    mRecordPositionMs = getSysTime() - mBaseSysTime;
                    choreographer.sendEmptyMessageAtTime(MSG_DRAW, SystemClock.uptimeMillis() + VSYNC);
                }
                mIsDrawing = false;
            }
            return true;
            case MSG_DRAW_FIRST_FRAME: {
                // Draws one static frame when the surface appears before playback, so loaded notes
                // are visible without starting.
                if (!isStart) {
                    doDrawFrame();
                }
            }
            return true;
            case MSG_GROVE_CHANGED: {
                // Captures the currently shown pitch as the start of a new 112 ms move toward the
                // new target.
                int targetGroveNow = msg.arg1;
                refreshGroveTime = getSysTime();
                startGrove = mUiGrove;
                targetGrove = targetGroveNow;
            }
            break;
            case MSG_SEEK_TO: {
                long millis = (Long) msg.obj;
                long now = getRealTimePosition();
                long base = getSysTime() - millis;
                // Seeks within 25 ms of the live position are ignored, which avoids jitter from
                // small corrections.
                if (Math.abs(millis - now) >= 25) {
                    mBaseSysTime = base;
                    mRecordPositionMs = millis;
                }
            }
            break;
            case MSG_ADD_PRACTICE: {
                // Particle lists are added and removed only on this thread, the same thread that
                // draws them.
                Pair<ParticleEmitter, ArrayList<Particle>> pair = (Pair<ParticleEmitter, ArrayList<Particle>>) msg.obj;
                ParticleEmitter emitter = pair.first;
                ArrayList<Particle> particles = pair.second;
                mParticlesHolder.put(emitter, particles);
            }
            break;
            case MSG_REMOVE_PRACTICE: {
                ParticleEmitter emitter = (ParticleEmitter) msg.obj;
                if (mParticlesHolder != null && emitter != null) {
                    mParticlesHolder.remove(emitter);
                }

            }
            break;
            case MSG_SHOW_PARTICLES:
                drawAudioNoteAnim(msg.arg1, msg.arg2);
                break;
            case MSG_PREPARE: {
                NoteData noteData = (NoteData) msg.obj;
                mIntonationViewerParam.noteData = noteData;
                // These calls queue a seek to 0 and a marker reset behind this message, rather
                // than running them now.
                seekTo(0);
                setGrove(-1, 0, 0);
                mLastDrawBeginNoteIndex = -1;
                mDrawOldIndex = -1;
            }
            break;
            case MSG_SET_HIT_STROKE_COLOR:
                int color = msg.arg1;
                mIntonationViewerParam.activePaint.setColor(color);
                // Also becomes the default colour for samples sent through the colour-less
                // setGrove.
                mHitPaintColor = color;
                break;
            case MSG_STOP:
                stopInternal();
                break;
            case MSG_START:
                startInternal(msg.arg1);
                break;
            case MSG_CLOCK:
                updateTimer();
                break;
            case MSG_ENABLE_FAD_EFFECT:
                setEnableFadeEffectInternal(msg.arg1 == 1);
                break;
            case MSG_CHANGE_ANIMATION_MODE: {
                boolean fullAnimation = (msg.arg1 == 1);
                // The particle switch is re-read from global configuration whenever the mode
                // changes, overriding setShowAudioNoteAnim.
                mIntonationViewerParam.showBackground = GlobalConfig.INSTANCE.isEnableShowAudioNoteAnim();
                mIntonationViewerParam.showBorder = fullAnimation;
                // Full animation mode means smooth grove motion with the bitmap grove and
                // particles; the other mode means an instant circle grove without particles.
                mIntonationViewerParam.showHitEffect = !fullAnimation;
                mIntonationViewerParam.showNotes = fullAnimation;
            }
            break;
            case MSG_ENABLE_AUDIO_NOTE: {
                mIntonationViewerParam.showBackground = msg.arg1 == 1;
            }
            break;
        }
        return false;
    }

    /**
     * start in handlerThread
     *
     * @param millis
     */
    private void startInternal(final long millis) {
        // Restarting while already started is allowed. The base time is simply re-derived from the
        // new position.
        if (!isStart) {
            KtvLog.logDebug(TAG, "start midi");
        }
        stopInternal();
        isStart = true;
        mBaseSysTime = getSysTime() - millis;
        // A jump of more than 500 ms discards all hit slices, because they belong to another part
        // of the song.
        if (Math.abs(mRecordPositionMs - millis) > 500) {
            // clear all notes
            mHitNoteSlices.clear();
        }
        mRecordPositionMs = millis;
        // Kicks off the clock loop. Each tick re-arms itself while isStart stays true.
        choreographer.sendEmptyMessage(MSG_CLOCK);
    }

    /**
     * stop in handlerThread
     */
    private void stopInternal() {
        if (isStart) {
            KtvLog.logDebug(TAG, "stop Midi");
        }

        isStart = false;
        KtvLog.logInfo(TAG, "stop: ");

    }

    @Override
    public void cleanParticle(ParticleEmitter emitter, ArrayList<Particle> particles) {
        choreographer.obtainMessage(MSG_REMOVE_PRACTICE, emitter).sendToTarget();
    }

    @Override
    public void setParticles(ParticleEmitter emitter, ArrayList<Particle> particles) {
        // Null emitters or lists are ignored. The pair is handed to the handler thread so the map
        // is changed only there.
        if (particles != null && emitter != null) {
            Pair<ParticleEmitter, ArrayList<Particle>> pair = Pair.create(emitter, particles);
            choreographer.obtainMessage(MSG_ADD_PRACTICE, pair).sendToTarget();
        }
    }

    /**
     * Reads the disable_RedGradient layout attribute, defaulting to false, before params are built
     * in init.
     */
    protected boolean isRedGradientForbid(Context context, AttributeSet attrs) {
        if (context == null || attrs == null) {
            return false;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IntonationViewer);
        if (typedArray == null) {
            return false;
        }
        boolean flag = typedArray.getBoolean(R.styleable.IntonationViewer_disable_RedGradient, false);
        KtvLog.logInfo(TAG, "isRedGradientForbid() >>> disable red gradient:" + flag);
        typedArray.recycle();
        return flag;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        KtvLog.logDebug(TAG, "on finalize");
    }

    /**
     * The colour is applied on the handler thread, where the stroke paint is used.
     */
    public void setHitPaintColor(int color) {
        Message.obtain(choreographer, MSG_SET_HIT_STROKE_COLOR, color, 0).sendToTarget();
    }

    @Override
    public int getHitPaintColor() {
        return mHitPaintColor;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The lock makes the surface swap wait for any frame in progress on the handler thread.
        synchronized (mLocker) {
            surfaceIsAlive = true;
            KtvLog.logDebug(TAG, "surfaceCreated");
            surface = holder.getSurface();
            clearSurface(holder);
            // Before playback, a first-frame draw is queued. The plain MSG_DRAW only draws when
            // started.
            if (!isStart) {
                choreographer.removeMessages(MSG_DRAW_FIRST_FRAME);
                choreographer.sendEmptyMessage(MSG_DRAW_FIRST_FRAME);
            }
            choreographer.removeMessages(MSG_DRAW);
            choreographer.sendEmptyMessage(MSG_DRAW);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        KtvLog.logDebug(TAG, "surfaceChanged " + width + "x" + height);
        synchronized (mLocker) {
            // Cleared to transparent after a resize. The next draw then repaints at the new size.
            clearSurface(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        KtvLog.logDebug(TAG, "surfaceDestroyed ");
        synchronized (mLocker) {
            // Pending draws are dropped, and a draw already queued will not render because the
            // alive flag is now false.
            surfaceIsAlive = false;
            clearSurface(holder);
            choreographer.removeMessages(MSG_DRAW_FIRST_FRAME);
            choreographer.removeMessages(MSG_DRAW);
        }
    }
}
