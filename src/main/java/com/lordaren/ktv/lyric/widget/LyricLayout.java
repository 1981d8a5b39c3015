/*
 * Drives a lyric view's timing: a Handler on the view's looper runs a self-rescheduling refresh
 * message that reads the time line's position, hands it to the subclass through onUpdateTime and
 * schedules the next tick from getNextLineStartTime. When no next line remains, a finish message
 * is posted after getDuration() plus 100 ms and reaches onLyricTimeFinish. The loop is started by
 * attachToWindow, notifyLyricTextChange and resume, and stops on pause, detachFromWindow, reset or
 * a hidden lyric display. A ScrollAnimation feeds scroll positions back through scroll.
 */
package com.lordaren.ktv.lyric.widget;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lordaren.ktv.common.util.FeatureFlags;
import com.lordaren.ktv.lyric.LyricController;
import com.lordaren.ktv.lyric.LyricLog;
import com.lordaren.ktv.lyric.LyricParser;
import com.lordaren.ktv.lyric.LyricSearchResult;
import com.lordaren.ktv.lyric.LyricSentence;
import com.lordaren.ktv.lyric.LyricTimeLine;
import com.lordaren.ktv.lyric.widget.layout.LyricListener;
import com.lordaren.ktv.lyric.widget.layout.LyricViewDefiner;

public abstract class LyricLayout implements Handler.Callback {
    /**
     *  刷新系统界面时间
     */
    private static final int MSG_REFRESH_TIME = 1;
    /**
     * 刷新结束时间
     */
    private static final int MSG_REFRESH_FINISH = 2;

    private final String TAG = "LyricView";
    private LyricViewDefiner view;//view 类型
    private int measureWidth;//宽度
    private int measureHeight;//高度
    private Handler handler = null;
    /**
     * While false, refresh messages are dropped without rescheduling.
     */
    private boolean isAttach = true;//是否已attach到窗口

    protected int scrollY = 0;//滚动

    protected LyricListener mListener;//Listener连接
    private LyricTimeLine timeLine;//播放时间
    private LyricParser lyricText;//歌词解析
    private ScrollAnimation scrollAnimation;//滚动动画

    public LyricLayout(LyricViewDefiner view) {
        this.view = view;
        // Messages run on the view's looper, so handleMessage runs there and its calls never
        // overlap each other.
        this.handler = new Handler(this.view.getLooper(), this);
        // The animation takes its frame delay from the view and routes every frame through scroll,
        // so animated and direct scrolls update state and invalidate the same way.
        this.scrollAnimation = new ScrollAnimation((View) this.view) {
            @Override
            protected int updateDelayTime() {
                return view.getLyricUpdateTime();
            }

            @Override
            protected void onAnimation(int scrollY, boolean animation) {
                LyricLayout.this.scroll(scrollY);
            }

            @Override
            protected void onAnimationStop() {
                LyricLayout.this.invalidate();
            }
        };
    }

    private long getRefreshTimeout() {
        return this.view.getLyricUpdateTime();
    }


    /**
     * 添加Listener连接
     */
    public void setLyricViewListener(LyricListener listener) {
        mListener = listener;
    }

    /**
     * 获取Lyric listener
     */
    public LyricListener getLyricViewListener() {
        return this.mListener;
    }

    /**
     * 重置
     */
    public final LyricLayout reset() {
        // Both pending message kinds are dropped, so neither a tick nor a queued finish outlives
        // the reset; onReset runs after the fields are cleared.
        removeMessage(MSG_REFRESH_TIME);
        removeMessage(MSG_REFRESH_FINISH);
        this.lyricText = null;
        this.timeLine = null;
        this.scrollY = 0;
        this.onReset();
        return this;
    }

    @Deprecated
    public LyricLayout setRefreshTimeout(long timeout) {
        return this;
    }

    public final LyricViewDefiner getView() {
        return this.view;
    }

    /**
     * windowDetach
     */
    public final void detachFromWindow() {
        this.isAttach = false;
        // Only the refresh tick is removed here; a finish message already queued still runs.
        removeMessage(MSG_REFRESH_TIME);
        this.scrollAnimation.stop();
    }

    private void send(int what, String reason) {
        // Removing first keeps at most one message of a kind queued, so repeated starts do not
        // multiply the refresh loop.
        removeMessage(what);
        this.handler.sendEmptyMessage(what);
    }

