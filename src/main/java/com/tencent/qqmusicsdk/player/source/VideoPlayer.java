/*
 * Wraps a video render into a player with a numeric state machine, buffer tracking and listener
 * callbacks. The caller builds it with a play request, url, buffer length and looper, sets a
 * listener, then calls prepare before start or resume, pause and stop. prepare creates the render
 * and buffer observer, builds a request queue from either the single url or the request's backup
 * url list, and hands the queue to the render. Render events arrive through the inner
 * RenderCallback and become state transitions and listener calls. handleInfo maps first-frame and
 * buffering codes onto buffer percentages and check scheduling. State changes are applied on the
 * looper's thread.
 */
package com.tencent.qqmusicsdk.player.source;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qqmusicsdk.player.AudioVideoPlayerException;
import com.tencent.qqmusicsdk.player.MediaUtils;
import com.tencent.qqmusicsdk.player.render.VideoRenderFactory;
import com.lordaren.ktv.log.KtvLog;

import quavolix.common.utils.Logger2;

import java.util.List;
import java.util.concurrent.TimeoutException;

import privinix.support.datasource.BufferingFile;
import privinix.support.video.PlaybackState;
import privinix.support.video.VideoPlayException;
import privinix.support.video.renderscreen.RenderType;
import privinix.support.video.renders.BaseVideoRender;
import privinix.support.video.renders.BaseVideoRender2;
import privinix.support.video.renders.VideoRenderInfo;
import privinix.support.video.request.VideoRequestItem;
import privinix.support.video.request.VideoRequestQueue;

public class VideoPlayer implements BufferObserver.BufferObserverHost {
    private static final String TAG = "VideoPlayer";
    private static final Logger2.LogBuilder LOG = Logger2.tag("VideoPlayer");
    private String url;//视频的url
    private VideoPlayerListener listener;
    /**
     * Bound to the looper passed in. It defines the player thread where state writes happen and
     * where the buffer callbacks must run.
     */
    private Handler handler;

    private int bufferSeconds = 30;
    private long startPosition;//start from
    private RenderType renderScreen;
    private String cacheKey;//视频缓存key

    private BufferObserver bufferObserver;//缓存管理类
    //渲染相关
    private BaseVideoRender2 videoRender = null;
    private boolean renderStarted = false;//是否已经开始播放

    /**
     * 状态控制
     */
    static final class STATE {
        static final int IDEL = 0;
        static final int INITIALIZED = 1;
        static final int PREPARING = 2;
        static final int PREPARED = 3;
        static final int STARTED = 4;
        static final int PAUSED = 5;
        static final int STOPPED = 6;
        static final int COMPLETION = 7;
        static final int ERROR = 8;
        static final int BUFFERING = 101;
        static final int START_PLAY = 401;
        static final int STOP_PLAY = 601;
    }

    /**
     * Written only inside transferStateTo's runnable on the player thread; volatile so reads from
     * any thread see the latest write. A transfer requested off that thread is posted, so a read
     * right after it may still see the old state.
     */
    private volatile int state = 0;
    private long prepareTime = 0L;//开始准备数据源的时间戳
    private long renderStartTime = 0L;//开始render渲染的时间戳
    private int bufferingCount = 0;//缓冲/卡顿次数
    private int songType;
    private boolean stoppedNotified = false; //stopped 回调标识
    private boolean completionNotified = false; //completion回调标识
    private boolean resumed = false;
    private boolean stopped = false;

    private final MediaItem2 playRequest;

    private boolean retryRequested = false;

    /**
     * Handed to the render through RenderCallback.getPlaybackState. It stays null unless a
     * subclass or same-package code assigns it.
     */
    protected PlaybackState surface = null;
    private int repeatCount = 0;
    private boolean cacheDisabled = false;

