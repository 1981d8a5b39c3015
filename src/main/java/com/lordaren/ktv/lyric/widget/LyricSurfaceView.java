/*
 * Renders lyrics onto a transparent SurfaceView, drawing them off the main thread on one
 * HandlerThread that every instance shares. Measuring, laying out and painting are handed to a
 * LyricLayout chosen by layout mode (1 gives KtvLineLayout, 2 gives LinesLayout), which is fed a
 * parser built from the lyric bytes together with a time line. Redraw requests become MSG_DRAW
 * messages on the shared thread, and drawFrame locks the surface canvas only while the surface
 * callbacks report it alive. mLocker keeps drawing, surface teardown and layout swaps from
 * overlapping. requestLayout and setVisibility are posted to the main looper, so they may be
 * called from any thread, including the drawing thread.
 */
package com.lordaren.ktv.lyric.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lordaren.ktv.log.KtvLog;
import com.lordaren.ktv.lyric.LyricController;
import com.lordaren.ktv.lyric.LyricFactory;
import com.lordaren.ktv.lyric.LyricParser;
import com.lordaren.ktv.lyric.LyricTimeLine;
import com.lordaren.ktv.lyric.widget.layout.KtvLineLayout;
import com.lordaren.ktv.lyric.widget.layout.LinesLayout;
import com.lordaren.ktv.lyric.widget.layout.LyricListener;
import com.lordaren.ktv.lyric.widget.layout.LyricViewDefiner;

import java.util.concurrent.atomic.AtomicBoolean;

public class LyricSurfaceView extends SurfaceView implements SurfaceHolder.Callback, LyricViewDefiner {

    private static final String TAG = "LyricSurfaceView";

    /**
     * MSG_DRAW goes to the per-instance handler on the shared drawing thread; the other two codes
     * go to mainHandler on the main looper.
     */
    private static final int MSG_DRAW = 1;
    private static final int MSG_REQUEST_LAYOUT = 3;
    private static final int MSG_SET_VISIBILITY = 4;

    // All instances draw on this one background thread.
    private final static HandlerThread shareHandlerThread = new HandlerThread(TAG);

    static {
        // The thread has to be running before any instance is built, because the handler field
        // initializer asks it for its looper, and a HandlerThread only has a looper once it has
        // started.
        shareHandlerThread.start();
    }

    /**
     * Stays null when the param's layout mode is neither 1 nor 2.
     */
    private LyricLayout layout;
    private LyricParam param;

    private int mLayoutMode = 0;
    /**
     * Only stored and returned by getLyricUpdateTime here; nothing in this class schedules by it.
     */
    private int mLyricUpdateTime;

    /**
     * The last lyric input is kept so that switchLyricMode can apply it again to a newly built
     * layout.
     */
    private byte mQrcBytes[];
    private byte mLrcBytes[];
    private LyricTimeLine mTimeLine;

    /**
     * Atomic because reset sets it on the caller's thread while onDrawFrame consumes it on the
     * drawing thread.
     */
    private AtomicBoolean bReset = new AtomicBoolean(false);

    private final Object mLocker = new Object();

    /**
     * Written under mLocker, so drawFrame sees a value that cannot change while it holds the lock.
     */
    private volatile boolean surfaceIsAlive = false;

    /**
     * requestLayout also creates this on demand, in case it runs before the constructor assigns
     * it, for example from the superclass constructor.
     */
    private Handler mainHandler;


    public LyricSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mainHandler = createHandler();
        // With the media-overlay z-order and a transparent pixel format, the lyrics surface is
        // composited above other surfaces such as video, and unpainted pixels show through.
        setZOrderMediaOverlay(true);
        setBackgroundColor(Color.TRANSPARENT);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        getHolder().addCallback(this);
        Log.w(TAG, "The smaller the index of the SurfaceView in the View tree and within the same layout, the better, " +
                "to avoid obscuring other Views.");

        // A param registered on the controller takes priority over the XML attributes.
        if (LyricController.getInstance().getLyricParam() != null) {
            param = LyricController.getInstance().getLyricParam();
            KtvLog.logDebug(TAG, "use custom param");
        } else {
            param = new LyricParam(context, attrs);
        }

        setLyricUpdateTime(param.updateTime);
        if (getBackground() == null) {
            setBackgroundColor(Color.TRANSPARENT);
        }

