/*
 * Draws a scrolling pitch bar. Reference notes appear as horizontal lines across a time window,
 * the singer's hit slices are drawn over them, a marker sits at the current pitch, and particle
 * bursts are spawned on hits. Playback position comes from SystemClock.elapsedRealtime minus
 * mBaseSysTime. start posts Choreographer frame callbacks that refresh mRecordPositionMs and
 * request redraws at a throttled rate. Each detected pitch goes through setGrove into
 * processNewGroveEx, which intersects the detection time range with the note list and stores hit
 * slices. A changed result posts AnimationGroveTask, whose state computeGroveYCoordinate uses to
 * slide the marker. prepare must supply note data before notes or the marker are drawn.
 */
package com.lordaren.ktv.intonation;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Choreographer;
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

/**
 * 音高演唱分数条
 */
public class SingIntonationViewer extends View implements Choreographer.FrameCallback,
        AbstractIntonationView, ParticleContainer {
    private static final String TAG = "SingIntonationViewer";
    /**
     * Set true by start and false by stop; doFrame returns without posting another callback when
     * it is false, which ends the frame loop.
     */
    protected boolean isStart = false;/** 是否已经启动 */
    /**
     * Last value returned by processNewGroveEx; getAndSet lets setGrove post the marker animation
     * only when this value changes.
     */
    private AtomicInteger mGrove = new AtomicInteger(-1);/** 最新的标准音高 */
    /**
     * The elapsedRealtime at which position zero would have been, so the position is now minus
     * this base; start and seekTo rebase it.
     */
    protected volatile long mBaseSysTime;// 开始播放时基于系统时间,假设毫秒
    /**
     * Updated from the clock on each frame and by start and seekTo; onDrawInternal and
     * getCurrentTime read this rather than the clock.
     */
    protected volatile long mRecordPositionMs;/** 当前音高的录音时间 */
    /**
     * Guards start() and the clock read in getRealTimePosition.
     */
    protected Object mLocker = new Object();
    protected NoteSliceCollection mHitNoteSlices = new NoteSliceCollection();/** 命中情况 */
    /**
     * Cached start index for findBeginNoteIndex so each frame searches near the previous window;
     * prepare resets it to -1.
     */
    protected int mLastDrawBeginNoteIndex = -1;
    /**
     * Scratch ranges reused by processNewGroveEx on every pitch update, so no range objects are
     * allocated there.
     */
    private TimeRange mGroveRange = new TimeRange(); /* 临时区间 */
    private TimeRange mSliceRange = new TimeRange(); /* 临时区间 */
    private TimeRange mNoteRange = new TimeRange(); /* 临时区间 */
    /**
     * The static constant is read here although it is declared below; suffixing the construction
     * time gives each instance its own name.
     */
    protected final String mTaskName = TIMER_TASK_NAME + "_" + SystemClock.elapsedRealtime();
    private static final String TIMER_TASK_NAME = "SingIntonationViewer_UpdateUiTimer";

    /**
     * Minimum gap in milliseconds between two particle bursts in drawAudioNoteAnim.
     */
    private static final long PARTICLE_ANIM_COOLDOWN = 300;
    protected boolean mIsLandscape = false;
    /**
     * Index in the hit slice list of the last slice that fired a particle burst, so the same index
     * does not fire twice in a row.
     */
    protected int mDrawOldIndex = -1;
    protected boolean mIsShortAudioMode = false;

    /**
     * Static, so shared by every instance. It is the delay in milliseconds between frame callbacks
     * and for postOnRedraw, replaced from GlobalConfig in prepare and start.
     */
    private static volatile int VSYNC = 32;
    private Matrix practiceMatrix;
    private Random random;
    private Drawable mParticleDrawable;
    private Paint mParticlePaint;
    /**
     * Created lazily in setParticles; with weak keys, an emitter's entry can go away once nothing
     * else references the emitter.
     */
    private Map<ParticleEmitter, ArrayList<Particle>> mParticlesHolder;

    /**
     * Chooses the particle drawable: 1, 2 and 3 map to particle_2, particle_3 and particle_4, and
     * any other value to particle_1. The drawable is loaded once and then kept in
     * mParticleDrawable.
     */
    private int mAudioNoteType = 3;

    /**
     * A note counts as hit when its height differs from the detected value by strictly less than
     * this, unless the caller forces the hit.
     */
    private int hitPitchThreshold = 30;

    private RectF mCache = new RectF();
    /**
     * Reusable list that mHitNoteSlices.collect fills on each draw.
     */
    private List<HitNote> drawNotItemSlices = new ArrayList<>();
    /**
     * One task instance is reused, so each new value overwrites its newGrove field before the task
     * is posted.
     */
    private AnimationGroveTask animationGroveTask = new AnimationGroveTask();

    /**
     * Read once at construction; it only gates the debug log in seekTo.
     */
    private boolean isOpenDebugLog = GlobalConfig.INSTANCE.getScoreLogEnabled().get();

    private IntonationParams mIntonationViewerParam;

    private Shader mShader;

    private Paint mShaderPaint;

    /**
     * Gradient stops paired with colors transparent, paint color, paint color, transparent, so the
     * first and last eighth of the width fade out; at a width of 800, x 0–100 and 700–800 fade.
     */
    private final float[] mGradientArray = {0f, 0.125f, 0.875f, 1f};

    /**
     * Set when an invalidate is requested and cleared in onDraw's finally, so doFrame queues no
     * new invalidate while one is pending.
     */
    private boolean mIsDrawing = false;

    protected long mLastDrawTime;
    /**
     * Wall-clock floor between draw requests; 33 ms allows about 30 requests a second.
     */
    private static final long MIN_DRAW_INTERVAL = 33L;

    /**
     * Reads the disable_RedGradient attribute first because init needs it to build the parameters.
     */
    public SingIntonationViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(isRedGradientForbid(context, attrs), attrs);
    }

    @Override
    public void setEnableFadeEffect(boolean enable) {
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
    public void prepare(NoteData noteData) {
        mIntonationViewerParam.noteData = noteData;
        seekTo(0);
        setGrove(-1, 0, 0);
        mLastDrawBeginNoteIndex = -1;
        mDrawOldIndex = -1;
        VSYNC = GlobalConfig.INSTANCE.getScoreViewVsyncTime();
    }

    @Override
    public void start() {
        synchronized (mLocker) {
            start(mRecordPositionMs);
        }
    }

    /**
     * stop runs first so the flag and any pending callback are cleared. The base is then set so
     * the clock reads startPosition now. Hit slices are dropped only on a jump above 500 ms: from
     * 10000, starting at 9000 clears them, starting at 9800 keeps them.
     */
    public void start(long startPosition) {
        VSYNC = GlobalConfig.INSTANCE.getScoreViewVsyncTime();
        KtvLog.logInfo(TAG, "start -> startPosition:" + startPosition + ", mRecordPositionMs:" + mRecordPositionMs + ", vsyncTime: " + VSYNC);
        if (mIntonationViewerParam != null) {
            KtvLog.logInfo(TAG, "start "
                    + "mIsShowAudioNoteAnim: " + mIntonationViewerParam.showBackground
                    + ", mIsShowGroveAnim: " + mIntonationViewerParam.showBorder
                    + ", mUseSimpleHitGroveShape: " + mIntonationViewerParam.showHitEffect
                    + ", mIsShowParticlesAnim: " + mIntonationViewerParam.showNotes
                    + ", mEnableFadeEffect: " + mIntonationViewerParam.roundCap);
        }
        if (!isStart) {
            KtvLog.logDebug(TAG, "start midi");
        }
        stop();
        isStart = true;
        mBaseSysTime = getSysTime() - startPosition;/* 前向后移的情况,要清一下下 */
        if (Math.abs(mRecordPositionMs - startPosition) > 500) {
            mHitNoteSlices.clear();
        }
        mRecordPositionMs = startPosition;
        // Removing before posting keeps at most one callback of this view queued.
        choreographer.removeFrameCallback(this);
        choreographer.postFrameCallback(this);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!isStart) {
            return;
        }
        mRecordPositionMs = getSysTime() - mBaseSysTime;
        long curTime = System.currentTimeMillis();
        if ((curTime - mLastDrawTime) < MIN_DRAW_INTERVAL) {
            choreographer.postFrameCallbackDelayed(this, MIN_DRAW_INTERVAL);
            return;
        }
        if (getVisibility() == View.VISIBLE) {
            if (!mIsDrawing) {
                mIsDrawing = true;
                triggerDrawView();
                mLastDrawTime = curTime;
            }
        }
        choreographer.postFrameCallbackDelayed(this, VSYNC);
    }

    @Override
    public boolean isStart() {
        return isStart;
    }

    @Override
    public void stop() {
        if (isStart) {
            KtvLog.logDebug(TAG, "stop Midi");
        }
        isStart = false;
        KtvLog.logInfo(TAG, "stop: ");
        choreographer.removeFrameCallback(this);
    }

    @Override
    public void seekTo(long ms) {
        if (isOpenDebugLog) {
            KtvLog.logDebug(TAG, "seekTo -> ms:" + ms);
        }
        long oldMs = getRealTimePosition();
        long baseSysTime = getSysTime() - ms;/* 基于新的时间基准 */
        if (Math.abs(ms - oldMs) >= 25) {/* 只有移动了时间才重设时间 */
            mBaseSysTime = baseSysTime;
            mRecordPositionMs = ms;
        }
    }

    /**
     * Shortcut that forces the hit and uses mHitPaintColor.
     */
    public void setGrove(int midiNote, long noteStart, long noteEnd) {
        int grove = processNewGroveEx(midiNote, noteStart, noteEnd);
        if (mGrove.getAndSet(grove) != grove) {
            animationWhenNewGrove(grove);
        }
    }

    /**
     * 设置当前的音高
     * @param midiNote      当前音高
     * @param isAddHeight   为 true 时不判断音高阈值，直接记为命中
     * @param noteStart     当前音高的开始时间
     * @param noteEnd       当前音高的结束时间
     * @param arcColor      命中音块的颜色
     */
    @Override
    public void setGrove(int midiNote, boolean isAddHeight, long noteStart, long noteEnd, int arcColor) {
        int grove = processNewGroveEx(midiNote, isAddHeight, noteStart, noteEnd, arcColor);
        if (mGrove.getAndSet(grove) != grove) {
            animationWhenNewGrove(grove);
        }
    }

    /**
     * Monotonic clock in milliseconds that ignores wall-clock changes; all playback time is
     * measured on it.
     */
    private long getSysTime() {
        return SystemClock.elapsedRealtime();
    }

    @Override
    public long getCurrentTime() {
        return mRecordPositionMs;
    }

    @Override
    public void triggerDrawView() {
        // postInvalidate may be called from any thread; the draw itself happens on the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        KtvLog.logInfo(TAG, "onDetachedFromWindow -> stop");
        super.onDetachedFromWindow();
        stop();
        if (mParticlesHolder != null) {
            mParticlesHolder.clear();
        }
    }

    /**
     * The isRecycled check makes a second call a no-op.
     */
    private void recycleAllBitmap() {
        if (null == mIntonationViewerParam) {
            return;
        }

        if (null != mIntonationViewerParam.scoreIcon
                && !mIntonationViewerParam.scoreIcon.isRecycled()) {
            mIntonationViewerParam.scoreIcon.recycle();
        }
    }

    @Override
    public void setHitPitchThreshold(int threshold) {
        this.hitPitchThreshold = threshold;
    }

    protected void init(boolean disableRedGradient, AttributeSet attr) {
        // The landscape_made attribute defaults to true, short_audio_mode to false and
        // show_audio_note_anim to true. The TypedArray is recycled once read.
        boolean editMode = isInEditMode();
        TypedArray array = getContext().obtainStyledAttributes(attr, R.styleable.IntonationViewer);
        mIsLandscape = array.getBoolean(R.styleable.IntonationViewer_landscape_made, true);
        mIsShortAudioMode = array.getBoolean(R.styleable.IntonationViewer_short_audio_mode, false);
        mIntonationViewerParam = new IntonationParams(getContext(), editMode, disableRedGradient, mIsLandscape);
        mIntonationViewerParam.showBackground = array.getBoolean(R.styleable.IntonationViewer_show_audio_note_anim, true);
        array.recycle();

        int mGradientBegin = 0;
        int mGradientEnd = 0xaa131415;
        mShader = new Shader();
        mShaderPaint = new Paint();
        // Vertical gradient over y 0 to 1, from 0xaa131415 to transparent. With DST_OUT, the paint
        // erases what lies beneath in proportion to the gradient's alpha.
        mShader = new LinearGradient(0, 0, 0, 1, mGradientEnd,
                mGradientBegin, Shader.TileMode.CLAMP);
        mShaderPaint.setShader(mShader);
        mShaderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            onDrawInternal(canvas);
        } finally {
            mIsDrawing = false;
        }
    }

    private void onDrawInternal(Canvas canvas) {
        // The window is anchored 150 ms behind the position. beginX subtracts pixelsPerTime, and
        // endX adds the pixels right of the marker divided by timePerPixel. For example, position
        // 10000, pixelsPerTime 2000, width 1000, lineHeight 200 and timePerPixel 0.2 give curX
        // 9850, beginX 7850 and endX 13850. lineHeight is also the marker's x. Half the marker's
        // height is kept clear at top and bottom.
        boolean inEditMode = isInEditMode();
        double curX = mRecordPositionMs - 150.0;// 以音高块为基准,判断是否开始演唱
        int contentWidth = getWidth();
        int contentHeight = getHeight();
        int targetWidth = (int) mIntonationViewerParam.lineHeight;
        double lengthPerPixel = mIntonationViewerParam.timePerPixel;// 一个像素代表的时间
        double beginX = curX - mIntonationViewerParam.pixelsPerTime;// 可绘制区间的起始时间
        double endX = curX + (contentWidth - targetWidth) / lengthPerPixel;// 可绘制区间的结束时间
        double groveShapeWidth = getHitGroveShapeHeight();// 命中图形的高
        double groveShapeHalfWidth = groveShapeWidth / 2;// 命中图形的高的一半
        double workHeight = contentHeight - groveShapeWidth;// 减去命中图形高度后的工作区域高度
        double grovePoinY = groveShapeHalfWidth;// 原点的纵坐标
        // In the layout editor there is no note data, so only the marker is drawn.
        if (!inEditMode) {
            drawNote(canvas, beginX, endX, contentWidth, targetWidth, groveShapeHalfWidth, workHeight, (int) -groveShapeHalfWidth);
        }
        drawGrove(canvas, targetWidth, workHeight, grovePoinY);
        drawParticles(canvas);
    }

    private void drawParticles(Canvas canvas) {
        // Particles are drawn only when showNotes is set. Each emitter's list is drawn in order
        // and null entries are skipped.
        if (!mIntonationViewerParam.showNotes) {
            return;
        }

        if (mParticlesHolder == null || mParticlesHolder.isEmpty()) {
            return;
        }

        for (Map.Entry<ParticleEmitter, ArrayList<Particle>> emitterListEntry : mParticlesHolder.entrySet()) {
            ArrayList<Particle> particles = emitterListEntry.getValue();
            if (particles == null || particles.isEmpty()) {
                continue;
            }
            for (int i = 0; i < particles.size(); i++) {
                Particle particle = particles.get(i);
                if (particle == null) {
                    continue;
                }
                particle.draw(canvas);
            }
        }
    }

    private void setPaintLinearFadeGradient(Paint paint, int width, int height) {
        // Installs a horizontal fade at mid-height only when the paint has no shader yet. Negative
        // sizes or a null paint leave it unchanged.
        if (paint == null) {
            return;
        }
        if (width < 0 || height < 0) {
            return;
        }
        if (paint.getShader() != null) {
            return;
        }
        int defaultColor = paint.getColor();
        int[] colors = new int[]{0, defaultColor, defaultColor, 0x00000000};
        float posY = height / 2;
        Shader shader = new LinearGradient(0, posY, width, posY, colors, mGradientArray, Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    /**
     * Builds the same fade as setPaintLinearFadeGradient but returns it instead of installing it.
     * The colors come from the paint's color at this moment.
     */
    private Shader getPaintLinearFadeGradient(Paint paint, int width, int height) {
        if (paint == null) {
            return null;
        }
        if (width < 0 || height < 0) {
            return null;
        }
        int defaultColor = paint.getColor();
        int[] colors = new int[]{0, defaultColor, defaultColor, 0x00000000};
        float posY = height / 2;
        return new LinearGradient(0, posY, width, posY, colors, mGradientArray, Shader.TileMode.CLAMP);
    }

    /**
     * Fade shaders cached by drawNote from the view size at first use; setEnableFadeEffect(false)
     * clears them.
     */
    private Shader noteMissPaintFadeGradient;
    private Shader noteHitPaintFadeGradient;
    private Shader noteHitStrokePaintFadeGradient;
    /**
     * 画音符块
     *
     * @param canvas       画板
     * @param beginX       音符X轴的起点
     * @param endX         音符X轴的最大值
     * @param workWidth    视图宽度
     * @param targetWidth  标尺所在的横坐标
     * @param groveDelta   命中图形高度的一半
     * @param workHeight   去掉命中图形高度后，工作区域的高度
     * @param grovePoinY   原点的纵坐标
     * @see #drawGrove(Canvas, int, double, double)
     */
    protected void drawNote(Canvas canvas, double beginX, double endX, int workWidth,
                            int targetWidth, double groveDelta, double workHeight, int grovePoinY) {
        // Draws nothing until prepare has supplied note data.
        if (mIntonationViewerParam.noteData == null) {
            return;
        }
        List<NoteItem> noteItems = mIntonationViewerParam.noteData.getNotes();
        // Both ends of each line are pulled in by this amount.
        int groveStrokeHalf = mIntonationViewerParam.getLineWidth();/* 线宽的一半，用于补正画hit many不均匀的问题 */
        if (noteItems == null || noteItems.isEmpty()) {
            return;
        }
        double timeLength = endX - beginX;/* x轴总时长 */
        if (timeLength <= 0) {
            return;
        }
        // Pixels per millisecond: a width of 1000 over a 6000 ms window gives about 0.167.
        double lineWidth = workWidth / timeLength;/* x轴一毫秒多少像素 */
        int index = findBeginNoteIndex(noteItems, beginX, endX);
        // The result is cached even when negative, so the next search starts from it.
        mLastDrawBeginNoteIndex = index;
        if (index < 0) {
            return;
        }

        int size = noteItems.size();
        // With the fade on, the cached shader is set on notePaint. With it off, the shader is
        // removed, so a paint left faded earlier is reset.
        if (mIntonationViewerParam.roundCap) {
            // 未初始化Shader时先创建
            if (noteMissPaintFadeGradient == null) {
                noteMissPaintFadeGradient = getPaintLinearFadeGradient(mIntonationViewerParam.notePaint, getWidth(), getHeight());
            }
            if (noteMissPaintFadeGradient != null) {
                mIntonationViewerParam.notePaint.setShader(noteMissPaintFadeGradient);
            }
        } else {
            mIntonationViewerParam.notePaint.setShader(null);
        }

        // Start x of a pending run of merged notes; 0 means no run is pending.
        int elementBeginX = 0;
        if (index >= 0) {
            while (index < size) {
                NoteItem item = noteItems.get(index);
                // Stops at the first note starting past the window end, so the list is expected in
                // ascending start order.
                if (item.startTime > (long) endX) {
                    break;
                }
                // Consecutive notes of equal height whose gap is at most 50 ms become one line.
                // For A at 1000–1400 and B at 1430–1800, both height 60, the gap is 30, so a
                // single line runs from A's start to B's end. A run is closed early when the next
                // note starts past the window.
                boolean canBeMerge = true;
                ++index;
                if (index < size) {
                    NoteItem nextItem = noteItems.get(index);
                    // abs makes an overlap of up to 50 ms merge as well.
                    int diffTime = (int)Math.abs(nextItem.startTime - item.endTime);
                    if (nextItem.height != item.height || (diffTime > 50)) {
                        canBeMerge = false; // 音高不同或间隔过大
                    }
                    if (canBeMerge) {
                        if (elementBeginX <= 0) {
                            elementBeginX = (int) ((item.startTime - beginX) / timeLength * workWidth + 0.5) + groveStrokeHalf;
                        }
                        if (nextItem.startTime <= (long) endX) {
                            continue;
                        }
                    }
                }
                // A zero-length note on its own is skipped.
                if (item.duration == 0 && elementBeginX == 0) {/* 处理只有微小部分的音块 */
                    continue;
                }
                int endPosX = (int) ((item.endTime - beginX) * lineWidth) - groveStrokeHalf;
                // Height 0–100 maps top-down: with workHeight 200 and groveDelta 20, height 75
                // gives y = 25 × 0.01 × 200 + 20 = 70, height 100 the top and 0 the bottom.
                int groveY = (int) ((100 - item.height) * 0.01 * workHeight + groveDelta);
                int startPosX;
                if (elementBeginX != 0) {
                    startPosX = elementBeginX;
                } else {
                    // 修正音块的坐标，会有一像素的误差
                    startPosX = (int) ((item.startTime - beginX) / timeLength * workWidth + 0.5) + groveStrokeHalf;
                }
                if (startPosX < 0) {
                    startPosX = 0;
                }

                // Lines clamped to zero or negative length are not drawn.
                if (startPosX < endPosX) {
                    canvas.drawLine(startPosX, groveY, endPosX, groveY, mIntonationViewerParam.notePaint);
                }
                // Ends the run so the next note starts fresh.
                elementBeginX = 0;
            }
        }

        /** 画音块命中的情况 */
        mHitNoteSlices.collect(drawNotItemSlices);
        List<HitNote> hitNoteSlices = drawNotItemSlices;
        if (hitNoteSlices == null || hitNoteSlices.isEmpty()) {
            return;
        }
        int tempLen = hitNoteSlices.size();
        int begin = -1;
        // Linear scan for the first slice that overlaps the window; later slices are assumed to
        // follow it.
        for (int i = 0; i < tempLen; i++) {
            HitNote tempSlice = hitNoteSlices.get(i);
            if (TimeRange.rangesOverlap(tempSlice.startTime, tempSlice.endTime, (long) beginX, (long) endX)) {
                begin = i;
                break;
            }
        }
        if (begin < 0) {
            return;
        }

        // Same fade handling as for notes, applied to both paints used for hits.
        if (mIntonationViewerParam.roundCap) {
            // 未初始化Shader时先创建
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

        // Only hit slices are drawn, clamped to [0, targetWidth] so they never extend right of the
        // marker. pitchPaint draws the full span, then activePaint, in the slice's hitColor,
        // redraws it 1 px shorter at each end. A span must exceed 2 px to be drawn.
        for (int i = begin; i < tempLen; i++) {
            HitNote tempSlice = hitNoteSlices.get(i);
            if (tempSlice.hit) {
                int startPosX = (int) ((tempSlice.startTime - beginX) * lineWidth + 0.5) + groveStrokeHalf;
                int endPosX = (int) ((tempSlice.endTime - beginX) * lineWidth) - groveStrokeHalf;
                if (startPosX > targetWidth) {
                    startPosX = targetWidth;
                }
                if (startPosX < 0) {
                    startPosX = 0;
                }
                if (endPosX > targetWidth) {
                    endPosX = targetWidth;
                }

                if (startPosX + 1 < endPosX - 1) {
                    int groveY = (int) ((100 - tempSlice.height) * 0.01 * workHeight + groveDelta);
                    canvas.drawLine(startPosX, groveY, endPosX, groveY, mIntonationViewerParam.pitchPaint);
                    mIntonationViewerParam.activePaint.setColor(tempSlice.hitColor);
                    canvas.drawLine(startPosX + 1, groveY, endPosX - 1, groveY, mIntonationViewerParam.activePaint);
                    // Each slice fires at most one burst, at the marker's x and the slice's y. The
                    // highlighted flag and mDrawOldIndex both prevent a repeat.
                    if (mIntonationViewerParam.showBackground && tempSlice.showNoteAnim && !tempSlice.highlighted) {
                        if (mDrawOldIndex != i) {
                            mDrawOldIndex = i;
                            tempSlice.highlighted = true;
                            drawAudioNoteAnim(canvas, targetWidth, groveY);
                        }
                    }
                }
                // Once a slice reaches the marker, later slices would lie further right, so the
                // loop stops.
                if (endPosX >= targetWidth) {
                    break;
                }
            }
        }
    }

    /**
     * @return 命中图形的宽度
     * @see IntonationParams#showHitEffect
     */
    public int getHitGroveShapeWidth() {
        // With showHitEffect the marker is a drawn circle sized by iconWidth; otherwise the
        // scoreIcon bitmap's width is used, or 0 without a bitmap.
        if (mIntonationViewerParam.showHitEffect) {
            return mIntonationViewerParam.iconWidth;
        }
        if (mIntonationViewerParam.scoreIcon != null) {
            return mIntonationViewerParam.scoreIcon.getWidth();
        }
        return 0;
    }

    /**
     * @return 命中图形的高度
     * @see IntonationParams#showHitEffect
     */
    public int getHitGroveShapeHeight() {
        // Same selection as getHitGroveShapeWidth, for the height.
        if (mIntonationViewerParam.showHitEffect) {
            return mIntonationViewerParam.iconHeight;
        }
        if (mIntonationViewerParam.scoreIcon != null) {
            return mIntonationViewerParam.scoreIcon.getHeight();
        }

        return 0;
    }

    /**
     * 画标尺
     *
     * @param canvas      画板
     * @param startPosX   起始位置
     * @param workHeight  工作区域高度
     * @param groveHeight 命中图形高度的一半
     */
    protected void drawGrove(Canvas canvas, int startPosX, double workHeight,
                             double groveHeight) {
        // startPosX is the marker's x; a marker at or left of 0 is not drawn.
        if (startPosX <= 0) {
            return;
        }

        if (null == mIntonationViewerParam.noteData) {
            return;
        }

        int grove = computeGroveYCoordinate();
        long currentTime = getCurrentTime();
        // The marker appears only from one second before the first note's start. A negative grove
        // has already been clamped to 0, so it places the marker at the bottom.
        if (grove != -1 && currentTime > mIntonationViewerParam.noteData.getStartTime() - 1000) {
            // Height 100 gives 0 (top) and 0 gives 1 (bottom). With workHeight 200 and a half
            // height of 20, grove 50 gives 0.5, positionY 120, then top 100.
            float groveDeltaY = (100 - grove) * 1.0f / 100;
            int positionY = (int) (groveDeltaY * workHeight + groveHeight);
            if (groveDeltaY < 1.0f && groveDeltaY > 0.0f) {
                positionY = (int) (positionY - groveHeight);
            }
            // Integer half width centers the box horizontally on the marker's x.
            mCache.left = startPosX - getHitGroveShapeWidth() / 2;
            if (groveDeltaY == 1) {
                mCache.top = positionY - getHitGroveShapeHeight() / 2;
            } else {
                mCache.top = positionY;
            }
            if (mIntonationViewerParam.showHitEffect) {
                drawCircleGroveHitShape(canvas, mCache);
            } else {
                if (mIntonationViewerParam.scoreIcon != null) {
                    canvas.drawBitmap(mIntonationViewerParam.scoreIcon, mCache.left, mCache.top, null);
                }
            }
        }
    }

    // 画一个圆形
    private void drawCircleGroveHitShape(Canvas canvas, RectF cache) {
        // The circle is centered in the marker box with a radius of a quarter of its height: a
        // height of 40 gives radius 10.
        int width = getHitGroveShapeHeight();
        canvas.drawCircle(cache.left + getHitGroveShapeWidth() / 2f, cache.top + width / 2f,
                (float) ((width / 2f) * 0.5),
                mIntonationViewerParam.fillPaint);
    }

    // 画一个等边三角形
    private void drawTriangleGroveHitShape(Canvas canvas, RectF cache) {
        // Equilateral triangle pointing right, centered on cache.left: hx is its height. For a
        // width of 30, hx ≈ 25.98, the apex sits at left + 17.3 and the base at left − 8.66,
        // spanning top to top + 30.
        int width = getHitGroveShapeHeight();
        Path path = new Path();
        float y = cache.top + width / 2;
        float x = cache.left;
        float hx = (float) (width * Math.sqrt(3) / 2);
        float baseOffset = hx / 3;
        float lowy = width / 2f;
        path.moveTo(x + hx * 2 / 3, y);
        path.lineTo(x - baseOffset, y - lowy);
        path.lineTo(x - baseOffset, y + lowy);
        path.close();
        canvas.drawPath(path, mIntonationViewerParam.fillPaint);
    }

    /**
     * Interpolation state: AnimationGroveTask writes refreshGroveTime, startGrove and targetGrove
     * on the UI thread, and computeGroveYCoordinate advances mUiGrove from them.
     */
    private long refreshGroveTime;
    private int startGrove;
    protected int mUiGrove;
    private int targetGrove;

    // 计算出音高块画在y轴的位置（其实就在纵坐标）
    private int computeGroveYCoordinate() {
        // Without showBorder the marker jumps straight to the target. Otherwise it moves linearly
        // from startGrove over MOVE_INTERVAL: from 40 to 60, 56 ms in gives 50. Negative values
        // are returned as 0.
        if (!mIntonationViewerParam.showBorder) {
            return Math.max(mUiGrove = targetGrove, 0);
        }

        float costTime = getSysTime() - refreshGroveTime;
        if (targetGrove != mUiGrove && costTime < MOVE_INTERVAL) {
            float moveProgress = costTime / MOVE_INTERVAL;
            if (targetGrove > startGrove) {
                mUiGrove = (int) (startGrove + (targetGrove - startGrove) * moveProgress);
            } else if (targetGrove < startGrove) {
                mUiGrove = (int) (startGrove - (startGrove - targetGrove) * moveProgress);
            } else {
                mUiGrove = targetGrove;
            }
        } else {
            mUiGrove = targetGrove;
        }
        return Math.max(mUiGrove, 0);
    }

    /**
     * Length of the marker slide: 112 ms.
     */
    private static final int MOVE_INTERVAL = 56 * 2;

    private long mLastValidDrawTime = 0;
    /**
     * 画粒子动画
     */
    protected void drawAudioNoteAnim(Canvas canvas, int AudioBeginX, int groveY) {
        // Bursts are rate-limited to one per cooldown. The paint, matrix and Random are allocated
        // once and passed to every emitter. The numeric emitter settings are passed as they stand.
        // Any exception is logged and swallowed, so drawNote and onDraw carry on.
        try {
            long now = getSysTime();
            if (Math.abs(now - mLastValidDrawTime) < PARTICLE_ANIM_COOLDOWN) {
                return;
            }
            mLastValidDrawTime = now;

            Resources res = getContext().getResources();

            int drawableId = R.drawable.particle_1;
            switch (mAudioNoteType) {
                case 1:
                    drawableId = R.drawable.particle_2;
                    break;

                case 2:
                    drawableId = R.drawable.particle_3;
                    break;

                case 3:
                    drawableId = R.drawable.particle_4;
                    break;
            }
            if (mParticlePaint == null) {
                mParticlePaint = new Paint();
                mParticlePaint.setAntiAlias(true);
            }

            if (mParticleDrawable == null) {
                mParticleDrawable = res.getDrawable(drawableId);
            }

            Drawable showDrawable = mParticleDrawable;
            if (showDrawable == null) {
                showDrawable = res.getDrawable(drawableId);
            }

            if (null == practiceMatrix) {
                practiceMatrix = new Matrix();
            }

            if (null == random) {
                random = new Random();
            }

            new ParticleEmitter(this,
                    6,
                    showDrawable,
                    1500L,
                    mParticlePaint,
                    practiceMatrix,
                    random)
                    .addSpeedRange(0.08f, 0.09f, 180, 190)
                    .addScale(1f, 1.55f)
                    .addAcceleration(0.00002f, 0.00005f, 175, 230)
                    .addRotationSpeed(140f)
                    .fadeOut(400L)
                    .emitAt(AudioBeginX, groveY, 2, 800);

        } catch (Exception e) {
            KtvLog.logInfo(TAG, "drawStarAnimation: exception occur " + e.getLocalizedMessage());
        }
    }

    protected int findBeginNoteIndex(List<NoteItem> noteItems, double beginX, double endX) {
        // Returns -1 when the window lies wholly before the first note or after the last.
        // Otherwise it starts at the cached index. If that note starts at or before beginX, it
        // scans forward to the first note ending at or after beginX. Otherwise it scans back to
        // the first note starting at or before beginX, or to 0. For example, with cache 5, note 5
        // starting at 3000 and beginX 2000, it walks back and returns 3 if note 3 starts at 1800.
        int size = noteItems.size();
        if (size <= 0 || noteItems.get(0).startTime > endX
                || noteItems.get(size - 1).endTime < beginX) {
            return -1;
        }
        int index = Math.max(mLastDrawBeginNoteIndex, 0);
        if (index >= size) {
            return -1;
        }

        if (noteItems.get(index).startTime <= beginX) {
            for (; index < size; index++) {
                if (noteItems.get(index).endTime >= beginX) {
                    return index;
                }
            }
        } else {
            for (; index >= 0; index--) {
                if (index == 0 || noteItems.get(index).startTime <= beginX) {
                    return index;
                }
            }
        }

        KtvLog.logError(TAG, "error：findBeginNoteIndex go to end!!");
        return -1;
    }

    /**
     * Reads the live clock rather than the frame-updated mRecordPositionMs.
     */
    public long getRealTimePosition() {
        synchronized (mLocker) {
            return getSysTime() - mBaseSysTime;
        }
    }

    private int processNewGroveEx(int newGrove, long timeBegin, long timeEnd) {
        return processNewGroveEx(newGrove, true, timeBegin, timeEnd, mHitPaintColor);
    }

    private int processNewGroveEx(int newGrove, boolean needAdd, long timeBegin, long timeEnd, int arcColor) {
        // Without note data the raw value is returned and no slice is recorded.
        if (mIntonationViewerParam == null
                || mIntonationViewerParam.noteData == null) {
            KtvLog.logInfo(TAG, "processNewGroveEx: note data is null,may be has recycle");
            return newGrove;
        }

        long entTime = getRealTimePosition();
        double beginX = entTime - mIntonationViewerParam.pixelsPerTime;
        // Keeps only slices within 1500 ms beyond the visible range on both sides, bounding the
        // collection.
        mHitNoteSlices.removeOutside((long) beginX - 1500, entTime + 1500);

        // The walk goes from the first note found for the range through each note starting before
        // the range end. Where a note intersects the range with positive length, the hit condition
        // is checked. It needs a non-zero value within the threshold, or needAdd. A pooled HitNote
        // is filled with the overlap and appended.
        int index = mIntonationViewerParam.noteData.findNoteIndex(timeBegin, timeEnd);
        int recordLastGrove = newGrove;
        if (index >= 0) {
            /* 寻找到了覆盖的音符块 */
            mGroveRange.setRange(timeBegin, timeEnd);
            List<NoteItem> noteItems = mIntonationViewerParam.noteData.getNotes();
            if (noteItems == null) {
                KtvLog.logInfo(TAG, "processNewGroveEx: noteItems is null");
                return recordLastGrove;
            }
            int size = noteItems.size();
            boolean exit = false;
            while (!exit) {
                NoteItem item = noteItems.get(index);
                mNoteRange.setRange(item.startTime, item.endTime);
                if (mGroveRange.intersect(mNoteRange, mSliceRange)) {
                    // After a hit, recordLastGrove becomes that note's height. Later notes are
                    // compared against it, and the marker snaps to the note: detected 62 against
                    // note 60 with threshold 30 returns 60. A value of 0 never hits.
                    if (recordLastGrove != 0 && (Math.abs(item.height - recordLastGrove) < hitPitchThreshold || needAdd)) {
                        /* 求命中的区间 */
                        if (mSliceRange.length() > 0) {
                            HitNote hitNote = mHitNoteSlices.poll();
                            if (hitNote == null) {
                                hitNote = new HitNote();
                            }
                            hitNote.hit = true;
                            hitNote.startTime = (int) mSliceRange.start;
                            hitNote.duration = (int) mSliceRange.length();
                            hitNote.height = item.height;
                            hitNote.endTime = hitNote.startTime + hitNote.duration;
                            hitNote.hitColor = arcColor;
                            hitNote.showNoteAnim = mIntonationViewerParam.showBackground;
                            recordLastGrove = item.height;
                            mHitNoteSlices.append(hitNote, mIntonationViewerParam.lengthPerPixel);
                        }
                    }
                }
                // The empty branch continues the walk; a note starting at or after the range end
                // stops it.
                if (++index < size && noteItems.get(index).startTime < mGroveRange.end) {
                } else {
                    exit = true;
                }
            }
        }
        return recordLastGrove;
    }

    // 处理音高块的动画
    protected void animationWhenNewGrove(int newGrove) {
        animationGroveTask.newGrove = newGrove;
        postOnAnimation(animationGroveTask);
    }

    @Override
    public void postOnRedraw() {
        postInvalidateDelayed(VSYNC);
    }

    @Override
    public void cleanParticle(ParticleEmitter from, ArrayList<Particle> particles) {
        if (mParticlesHolder != null) {
            mParticlesHolder.remove(from);
        }
    }

    @Override
    public void setParticles(ParticleEmitter from, ArrayList<Particle> particles) {
        if (particles != null && from != null) {
            if (mParticlesHolder == null) {
                mParticlesHolder = new WeakHashMap<>();
            }
            mParticlesHolder.put(from, particles);
        }
    }

    @Override
    public void setFullAnimationMode(boolean useFullAnimation) {
        mIntonationViewerParam.showBackground = GlobalConfig.INSTANCE.isEnableShowAudioNoteAnim();
        mIntonationViewerParam.showBorder = useFullAnimation;
        mIntonationViewerParam.showHitEffect = !useFullAnimation;
        mIntonationViewerParam.showNotes = useFullAnimation;
    }

    @Override
    public void setShowAudioNoteAnim(boolean showAudioNoteAnim) {
        mIntonationViewerParam.showBackground = showAudioNoteAnim;
    }

    @Override
    public void setAudioNoteType(int type) {
        this.mAudioNoteType = type;
    }

    /**
     * Reads disable_RedGradient, default false; without a context or attributes the answer is
     * false.
     */
    protected boolean isRedGradientForbid(Context context, AttributeSet attrs) {
        if (context == null || attrs == null) {
            return false;
        }
        TypedArray redGradientArray = context.obtainStyledAttributes(attrs, R.styleable.IntonationViewer);
        if (null == redGradientArray) {
            return false;
        }

        boolean disableRedGradient = redGradientArray.getBoolean(R.styleable.IntonationViewer_disable_RedGradient, false);
        KtvLog.logInfo(TAG, "isRedGradientForbid() >>> disable red gradient:" + disableRedGradient);
        redGradientArray.recycle();
        return disableRedGradient;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        KtvLog.logDebug(TAG, "on finalize");
    }

    /**
     * Default hit color for the three-argument setGrove. drawNote still overrides activePaint per
     * slice with each slice's hitColor.
     */
    private int mHitPaintColor = 0xFFFE3946;
    public void setHitPaintColor(int color) {
        mIntonationViewerParam.activePaint.setColor(color);
        mHitPaintColor = color;
    }

    @Override
    public int getHitPaintColor() {
        return mHitPaintColor;
    }

    /**
     * Runs on the UI thread. It takes the marker's current displayed value as the new start, so a
     * slide that changes direction midway continues from where the marker is.
     */
    class AnimationGroveTask implements Runnable {
        int newGrove = 0;

        @Override
        public void run() {
            refreshGroveTime = getSysTime();
            startGrove = mUiGrove;
            targetGrove = newGrove;
        }
    }

    /**
     * The Choreographer of the thread that constructs the view; frame callbacks posted through it
     * run on that thread.
     */
    Choreographer choreographer = Choreographer.getInstance();//编舞者

}
