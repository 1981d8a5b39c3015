/*
 * Draws a scrolling pitch view on a SurfaceView: target notes as horizontal lines, the singer's
 * recorded hits left of a vertical playhead line, and a marker at the current pitch. start()
 * records a time base against elapsedRealtime and schedules a named repeating task on
 * TaskScheduler; each tick derives positionMs from that base and redraws the surface. stop()
 * cancels the task. Pitch input arrives through setGrove, which animates the marker height on the
 * UI thread and records where the sung range overlaps matching notes in hitRecorder. The lock
 * object guards the position fields, and hitRecorder's own lock guards the hit slices shared
 * between setGrove callers and the drawing tick.
 */
package com.lordaren.ktv.midi.intonation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tencent.karaoke.audiobasesdk.NoteItem;
import com.lordaren.ktv.log.KtvLog;
import com.lordaren.ktv.midi.TaskScheduler;
import com.lordaren.ktv.midi.util.PerformanceUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 音高效果展示控件
 */
public class IntonationSurfaceViewer extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * The current playback position, written by syncPosition on each tick and read under lock by
     * drawContent.
     */
    private volatile long positionMs;

    /**
     * Holds elapsedRealtime minus the position, so the position equals now minus the base. For
     * example, starting at 5000 ms when the clock reads 100000 gives a base of 95000, and at a
     * clock of 101000 the position is 6000.
     */
    private long startTimeBase;

    /**
     * The last pitch height passed to setGrove, with -1 meaning no pitch. drawContent does not
     * read it; it draws from animatedHeight instead.
     */
    private final AtomicInteger grove = new AtomicInteger(-1);

    /**
     * The intermediate height written by the animator's update listener on the UI thread;
     * drawContent draws the marker at this value so the marker glides rather than jumps.
     */
    private int animatedHeight;
    private final Object lock = new Object();
    /**
     * A single reused animator, reconfigured and restarted by animateToHeight for each new height.
     */
    ValueAnimator groveAnimator = ValueAnimator.ofInt(0, 0);

    private final NoteSliceCollection hitRecorder = new NoteSliceCollection();

    private IntonationViewerParam viewerParams;

    private GroveBounds groveBounds;

    private SurfaceHolder holder;
    private Canvas canvas;

    /**
     * The note index found on the previous frame, used by findStartNoteIndex as the starting point
     * of its search; it is reset to -1 whenever no note is in view.
     */
    private int lastNoteIndex = -1;

    /**
     * The last height sent to animateToHeight, so a repeated height does not restart the
     * animation.
     */
    private int lastGrove = -1;

    /**
     * Taken from PerformanceUtil in init; it decides whether the gradient background and hit tail
     * bitmaps are drawn.
     */
    private boolean highPerformance = true;

    /**
     * Scratch ranges reused by recordGroveHitWithColor so no objects are allocated on each pitch
     * report; that method is synchronized, which keeps concurrent calls from sharing them.
     */
    private final TimeRange searchRange = new TimeRange();
    private final TimeRange overlapRange = new TimeRange();
    private final TimeRange noteRange = new TimeRange();

    SyncLock syncLock = new SyncLock();


    public IntonationSurfaceViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Replaces the notes, rewinds the position to 0 and clears the pitch with -1, so the marker is
     * hidden until new pitch input arrives.
     */
    public void setNoteData(NoteData data) {
        viewerParams.noteData = data;
        setPosition(0);
        setGrove(-1, 0, 0);
    }

    /**
     * Restarts from the stored position, because start() first stops and then rebases the clock on
     * the value it is given.
     */
    public synchronized void resume() {
        synchronized (lock) {
            start(positionMs);
        }
    }

    /**
     * Calling stop() first cancels any timer with the same name, so only one tick loop runs at a
     * time. The cleared hitRecorder drops hits recorded before a restart or seek.
     */
    public synchronized void start(long startPositionMs) {
        KtvLog.logDebug("IntonationSurfaceViewer", "start -> startPosition:" + startPositionMs);
        stop();

        synchronized (lock) {
            startTimeBase = getSysTime() - startPositionMs;
            this.positionMs = startPositionMs;
            hitRecorder.clear();
        }

        TaskScheduler.getInstance().schedule("IntonationSurfaceViewer_UpdateUiTimer", 100, 30, new TaskScheduler.TimerCallback() {
            @Override
            public void onTick() {
                // Skips a tick that arrives after cancellation, so a stopped view does not draw
                // one more frame.
                if (isCancelled()) {
                    return;
                }

                // sync progress
                syncPosition();

                // Position keeps advancing while the view is hidden, but drawing happens only when
                // it is visible.
                if (getVisibility() == VISIBLE) {
                    drawFrame();
                }
            }
        });
    }

    /**
     * The animator is cancelled through post so it is touched only on the UI thread, the same
     * thread where animateToHeight configures it.
     */
    public void stop() {
        TaskScheduler.getInstance().cancel("IntonationSurfaceViewer_UpdateUiTimer");

        post(new Runnable() {
            @Override
            public void run() {
                groveAnimator.cancel();
            }
        });
    }

    /**
     * Rebases the clock so later ticks continue from the new position; unlike start(), recorded
     * hits are kept.
     */
    public void setPosition(long newPositionMs) {
        synchronized (lock) {
            startTimeBase = getSysTime() - newPositionMs;
            positionMs = newPositionMs;
        }
    }

    /**
     * The order matters: the height is stored, the marker animation is posted, and then the hit is
     * recorded against the current real-time position.
     */
    public void setGrove(int height, long noteTimeBefore, long noteTimeAfter) {
        grove.set(height);
        animateToHeight(height);
        recordGroveHit(height, noteTimeBefore, noteTimeAfter);
    }

    public void setGrove(int height, long noteTimeBefore, long noteTimeAfter, int hitColor) {
        grove.set(height);
        animateToHeight(height);
        recordGroveHitWithColor(height, noteTimeBefore, noteTimeAfter, hitColor);
    }

    public int getGrove() {
        return grove.get();
    }

    /**
     * elapsedRealtime is monotonic and ignores wall-clock changes, so the position never jumps
     * when the user changes the time.
     */
    public static final long getSysTime() {
        return SystemClock.elapsedRealtime();
    }

    private static class GroveBounds {
        RectF bounds = new RectF();
    }

    /**
     * drawContent runs between lock and unlock; nothing is drawn while the surface does not
     * exist.
     */
    public void drawFrame() {
        // lockCanvas returns null when no surface exists, and the finally block posts the canvas
        // even if drawContent throws, so the surface never stays locked.
        canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            drawContent(canvas);
        } finally {
            holder.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Maps a height from 0 to 100 onto the view, with 100 at the top edge plus half a stroke. For
     * example, with a view height of 201, a stroke of 10 and a height of 50: 0.5 × 191 + 5 =
     * 100.5, which becomes 100. A null targetPoint gets nothing written.
     */
    public void computeGrovePoint(int grove, Point targetPoint) {
        // use the point(top, bottom, center) for substitution, not need to care mGrovePointRadiusPx
        int x = (int) (viewerParams.mLineXPositionPx);

        // base on the y center or paint
        int y = (int) ((100 - grove) / 100.0 * (getHeight() - 1.0 * viewerParams.mNoteHitPaint.getStrokeWidth()) + 1.0 * viewerParams.mNoteHitPaint.getStrokeWidth() / 2);

        if (targetPoint != null) {
            targetPoint.x = x;
            targetPoint.y = y;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        KtvLog.logDebug("IntonationSurfaceViewer", "onDetachedFromWindow -> stop");
        super.onDetachedFromWindow();
        stop();
    }


    private void syncPosition() {
        synchronized (lock) {
            this.positionMs = getSysTime() - startTimeBase;
        }
    }

    /**
     * Registering the holder callback is what makes surfaceCreated draw the first frame and
     * surfaceDestroyed stop the timer.
     */
    private void init() {
        boolean isInEditMode = isInEditMode();
        viewerParams = new IntonationViewerParam(getContext(), isInEditMode, false, false);
        groveBounds = new GroveBounds();

        groveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object value = animation.getAnimatedValue();

                if (value == null) {
                    KtvLog.logError("IntonationSurfaceViewer", "init -> getAnimatedValue return null");
                    return;
                }
                // The values come from setIntValues, so the boxed value casts to int.
                int height = (int) value;

                animatedHeight = height;
            }
        });

        highPerformance = PerformanceUtil.isHigh();
        Log.i("IntonationSurfaceViewer", "mIsHighPerformance: " + highPerformance);

        holder = getHolder();
        holder.addCallback(this);
    }

    protected void drawContent(Canvas canvas) {
        boolean editMode = isInEditMode();
        double curPosition;

        synchronized (lock) {
            // The position is copied under the lock once, so the whole frame uses one consistent
            // time; drawing then lags it by 150 ms.
            curPosition = positionMs;
        }

        // 绘制位置比当前进度滞后150ms
        double currentPosition = curPosition - 150.0;

        // The height is the smaller of the view and canvas heights, so lines are never placed
        // below the visible area.
        int canvasWidth = canvas.getWidth();
        int canvasHeight = Math.min(getHeight(), canvas.getHeight());

        // Fills the whole canvas with a fixed color first, because a locked canvas may still hold
        // an older frame.
        canvas.drawColor(-13423058);

        int startDrawPx = (int) viewerParams.mLineXPositionPx;

        double lengthPxPreMs = viewerParams.mLengthPxPreMs;

        // The visible time window runs from mLeftDurationMs before the position to the time that
        // fits the width right of the playhead. For example, with a width of 1000, the line at 300
        // and 0.2 px per ms, the window ends 3500 ms after the position.
        double startDrawMs = currentPosition - viewerParams.mLeftDurationMs;
        double endDrawMs = (canvasWidth - startDrawPx) / lengthPxPreMs + currentPosition;

        // The gradient fills only the area left of the playhead, and its alpha follows
        // mCurrentAlpha, which rises and falls with hits and misses in recordGroveHitWithColor.
        if (highPerformance && viewerParams.mRedGradientBitmap != null) {
            // 高性能设备绘制红色渐变背景
            Bitmap redGradient = viewerParams.resizeBitmap(viewerParams.mRedGradientBitmap, startDrawPx, canvasHeight);
            if (redGradient != null) {
                viewerParams.mRedGradientPaint.setAlpha(viewerParams.mCurrentAlpha);
                canvas.drawBitmap(redGradient, 0, 0, viewerParams.mRedGradientPaint);
            }
        }

        // Half a stroke of room is kept at the top and bottom, so thick lines at height 0 or 100
        // are not clipped.
        double mStrokeRadius = viewerParams.mNoteHitPaint.getStrokeWidth() / 2.0F;
        double mLineHeight = canvasHeight - 2.0 * mStrokeRadius;

        if (!editMode) {
            NoteData noteData = viewerParams.noteData;
            List<NoteItem> notes = noteData == null ? null : noteData.getNotes();
            if (notes != null) {
                int startIndex = findStartNoteIndex(notes, startDrawMs, endDrawMs);
                // Storing the result, including -1, makes the next frame's search start here or
                // start again from 0.
                lastNoteIndex = startIndex;
                if (startIndex >= 0) {
                    double mills = endDrawMs - startDrawMs;
                    for (int i = startIndex; i < notes.size(); i++) {
                        NoteItem noteItem = notes.get(i);
                        // This relies on notes being ordered by startTime: the first note starting
                        // past the window ends the loop.
                        if (noteItem.startTime > (long) endDrawMs) {
                            break;
                        }

                        if (noteItem.duration == 0)
                            continue;

                        // startX is rounded with +0.5 while endX is truncated, so each line is
                        // mapped linearly from the time window onto the full canvas width.
                        float startX = (int) ((noteItem.startTime - startDrawMs) / mills * canvasWidth + 0.5);
                        float endX = (int) (((noteItem.endTime) - startDrawMs) / mills * canvasWidth);
                        float y = (int) ((100 - noteItem.height) / (100.0) * mLineHeight + mStrokeRadius);

                        canvas.drawLine(startX, y, endX, y, viewerParams.mNoteMissPaint);
                    }
                }
            }

            // Holding the recorder's lock keeps recordGroveHitWithColor from changing the slices
            // while this loop reads them.
            synchronized (hitRecorder.getLock()) {
                List<HitNoteItem> grovePoints = hitRecorder.getSlices();
                if (grovePoints != null) {
                    int startIndex = -1;

                    for (int i = 0; i < grovePoints.size(); i++) {
                        HitNoteItem grovePoint = grovePoints.get(i);
                        if (TimeRange.rangesOverlap(grovePoint.startTime, grovePoint.endTime, (long) startDrawMs, (long) endDrawMs)) {
                            startIndex = i;
                            break;
                        }
                    }

                    if (startIndex >= 0) {
                        double mills = endDrawMs - startDrawMs;
                        for (int i = startIndex; i < grovePoints.size(); i++) {
                            HitNoteItem grovePoint = grovePoints.get(i);
                            float startX = (int) ((grovePoint.startTime - startDrawMs) / mills * canvasWidth + 0.5);
                            float endX = (int) (((grovePoint.endTime) - startDrawMs) / mills * canvasWidth);
                            // Both ends are clamped to the playhead, so hits show only on the past
                            // side of the line.
                            if (startX > startDrawPx) {
                                startX = startDrawPx;
                            }

                            if (endX > startDrawPx) {
                                endX = startDrawPx;
                            }

                            // A slice that collapses to zero or negative width after clamping is
                            // skipped.
                            if (startX < endX) {
                                float y = (int) ((100 - grovePoint.height) / 100.0 * mLineHeight + mStrokeRadius);
                                if (grovePoint.mIsHit) {
                                    viewerParams.mNoteHitPaint.setColor(grovePoint.mHitColor);
                                    canvas.drawLine(startX, y, endX, y, viewerParams.mNoteHitPaint);
                                }
                            }

                            // Once a slice reaches the playhead, later slices would be clamped
                            // away too, so the loop stops.
                            if (endX >= startDrawPx) {
                                break;
                            }
                        }
                    }
                }
            }
        }

        int grove = animatedHeight;

        // The playhead line is drawn before the -1 check, so it shows even when there is no pitch.
        canvas.drawLine(startDrawPx, 0, startDrawPx, canvasHeight, viewerParams.mLinePaint);

        int y = (int) ((100 - grove) / (100.0) * mLineHeight + mStrokeRadius);

        // A height of -1 means no pitch, so the tail and marker are skipped.
        if (grove == -1) {
            return;
        }

        // Both tail bitmaps are right-aligned to the playhead and centred on y; the shared matrix
        // is reset with setTranslate before each draw.
        if (highPerformance && viewerParams.mSecondHitTailingBitmap != null && viewerParams.mFirstHitTailingBitmap != null) {
            float firstHitBitmapWidth = viewerParams.mFirstHitTailingBitmap.getWidth();
            float firstHitBitmapHeight = viewerParams.mFirstHitTailingBitmap.getHeight();
            // 高性能设备绘制命中拖尾
            viewerParams.mTailingMatrix.setTranslate(startDrawPx - firstHitBitmapWidth, (float) y - firstHitBitmapHeight / 2);
            viewerParams.mHitTailingPaint.setAlpha(viewerParams.mCurrentAlpha);
            canvas.drawBitmap(viewerParams.mFirstHitTailingBitmap, viewerParams.mTailingMatrix, viewerParams.mHitTailingPaint);

            float secondHitBitmapWidth = viewerParams.mSecondHitTailingBitmap.getWidth();
            float secondHitBitmapHeight = viewerParams.mSecondHitTailingBitmap.getHeight();
            viewerParams.mTailingMatrix.setTranslate(startDrawPx - secondHitBitmapWidth, (float) y - secondHitBitmapHeight / 2);
            canvas.drawBitmap(viewerParams.mSecondHitTailingBitmap, viewerParams.mTailingMatrix, viewerParams.mHitTailingPaint);
        }

        if (viewerParams.mHitGroveBitmap != null) {
            RectF groveRect = groveBounds.bounds;
            groveRect.left = startDrawPx - viewerParams.mGrovePointRadiusPx;
            groveRect.right = startDrawPx + viewerParams.mGrovePointRadiusPx;
            groveRect.top = y - viewerParams.mGrovePointRadiusPx;
            groveRect.bottom = y + viewerParams.mGrovePointRadiusPx;

            // The bitmap's top-left sits at the playhead minus the radius and y minus the radius,
            // which centres a bitmap of twice the radius on the point.
            canvas.drawBitmap(viewerParams.mHitGroveBitmap, groveRect.left, groveRect.top, null);
        }
    }

    /**
     * Returns -1 when the list is empty or the window misses all notes. Otherwise it starts from
     * the cached index: if that note starts at or before currentMs, it walks forward to the first
     * note whose end is at or after currentMs; if not, it walks back to a note starting at or
     * before currentMs, or to index 0. For example, with notes 0–1000, 1200–2000 and 2500–3000 and
     * currentMs 1500, a start of 0 or 2 both give 1.
     */
    private int findStartNoteIndex(List<NoteItem> notes, double currentMs, double endMs) {
        if (notes.size() > 0 && !(notes.get(0).startTime > endMs || notes.get(notes.size() - 1).endTime < currentMs)) {
            int index = lastNoteIndex >= 0 ? lastNoteIndex : 0;

            // A cached index past the end, as after a shorter note list, returns -1 for this
            // frame, and the next frame searches again from 0.
            if (index >= notes.size()) {
                return -1;
            }

            if (notes.get(index).startTime <= currentMs) {
                while (index < notes.size()) {
                    NoteItem note = notes.get(index);
                    if (note.endTime >= currentMs) {
                        return index;
                    }
                    index++;
                }
            } else {
                while (index >= 0) {
                    NoteItem note = notes.get(index);
                    if (note.startTime <= currentMs || index == 0) {
                        return index;
                    }

                    index--;
                }
            }
            Log.e("IntonationSurfaceViewer", "error：findBiginNoteIndex go to end!!");
        }

        return -1;
    }

    /**
     * Computes the position fresh from the clock rather than using the tick-updated positionMs, so
     * hits are timed exactly when they are reported.
     */
    public long getRealTimePosition() {
        synchronized (lock) {
            return getSysTime() - startTimeBase;
        }
    }

    /**
     * Delegates with a fixed default hit color that is parsed on each call.
     */
    private synchronized void recordGroveHit(int grove, long noteStartTime, long noteEndTime) {
        recordGroveHitWithColor(grove, noteStartTime, noteEndTime, Color.parseColor("#ff5951"));
    }

    /**
     * First prunes slices outside the window from one second before the visible left edge to one
     * second after now. It then finds the note at the sung range and walks forward through every
     * note that starts before the range's end. For each overlap, a note within ±3 of the pitch
     * counts as a hit, as a note of 58 or 62 would for a pitch of 60.
     */
    private synchronized void recordGroveHitWithColor(int grove, long noteStartTime, long noteEndTime, int hitColor) {
        long currentTime = getRealTimePosition();
        double startDrawMs = currentTime - viewerParams.mLeftDurationMs;

        // Pruning runs even when there are no notes, so old slices are still dropped.
        hitRecorder.removeOutside((long)startDrawMs - 1000, currentTime + 1000);

        if (viewerParams.noteData == null) {
            return;
        }

        int index = viewerParams.noteData.findHitNoteIndex(noteStartTime, noteEndTime);
        if (index >= 0) {
            searchRange.setRange(noteStartTime, noteEndTime);

            synchronized (hitRecorder.getLock()) {
                boolean endSearch = false;
                HitNoteItem cache = new HitNoteItem();
                List<NoteItem> notes = viewerParams.noteData.getNotes();

                if (notes == null || index >= notes.size()) {
                    return;
                }

                int size = notes.size();

                while (!endSearch) {
                    NoteItem note = notes.get(index);
                    noteRange.setRange(note.startTime, note.endTime);
                    boolean intersect = searchRange.intersect(noteRange, overlapRange);

                    if (intersect) {
                        cache.mIsHit = note.height <= grove + 3 && note.height >= grove - 3;
                        cache.startTime = (int) overlapRange.start;
                        cache.duration = (int) overlapRange.getDuration();
                        cache.height = note.height;
                        cache.endTime = cache.startTime + cache.duration;
                        cache.mHitColor = hitColor;

                        // Each overlap, hit or miss, nudges the shared alpha used for the gradient
                        // and tails.
                        if (cache.mIsHit) {
                            viewerParams.increaseAlpha();
                        } else {
                            viewerParams.decreaseAlpha();
                        }

                        if (cache.mIsHit) {
                            if (cache.duration > 0) {
                                hitRecorder.addOrMerge(cache, viewerParams.mLengthPrePx);
                                // A fresh item is made after adding, so the next overlap does not
                                // write into an item the recorder may keep.
                                cache = new HitNoteItem();
                            }
                        }
                    }

                    index++;

                    // The walk ends at the end of the list or at the first note starting at or
                    // after the searched end.
                    if (index >= size || notes.get(index).startTime >= searchRange.end) {
                        endSearch = true;
                    }
                }
            }

        } else {
            // No note lies at the sung time, so this counts as a miss and the alpha fades.
            viewerParams.decreaseAlpha();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("IntonationSurfaceViewer", "surfaceCreated~~~~~~~~~~~~~");
        // Draws one frame as soon as the surface exists, so the view is not blank before start().
        drawFrame();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("IntonationSurfaceViewer", "surfaceDestroyed~~~~~~~~~~~~~");
        // After this, drawing needs start() or resume() to schedule the timer again.
        stop();
    }

    static class SyncLock {
    }

    private void animateToHeight(int height) {
        // The lastGrove check runs on the caller thread, so lastGrove updates at once, while the
        // 40 ms glide from the current animatedHeight runs later on the UI thread.
        if (height != lastGrove) {
            post(new Runnable() {
                @Override
                public void run() {
                    ValueAnimator animator = groveAnimator;
                    animator.cancel();
                    animator.setDuration(40);
                    animator.setIntValues(animatedHeight, height);
                    animator.start();
                }
            });
            lastGrove = height;
        }
    }



}
