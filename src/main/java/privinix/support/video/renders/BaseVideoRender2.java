/*
 * Abstract base for a video render that turns every control call (prepare, set source, seek,
 * pause, resume, stop, complete, volume, rate, surface change) into a task object run on one
 * worker thread. That thread is static, so all instances share it. Subclasses supply the player
 * through the abstract hooks such as onPrepareSource, onSeek, onPause and onResume, and report
 * back through the notify methods, which forward to a RenderEventDispatcher built on the caller's
 * looper. The stopping and completing flags are set on the calling thread, so isRunning turns
 * false at once; StopTask later releases resources and sends the complete and stop events once
 * each. A failure in any task runs BaseTask.onError, which marks the ended flag, dispatches the
 * error and stops the render.
 */
package privinix.support.video.renders;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;

import quavolix.common.utils.Logger2;
import quavolix.common.utils.ResourceUtils;
import quavolix.common.utils.SafeTask;
import quavolix.common.utils.ThreadWorker;
import privinix.support.video.PlaybackState;
import privinix.support.video.VideoPlayException;
import privinix.support.video.exo.VideoRenderersCallback;
import privinix.support.video.request.VideoRequestQueue;
import privinix.support.video.renderscreen.RenderScreenCenter;
import privinix.support.video.renderscreen.RenderType;
import privinix.support.video.renderscreen.SurfaceChangeObserver;
import privinix.support.video.ticker.PeriodicTicker;
import privinix.support.video.ticker.PlayStateFlags;

