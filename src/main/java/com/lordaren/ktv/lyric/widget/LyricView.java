/*
 * Offers the same lyric API as the surface-backed variant, but as an ordinary FrameLayout that
 * paints in onDraw on the main thread. A LyricLayout chosen by layout mode does the measuring,
 * layout and drawing, and it is fed a parser built from the lyric bytes or strings together with a
 * time line. A decrypt flag selects the parsing path: when it is false, the bytes are handed to
 * the parser as plain text with a utf-8 encoding through a ContentSource. invalidate is throttled
 * to one real redraw per mLyricUpdateTime milliseconds, and extra requests are deferred through a
 * handler on the main looper.
 */
package com.lordaren.ktv.lyric.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lordaren.ktv.common.content.ContentSource;
import com.lordaren.ktv.log.KtvLog;
import com.lordaren.ktv.lyric.LyricFactory;
import com.lordaren.ktv.lyric.LyricParser;
import com.lordaren.ktv.lyric.LyricTimeLine;
import com.lordaren.ktv.lyric.widget.layout.KtvLineLayout;
import com.lordaren.ktv.lyric.widget.layout.LinesLayout;
import com.lordaren.ktv.lyric.widget.layout.LyricListener;
import com.lordaren.ktv.lyric.widget.layout.LyricViewDefiner;

public class LyricView extends FrameLayout implements LyricViewDefiner {

    private static final String TAG = "LyricView";
    private static final int MSG_INVALIDATE = 1;

    private LyricLayout layout;
    private LyricParam param;

    private int mLayoutMode = 0;
    /**
     * Set by reset and cleared by the first onDraw that follows.
     */
    private boolean bReset;
    private int mLyricUpdateTime;

    private byte mQrcBytes[];
    private byte mLrcBytes[];
    private LyricTimeLine mTimeLine;

    /**
     * Remembered so that the two-argument setLyricText and a later mode switch parse the stored
     * bytes the same way; true until a caller passes false.
     */
    private boolean isDecrypt = true;