    private void removeMessage(int what) {
        this.handler.removeMessages(what);
    }

    /**
     * 开始刷新时间
     */
    public final void attachToWindow() {
        this.isAttach = true;

        if (this.getView() != null) {
            // The loop restarts only if a lyric is already set; otherwise notifyLyricTextChange
            // starts it later.
            if (this.getLyricText() != null) {
                this.send(MSG_REFRESH_TIME, "cause attach");
            }
        }
    }

    public final void invalidate() {
        this.getView().invalidate();
    }

    public final void postInvalidate() {
        this.getView().postInvalidate();
    }

    public final LyricParam getLyricParam() {
        return this.view.getLyricParam();
    }

    public void setMeasureSize(int width, int height) {
        this.measureWidth = width;
        this.measureHeight = height;
    }

    public void requestLayoutParams(LyricViewDefiner view) {

    }

    public abstract void onReset();

    public abstract void measure(int widthSpace);

    public abstract void layout(int left, int top);

    public abstract void draw(Canvas canvas);

    public final void setLyricText(LyricParser lyricText) {
        this.lyricText = lyricText;
    }

    protected abstract void onLyricTextChange();

    /**
     * 刷新结束时间
     */
    protected abstract void onLyricTimeFinish();

    /**
     * 根据时间更新事件
     */
    protected abstract void onUpdateTime(int currentTime);

    /**
     * 获取距下一行开始的时间
     */
    protected abstract long getNextLineStartTime(int currentTime);

    /**
     * 获取时长
     */
    protected abstract long getDuration();

    /**
     * 歌词Text 改变
     */
    public final void notifyLyricTextChange() {
        // A queued finish belongs to the previous lyric, so it is cancelled before the subclass
        // reacts to the new one.
        this.removeMessage(MSG_REFRESH_FINISH);
        this.onLyricTextChange();

        if (LyricLog.isEnabled()) {
            LyricLog.print("LyricLayout", "send notifyLyricTextChange:" + new Exception("notifyLyricTextChange"));
            LyricLog.print("LyricLayout", "send notifyLyricTextChange:" + this.getView().getVisibility());
        }

        this.getView().requestLayout();

        if (this.getLyricText() != null) {
            if (LyricLog.isEnabled()) {
                LyricLog.print("LyricLayout", "send MSG_REFRESH_TIME notifyLyricTextChange");
            }
            this.send(MSG_REFRESH_TIME, "notifyLyricTextChange");
        }
    }

    /**
     * 获取第一行开始时间
     */
    public long getFirstLineStartTime() {
        if (this.lyricText != null) {
            LyricSentence sentence = this.lyricText.getLine(0);

            if (sentence != null) {
                return sentence.startTime;
            }
        }

        return -1;
    }

    /**
     * 判断是否在滚动的动画
     */
    boolean isScrollAnimationEnd() {
        if (this.scrollAnimation != null) {
            return !this.scrollAnimation.isAnimation();
        }

        return true;
    }

    public final LyricParser getLyricText() {
        return this.lyricText;
    }

    /**
     * 获取测量宽度
     */
    public int getMeasureWidth() {
        return measureWidth;
    }

    /**
     * 获取测量高度
     */
    public int getMeasureHeight() {
        return measureHeight;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REFRESH_TIME:
                if (!isAttach) {
                    if (LyricLog.isEnabled()) {
                        LyricLog.print("LyricLayout", "handleMessage isAttach:" + this.isAttach);
                    }
                    // Returning without posting a new message ends the loop until a later send.
                    return false;
                }

                if (!LyricController.getInstance().isShowLyric()) {
                    return false;
                }

                if (this.getLyricText() != null) {
                    int currentTime = this.getCurrentTime();

                    this.onUpdateTime(currentTime);

                    long duration = this.getNextLineStartTime(currentTime);

                    if (LyricLog.isEnabled()) {
                        LyricLog.print("LyricLayout", "getNextLineStartTime duration:" + duration);
                    }

                    // Negative means no next line; on limited devices this branch is skipped and
                    // the tick keeps running every 64 ms instead.
                    if (duration < 0 && !FeatureFlags.INSTANCE.isLimitedDevice()) {
                        // 没有下一行歌词了，延时通知结束
                        this.handler.sendEmptyMessageDelayed(MSG_REFRESH_FINISH, this.getDuration() + 100);
                    } else {
                        // Gaps over a second are replaced by the view's update time, at least 16
                        // ms, and anything non-positive by 64 ms. A gap of 250 schedules the next
                        // tick after 250 ms; a gap of 5000 with an update time of 30 schedules it
                        // after 30 ms.
                        if (duration > 1000) {
                            // 不要太快刷新
                            duration = Math.max(16, this.getRefreshTimeout());
                        }

                        if (duration <= 0) {
                            // 不要太快刷新
                            duration = 64;
                        }
                        this.handler.sendEmptyMessageDelayed(MSG_REFRESH_TIME, duration);

                    }
                    // 距第一行开始的倒计时
                    long firstTime = this.getFirstLineStartTime() - currentTime;

                    if (firstTime > 0 && firstTime < 6000) {
                        this.notifyLyricCountDown((int)firstTime);
                    }
                }
                break;
            case MSG_REFRESH_FINISH:
                this.onLyricTimeFinish();
                break;
        }