    /**
     * 构造和创建player
     */
    public VideoPlayer(MediaItem2 playRequest, String url, int bufferSeconds,
                       RenderType renderScreen, Looper looper) {
        // A null url becomes empty, so prepareDataSource's startsWith cannot throw, and the empty
        // url takes the single-url branch.
        this.url = url == null ? "" : url;
        handler = new Handler(looper);
        this.bufferSeconds = bufferSeconds;
        this.renderScreen = renderScreen;
        this.songType = playRequest.getFormat();
        this.startPosition = playRequest.getStartTime();
        this.cacheKey = playRequest.getRequestToken();
        String songId = playRequest.getBackupUrl();
        this.playRequest = playRequest;
        // Without a request token the key is built from the backup url; a null backup url yields
        // the suffix null.
        if (cacheKey == null) {
            cacheKey = "SONG_" + songId;
        }
    }

    public void setCacheDisabled(boolean cacheDisabled) {
        this.cacheDisabled = cacheDisabled;
    }

    /**
     * 设置播放参数
     *
     * @param loopCount 重复次数
     */
    public void setRepeatCount2(int loopCount) {
        // Stored before the state check, so a late call still changes repeatCount even though it
        // throws. The value is read only when prepareDataSource builds the queue.
        this.repeatCount = loopCount;
        if (getPlayState() >= STATE.PREPARING) {
            throw new IllegalStateException("can not call setRepeatCount() after player prepared");
        }
    }

    public void setListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public String toString() {
        return "[VideoPlayer]: mVideoRender = " + videoRender;
    }