        mLayoutMode = param.getLayoutMode();
        switch (mLayoutMode) {
            case 1:
                layout = new KtvLineLayout(this);
                break;
            case 2:
                layout = new LinesLayout(this, param.getLineNumber());
                break;
        }
    }

    /**
     * The callback calls the super implementations because the overridden requestLayout and
     * setVisibility only post these messages; calling them here would repost without end.
     */
    private Handler createHandler() {
        return new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_REQUEST_LAYOUT:
                        LyricSurfaceView.super.requestLayout();
                        break;
                    case MSG_SET_VISIBILITY:
                        LyricSurfaceView.super.setVisibility(msg.arg1);
                        break;
                }
                return false;
            }
        });
    }


    /**
     * Runs on the shared drawing thread. It returns true when the surface was alive and valid,
     * even if drawing threw, and false otherwise. Holding mLocker for the whole frame keeps
     * surfaceDestroyed and a layout swap from happening mid-draw.
     */
    private boolean drawFrame() {
        SurfaceHolder surfaceHolder = getHolder();
        if (surfaceHolder == null) {
            return false;
        }
        Canvas canvas = null;
        synchronized (mLocker) {
            Surface surface = surfaceHolder.getSurface();
            if (surfaceIsAlive && surface.isValid()) {
                try {
                    canvas = surface.lockCanvas(null);
                    // A locked canvas can still hold an earlier frame's pixels, so it is wiped to
                    // fully transparent before the layout paints.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    onDrawFrame(canvas);
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    if (canvas != null) {
                        try {
                            surface.unlockCanvasAndPost(canvas);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
                return true;
            } else {
                return false;
            }
        }
    }

    public void setLyricUpdateTime(int lyricUpdateTime) {
        this.mLyricUpdateTime = lyricUpdateTime;
        KtvLog.logInfo(TAG, "setLyricUpdateTime " + lyricUpdateTime);
    }

    @Override
    public int getLyricUpdateTime() {
        return mLyricUpdateTime;
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    /**
     * Each instance has its own handler on the shared looper, so removing its messages never
     * touches another view's queue.
     */
    private final Handler handler = new Handler(shareHandlerThread.getLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DRAW:
                    drawFrame();
                    break;
            }
        }
    };

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        synchronized (mLocker) {
            // Set before the first draw is queued, so the queued drawFrame finds the surface
            // usable.
            surfaceIsAlive = true;
        }
        clearSurface(getHolder().getSurface());
        // Removing before sending collapses any pending requests into a single draw.
        handler.removeMessages(MSG_DRAW);
        handler.sendEmptyMessage(MSG_DRAW);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Because it takes mLocker, this waits for a frame that is already drawing to finish
        // before the surface is released.
        synchronized (mLocker) {
            surfaceIsAlive = false;
        }
        handler.removeMessages(MSG_DRAW);
    }

    /**
     * Called on the thread that receives surfaceCreated, outside mLocker, to blank a freshly
     * created surface.
     */
    public void clearSurface(Surface surface) {
        Canvas canvas = null;
        try {
            canvas = surface.lockCanvas(null);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (surface != null) {
                try {
                    surface.unlockCanvasAndPost(canvas);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public final LyricSurfaceView reset() {
        KtvLog.logInfo(TAG, "reset");
        layout.reset();
        postInvalidate();
        bReset.set(true);
        return this;
    }

    @Override
    public final void updateParams(LyricParam param) {
        if (null != param) {
            this.param = param;
        }
    }

    @Override
    @Deprecated
    public final LyricSurfaceView setRefreshTimeout(long refreshTimeout) {
        if (null != layout) {
            layout.setRefreshTimeout(refreshTimeout);
        }
        return this;
    }

    @Override
    public final void requestLayoutParams() {
        if (null == layout) {
            return;
        }
        layout.requestLayoutParams(this);
    }

    @Override
    public final void switchLyricMode(int layoutMode) {
        if (layoutMode == mLayoutMode) {
            return;
        }

        reset();
        mLayoutMode = layoutMode;

        LyricLayout oldLayout = layout;
        LyricLayout newLayout = oldLayout;
        switch (mLayoutMode) {
            case 1:
                newLayout = new KtvLineLayout(this);
                break;
            case 2:
                newLayout = new LinesLayout(this, param.getLineNumber());
                break;
        }

        if (newLayout != oldLayout) {
            LyricListener listener = oldLayout.getLyricViewListener();
            // A window token means the view is attached, so the old layout's detach and the new
            // one's attach keep the layouts' window callbacks in step with the view's own.
            boolean attached = getWindowToken() != null;
            // Swapped under mLocker so no frame is drawing with the old layout meanwhile.
            synchronized (mLocker) {
                if (attached) {
                    oldLayout.detachFromWindow();
                }
                layout = newLayout;
            }
            newLayout.setLyricViewListener(listener);
            if (attached) {
                newLayout.attachToWindow();
            }
            requestLayout();
        }

        setLyricTextAndTimeLine(mQrcBytes, mLrcBytes, mTimeLine);
    }

    public final int getLayoutMode() {
        return mLayoutMode;
    }

    @Override
    public LyricSurfaceView setLyricTextAndTimeLine(byte[] qrcBytes, byte[] lrcBytes, LyricTimeLine timeLine) {
        KtvLog.logInfo(TAG, "setLyricTextAndTimeLine " + "qrcBytes " + qrcBytes + " lrcBytes " + lrcBytes);
        this.mQrcBytes = qrcBytes;
        this.mLrcBytes = lrcBytes;
        mTimeLine = timeLine;
        setLyricTimeLine(timeLine);
        setLyricText(qrcBytes, lrcBytes);
        if (LyricController.getInstance().isShowLyric())
            notifyLyricTextChange();
        return this;
    }

    @Deprecated
    private LyricSurfaceView setLyricTimeLine(LyricTimeLine line) {
        layout.setLyricTimeLine(line);
        return this;
    }

    public LyricTimeLine getLyricTimeLine() {
        return layout.getLyricTimeLine();
    }

    @Override
    public long getFirstLyricStartTime() {
        return layout.getFirstLineStartTime();
    }

    @Override
    public int[] getTimeArray() {
        LyricParser lyricText = getLyricText();
        if (lyricText != null) {
            return lyricText.getTimeRanges();
        }
        return null;
    }

    /**
     * Takes the last element of the parser's time ranges, e.g. {1000, 2500, 4000} gives 4000, and
     * returns 0 when there is no parser or the array is empty.
     */
    public long getLastSentenceEndTime() {
        LyricParser lyricText = getLyricText();
        if (lyricText != null) {
            int[] timeArray = lyricText.getTimeRanges();
            if (timeArray != null && timeArray.length > 0) {
                return timeArray[timeArray.length - 1];
            }
        }
        return 0;
    }

    @Override
    public int sentenceCount() {
        if (getLyricText() != null) {
            return getLyricText().lineCount();
        }
        return 0;
    }

    @Override
    public void setLyricViewListener(LyricListener listener) {
        if (null != layout) {
            layout.setLyricViewListener(listener);
        }
    }

    public LyricListener getLyricViewListener() {
        return layout.getLyricViewListener();
    }


    protected void onDrawFrame(Canvas canvas) {
        // After a reset, draw one empty frame instead of the layout.
        if (bReset.compareAndSet(true, false)) {
            canvas.drawColor(Color.TRANSPARENT);
        } else {
            layout.draw(canvas);
        }
    }

    @Override
    public LyricParam getLyricParam() {
        return param;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size of the width spec is used, and its mode is ignored. The layout decides
        // both measured dimensions; e.g. an AT_MOST 720 width calls measure(720).
        layout.measure(MeasureSpec.getSize(widthMeasureSpec));
        setMeasuredDimension(layout.getMeasureWidth(), layout.getMeasureHeight());
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        layout.layout(getWidth(), getHeight());
    }

    @Deprecated
    private LyricSurfaceView setLyricText(byte[] qrcBytes, byte[] lrcBytes) {
        LyricParser parser = null;
        if (qrcBytes != null) {
            parser = LyricFactory.createParser(qrcBytes);
        } else if (lrcBytes != null) {
            parser = LyricFactory.createParser(lrcBytes, true);
        }

        if (parser != null) {
            parser.load();
            if (parser.lineCount() <= 0) {
                parser = null;
            }
        }
        layout.setLyricText(parser);
        return this;
    }

    @Override
    public LyricParser getLyricText() {
        return layout.getLyricText();
    }

    public void forceRefreshLyricText() {
        if (LyricController.getInstance().isShowLyric())
            notifyLyricTextChange();
    }

    private void notifyLyricTextChange() {
        // Posted to the drawing thread, so the layout's text update runs in sequence with
        // drawFrame rather than during it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                layout.notifyLyricTextChange();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops this view's pending draws and posted text updates; other instances on the shared
        // thread keep theirs.
        handler.removeCallbacksAndMessages(null);
        layout.detachFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        layout.attachToWindow();
    }

    @Override
    public void pauseLyric() {
        layout.pause();
    }

    @Override
    public void resumeLyric() {
        layout.resume();
    }

    @Override
    public void postInvalidate() {
        handler.removeMessages(MSG_DRAW);
        handler.sendEmptyMessage(MSG_DRAW);
    }

    @Override
    public void postInvalidateDelayed(long delayMilliseconds) {
        // Unlike postInvalidate, earlier pending draws are kept, so each call schedules a frame of
        // its own.
        handler.sendEmptyMessageAtTime(MSG_DRAW, SystemClock.uptimeMillis() + delayMilliseconds);
    }

    @Override
    public void requestLayout() {
        if (null == mainHandler) {
            mainHandler = createHandler();
        }
        mainHandler.removeMessages(MSG_REQUEST_LAYOUT);
        mainHandler.sendEmptyMessage(MSG_REQUEST_LAYOUT);
    }

    @Override
    public Looper getLooper() {
        return shareHandlerThread.getLooper();
    }

    @Override
    public void invalidate() {
        postInvalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        Message.obtain(mainHandler, MSG_SET_VISIBILITY, visibility, 0).sendToTarget();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
