/*
 * Draws a scrolling pitch display: target notes as horizontal lines whose height maps pitch 0–100
 * to y, a vertical marker at a fixed x for the current time, sung segments painted over the notes,
 * and a pointer at the latest pitch value. A repeating timer posts ticks to the UI thread; each
 * tick derives recordPositionMs from the elapsed-realtime clock minus timeBaseMs and invalidates,
 * and startAt and seekTo move that base. Callers feed pitch through setGrove, which stores the
 * value, animates the pointer toward it and intersects the given time span with the note list to
 * add hit slices to hitSlices. onDraw reads the position under lock, maps a time window around the
 * marker to pixels, draws unsung notes, then hit slices up to the marker, then the marker and
 * pointer. Note data must be set before setGrove can produce slices; until then processNewGrove
 * returns early.
 */
package com.lordaren.ktv.midi.intonation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.plattysoft.leonids.ParticleSystem;
import com.tencent.karaoke.audiobasesdk.NoteItem;
import com.lordaren.ktv.buildaar.R;
import com.lordaren.ktv.common.util.AppConfig;
import com.lordaren.ktv.common.util.GlobalConfig;
import com.lordaren.ktv.log.KtvLog;
import com.lordaren.ktv.midi.TaskScheduler;
import com.lordaren.ktv.midi.util.PerformanceUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * setGrove may be called off the UI thread: the animator work is posted and the pitch is held
 * atomically, while position fields are guarded by lock and slices by the collection's own lock.
 */
public class IntonationViewer extends View {
    protected IntonationViewerParam params;

    /**
     * Reused by drawGrove every frame so no RectF is allocated while drawing.
     */
    protected GroveRectHolder groveRect;
    /**
     * Elapsed-realtime value at which playback position 0 would have been; position = now -
     * timeBaseMs. Example: seekTo(2000) at clock 10000 gives 8000, and 300 ms later the position
     * reads 2300.
     */
    protected long timeBaseMs;
    /**
     * Written under lock by ticks, seeks and starts; volatile so getCurrentTime sees the latest
     * value without locking.
     */
    protected volatile long recordPositionMs; // 当前的录音的进度ms
    // 刷新间隔ms
    protected int updateIntervalMs = 30;

    protected boolean running = false;

    /**
     * Latest raw pitch from setGrove, -1 meaning no pitch; atomic so getGrove sees the value from
     * whichever thread last set it.
     */
    private final AtomicInteger groveValue = new AtomicInteger(-1);

    /**
     * Value the animator moves toward the latest pitch over 40 ms; onDraw draws this rather than
     * groveValue so the pointer slides instead of jumping.
     */
    protected int animatedGrove;
    /**
     * Needed by playParticleAnim; while null, no particles are emitted.
     */
    protected Activity activity;
    protected long lastParticleTime = 0;
    /**
     * Guards timeBaseMs and recordPositionMs so they are always read and changed as a pair.
     */
    protected Object lock = new Object();

    /**
     * Starts as 0→0 and is retargeted by every animateToGrove call.
     */
    ValueAnimator animator = ObjectAnimator.ofInt(0, 0);

    /**
     * Sung segments; processNewGrove prunes them to one second beyond each side of the visible
     * window.
     */
    protected NoteSliceCollection hitSlices = new NoteSliceCollection();
    /**
     * First visible note index found in the last frame, used as the next search start; -1 makes
     * the search begin at index 0.
     */
    protected int noteIndex = -1;

    /**
     * Scratch ranges reused by processNewGrove, which is synchronized, so each call has them to
     * itself.
     */
    private final TimeRange groveRange = new TimeRange();
    private final TimeRange overlapRange = new TimeRange();
    private final TimeRange noteRange = new TimeRange();

    /**
     * Creation time in the key gives each instance its own timer entry, which startAt schedules
     * and stop cancels.
     */
    protected final String timerKey = "IntonationViewer_UpdateUiTimer_" + getSysTime();

    protected int[] locationOnScreen = new int[2];

    protected boolean landscape = false;
    /**
     * Must be true both when a slice is created (copied into it) and when it is drawn for
     * particles to play.
     */
    public boolean showNoteAnim = true;
    /**
     * Index of the slice that last triggered particles, so later frames do not re-trigger for the
     * same index.
     */
    protected int lastHitIndex = -1;
    protected boolean shortAudioMode = false;