    public LyricView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Unlike the AttributeSet constructors, this one uses the given param as is and reads no XML
     * attributes.
     */
    public LyricView(Context context, LyricParam attrs) {
        super(context);
        this.param = attrs;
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

    public LyricView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.param = new LyricParam(context, attrs);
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

    public void setLyricUpdateTime(int lyricUpdateTime) {
        this.mLyricUpdateTime = lyricUpdateTime;
        KtvLog.logInfo(TAG, "setLyricUpdateTime " + lyricUpdateTime);
    }

    @Override
    public int getLyricUpdateTime() {
        return mLyricUpdateTime;
    }

    @Override
    public final LyricView reset() {
        KtvLog.logDebug(TAG, "reset");
        layout.reset();
        postInvalidate();
        bReset = true;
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
    public final LyricView setRefreshTimeout(long refreshTimeout) {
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
        // Read before the layout field is replaced, so the listener carries over to the new
        // layout.
        LyricListener listener = layout.getLyricViewListener();
        mLayoutMode = layoutMode;
        param.setLayoutMode(mLayoutMode);
        switch (mLayoutMode) {
            case 1:
                layout = new KtvLineLayout(this);
                break;
            case 2:
                layout = new LinesLayout(this, param.getLineNumber());
                break;
        }

        setLyricViewListener(listener);
        setLyricTextAndTimeLine(mQrcBytes, mLrcBytes, mTimeLine);
    }

    @Override
    public final int getLayoutMode() {
        return mLayoutMode;
    }

    @Override
    public LyricView setLyricTextAndTimeLine(byte[] qrcBytes, byte[] lrcBytes, LyricTimeLine timeLine) {
        KtvLog.logInfo(TAG, "setLyricTextAndTimeLine " + "qrcBytes " + qrcBytes + " lrcBytes " + lrcBytes);
        // Byte input given without a flag is treated as needing decryption.
        return setLyricTextAndTimeLine(qrcBytes, lrcBytes, true, timeLine);
    }

    public LyricView setLyricTextAndTimeLine(byte[] qrcBytes, byte[] lrcBytes, boolean decrypt, LyricTimeLine timeLine) {
        KtvLog.logInfo(TAG, "setLyricTextAndTimeLine " + "qrcBytes " + qrcBytes + " lrcBytes " + lrcBytes + ",isDecrypt" + decrypt);
        this.mQrcBytes = qrcBytes;
        this.mLrcBytes = lrcBytes;
        mTimeLine = timeLine;
        // Stored before setLyricText, which reads it through the two-argument overload.
        isDecrypt = decrypt;
        setLyricTimeLine(timeLine);
        setLyricText(qrcBytes, lrcBytes);
        // Unlike the surface variant, the refresh is always scheduled, whatever the controller's
        // show-lyric state.
        notifyLyricTextChange();
        return this;
    }

    public LyricView setLyricTextAndTimeLine(String qrcBytes, String lrcBytes, LyricTimeLine timeLine) {
        KtvLog.logInfo(TAG, "setLyricTextAndTimeLine " + "Text ");
        // Strings are turned into bytes with the platform default charset, and null stays null, so
        // the byte overload's preference for QRC still holds.
        return setLyricTextAndTimeLine(qrcBytes == null ? null : qrcBytes.getBytes(), lrcBytes == null ? null : lrcBytes.getBytes(), timeLine);
    }

    public LyricView setLyricTextAndTimeLine(String qrcBytes, String lrcBytes,boolean decrypt, LyricTimeLine timeLine) {
        KtvLog.logInfo(TAG, "setLyricTextAndTimeLine " + "Text ");
        return setLyricTextAndTimeLine(qrcBytes == null ? null : qrcBytes.getBytes(), lrcBytes == null ? null : lrcBytes.getBytes(),decrypt, timeLine);
    }

    @Deprecated
    private LyricView setLyricTimeLine(LyricTimeLine line) {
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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // After a reset, draw one empty frame instead of the layout.
        if (bReset) {
            canvas.drawColor(Color.TRANSPARENT);
            bReset = false;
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
        // Only the size of the width spec is passed on; the layout supplies both measured
        // dimensions.
        layout.measure(MeasureSpec.getSize(widthMeasureSpec));
        setMeasuredDimension(layout.getMeasureWidth(), layout.getMeasureHeight());
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        layout.layout(getWidth(), getHeight());
    }

    @Deprecated
    private LyricView setLyricText(byte[] qrcBytes, byte[] lrcBytes) {
        return setLyricText(qrcBytes, lrcBytes, isDecrypt);
    }

    @Deprecated
    private LyricView setLyricText(final byte[] qrcBytes, final byte[] lrcBytes, boolean isDecrypt) {
        LyricParser parser = null;
        ContentSource source=null;
        // Plain (not encrypted) lyrics are read directly as text.
        if (!isDecrypt) {
            source = new ContentSource() {
                @Override
                public String getContent() {

                    if (qrcBytes != null) {
                        return new String(qrcBytes);
                    }
                    if (lrcBytes != null) {
                        return new String(lrcBytes);
                    }
                    return "";
                }
            };
        }

        if (qrcBytes != null) {
            if (source != null) {
                parser = LyricFactory.createParser(source, "utf-8");
            } else {
                parser = LyricFactory.createParser(qrcBytes);
            }
        } else if (lrcBytes != null) {
            if (source != null) {
                parser = LyricFactory.createParser(source, "utf-8");
            } else {
                parser = LyricFactory.createParser(lrcBytes, true);
            }

        }
        if (parser != null) {
            parser.load();
            if (parser.lineCount() <= 0) {
                parser = null;
                KtvLog.logDebug(TAG, "Lyric Parse Failed getLineCount=0");
            }
        } else {
            KtvLog.logDebug(TAG, "Lyric Parse Failed");
        }
        layout.setLyricText(parser);
        return this;
    }

    @Override
    public LyricParser getLyricText() {
        return layout.getLyricText();
    }

    /**
     * Schedules a layout refresh whether or not lyrics are currently shown.
     */
    public void forceRefreshLyricText() {
        notifyLyricTextChange();
    }

    private void notifyLyricTextChange() {
        // Posted to the main looper, so the layout update runs after the current message finishes
        // instead of inside it.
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
        // Clears throttled invalidates and queued text refreshes that are still waiting, so none
        // run after detach.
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

    /**
     * These interface methods only matter for a surface, so this view ignores them.
     */
    @Override
    public void setZOrderOnTop(boolean onTop) {
    }

    @Override
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }


    /**
     * Uptime in milliseconds of the last redraw that actually went through to super.invalidate.
     */
    private long mLastInvalidateTime = 0;

    // Limits redraws to one per mLyricUpdateTime; calls in between are deferred.
    @Override
    public void invalidate() {
        long current = SystemClock.uptimeMillis();
        // Example with an update time of 40: if the last redraw was at 1000, a call at 1030 (30
        // elapsed) queues MSG_INVALIDATE for 1070 and replaces any earlier one. At 1070, 70 > 40,
        // so the redraw goes through and the stamp becomes 1070.
        if (current - mLastInvalidateTime > mLyricUpdateTime) {
            super.invalidate();
            mLastInvalidateTime = current;
        } else {
            handler.removeMessages(MSG_INVALIDATE);
            handler.sendEmptyMessageDelayed(MSG_INVALIDATE, mLyricUpdateTime);
        }
    }

    @Override
    public Looper getLooper() {
        // The main looper, so any work a layout schedules on it runs on the UI thread.
        return handler.getLooper();
    }

    /**
     * Runs deferred redraws on the main looper and goes back through invalidate, so each deferred
     * call is checked against the same throttle.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INVALIDATE:
                    LyricView.this.invalidate();
                    break;
            }
        }
    };

}