        return false;
    }

    /**
     * 倒计时事件
     */
    protected void notifyLyricCountDown(int countDown) {
        if (this.mListener != null) {
            this.mListener.OnLyricCountDown(countDown);
        }
    }

    /**
     * 监听歌词行
     */
    protected void notifyLyricTextLineUpdate(long position) {
        // Unlike the overload below, this one reports on every call without filtering repeats.
        if (this.getLyricText() == null) {
            return;
        }

        LyricSearchResult result = this.getLyricText().findLineAt(position);

        if (this.mListener != null && result != null) {
            this.mListener.OnLyricTextUpdate(result.line.text);
        }
    }

    private LyricSearchResult lastUpdateLyricPosition;

    protected void notifyLyricTextLineUpdate(LyricSearchResult result) {
        // Reports only when the line changes: the same result object or one pointing to the same
        // line is ignored, and null clears the memory so the next result is reported even if it
        // repeats the earlier line.
        if (result == null) {
            this.lastUpdateLyricPosition = null;
            return;
        }

        if (this.lastUpdateLyricPosition == result) {
            return;
        }

        if (this.lastUpdateLyricPosition != null && result.line == this.lastUpdateLyricPosition.line) {
            return;
        }

        this.lastUpdateLyricPosition = result;

        if (this.mListener != null) {
            this.mListener.OnLyricTextUpdate(result.line.text);
        }
    }

    public void scroll(int scrollY) {
        // onScroll fires only on a real change, but the view is invalidated on every call.
        if (this.scrollY != scrollY) {
            this.scrollY = scrollY;
            onScroll(scrollY);
        }

        LyricLog.print("LyricLayout", "scroll invalidate");

        this.invalidate();
    }

    /**
     * 滚动
     */
    public final int getScrollY() {
        return this.scrollY;
    }

    protected void onScroll(int scrollY) {

    }

    /**
     * 开始滚动
     */
    protected final void startScroll(int startScrollY, int endScrollY, int duration) {
        // 区别极小
        if (Math.abs(endScrollY - startScrollY) <= 10) {
            // A change of 10 px or less jumps straight to the target; a larger one is animated
            // over duration.
            this.scroll(endScrollY);
        } else {
            this.scrollAnimation.start(startScrollY, endScrollY, duration);
        }
    }

    /**
     * 设置时间轴
     */
    public final void setLyricTimeLine(LyricTimeLine timeLine) {
        this.timeLine = timeLine;
    }

    /**
     * 获取时间轴
     */
    public final LyricTimeLine getLyricTimeLine() {
        return this.timeLine;
    }

    public final int getCurrentTime() {
        // Without a time line the position reads as 0.
        if (this.timeLine == null) {
            return 0;
        }

        return this.timeLine.getLyricTime();
    }

    /**
     * 设置Color
     */
    public void setLyricLineBgColor(int color) {
        getLyricParam().setLyricBackgroundColor(color);
    }

    /**
     * 暂停
     */
    public void pause() {
        // Pausing cancels only the tick; resume restarts it immediately through send.
        this.removeMessage(MSG_REFRESH_TIME);
        this.postInvalidate();
    }

    /**
     * 播放
     */
    public void resume() {
        this.send(MSG_REFRESH_TIME, "resume play");
        this.postInvalidate();
    }
}