    /**
     * Seeks the render to the position. Nothing happens until createPlayer has made a render, and
     * the render ignores a seek while it is not running.
     */
    public void seekTo(long position) {
        if (videoRender != null) {
            videoRender.seek(position);
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    private void transferStateTo(final int newState) {
        KtvLog.logError(TAG, "TransferStateTo CURRENT_STATE:" + newState);
        // Runs inline on the player thread and posts otherwise, so transfers from one other thread
        // apply in call order. A transfer to the current state is dropped without a callback, so
        // the listener sees each change once with its real from-state.
        runOnPlayerThread(new Runnable() {
            @Override
            public void run() {
                if (state != newState) {
                    int fromState = state;
                    int toState = newState;
                    state = newState;
                    if (listener != null) {
                        listener.onStateChanged(VideoPlayer.this, fromState, toState);
                    }
                }
            }
        });
    }

    /**
     * Returns 0 until createPlayer has made a render.
     */
    public long getCurrentPosition() throws IllegalStateException {
        if (videoRender == null) {
            return 0;
        }
        return videoRender.getCurrentPosition();
    }

    @Override
    public long getDuration() throws IllegalStateException {
        if (videoRender == null) {
            return 0;
        }
        return videoRender.getDuration();
    }

    public void start() throws IllegalStateException {
        LOG.log("call start->resume");
        resume();
    }

    /**
     * Requires prepare or createPlayer first: videoRender is null until then, and the last line
     * would throw NullPointerException. START_PLAY is requested only when not already STARTED, and
     * onVideoPlaying later moves the state to STARTED.
     */
    public void resume() throws IllegalStateException {
        this.resumed = true;
        if (state != VideoPlayer.STATE.STARTED) {
            transferStateTo(VideoPlayer.STATE.START_PLAY);
        }
        LOG.log("call resume");
        videoRender.resume();
    }

    /**
     * Stops buffer checks, moves to ERROR and passes the cause to the listener inside an
     * AudioVideoPlayerException carrying the given end and notice codes. bufferObserver is
     * dereferenced, so this can run only after createPlayer.
     */
    private void reportError(Throwable exception, int endType, int noticeType) {
        bufferObserver.stop();
        KtvLog.logError(TAG,
                "VideoPlayer.OnErrorListener: what = " + endType + ",extra =" + noticeType);
        transferStateTo(STATE.ERROR);
        KtvLog.logDebug(TAG, "VideoPlayer errorListener");
        if (listener != null) {
            AudioVideoPlayerException audioPlayerException =
                    AudioVideoPlayerException.createException(
                            18, endType, noticeType);
            audioPlayerException.setCause(exception);
            listener.onError(audioPlayerException);
        }
    }

    // 处理渲染开始、缓冲开始和缓冲结束事件
    public boolean handleInfo(int what) {
        KtvLog.logInfo(TAG, "onInfoLogic what " + what);
        switch (what) {
            case 3: // 开始渲染
                bufferObserver.setBufferPercent(100);
                bufferObserver.setRetryTimes(0);
                onRenderStarted();
                break;
            case 701: // 开始缓冲
                bufferObserver.setBufferPercent(1);
                // For songType 10, 5 and 4 no check is scheduled. For every other type, pending
                // checks are cancelled before one is scheduled 1000 ms out, so repeated buffering
                // starts do not stack checks.
                if (songType != 10 && songType != 5
                        && songType != 4) {
                    bufferObserver.cancelChecks(null);
                    bufferObserver.scheduleCheck(1000);
                } else {
                    KtvLog.logError(TAG, "VideoBufferObserver is not supported for songType=" + songType);

                }
                // Counts every buffering start, including ones before the first frame.
                bufferingCount++;
                transferStateTo(VideoPlayer.STATE.BUFFERING);
                onBufferUpdate(1); //开始缓冲的进度为1%
                break;
            case 702: // 缓冲结束
                bufferObserver.setBufferPercent(100);
                bufferObserver.setRetryTimes(0);
                // Before the first frame, a buffering end leaves the state at BUFFERING;
                // onRenderStarted sets STARTED when the first frame arrives.
                if (renderStarted) {
                    transferStateTo(VideoPlayer.STATE.STARTED);
                }
                onBufferUpdate(100); //缓冲的进度为100%
                break;
        }
        return false;
    }

    @Override
    public void onBufferTimeout() {
        checkThread();
        if (!renderStarted) {
            return;
        }
        if (listener != null) {
            listener.onBufferTimeout(this,
                    new TimeoutException("Video Buffer timeout"));
        }
    }

    @Override
    public int getPlayState() {
        return state;
    }

    /**
     * Any exception from the render is printed and the position falls back to 0.
     */
    public long getPosition2() {
        long position = 0;
        try {
            position = getCurrentPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return position;
    }

    /**
     * 准备数据源、创建缓存管理
     */
    public void prepare() {
        LOG.log("onPrepare starting " + this);
        createPlayer(); //创建Player
        prepareTime = System.currentTimeMillis();
        LOG.log("call prepareDataSource start ");
        prepareDataSource();
        LOG.log("call prepareDataSource end");
        transferStateTo(VideoPlayer.STATE.PREPARING);
    }

    public void createPlayer() {
        Looper looper = handler.getLooper();
        // The render is given the player's looper and reports back through a new RenderCallback.
        videoRender = VideoRenderFactory.create(new RenderCallback(), looper).setTag("KTV");
        transferStateTo(VideoPlayer.STATE.IDEL);
        // Created after the render. reportError, stop and handleInfo all dereference it, so none
        // of them may run before createPlayer.
        bufferObserver = new BufferObserver(this, looper, "Video", cacheKey, bufferSeconds);
        LOG.log("<init> create player is " + this);
    }

    private void prepareDataSource() {
        // For songType 0 the single-url queue neither repeats nor preloads; for every other type
        // it repeats.
        boolean isMp4 = (songType == 0);

        VideoRequestQueue videoRequest;
        BufferingFile cacheFile;
        long totalSize;
        // With caching disabled, the entry gets no cache file and a total size of 0.
        if (!this.cacheDisabled) {
            cacheFile = playRequest.getCacheFile();
            totalSize = playRequest.getTotalBytes();
        } else {
            cacheFile = null;
            totalSize = 0;
        }
        // A url starting with the backup-resource prefix plays the request's backup url list in an
        // unlimited queue; any other url plays as a single entry.
        if (!url.startsWith("http://backup/resources")) {
            VideoRequestItem mediaEntry = MediaUtils.createMediaEntry(playRequest, url,
                    !isMp4, totalSize, cacheFile);
            if (mediaEntry == null) {
                reportError(new NullPointerException("video url is null"), 0, 0);
                return;
            }
            // Whether the entry goes through a proxy follows the request's locked flag.
            mediaEntry.setUseProxy(playRequest.isLocked());
            // Preload is set only for non-mp4 types once retryRequested is true. setConcurrency
            // receives the repeatCount stored before prepare.
            videoRequest = VideoRequestQueue.newBuilder(renderScreen)
                    .buildFromItem(mediaEntry)
                    .setRepeat(!isMp4)
                    .setPreload(!isMp4 && retryRequested)
                    .setConcurrency(repeatCount);
        } else {
            List<VideoRequestItem> backupItems = MediaUtils.toMediaList(playRequest.getBackupUrls());
            if (backupItems.isEmpty()) {
                KtvLog.logError(TAG, "empty backup video list");
                reportError(new NullPointerException("video url is null"), 0, 0);
            }
            videoRequest = VideoRequestQueue.newBuilder(renderScreen)
                    .buildFromItems(backupItems)
                    .setUnlimited(true);
        }
        // INITIALIZED is requested only once a request has been handed to the render.
        if (videoRender != null) {
            videoRender.setVideoRequest(videoRequest);
            transferStateTo(VideoPlayer.STATE.INITIALIZED);
        }
    }

    public void pause() {
        // PAUSED is requested before the render pauses. The matching onVideoPaused is then dropped
        // as a same-state transfer.
        transferStateTo(VideoPlayer.STATE.PAUSED);
        LOG.log("call pause");
        videoRender.pause();
    }

    /**
     * Must follow createPlayer, since bufferObserver is dereferenced before any state check. In
     * IDEL it returns before touching the render, so no stop is reported.
     */
    public void stop() {
        stopped = true;
        KtvLog.logError(TAG, "onStop stopPlayer");
        bufferObserver.stop();
        if (state == STATE.IDEL) {//没有创建，直接不回调stop
            return;
        }
        if (state != STATE.STOPPED) {
            // STOP_PLAY marks a stop in progress; onVideoStopped later sets STOPPED and calls the
            // listener once.
            transferStateTo(VideoPlayer.STATE.STOP_PLAY);
        }
        videoRender.stop();
    }

    private void onRenderStarted() {
        // Gates onBufferTimeout and the STARTED move on buffering end.
        renderStarted = true;
        renderStartTime = System.currentTimeMillis();
        transferStateTo(VideoPlayer.STATE.STARTED);
        if (listener != null) {
            listener.onBufferReady();
        }
    }

    ///// 缓冲管理以及进度接口实现
    private void onBufferUpdate(int percent) {
        // Like onBufferTimeout, this throws IllegalStateException off the player thread.
        checkThread();
        int retryTimes = bufferObserver.getRetryTimes();
        // A 99 after more than 10 retries counts as finished: 99 with 11 retries becomes 100,
        // which also resets the retry count.
        if (percent == 99 && retryTimes > 10) {
            KtvLog.logError(TAG, "Some TV or box will still send 99% while download finished, fix it to 100%");
            percent = 100;
        }

        if (percent == 100) {
            KtvLog.logError(TAG, "onBufferUpdateLogic finish download");
            if (bufferObserver != null) {
                bufferObserver.setRetryTimes(0);
            }
        } else {
            KtvLog.logError(TAG, "onBufferUpdateLogic start download percent " + percent);
        }
        if (bufferObserver != null) {
            bufferObserver.setBufferPercent(percent);
        }
        if (listener != null) {
            // The listener receives percent >= 100, so it gets true only once buffering reaches
            // 100.
            listener.onBufferUpdate(percent >= 100);
        }
    }

    /**
     * Exceptions from an inline runnable, including listener callbacks, are printed and swallowed.
     * Posted runnables run later, outside this try.
     */
    private void runOnPlayerThread(Runnable runnable) {
        try {
            if (isOnPlayerThread()) {
                runnable.run();
            } else {
                handler.post(runnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isOnPlayerThread() {
        // Threads without a looper never match.
        return Looper.myLooper() == handler.getLooper();
    }

    private void checkThread() {
        if (!isOnPlayerThread()) {
            throw new IllegalStateException("Audio Player is accessed on the wrong thread");
        }
    }

    @Override
    public long getPosition() {
        return getPosition2();
    }

    /**
     * Turns render events into state transitions, handleInfo codes and listener calls.
     */
    private class RenderCallback extends BaseVideoRender {

        @Override
        protected PlaybackState getPlaybackState() {
            return surface;
        }

        @Override
        protected void onVideoPlaying(BaseVideoRender2 renderer) {
            transferStateTo(STATE.STARTED);
        }

        @Override
        protected void onVideoPaused(BaseVideoRender2 renderer) {
            transferStateTo(STATE.PAUSED);
        }

        @Override
        protected void onBufferingStart(BaseVideoRender2 renderer) {
            super.onBufferingStart(renderer);
            handleInfo(701);
        }

        @Override
        protected void onBufferingEnd(BaseVideoRender2 renderer) {
            super.onBufferingEnd(renderer);
            handleInfo(702);
        }

        @Override
        protected void onVideoCompleted(BaseVideoRender2 renderer) {
            if (completionNotified) { //避免重复回调
                return;
            }
            completionNotified = true;
            KtvLog.logInfo(TAG, "cdwVideoPlayer call completionListener");
            transferStateTo(STATE.COMPLETION);

            if (listener != null) {
                listener.onCompletion(true, false);
            }
        }

        @Override
        protected void onVideoStopped(BaseVideoRender2 renderer, boolean isStopEof, boolean isError) {
            if (stoppedNotified) { //避免重复回调
                return;
            }
            stoppedNotified = true;
            transferStateTo(STATE.STOPPED);
            KtvLog.logInfo(TAG, "cdwVideoPlayer call stoppedListener isEof=" + isStopEof + ",isError=" + isError);

            if (listener != null) {
                listener.onStopped(isError, isStopEof);
            }

        }

        @Override
        public void onSpeedStateChanged(int renderType, float rate) {
            super.onSpeedStateChanged(renderType, rate);
            if (listener != null) {
                listener.onRateChanged(renderType, rate);
            }
        }

        @Override
        protected void onVideoError(BaseVideoRender2 renderer, Throwable e) {
            // A VideoPlayException's own code passes through as the end code; any other throwable
            // is reported with the fixed codes 92 and 67.
            if (VideoPlayException.class.isInstance(e)) {
                VideoPlayException ex = (VideoPlayException) e;
                reportError(e, ex.getErrorCode(), 0);
            } else {
                reportError(e, 92, 67);
            }
        }

        @Override
        protected void onFirstFrameRendered(BaseVideoRender2 renderer) {
            // The first rendered frame counts as render start (code 3).
            handleInfo(3);
        }

        @Override
        public void onVideoStarted(BaseVideoRender2 renderer) {
            super.onVideoStarted(renderer);
            KtvLog.logInfo(TAG, "onVideoStarted");
            if (listener != null) {
                listener.onStarted();
            }

        }

        @Override
        protected void onVideoPrepared(BaseVideoRender2 renderer) {
            // Any throwable from the transfer or the listener's onPrepared is swallowed here, so
            // none propagates out of this callback.
            try {
                KtvLog.logError(TAG, "onVideoRenderPrepared");
                transferStateTo(STATE.PREPARED);
                if (listener != null) {
                    listener.onPrepared();
                }
            } catch (Throwable e) {
                //eat it
            }
        }

        @Override
        protected void onVideoSeekComplete(BaseVideoRender2 renderer, long position) {
            super.onVideoSeekComplete(renderer, position);
            try {
                if (listener != null) {
                    // A completed seek is reported as a progress update at the seek position.
                    listener.onProgress(position);
                }
            } catch (Throwable e) {
            }
        }

        @Override
        protected void onRenderInfo(BaseVideoRender2 mediaPlayer, int type, int extra) {
            if (listener != null) {
                listener.onInfo(type, extra);
            }
        }

        @Override
        protected void onSourcePrepared(BaseVideoRender2 renderer,
                                        VideoRequestQueue videoRequest, VideoRenderInfo mediaInfo) {
            super.onSourcePrepared(renderer, videoRequest, mediaInfo);
        }
    }
}