public abstract class BaseVideoRender2 implements PeriodicTicker.TickCondition, SurfaceChangeObserver
    , VideoRenderersCallback {
    /**
     * A single worker thread shared by every instance, so tasks of all renders run one after
     * another on it, and getHandler and getLooper both point at it.
     */
    private final static ThreadWorker looperThread = new ThreadWorker("VideoRender");
    private static final Logger2.LogBuilder logger = Logger2.tag("VideoRender");
    /**
     * Each task below is one reused object whose fields carry its arguments, so a call made before
     * an earlier post has run overwrites those fields and the earlier run sees the newer values.
     */
    private SetDataSourceTask setDataSourceTask = new SetDataSourceTask();
    private PauseTask mPauseTask = new PauseTask();
    private StopTask mStopTask = new StopTask();
    private ReadyStateTask mReadyStateTask = new ReadyStateTask();
    private SeekTask mSeekTask = new SeekTask();
    private SurfaceChangeTask mSurfaceChangeTask = new SurfaceChangeTask();
    private NoOpTask surfaceNotifyTask = new NoOpTask();
    private BufferingEndTask mBufferingEndTask = new BufferingEndTask();
    private BufferingStartTask mBufferingStartTask = new BufferingStartTask();
    private PrepareTask mPrepareTask = new PrepareTask();
    private PlaybackRateTask mPlaybackRateTask = new PlaybackRateTask();
    protected boolean firstReadyNotified = false;
    private ResumeTask mResumeTask = new ResumeTask();
    /**
     * -1 means no pending target; onKeyFrame sets it and takeSeekPosition reads and clears it.
     */
    private long seekTarget = -1;
    private volatile int pendingCount = 0;
    private String TAG;
    private Handler mHandler;
    private VideoRequestQueue dataSource;
    private boolean stopping = false;
    private boolean completing = false;
    private boolean firstFrameNotified = false;
    private boolean buffering = false;
    private int videoWidth = 0;
    private int videoHeight = 0;
    private boolean seeking = false;
    private boolean audioEnabled = false;
    /**
     * Passed to onPrepareSource; its duration drives getDuration, the percent in shouldContinue
     * and isCloseToFinish.
     */
    private VideoRenderInfo timing = new VideoRenderInfo();
    private RenderEventDispatcher eventDispatcher = null;
    /**
     * complete sets the paused flag here and BaseTask.onError sets the ended flag, which hasError
     * and isFlagged both return.
     */
    private PlayStateFlags stateFlags = new PlayStateFlags();
    private int priority = 3;
    private int pendingId = -1;
    private ErrorTask errorTask = new ErrorTask();
    private PeriodicTicker mediaControl = null;

    private boolean presentation = false;
    private boolean autoPlay = false;
    private boolean highQuality = false;
    private boolean highPriority = false;
    private boolean audioOffload = false;
    private boolean hardwareDecoderFirst = false;

    private int lastCacheSize = -1;
    private int lastBufferPercent = -1;
    /**
     * VolumeTask stores the last applied volume here and getPlaybackSpeed returns it; the starting
     * value -1 differs from any clamped volume, so the first volume call always triggers
     * refreshAudioState.
     */
    private float playbackSpeed = -1.0f;
    private RenderType textureType = null;
    private boolean unusedFlag = false;
    private PlaybackState source;
    /**
     * The last target handed out by takeSeekPosition, returned again while no new target is set.
     */
    private long lastPosition = -1;
    private boolean canSeek = true;
    private StartupTimeoutChecker timeoutChecker = null;
    /**
     * Used by startTimeoutChecker to set the deadline; setStartupTimeout never lets it drop below
     * 5000 ms.
     */
    private long startupTimeoutMs = 30000;
    private long audioDelay = 0;

    /**
     * Events go to a dispatcher bound to callbackLooper, while control tasks run on the shared
     * worker thread, so callbacks and player work are on different threads.
     */
    public BaseVideoRender2(BaseVideoRender render, Looper callbackLooper) {
        logMessage("VideoRender.<init> " + this);
        this.eventDispatcher = new RenderEventDispatcher(this, render, callbackLooper);
        this.timeoutChecker = new StartupTimeoutChecker();
        this.source = render.getPlaybackState();
    }

    public boolean getCanSeek() {
        return canSeek;
    }

    public BaseVideoRender2 setCanSeek(boolean canSeek) {
        this.canSeek = canSeek;
        return this;
    }

    protected abstract void onSurfaceChange(boolean isValid);

    protected abstract void onStopInternal(String from);

    protected abstract void refreshAudioState();

    protected abstract void onSeek(long seekPosition);

    protected abstract void onPrepare(VideoRequestQueue queue, long startPosition);

    public abstract boolean hasCacheInfo();

    public abstract int getCacheSize();

    protected abstract int applyPlaybackRate(float rate);

    protected abstract void onResume(boolean renew);

    protected abstract void onPause(boolean restart);

    protected abstract void onPrepareSource(VideoRequestQueue dataSource, VideoRenderInfo timing, boolean prepare);

    public abstract boolean isReady();

    public void onReleased() {

    }

    public abstract boolean isEnded();

    public abstract long getCurrentPosition();

    public abstract int getTrackCount();

    public BaseVideoRender2 setTag(String tag) {
        this.TAG = tag;
        return this;
    }

    public String getTag() {
        return this.TAG;
    }

    public final BaseVideoRender2 setPresentation(boolean presentation) {
        this.presentation = presentation;
        return this;
    }

    public final boolean isPresentation() {
        return this.presentation;
    }

    /**
     * Example: with seekTarget 4000 it returns 4000 and stores it in lastPosition; the target is
     * then reset to -1, so a second call also returns 4000 from lastPosition, and before any
     * target both are -1.
     */
    public final long takeSeekPosition() {
        long seekPosition = seekTarget;
        long retTarget;
        if (seekPosition >= 0) {
            retTarget = lastPosition = seekPosition;
        } else {
            retTarget = lastPosition;
        }
        setSeekTarget(-1);
        return retTarget;
    }

    public final void setSeekTarget(long seekPosition) {
        this.seekTarget = seekPosition;
    }

    /**
     * Synchronized so that two threads calling it at once still share one Handler on the worker
     * looper.
     */
    protected final synchronized Handler getHandler() {
        if (this.mHandler == null) {
            this.mHandler = new Handler(getLooper());
        }
        return this.mHandler;
    }

    public final Looper getLooper() {
        return looperThread.getLooper();
    }

    public final long getDuration() {
        return timing.duration;
    }

    /**
     * textureType stays null until SetDataSourceTask runs, so changes before then are ignored; the
     * available flag is only logged, because SurfaceChangeTask checks the surface again on the
     * worker thread.
     */
    @Override
    public final void onSurfaceChanged(RenderType type, boolean available) {
        logMessage("onRenderScreenSurfaceChange type = " + type + ",VideoRender.textureType = " + textureType + " ,isValid = " + available);
        if (this.textureType == type) {
            this.mSurfaceChangeTask.post();
        } else {
            logMessage("ignore diff surface change " + type + ",current is " + textureType);
        }
    }

    /**
     * Always returns 0 at once; the result of applyPlaybackRate is only sent later through
     * notifyInfo together with the rate.
     */
    public int setPlaybackRate(float rate) {
        this.mPlaybackRateTask.rate = rate;
        this.mPlaybackRateTask.post();
        return 0;
    }

    public BaseVideoRender2 setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public boolean isAutoPlay() {
        return this.autoPlay;
    }

    public BaseVideoRender2 setHighQuality(boolean highQuality) {
        this.highQuality = highQuality;
        return this;
    }

    public boolean isHighQuality() {
        return this.highQuality;
    }

    /**
     * The priority change runs on the shared worker thread, so it raises priority for every render
     * on that thread, and passing false only clears the flag without lowering the priority.
     */
    public BaseVideoRender2 setHighPriority(boolean highPriority) {
        if (highPriority) {
            getHandler().post(new Runnable() {

                @Override
                public void run() {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
                }
            });
        }
        this.highPriority = highPriority;
        return this;
    }

    public boolean isHighPriority() {
        return highPriority;
    }

    public BaseVideoRender2 setEnableAudioOffload(boolean enable) {
        this.audioOffload = enable;
        return this;
    }

    public boolean isAudioOffloadEnabled() {
        return audioOffload;
    }

    public BaseVideoRender2 setHardwareDecoderFirst(boolean hardwareFirst) {
        this.hardwareDecoderFirst = hardwareFirst;
        return this;
    }

    public boolean isHardwareDecoderFirst() {
        return hardwareDecoderFirst;
    }

    /** Muted plays at volume 0, unmuted at full volume. */
    public BaseVideoRender2 setMuted(boolean muted) {
        setVolume(muted ? 0f : 1f);
        return this;
    }

    /**
     * PrepareTask does not check isRunning, so a prepare posted after stop still reaches
     * onPrepare.
     */
    public void prepare(VideoRequestQueue source, long position) {
        this.mPrepareTask.source = source;
        this.mPrepareTask.position = position;
        this.mPrepareTask.post();
    }

    public void resetPendingCount() {
        this.pendingCount = 0;
    }

    /**
     * Setting the source here directly makes a later SetDataSourceTask skip, since that task only
     * accepts a source while dataSource is null.
     */
    public void setDataSource(VideoRequestQueue source) {
        this.dataSource = source;
    }

    /**
     * Setting completing makes isRunning false at once, so pause, resume and seek made after this
     * are ignored; queued state-changing tasks are removed and a single StopTask is posted, which
     * sends complete and then stop.
     */
    protected final void complete() {
        if (!isRunning()) {
            return;
        }
        logMessage("call complete()");
        this.stateFlags.setPaused(true);
        this.completing = true;
        this.mSurfaceChangeTask.cancelTask();
        this.mPlaybackRateTask.cancelTask();
        this.mPauseTask.cancelTask();
        this.mResumeTask.cancelTask();
        this.mStopTask.cancelTask();
        this.mStopTask.post();
    }

    public final void stop() {
        stopWithReason("from final stop()");
    }


    /**
     * Unlike complete, it leaves completing false, so StopTask sends only the stop event.
     */
    public final void stopWithReason(String from) {
        if (!isRunning()) {
            logMessage("Ignore Warning: call stop " + from);
            return;
        }
        logMessage("call stop " + from);
        // Seek and buffering tasks are not cancelled, but they check isRunning when they run and
        // do nothing; VolumeTask only checks isFinishing, so a queued volume change still applies
        // until StopTask has run.
        this.stopping = true;
        this.mSurfaceChangeTask.cancelTask();
        this.mPauseTask.cancelTask();
        this.mResumeTask.cancelTask();
        this.mPlaybackRateTask.cancelTask();
        this.mStopTask.cancelTask();
        this.mStopTask.post();
    }

    /**
     * Cancelling a queued pause before posting means the latest of pause and resume is the one
     * that runs.
     */
    public final void resume() {
        if (!isRunning()) {
            return;
        }
        logMessage("call resume() ");

        mPauseTask.cancelTask();
        mResumeTask.cancelTask();
        mResumeTask.post();
        if (mediaControl != null) {
            mediaControl.start();
        }
    }

    /**
     * Mirror of resume: a queued resume is removed so the pause is the call that takes effect.
     */
    public final void pause() {
        if (!isRunning()) {
            return;
        }
        if (isSeeking()) {//正在快进不能停止播放
            logMessage("ignore pause() by seeking");
            return;
        }

        logMessage("call pause() ");
        mResumeTask.cancelTask();
        mPauseTask.cancelTask();
        mPauseTask.post();
        if (mediaControl != null) {
            mediaControl.cancelTicks();
        }
    }

    public final static void logDebug(String msg) {
        logger.log(msg);
    }

    public void logMessage(String msg) {
        logDebug("[" + this.TAG + "]->" + msg);
    }

    /**
     * False from the moment stop or complete is called on any thread (terminated), and stays false
     * after StopTask has sent its events (finishing).
     */
    public final boolean isRunning() {
        return !isTerminated() && !isFinishing();
    }

    protected final boolean isFinishing() {
        return this.mStopTask.stopNotified || this.mStopTask.completeNotified;
    }

    public final boolean isTerminated() {
        return this.stopping || this.completing;
    }

    protected void postError(int errorCode, Throwable throwable) {
        postError(errorCode, throwable, false);
    }

    /**
     * running is a snapshot taken when the error is posted, so ErrorTask judges by the state at
     * call time, not run time; with runInThisLooper the exception goes straight to onError on the
     * current thread and skips ErrorTask's once-only guard.
     */
    protected void postError(int errorCode, Throwable throwable, boolean runInThisLooper) {
        logDebug("call postError " + errorCode + ",executeInCallThread=" + runInThisLooper + "\n" + Log.getStackTraceString(throwable));
        this.errorTask.errorCode = errorCode;
        this.errorTask.error = throwable;
        this.errorTask.running = isRunning();
        if (runInThisLooper) {
            VideoPlayException exception = throwable != null ? new VideoPlayException(errorCode, throwable) : new VideoPlayException(errorCode);
            this.errorTask.onError(exception);
        } else {
            this.errorTask.post();
        }
    }

    protected final void cancelError() {
        this.errorTask.cancelTask();
    }

    protected void notifyPrepared() {
        this.eventDispatcher.dispatchPrepared();
    }

    protected void notifyStarted() {
        this.eventDispatcher.dispatchStarted();
    }

    protected void notifyRenderReady() {
        this.eventDispatcher.dispatchRenderReady();
    }

    private void notifyInfo(int what, float rate) {
        this.eventDispatcher.dispatchInfo(what, rate);
    }

    public final boolean isResumed() {
        return this.mResumeTask.resumed;
    }

    /**
     * A new VolumeTask is made for each call, so cancelTask on one never removes an earlier one
     * and every queued volume change runs in order.
     */
    public void setVolume(float volume) {
        VolumeTask volumeTask = new VolumeTask();
        volumeTask.volume = volume;
        volumeTask.post();
    }

    protected final float getPlaybackSpeed() {
        return this.playbackSpeed;
    }

    /**
     * Returns the ended flag, which BaseTask.onError sets when a task fails. A finished,
     * error-free playback reports false here.
     */
    public final boolean hasError() {
        return this.stateFlags.isEnded();
    }

    protected final boolean isBuffering() {
        return this.buffering;
    }

    @Override
    public void onFrameRendered(long samplePosition) {
    }

    /**
     * Unregisters the surface observer before onStopInternal so no surface change reaches a player
     * being torn down. pause returns early here because isRunning is already false. It only works
     * as a guard while mediaControl is closed.
     */
    private void releaseResources(String from) {
        RenderScreenCenter.getInstance().removeSurfaceObserver(this);
        RenderScreenCenter.getInstance().releaseType(textureType);
        this.onStopInternal(from);
        if (this.mediaControl != null) {
            this.pause();
            ResourceUtils.closeQuietly(this.mediaControl);
        }
        ResourceUtils.closeQuietly(this.dataSource);
    }

    /**
     * Runs on each ticker tick and stops the ticks once the render is no longer running; cache
     * size and percent are only dispatched when they change. Example: position 30000 with duration
     * 120000 gives 30000 / 120000 * 100 = 25, sent once until the percent moves.
     */
    @Override
    public boolean shouldContinue() {
        boolean running = !isFinishing() && !isTerminated();
        if (running) {
            if (this.hasCacheInfo()) {
                int size = this.getCacheSize();
                if (size != this.lastCacheSize) {
                    this.lastCacheSize = size;
                    this.eventDispatcher.dispatchCacheSize(size);
                }
            }
            if (this.getTiming().duration > 0) {
                int percent = (int) (((float) this.getCurrentPosition()) / this.getTiming().duration * 100);
                if (percent != this.lastBufferPercent) {
                    this.lastBufferPercent = percent;
                    this.eventDispatcher.dispatchBufferPercent(percent);
                }
            }
        }
        return running;
    }

    /**
     * On the worker thread the flag flips and the event is sent directly; from any other thread a
     * queued end is cancelled and BufferingStartTask posted, which calls back in here on the
     * worker so the flag is only changed on that thread.
     */
    protected final void startBuffering() {
        if (this.isRunning() && !this.stateFlags.isEnded()) {
            if (Looper.myLooper() == getLooper()) {
                if (!this.isBuffering()) {
                    this.buffering = true;
                    logMessage("doBufferingStart");
                    this.eventDispatcher.dispatchBufferingStart();
                }
            } else {
                this.mBufferingEndTask.cancelTask();
                this.mBufferingStartTask.post();
            }
        }
    }

    protected void notifyPosition(long position) {
        this.eventDispatcher.dispatchPosition(position);
    }

    /**
     * The seeking flag is cleared on any thread before the thread check runs, so pause is
     * accepted again at once.
     */
    protected final void endBuffering() {
        if (this.isRunning() && !this.stateFlags.isEnded()) {
            if (this.seeking) {
                this.seeking = false;
            }
            // Same split as startBuffering: only the worker thread touches the buffering flag, and
            // BufferingEndTask calls back in here only if buffering is still set.
            if (Looper.myLooper() == getLooper()) {
                if (this.isBuffering()) {
                    this.buffering = false;
                    logMessage("doBufferingEnd");
                    this.eventDispatcher.dispatchBufferingEnd();
                }
            } else {
                this.mBufferingEndTask.post();
                this.mBufferingStartTask.cancelTask();
            }
        }
    }


    protected void notifyVideoStart() {
        this.eventDispatcher.dispatchVideoStart();
    }

    /**
     * The startup timer starts even when SetDataSourceTask will later ignore this source because
     * one is already set or the render has stopped.
     */
    public final BaseVideoRender2 setVideoRequest(VideoRequestQueue source) {
        logMessage("setVideoRequestQueue " + source);
        this.setDataSourceTask.pendingSource = source;
        this.setDataSourceTask.post();
        startTimeoutChecker();
        return this;
    }

    public final VideoRequestQueue getDataSource() {
        return this.dataSource;
    }

    public final VideoRenderInfo getTiming() {
        return this.timing;
    }

    /**
     * Reads the surface registered for textureType, which is null until a data source has been set
     * on the worker thread.
     */
    protected final Surface getRenderSurface() {
        Surface surface = RenderScreenCenter.getInstance().getSurface(this.textureType);
        logMessage("getRenderSurface " + this.textureType + ",surface = " + surface);
        return surface;
    }

    protected final boolean hasValidSurface() {
        Surface surface = getRenderSurface();
        return surface != null && ResourceUtils.isSurfaceValid(surface);
    }

    /**
     * True when position is within 5000 ms of the duration on either side. Example: duration 60000
     * and position 56000 give |56000 - 60000| = 4000, so true; a position or duration of 0 or less
     * always gives false.
     */
    protected final boolean isCloseToFinish(long position) {
        boolean isCloseToEnd = false;
        if (getTiming().duration > 0 && position > 0) {
            isCloseToEnd = Math.abs(position - getTiming().duration) <= 5000;
            logMessage("is Closet finish " + isCloseToEnd);
        }
        return isCloseToEnd;
    }

    /**
     * Only width and height are compared, so a call that changes only pixelWidthHeightRatio is
     * ignored and neither the viewport nor listeners are updated.
     */
    protected final void notifyVideoSize(int width, int height, float pixelWidthHeightRatio) {
        if (this.videoWidth == width && this.videoHeight == height) {
            logMessage("ignore notifyVideoSizeChange " + width + "x" + height + " same as before!");
        } else {
            logMessage("notifyVideoSizeChange " + width + "x" + height + ", pixelWidthHeightRatio=" + pixelWidthHeightRatio);
            RenderScreenCenter.getInstance().updateViewport(this.textureType, width, height, pixelWidthHeightRatio);
            this.videoWidth = width;
            this.videoHeight = height;
            this.eventDispatcher.dispatchVideoSize(width, height);
        }
    }

    protected final boolean isSeeking() {
        return this.seeking;
    }

    protected void setSeeking(boolean seeking) {
        this.seeking = seeking;
    }

    /**
     * seeking is set on the calling thread before posting, so a pause that comes right after is
     * already rejected.
     */
    public final void seek(long position) {
        if (!isRunning()) {
            logMessage("ignore seek(long) because not running");
            return;
        }
        logMessage("seek() " + position);
        this.setSeeking(true);
        this.mSeekTask.seekPosition = position;
        // The seeking flag set above stays on until endBuffering clears it or a subclass calls
        // setSeeking.
        this.mSeekTask.post();
    }

    public final void start() {
        logMessage("start()");
        this.resume();
    }

    public final boolean isAudioEnabled() {
        return this.audioEnabled;
    }

    public final boolean isFlagged() {
        return this.stateFlags.isEnded();
    }

    public void notifyOpened() {
        this.eventDispatcher.dispatchOpened();
    }

    /**
     * Sent once per instance; the render for the texture type is reset right after the first frame
     * is reported.
     */
    protected final void notifyFirstFrame() {
        if (!this.firstFrameNotified) {
            logMessage("notifyFirstFrameRenderIfNeed()");
            this.firstFrameNotified = true;
            this.eventDispatcher.dispatchFirstFrame();
            RenderScreenCenter.getInstance().resetRender(this.textureType);
        }
    }

    /**
     * firstReadyNotified is protected, so a subclass can clear it to allow another first-ready
     * event.
     */
    protected void notifyFirstReady() {
        if (this.firstReadyNotified) {
            return;
        } else {
            this.eventDispatcher.dispatchFirstReady();
        }
        this.firstReadyNotified = true;
        logMessage("notifyFirstReadyStateExperimental");
    }

    public void attach(boolean isAttach, BaseVideoRender render) {
        this.eventDispatcher.attach(isAttach, render);
    }

    @Override
    public String toString() {
        // Because of the parentheses, a presentation render prints like "[Name:
        // PresentationScreen]" with no hash, while a host render prints "[Name: HostScreen] @"
        // followed by the hex hash.
        return "[" + getClass().getSimpleName() + ": " + (this.isPresentation() ? "PresentationScreen]" : "HostScreen] @" + Integer.toHexString(hashCode()));
    }

    /**
     * Polls on the dispatcher's handler at most once a second until the deadline. Example: with
     * the deadline 30000 ms away, a tick at -29000 reschedules in 1000 ms, a tick at -400
     * reschedules in 400 ms, and a tick at 0 or later calls onStartupTimeout.
     */
    class StartupTimeoutChecker implements Runnable {

        public long deadline = 0;

        @Override
        public void run() {
            long interval = SystemClock.uptimeMillis() - this.deadline;
            BaseVideoRender2.this.logMessage("StartupTimeoutChecker tick = " + interval);
            if (interval >= 0) { //means arrived but still no callback
                BaseVideoRender2.this.onStartupTimeout();
            } else {
                long cd = Math.abs(interval);
                if (cd >= 1000) {
                    this.schedule(1000);
                } else {
                    this.schedule(cd);
                }
            }
        }

        public void cancel() {
            // The checker itself is the token, so only its own posts are removed and other
            // callbacks on the dispatcher handler are left alone.
            Handler handler = BaseVideoRender2.this.eventDispatcher.getHandler();
            if (handler == null) {
                return;
            }
            handler.removeCallbacks(this, this);
        }

        public void schedule(long timeout) {
            Handler handler = BaseVideoRender2.this.eventDispatcher.getHandler();
            if (handler == null) {
                return;
            }
            // Removing before posting keeps at most one pending tick, even when schedule runs
            // again from run or from startTimeoutChecker.
            handler.removeCallbacks(this, this);
            handler.postAtTime(this, this, SystemClock.uptimeMillis() + timeout);
        }
    }

    /**
     * Returns Integer.MIN_VALUE widened to long as the result when there is no playback state;
     * otherwise the position comes from that state.
     */
    long getSourcePosition() {
        if (source == null) {
            return -2147483648L;
        }
        return source.getPlaybackPosition();
    }

    @Override
    public PlaybackState getPlayer() {
        return source;
    }

    /**
     * Stores the key-frame position so the next takeSeekPosition returns it.
     */
    @Override
    public void onKeyFrame(long keyframePosition) {
        this.setSeekTarget(keyframePosition);
    }

    /**
     * Reports an error once until resetError clears reported. It reports by throwing from
     * onExecute, the same exception postError passes straight to onError when runInThisLooper is
     * true.
     */
    private class ErrorTask extends BaseTask {

        private boolean reported = false;
        int errorCode;
        Throwable error;
        public boolean running;

        @Override
        protected void onExecute() throws Throwable {
            if (this.running && !this.reported) {
                this.reported = true;
                logMessage("ReportError " + this.errorCode + ", Throwable = " + (error == null ? "Null" : error.getClass().getSimpleName()));

                if (error != null) {
                    throw new VideoPlayException(this.errorCode, this.error);
                } else {
                    throw new VideoPlayException(this.errorCode);
                }
            } else {
                logMessage("WARNING: ReportError hasReportError=" + reported + ", isRunning=" + this.running);
            }
        }
    }

    /**
     * Allows ErrorTask to report again and clears the code returned by getErrorCode.
     */
    protected void resetError() {
        this.errorTask.reported = false;
        this.errorTask.errorCode = 0;
    }

    protected int getErrorCode() {
        return this.errorTask.errorCode;
    }

    /**
     * Only the first source is taken: once dataSource is set, later requests are logged and
     * dropped. textureType is set before the observer is added, so onSurfaceChanged matches this
     * render's type from the first change on.
     */
    private class SetDataSourceTask extends BaseTask {
        private VideoRequestQueue pendingSource;

        @Override
        protected void onExecute() throws Throwable {
            if (dataSource != null || pendingSource == null || !isRunning()) {
                logMessage("SetDataSource ignore !");
                return;
            }
            dataSource = pendingSource;

            // Audio is only enabled here, from the preload flag of the source; an earlier enabled
            // state is kept as it is.
            if (!isAudioEnabled()) {
                audioEnabled = pendingSource.isPreload();
                logMessage("SetDataSource request open audio = " + audioEnabled + " ,render = " + BaseVideoRender2.this);
            } else {
                logMessage("SetDataSource has audio already ,render = " + BaseVideoRender2.this);
            }

            textureType = dataSource.getRenderer();
            RenderScreenCenter.getInstance().addSurfaceObserver(BaseVideoRender2.this);
            long startTime = SystemClock.uptimeMillis();
            logMessage("prepare data source starting...");
            onPrepareSource(dataSource, timing, true);
            logMessage("prepare data source finish use " + (SystemClock.uptimeMillis() - startTime) + "ms");
        }
    }

    /**
     * The deadline is absolute uptime and the first check comes 1000 ms later; cancelling first
     * drops a timer left from an earlier source.
     */
    protected void startTimeoutChecker() {
        this.timeoutChecker.deadline = SystemClock.uptimeMillis() + startupTimeoutMs;
        this.timeoutChecker.cancel();
        this.timeoutChecker.schedule(1000);
    }

    /**
     * Values under 5000 are raised to it, so 2000 becomes 5000; the new value only takes effect on
     * the next startTimeoutChecker.
     */
    public void setStartupTimeout(long startupTimeout) {
        startupTimeout = Math.max(5000, startupTimeout);
        logMessage("startup time out " + startupTimeout);
        startupTimeoutMs = startupTimeout;
    }

    protected abstract void onStartupTimeout();

    class NoOpTask extends BaseTask {
        @Override
        protected void onExecute() throws Throwable {
        }
    }

    protected void cancelStartupTimeout(String reason) {
        logMessage("cancelStartUpTimeoutChecker " + reason);
        if (timeoutChecker != null) {
            timeoutChecker.cancel();
        }
    }

    /**
     * Uses the rate stored by setPlaybackRate at the time this runs, not at the time of posting.
     */
    private class PlaybackRateTask extends BaseTask {
        private float rate = 1.0f;

        @Override
        protected void onExecute() throws Throwable {
            if (!isRunning()) {
                return;
            }
            float pr = this.rate;
            int info = BaseVideoRender2.this.applyPlaybackRate(pr);
            BaseVideoRender2.this.notifyInfo(info, pr);
        }
    }

    private class PrepareTask extends BaseTask {
        public VideoRequestQueue source;
        public long position;

        @Override
        protected void onExecute() throws Throwable {
            BaseVideoRender2.this.onPrepare(source, position);
        }
    }

    private class BufferingStartTask extends BaseTask {
        @Override
        protected void onExecute() throws Throwable {
            BaseVideoRender2.this.startBuffering();
        }
    }

    /**
     * Skips when buffering was already ended directly on the worker thread, so the end event is
     * not sent twice.
     */
    private class BufferingEndTask extends BaseTask {
        @Override
        protected void onExecute() throws Throwable {
            if (!isRunning()) {
                return;
            }
            if (BaseVideoRender2.this.isBuffering()) {
                BaseVideoRender2.this.endBuffering();
            }
        }
    }

    /**
     * Every Throwable is caught and logged here instead of being thrown out of onExecute, so a
     * surface problem does not reach BaseTask.onError and stop the render.
     */
    private class SurfaceChangeTask extends BaseTask {
        @Override
        protected void onExecute() throws Throwable {
            try {
                logMessage("SurfaceChange " + BaseVideoRender2.this + " texture type = " + (textureType));
                // The subclass gets true only when the surface is valid and the render is still
                // running; an invalid surface or a stopped render both give false.
                if (ResourceUtils.isSurfaceValid(getRenderSurface())) {
                    if (isRunning()) {
                        logMessage("onSurfaceChange true when surface is valid");
                        BaseVideoRender2.this.onSurfaceChange(true);
                    } else {
                        logMessage("onSurfaceChange false when surface is valid,but player is not worker");
                        BaseVideoRender2.this.onSurfaceChange(false);
                    }
                } else {
                    logMessage("onSurfaceChange false when surface is not valid");
                    BaseVideoRender2.this.onSurfaceChange(false);
                }
            } catch (Throwable e) {
                logMessage("call error " + Log.getStackTraceString(e));
            }
        }
    }

    private class SeekTask extends BaseTask {
        long seekPosition;

        @Override
        protected void onExecute() throws Throwable {
            if (!isRunning()) {
                return;
            }
            long position = seekPosition;
            logMessage("call Seek.onExecute seek to " + position);
            BaseVideoRender2.this.onSeek(position);
        }
    }

    private class ReadyStateTask extends BaseTask {
        private boolean audioOn;

        @Override
        protected void onExecute() throws Throwable {
            if (!isRunning()) {
                return;
            }
            if (audioOn) {
                refreshAudioState();
                audioEnabled = true;
            } else {
                audioEnabled = false;
            }
        }
    }

    /**
     * The resumed flag keeps onResume from running twice in a row; only PauseTask clears it, and
     * onResume is always called with false.
     */
    private class ResumeTask extends BaseTask {
        private boolean resumed = false;

        @Override
        protected void onExecute() throws Throwable {
            if (!isRunning()) {
                logMessage("Resume ignore because not running ");
                return;
            }

            if (resumed) {
                logMessage("Resume ignore because has been resumed ");
                return;
            }

            resumed = true;
            BaseVideoRender2.this.onResume(false);

        }
    }

    private class PauseTask extends BaseTask {

        @Override
        protected void onExecute() throws Throwable {
            if (!isRunning()) {
                return;
            }

            // onPause only runs after a matching onResume, so a pause without a resume, or two
            // pauses in a row, reach the subclass at most once.
            if (mResumeTask.resumed) {
                logMessage("call  onPause");
                mResumeTask.resumed = false;
                BaseVideoRender2.this.onPause(false);
            } else {
                logMessage("onPause has been called ");
            }
        }
    }

    /**
     * Both stop and complete post this task. The first run releases resources once, then sends
     * complete if completing and then stop; after that isFinishing is true and any later run
     * returns at once. Example: complete gives release, complete, stop; stop gives release, stop.
     */
    private class StopTask extends BaseTask {
        boolean stopNotified = false;
        boolean completeNotified = false;
        boolean stopSent = false;

        @Override
        protected void onExecute() throws Throwable {

            if (isFinishing()) {
                return;
            }

            logMessage("call stop mIsCompleting=" + completing + ",mIsStopping=" + BaseVideoRender2.this.stopping);

            if (!stopSent && (completing || BaseVideoRender2.this.stopping)) {

                // Resources are released before any event is sent, so listeners only hear of the
                // stop after the player, surface observer and source are released.
                releaseResources("post mIsCompleting=" + completing + ",mIsStopping=" + BaseVideoRender2.this.stopping);

                stopSent = true;
            }

            if (completing && !completeNotified) {
                completeNotified = true;
                eventDispatcher.dispatchComplete();
            }

            if (!stopNotified) {
                stopNotified = true;
                eventDispatcher.dispatchStop();
            }
        }
    }

    private class VolumeTask extends BaseTask {
        private float volume = -1.0f;

        /**
         * Runs until StopTask finishes, even after stop has been called, because it checks
         * isFinishing rather than isRunning.
         */
        @Override
        protected void onExecute() throws Throwable {
            if (isFinishing()) {
                return;
            }
            // Clamps to the range 0 to 1, so 1.7 becomes 1.0 and -0.2 becomes 0.0;
            // refreshAudioState only runs when the clamped value differs from the stored one.
            if (volume < 0.0f) {
                volume = 0.0f;
            }

            if (volume > 1.0f) {
                volume = 1.0f;
            }

            float newVolume = volume;
            if (BaseVideoRender2.this.playbackSpeed != newVolume) {
                BaseVideoRender2.this.playbackSpeed = newVolume;
                BaseVideoRender2.this.refreshAudioState();
            }
        }
    }

    /**
     * Base for all worker tasks: post and postDelayed queue this object on the shared thread, and
     * cancelTask removes every pending post of this same object.
     */
    protected abstract class BaseTask extends SafeTask {

        @Override
        protected final void onError(Throwable throwable) {
            logMessage("call onError:  isRunning = " + isRunning() + "\n" + Log.getStackTraceString(throwable));
            if (!isRunning()) {
                logMessage("ignore error because the render call stop ");
                return;
            }
            stateFlags.setEnded(true);
            eventDispatcher.dispatchError(throwable);
            stopWithReason("error");
        }

        final void post() {
            BaseVideoRender2.looperThread.post(this);
        }

        final void postDelayed(long delayed) {
            BaseVideoRender2.looperThread.postDelayed(this, delayed);
        }

        final void cancelTask() {
            BaseVideoRender2.looperThread.removeCallbacks(this);
        }
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    /**
     * Only changed by these calls and resetPendingCount; the base class itself never reads the
     * count.
     */
    public void incrementPending() {
        pendingCount++;
    }

    public void decrementPending() {
        pendingCount--;
    }

    public boolean isStopping() {
        return stopping;
    }

    public boolean isCompleting() {
        return completing;
    }

    public long getAudioDelay() {
        return audioDelay;
    }

    public void setAudioDelay(long delayMs) {
        this.audioDelay = delayMs;
    }
}