    /**
     * Fixed at init; gates both the red gradient and the tail bitmaps.
     */
    protected boolean highPerformance;
    private boolean debugEnabled = GlobalConfig.INSTANCE.getScoreLogEnabled().get();
    /**
     * Second switch checked only for the tail bitmaps; the red gradient ignores it.
     */
    protected boolean allowHighPerformance = true;
    private boolean allowAudioNoteAnim = false; // 不允许播放音符动画

    public IntonationViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The disable flag is read before initAttributes, because initAttributes passes it into
        // the params it builds.
        boolean forbidRedGradient = isRedGradientDisabled(context, attrs);
        initAttributes(forbidRedGradient, attrs);
    }

    public void setNoteData(NoteData matchData) {
        applyNoteData(matchData, null);
    }

    /**
     * Replaces the notes and resets playback to 0; seekTo(0) also clears hit slices when the
     * previous position was more than 500 ms away. setGrove(-1, 0, 0) returns the pointer to the
     * no-pitch state, and the two indexes are reset because they point into the old list.
     */
    public void applyNoteData(NoteData matchData, List<Object> __dummy__) {
        this.params.noteData = matchData;

        seekTo(0);
        setGrove(-1, 0, 0);

        // 当前播放进度录音进度的音符索引下标
        noteIndex = -1;

        lastHitIndex = -1;
    }

    /**
     * Resumes from the last known position; the lock taken here and again in startAt is reentrant.
     */
    public synchronized void start() {
        synchronized (lock) {
            startAt(recordPositionMs);
        }
    }

    // 从指定进度开始，定时刷新播放进度并重绘
    public synchronized void startAt(long startPosition) {
        // Stops any running timer first so only one timer per key exists, then rebases the clock
        // so the position equals startPosition now. A jump of more than 500 ms clears hit slices
        // as they belong to another part of the song: at 10000 ms, startAt(10300) keeps them and
        // startAt(0) clears them.
        KtvLog.logInfo("IntonationViewer", "start -> startPosition:" + startPosition + ", mRecordPositionMs:" + recordPositionMs);
        stop();
        running = true;
        synchronized (lock) {
            timeBaseMs = getSysTime() - startPosition;
            long diffMs = recordPositionMs - startPosition;
            if (Math.abs(diffMs) > 500L) {
                hitSlices.clear();
                if (debugEnabled) {
                    KtvLog.logDebug("IntonationViewer", "start mHitNoteSlices.clear()");
                }
            }

            recordPositionMs = startPosition;
        }

        // Delay 0, then every updateIntervalMs; onTick posts one reused runnable, so position
        // updates and invalidation happen on the UI thread without allocating per tick.
        TaskScheduler.getInstance().schedule(timerKey, 0, updateIntervalMs, new TaskScheduler.TimerCallback() {
            private final Runnable tickRunnable = new Runnable() {
                @Override
                public void run() {
                    // Runnables posted before stop can still reach the queue; this drops them once
                    // the callback reports it is cancelled.
                    if (isCancelled()) {
                        return;
                    }

                    // 刷新当前播放进度
                    updateRecordPosition();
                    // 重新绘制
                    if (getVisibility() == VISIBLE)
                        refresh();
                }
            };

            @Override
            public void onTick() {
                // post 到主线程执行
                post(tickRunnable);
            }
        });
    }

    /**
     * Only halts the timer and the pointer animation; position and slices stay as they are, so
     * start continues from the same point. The cancel is posted so the animator is touched only on
     * the UI thread.
     */
    public void stop() {
        running = false;

        KtvLog.logInfo("IntonationViewer", "stop: ");
        TaskScheduler.getInstance().cancel(timerKey);
        // 取消动画
        post(new Runnable() {
            @Override
            public void run() {
                animator.cancel();
            }
        });
    }

    /**
     * Same rebasing and 500 ms slice rule as startAt, but the timer is left as it is: a running
     * timer continues from ms.
     */
    public void seekTo(long ms) { // 跳转进度ms
        KtvLog.logDebug("IntonationViewer", "seekTo -> ms:" + ms);
        synchronized (lock) {
            timeBaseMs = getSysTime() - ms;
            long diffMs = recordPositionMs - ms;
            recordPositionMs = ms;

            if (Math.abs(diffMs) > 500L) {
                hitSlices.clear();
                if (debugEnabled) {
                    KtvLog.logDebug("IntonationViewer", "seekTo mHitNoteSlices.clear()");
                }
            }
        }

    }

    /**
     * Passes isHit as true, so in normal mode any non-zero pitch over a note counts as hit; wide
     * tolerance mode still requires the pitch to be within 5 of the note.
     */
    public void setGrove(int grove, long beginMs, long endMs) {
        groveValue.set(grove);
        animateToGrove(grove);
        processGrove(grove, beginMs, endMs);
    }

    /**
     * With isHit false in normal mode, a slice is hit only when the pitch is within 3 of the note
     * height.
     */
    public void setGrove(int grove, boolean isHit, long begin, long end) {
        groveValue.set(grove);
        animateToGrove(grove);
        processNewGrove(grove, isHit, begin, end, HitNoteItem.DEFAULT_HIT_COLOR);
    }

    /**
     * Like the first overload but with a caller-chosen color for the resulting hit slices.
     */
    public void setGrove(int grove, long begin, long end, int color) {
        groveValue.set(grove);
        animateToGrove(grove);
        processNewGrove(grove, true, begin, end, color);
    }

    public int getGrove() {
        return groveValue.get();
    }

    /**
     * Monotonic, includes deep sleep and is not affected by wall-clock changes, so position
     * arithmetic cannot jump.
     */
    public static final long getSysTime() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Narrowed to int; positions beyond Integer.MAX_VALUE ms would wrap.
     */
    public int getCurrentTime() {
        return (int) recordPositionMs;
    }

    /**
     * postInvalidate can be called from any thread; it only schedules onDraw.
     */
    public void refresh() {
        // 该方法最终会调用到View的onDraw方法
        synchronized (this) {
            postInvalidate();
        }
    }

    /**
     * Uses the same mapping as onDraw: pitch 100 at the top margin, 0 at the bottom. Example:
     * height 210, stroke 10 gives margin 5 and usable height 200, so note 75 lands at y = 5 + 0.25
     * × 200 = 55. With a null p the result is discarded.
     */
    public void computeNotePoint(int note, Point p) {
        int x = (int) params.mLineXPositionPx;
        double noteWidth = params.mNoteHitPaint.getStrokeWidth();
        double margin = noteWidth / 2;
        int y = (int) ((margin + (100 - note) / 100.0 * (getHeight() - 2 * margin)));
        if (p != null) {
            p.x = x;
            p.y = y;
        }
    }

    public IntonationViewerParam getIntonationViewerParam() {
        return params;
    }

    // 退出时，停止动画
    @Override
    protected void onDetachedFromWindow() {
        KtvLog.logInfo("IntonationViewer", "onDetachedFromWindow -> stop");
        super.onDetachedFromWindow();
        // Stops the timer so the scheduler stops posting ticks to a view that is no longer shown.
        stop();
    }

    // 刷新当前播放进度
    protected void updateRecordPosition() {
        // Recomputed from the clock rather than by adding the interval, so late or dropped ticks
        // cause no drift.
        synchronized (lock) {
            // 刷新当前播放进度
            recordPositionMs = getSysTime() - timeBaseMs;
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * params must be built after landscape is read, since it depends on it; the TypedArray is
     * recycled once all three flags are copied out.
     */
    protected void initAttributes(boolean forbidRedGradient, AttributeSet attrs) {
        boolean isInEditMode = isInEditMode();

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.IntonationViewer);
        landscape = a.getBoolean(R.styleable.IntonationViewer_landscape_made, false);
        showNoteAnim = a.getBoolean(R.styleable.IntonationViewer_show_audio_note_anim, true);
        shortAudioMode = a.getBoolean(R.styleable.IntonationViewer_short_audio_mode, false);
        a.recycle();

        params = new IntonationViewerParam(getContext(), isInEditMode, forbidRedGradient, landscape);

        groveRect = new GroveRectHolder();

        // 动画过程中不断更新 animatedGrove
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object value = animation.getAnimatedValue();
                // Guards the Integer cast; on null the previous animatedGrove is kept.
                if (value == null) {
                    KtvLog.logError("IntonationViewer", "init -> getAnimatedValue return null");
                    return;
                }
                animatedGrove = (Integer) value;
            }
        });

        highPerformance = PerformanceUtil.isHigh();
    }

    /**
     * Affects only the tail bitmaps in drawGrove.
     */
    public void setAllowHighPerformance(boolean allow) {
        allowHighPerformance = allow;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        SystemClock.uptimeMillis();
        boolean isInEditMode = isInEditMode();


        double lineXPosition;
        // Reads the position under lock so it matches the timeBaseMs that set it.
        synchronized (lock) {
            lineXPosition = recordPositionMs;
        }
        // Example: at position 5000 the time at the marker is 4850.
        lineXPosition = lineXPosition - 150;// 滞后效果处理时间

        // 视图尺寸
        int w = canvas.getWidth();
        // Draws no taller than the view even when the canvas is larger.
        int h = Math.min(getHeight(), canvas.getHeight());

        int lineX = (int) params.mLineXPositionPx;

        double lengthPerMs = params.mLengthPxPreMs;

        // Window of times on screen. Example: width 1000, marker 300, 0.2 px/ms, left duration
        // 1500 and marker time 4850 give 3350 to 8350. Notes are later placed at (t - beginMs) /
        // (endMs - beginMs) × w, which puts the marker time at lineX only when left duration × px
        // per ms equals lineX.
        double beginMs = lineXPosition - params.mLeftDurationMs;

        double endMs = lineXPosition + (w - lineX) / lengthPerMs;

        int yOffset = 0;
        //画红色渐变音准条
        drawRedGradient(canvas, h, lineX, yOffset);

        //算出横音准条
        double noteWidth = params.mNoteHitPaint.getStrokeWidth();
        // Half the stroke is kept as a margin so lines at pitch 0 or 100 are not cut off.
        double h_grove = noteWidth / 2;
        double h_inst = (h - 2 * h_grove);//有效高度

        //画音符
        if (!isInEditMode) {
            // Skipped in the layout editor.
            drawNoteBlocks(
                    canvas,
                    beginMs, endMs,
                    w, lineX, h_grove, h_inst, yOffset);
        }

        int grove = animatedGrove;
        // Negative values, including the -1 no-pitch state, put the pointer on the bottom line:
        // with h_grove 5 and h_inst 200, grove 0 gives y = 205.
        if (grove < 0)
            grove = 0;
        int y = (int) (h_grove + (100 - grove) / 100.0 * h_inst);
        drawGrove(canvas, lineX, h, grove, y, yOffset);

        SystemClock.uptimeMillis();
    }

    /**
     * The bitmap covers only the area left of the marker, and its alpha follows mCurrentAlpha,
     * which processNewGrove raises on hit slices and lowers on misses.
     */
    protected void drawRedGradient(Canvas canvas, int h, int lineXPosition, int yOffset) {
        if (!highPerformance) {
            return;
        }
        if ((params.mRedGradientBitmap == null || params.mRedGradientBitmap.isRecycled())) {
            return;
        }
        //画红色渐变音准条
        canvas.save();
        // Asks params for a version of the gradient sized lineXPosition by h; a null result draws
        // nothing but still balances save and restore.
        Bitmap src = params.resizeBitmap(params.mRedGradientBitmap, lineXPosition, h);
        if (src != null) {
            params.mRedGradientPaint.setAlpha(params.mCurrentAlpha);
            canvas.drawBitmap(src, 0, yOffset, params.mRedGradientPaint);//只需要画左边就行了
        }
        canvas.restore();
    }

    @Override
    public boolean hasOverlappingRendering() {
        return super.hasOverlappingRendering();
    }

    // beginMs 起始时刻ms，endMs 结束时刻ms
    // w 绘制区域宽度，lineXPosition 竖线的x轴位置，h_grove 评分圈横线上下margin，h_inst 评分圈横线绘制区域高度
    // yOffset 绘制区域在整个控件中的y轴偏移
    protected void drawNoteBlocks(Canvas canvas,
                                  double beginMs, double endMs,
                                  int w, int lineXPosition,
                                  double h_grove, double h_inst, int yOffset) {
        NoteData noteData = params.noteData;
        List<NoteItem> notes = noteData ==null ? null : noteData.getNotes();
        if (notes == null){
            return ;
        }
        // beginMs/endMs 为播放界面横向开始和结束时刻
        // 定位起始位置 获取list中起始刻度第一个的 index
        final int beginNoteIndex = findStartIndex(notes, beginMs, endMs);
        // Cached so the next frame's search starts near here instead of at the list head.
        noteIndex = beginNoteIndex;
        // 界面时间跨度
        double totalTime = endMs - beginMs;
        if (beginNoteIndex >= 0) {
            // 当前持有的音符个数
            int nSize = notes.size();
            // 合并后音符起始刻度横坐标像素
            int xs = 0;
            boolean runOpen = false;
            // 从起始音符下标开始，遍历处于当前界面时间范围内的音符
            for (int index = beginNoteIndex; index < nSize; ) {
                NoteItem cur = notes.get(index);
                // 如果当前音符的起始时间在界面时间范围之后，结束
                if (cur.startTime > (long) endMs) {
                    break;
                }
                // 向后查找相邻音符（音调相同且间隔在50ms以内定义为相邻）
                index++;
                if (index < nSize) {
                    NoteItem next = notes.get(index);
                    long diff = Math.abs(next.startTime - cur.endTime);
                    // Example: same-height notes 1000–1200 and 1230–1400 (gap 30) draw as one line
                    // from 1000 to 1400, emitted when the second note is processed.
                    if (next.height == cur.height && diff <= 50) {
                        // runOpen false means no run is open, so only the first note of a run
                        // sets the start pixel, even when that pixel lies left of the view.
                        if (!runOpen) {
                            // 计算起始音符的像素位置
                            xs = (int) ((cur.startTime - beginMs) / totalTime * w + 0.5);
                            runOpen = true;
                        }
                        // 下一个音符仍在界面内，继续合并
                        if (next.startTime <= (long) endMs) {
                            // Leaves the run open; the next pass treats next as cur and keeps the
                            // start pixel set here.
                            continue;
                        }
                    }
                }
                // A zero-length note outside a run draws nothing.
                if (cur.duration != 0 || runOpen) {
                    // 合并后音符，结束刻度像素位置
                    int xe = (int) ((cur.endTime - beginMs) / totalTime * w);
                    // 音准范围0～100映射到横线上下边距范围内Y坐标
                    int y = (int) (h_grove + (100 - cur.height) / 100.0 * h_inst) + yOffset;
                    if (!runOpen) {
                        xs = (int) ((cur.startTime - beginMs) / totalTime * w + 0.5);
                    }
                    // Only the start is clamped, so a run that began off screen still draws from
                    // the left edge.
                    if (xs < 0) {
                        xs = 0;
                    }
                    // 绘制没有唱到的音准段
                    if (xs < xe) {
                        canvas.drawLine(xs, y, xe, y, params.mNoteMissPaint);
                    }
                    // Closes the run so the next note starts fresh.
                    xs = 0;
                    runOpen = false;
                }
            }
        }

        // 在未唱音符基础上，绘制已唱音符
        synchronized (hitSlices.getLock()) {
            // 已唱音符slice
            List<HitNoteItem> noteSlices = hitSlices.getSlices();
            // Hit slices are drawn after the unsung notes so they paint over them. Stopping at the
            // first slice that reaches the marker relies on the slices being in time order.
            if (noteSlices != null) {
                // 第一个已唱音符slice在界面下标
                int beginSliceIndex = -1;
                for (int i = 0; i < noteSlices.size(); i++) {
                    // 查找与界面时间范围重叠的第一个已唱音符slice
                    HitNoteItem slice = noteSlices.get(i);
                    if (debugEnabled) {
                        KtvLog.logDebug("IntonationViewer", "slice.startTime " + slice.startTime + " slice.endTime " + slice.endTime + " beginMs " + beginMs + " endMs " + endMs);
                    }
                    if (TimeRange.rangesOverlap(slice.startTime, slice.endTime, (long) beginMs, (long) endMs)) {
                        beginSliceIndex = i;
                        break;
                    }
                }
                if (debugEnabled) {
                    KtvLog.logDebug("IntonationViewer", "beginNoteIndex " + beginSliceIndex);
                }
                // No slice overlaps the window, so there is nothing to draw.
                if (beginSliceIndex < 0) {
                    return;
                }
                // 绘制已唱音符slice
                for (int i = beginSliceIndex; i < noteSlices.size(); i++) {
                    HitNoteItem slice = noteSlices.get(i);
                    // 起始像素
                    int xs = (int) ((slice.startTime - beginMs) / totalTime * w + 0.5);
                    // 结束像素
                    int xe = (int) ((slice.endTime - beginMs) / totalTime * w);
                    if (debugEnabled) {
                        KtvLog.logDebug("IntonationViewer", "startX " + xs + " endX " + xe + " lineXPosition " + lineXPosition);
                    }
                    // Sung lines never extend right of the marker, even when a slice's times run
                    // ahead of the delayed time shown there.
                    if (xs > lineXPosition)
                        xs = lineXPosition;
                    if (xe > lineXPosition)
                        xe = lineXPosition;
                    if (xs < xe) {
                        // 音准Y坐标
                        int y = (int) (h_grove + (100 - slice.height) / 100.0 * h_inst) + yOffset;
                        // Only hit slices are drawn; missed stretches keep the unsung color
                        // underneath.
                        if (slice.mIsHit) {
                            // The shared hit paint is recolored per slice, so each slice keeps its
                            // own color.
                            params.mNoteHitPaint.setColor(slice.mHitColor);
                            if (debugEnabled) {
                                KtvLog.logDebug("IntonationViewer", "drawLine " + xs + " " + xe + " y " + y);
                            }
                            canvas.drawLine(xs, y, xe, y, params.mNoteHitPaint);

                            if (this.showNoteAnim && slice.mShowNoteAnim) {
                                // mIsSelected makes particles fire once per slice; they are
                                // emitted at the marker x and the slice's y.
                                if (!slice.mIsSelected && this.lastHitIndex != i) {
                                    this.lastHitIndex = i;
                                    slice.mIsSelected = true;
                                    playParticleAnim(lineXPosition, y);
                                }
                            }
                        }
                    }
                    // Slices further on are later still and would be clamped to an empty line.
                    if (xe >= lineXPosition) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Holder for the reusable pointer rectangle.
     */
    public static class GroveRectHolder {
        public RectF rect = new RectF();
    }

    protected void drawGrove(Canvas canvas,
                             int lineXPosition, int h,
                             int grove, int y,
                             int yOffset) {
        // 绘制竖线
        canvas.drawLine(lineXPosition, yOffset, lineXPosition, h + yOffset, params.mLinePaint);

        if ((grove != -1)) {
            // 绘制尾迹
            if (allowHighPerformance) {
                if (highPerformance) {
                    if (params.mSecondHitTailingBitmap != null && params.mFirstHitTailingBitmap != null) {
                        //画draw tailing
                        float firstHitBitmapWidth = params.mFirstHitTailingBitmap.getWidth();
                        float firstHitBitmapHeight = params.mFirstHitTailingBitmap.getHeight();
                        // Each tail bitmap is placed with its right edge on the marker and
                        // centered on y; both layers share the alpha set here.
                        params.mTailingMatrix.setTranslate(lineXPosition - firstHitBitmapWidth, y - firstHitBitmapHeight / 2.0f);
                        params.mHitTailingPaint.setAlpha(params.mCurrentAlpha);
                        canvas.drawBitmap(params.mFirstHitTailingBitmap, params.mTailingMatrix, params.mHitTailingPaint);

                        float secondHitBitmapWidth = params.mSecondHitTailingBitmap.getWidth();
                        float secondHitBitmapHeight = params.mSecondHitTailingBitmap.getHeight();
                        params.mTailingMatrix.setTranslate(lineXPosition - secondHitBitmapWidth, y - secondHitBitmapHeight / 2.0f);
                        canvas.drawBitmap(params.mSecondHitTailingBitmap, params.mTailingMatrix, params.mHitTailingPaint);
                    }
                }
            }
            //绘制指针
            if (params.mHitGroveBitmap != null) {
                RectF rect = groveRect.rect;
                // The rectangle is centered on the marker and y, but only its top-left is used, so
                // the pointer is centered when the bitmap is twice the radius in size.
                rect.left = lineXPosition - params.mGrovePointRadiusPx;
                rect.right = lineXPosition + params.mGrovePointRadiusPx;
                rect.top = y - params.mGrovePointRadiusPx;
                rect.bottom = y + params.mGrovePointRadiusPx;
                canvas.drawBitmap(params.mHitGroveBitmap, rect.left, rect.top, null);
            }
        }
    }

    public void setAllowDrawAudioNoteAnim(boolean allow) {
        allowAudioNoteAnim = allow;
    }

    protected void playParticleAnim(int x, int y) {
        try {
            if (activity == null) {
                return;
            }
            // Throttles bursts to one per 150 ms of the calling thread's CPU time as measured by
            // currentThreadTimeMillis.
            long time = SystemClock.currentThreadTimeMillis();
            if (time - lastParticleTime < 150) {
                return;
            }
            lastParticleTime = time;
            // A value of 0–99 taken modulo 3 picks one of the three particle drawables.
            int type = (int) (Math.random() * 100) % 3;
            int resId = R.drawable.particle_1;
            switch (type) {
                case 0:
                    resId = R.drawable.particle_1;
                    break;
                case 1:
                    resId = R.drawable.particle_2;
                    break;
                case 2:
                    resId = R.drawable.particle_3;
                    break;
                default:
                    break;
            }
            // Up to 2 particles of the chosen drawable, each living 2000 ms; they drift within
            // angles 200–270 and fade out over their lifetime.
            ParticleSystem ps = new ParticleSystem(activity, 2, resId, 2000);
            ps.setSpeedModuleAndAngleRange(0.05f, 0.15f, 200, 270)
                    .setAcceleration(0.0000002f, 260)
                    .setAccelerationModuleAndAndAngleRange(0.0000003f, 0.00006f, 200, 270)
                    .setRotationSpeed(30)
                    .setFadeOut(2000);
            // 转换为屏幕坐标
            getLocationOnScreen(locationOnScreen);
            ps.emit(x + locationOnScreen[0], y + locationOnScreen[1], 5, 1500);
        } catch (Exception e) {
            Log.i("IntonationViewer", "drawStarAnimation: exception occur");
        }
    }


    // 定位当前界面起始刻度对应的音符在list中的下标索引
    protected int findStartIndex(List<NoteItem> notes, double beginMs, double endMs) {
        // An empty list, a first note after the window or a last note before it all mean nothing
        // is visible.
        if (notes.size() <= 0) {
            return -1;
        }

        if (notes.get(0).startTime > endMs) {
            return -1;
        }
        if (notes.get(notes.size() - 1).endTime < beginMs) {
            return -1;
        }


        // 首次播放时对应音符索引为-1,其他从0起
        int beginNoteIndex = noteIndex >= 0 ? noteIndex : 0;
        if (beginNoteIndex >= notes.size()) {
            return -1;
        }
        // 上次下标的音符起始不晚于界面起始刻度，向后查找
        if (notes.get(beginNoteIndex).startTime <= beginMs) {
            for (int i = beginNoteIndex; i < notes.size(); i++) {
                if (notes.get(i).endTime >= beginMs) {
                    return i;
                }
            }
            // 否则向前查找
        } else {
            // Backward scan after a seek backwards: returns the nearest earlier note starting at
            // or before beginMs, or index 0.
            for (int i = beginNoteIndex; i >= 0; i--) {
                if (notes.get(i).startTime <= beginMs || i == 0) {
                    return i;
                }
            }
        }
        Log.e("IntonationViewer", "error：findBiginNoteIndex go to end!!");
        return -1;
    }

    /**
     * 获取当前实时播放进度ms
     */
    public long getRealTimePosition() {
        // Computed from the clock now rather than taken from the last tick, so slice pruning in
        // processNewGrove uses the live time.
        synchronized (lock) {
            long nowMilliseconds = getSysTime() - this.timeBaseMs;
            return nowMilliseconds;
        }
    }

    private synchronized void processGrove(int groveVal, long grovePos1, long grovePos2) {
        processNewGrove(groveVal, true, grovePos1, grovePos2, HitNoteItem.DEFAULT_HIT_COLOR);
    }


    /**
     * Returns early when there are no note data, which makes setGrove only store and animate the
     * pitch.
     */
    private synchronized void processNewGrove(int groveValue, boolean isHit, long pos1, long pos2, int hitColor) {
        // 如果没有音准数据，跳过
        if (this.params == null || this.params.noteData == null) {
            Log.i("IntonationViewer", "processNewGroveEx: note data is null,may be has recycle");
            return;
        }

        long lineXPosition = getRealTimePosition();

        // 界面最小时刻
        double leftEdge = lineXPosition - params.mLeftDurationMs;

        // 前后各留1秒，移除范围外的slice
        hitSlices.removeOutside((long) leftEdge - 1000, lineXPosition + 1000);

        // 查找本次指针范围对应音符在list的下标
        int noteIndex = params.noteData.findHitNoteIndex(pos1, pos2);


        if (noteIndex >= 0) {
            groveRange.setRange(pos1, pos2);


            synchronized (hitSlices.getLock()) {
                // One slice object is filled per overlapping note and replaced only when stored,
                // so misses reuse it.
                HitNoteItem curSlice = new HitNoteItem();

                List<NoteItem> notes = params.noteData.getNotes();
                if (notes == null){
                    Log.i("IntonationViewer", "processNewGroveEx: noteItems is null");
                    return;
                }
                int nSize = notes.size();
                boolean noteFinished = false;
                // 逐个音符计算与本次指针范围（pos1，pos2）的交集，生成已唱slice
                while (!noteFinished) {
                    NoteItem cur = notes.get(noteIndex);
                    noteRange.setRange(cur.startTime, cur.endTime);
                    if (groveRange.intersect(noteRange, overlapRange)) {
                        // Wide tolerance ignores isHit and needs the pitch within 5; normal mode
                        // needs within 3 or isHit. A pitch of 0 is never a hit.
                        if (AppConfig.ChannelUtils.isWideToleranceMode()) {
                            curSlice.mIsHit = (groveValue != 0) && Math.abs(cur.height - groveValue) < 5;
                        } else {
                            curSlice.mIsHit = (groveValue != 0) && (Math.abs(cur.height - groveValue) < 3 || isHit);
                        }
                        //变为整型
                        curSlice.startTime = (int) overlapRange.start;
                        // endTime is rebuilt from the integer start and duration so the slice's
                        // three fields always agree.
                        curSlice.duration = (int) overlapRange.getDuration();//总长度
                        curSlice.height = cur.height;
                        curSlice.endTime = curSlice.startTime + curSlice.duration;
                        curSlice.mHitColor = hitColor;
                        curSlice.mShowNoteAnim = this.showNoteAnim;

                        // Each overlap moves the gradient alpha, so a string of hits brightens it
                        // and misses fade it.
                        if (curSlice.mIsHit) {
                            params.increaseAlpha();
                        } else {
                            params.decreaseAlpha();
                        }
                        if (debugEnabled) {
                            KtvLog.logDebug("IntonationViewer", "slice.mIsHit " + curSlice.mIsHit + " slice.startTime " + curSlice.startTime + " slice.height " + curSlice.height + " slice.endTime " + curSlice.endTime);
                        }
                        // 合并相邻slice
                        if (curSlice.mIsHit && curSlice.duration > 0) {
                            hitSlices.addOrMerge(curSlice, params.mLengthPrePx);
                            curSlice = new HitNoteItem();
                        }
                    }
                    noteIndex++;
                    // 下一个音符已超出本次指针范围，结束
                    if (noteIndex >= nSize || notes.get(noteIndex).startTime >= groveRange.end) {
                        noteFinished = true;
                    }
                }
            }
        } else {
            this.params.decreaseAlpha();

        }
    }


    protected void animateToGrove(final int grove) {
        // Posted so the animator runs on the UI thread; cancelling and restarting from the current
        // animatedGrove makes quick successive calls chain smoothly, for example 40 to 60 over 40
        // ms.
        post(new Runnable() {
            @Override
            public void run() {
                ValueAnimator a = animator;
                a.cancel();
                a.setDuration(40);
                a.setIntValues(animatedGrove, grove);
                a.start();
            }
        });
    }

    protected boolean isRedGradientDisabled(Context context, AttributeSet attrs) {
        // A view built in code without attributes keeps the red gradient enabled.
        if (context == null || attrs == null) {
            return false;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IntonationViewer);
        if (a == null) {
            return false;
        }
        boolean forbidRedGradient = a.getBoolean(R.styleable.IntonationViewer_disable_RedGradient, false);
        Log.i("IntonationViewer", "isRedGradientForbid() >>> disable red gradient:" + forbidRedGradient);
        a.recycle();
        return forbidRedGradient;
    }
}
