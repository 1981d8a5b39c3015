/*
 * Plays a VideoRequestQueue through an ExoPlayer and turns the player's callbacks into the base
 * render's notifications and numeric error codes. A prepare request comes from onPrepare,
 * onPrepareSource, a surface change or an error retry. Each cancels the pending
 * PrepareDataSourceTask and posts it again. The task creates a player if none is kept, builds one
 * ConcatenatingMediaSource from the queue items, applies a stored seek target and loop count,
 * attaches the surface and calls prepare. The class registers itself as the player's
 * AnalyticsListener, so state changes drive buffering counts, first-frame and ready notifications,
 * loop counting and error classification. The fields player, prepared, isReady and renderSuccess
 * are shared by these paths, and releaseResources drops the player so the next prepare builds a
 * new one.
 */
package privinix.support.video.renders;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.extractor.ts.PsExtractor;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.common.collect.ImmutableList;
import com.lordaren.ktv.buildaar.R;
import com.lordaren.ktv.common.util.DisplayUtil;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import quavolix.common.app.AppInfo;
import privinix.support.datasource.MediaDataSources;
import com.google.android.exoplayer2.util.DebugTextViewHelper;
import privinix.support.video.MediaProperties;
import privinix.support.video.compat.MediaCodecErrorDetector;
import privinix.support.video.exo.ExoDataSourceFactory;
import privinix.support.video.exo.hls.HlsDataSourceFactory;
import privinix.support.video.request.VideoRequestItem;
import privinix.support.video.request.VideoRequestQueue;

/**
 * 播放器
 */
public class VideoExoRender extends BaseVideoRender2 implements AnalyticsListener, VideoRequestQueue.Listener {
    /**
     * Created in attachDebugInfo only while debug info is enabled and a player exists, and bound
     * to the player instance present at that moment.
     */
    private DebugTextViewHelper debugInfoView;
    /**
     * While false, attachDebugInfo hides the debug TextView and never creates the helper.
     */
    private boolean debugInfoEnabled = false;
    /**
     * Set just after player.prepare() in onPreparePlayReady and cleared at the start of each
     * prepareDataSourceInternal; resume, rate changes and direct seeks require it.
     */
    private boolean prepared = false;
    /**
     * True once a frame has been rendered. onPrepare clears it, but a retry through
     * prepareDataSourceInternal keeps it, so a retried source still counts as having shown a
     * frame.
     */
    private boolean renderSuccess = false;
    /**
     * Budget of codec-error retries. getAndDecrement() > 0 passes while the value is at least 1,
     * so starting at 1 allows one retry, after which the value is 0 and then goes negative.
     */
    private AtomicInteger retryCount = new AtomicInteger(1);
    /**
     * Last timestamp passed to onFrameRendered; getCurrentPosition returns this value instead of
     * asking the player.
     */
    private long currentPosition = 0;
    /**
     * Overwritten by buildSourceItem for every item, so it reflects the last item of the queue;
     * when true, prepareDataSourceInternal skips the start-position seek.
     */
    private boolean hlsMode = false;

    /**
     * Playlist index waiting to be removed, or -1 when none; removePendIndexIfNeed removes it only
     * once another window is playing.
     */
    private int pendingRemoveIndex = -1;
    private ExoPlayer player;
    /**
     * Window index seen at the last non-seek discontinuity, used to detect that playback moved to
     * another playlist item.
     */
    private int lastWindowIndex = 0;
    /**
     * Set on STATE_READY and cleared for each prepare; it differs from isReady(), which reports
     * renderSuccess.
     */
    private boolean isReady = false;
    private EventLogger eventLogger = null;
    /**
     * Playlist last built by buildMediaSource; removePendIndexIfNeed edits it in place.
     */
    private ConcatenatingMediaSource playlist;
    /**
     * Refreshed from the player whenever loading starts or stops, and reset to 0 for each prepare;
     * getCacheSize returns it.
     */
    private int bufferedPercentage = 0;

    /**
     * Remaining repeats, taken from the queue's getConcurrency(); each repeat transition
     * decrements it and reaching 0 stops playback.
     */
    private int loopCount = 0;
    /**
     * One task instance is reused for every prepare request, and callers cancel it before posting
     * it again.
     */
    private final PrepareDataSourceTask prepareDataSourceTask = new PrepareDataSourceTask();
    /**
     * Minimum gap after a release, in milliseconds, below which onPrepareSource posts the prepare
     * with a delay.
     */
    private long prepareDelayMs = 20;
    /**
     * Static, so a release by any instance affects the delay check of every instance.
     */
    private static long lastReleaseTime;
    /**
     * Passed to PlayerFactory and, when true, keeps STATE_ENDED without a selected video track
     * from being turned into an error.
     */
    private boolean ignoreNoRenderError = false;
    /**
     * When true, a quality switch in onPrepare releases the player; when false it only stops the
     * player and reuses it.
     */
    private boolean releaseOnSwitch = false;

    /**
     * Uptime at which buffering after the first frame began, or -1 when none; STATE_READY uses it
     * to judge whether a stall was short.
     */
    private long bufferingStartTime = -1;

    /**
     * The EventLogger is attached only when MediaProperties prefers the media player; otherwise no
     * extra listener is added.
     */
    public VideoExoRender(BaseVideoRender baseVideoRender, Looper playbackLooper) {
        super(baseVideoRender, playbackLooper);
        eventLogger = MediaProperties.getInstance().isMediaPlayerPreferred() ? new EventLogger("ExoEventLogger") : null;
    }

    /**
     * Returns -1 for a negative speed, -2 while there is no prepared player, 1 after the speed is
     * applied and 0 if the player throws. The current pitch is kept and only the speed changes, so
     * 1.5 with pitch 1.0 plays faster without a pitch shift.
     */
    @Override
    public int applyPlaybackRate(float playbackSpeed) {
        if (playbackSpeed < 0) {
            return -1;
        }
        // The field is copied to a local so the null check and the calls use the same instance
        // even if the field is cleared meanwhile.
        final ExoPlayer exoPlayer = player;
        if (exoPlayer != null && prepared) {
            PlaybackParameters parameters = exoPlayer.getPlaybackParameters();
            parameters = new PlaybackParameters(playbackSpeed, parameters.pitch);
            try {
                exoPlayer.setPlaybackParameters(parameters);
                return 1;
            } catch (Exception e) {
                e.getStackTrace();
            }
        } else {
            return -2;
        }
        return 0;
    }

    /**
     * Starts playback only when the player exists and prepare has been called; otherwise the
     * request is only logged, and onPreparePlayReady calls this again with firstTime true after
     * preparing. Any throwable is logged, not propagated.
     */
    @Override
    protected void onResume(boolean firstTime) {
        try {
            // Debug info is attached on every resume because the helper needs a player, which may
            // not have existed at an earlier resume.
            attachDebugInfo();
            final ExoPlayer exoPlayer = player;
            if (exoPlayer != null && prepared) {
                logMessage("onResume setPlayWhenReady = true");
                exoPlayer.setPlayWhenReady(true);
            } else {
                logMessage("Player is null,Can't Resume");
            }
        } catch (Throwable t) {
            logMessage(Log.getStackTraceString(t));
        }
    }

    /**
     * Pauses through setPlayWhenReady(false), which keeps the prepared media. The startup timeout
     * is cancelled only when firstTime is false; the call from onPreparePlayReady passes true, so
     * the timeout keeps running through startup.
     */
    @Override
    protected void onPause(boolean firstTime) {
        try {
            final ExoPlayer exo = player;
            if (exo != null) {
                if (!firstTime) {
                    cancelStartupTimeout("call pause");
                }
                logMessage("onPause " + exo.getCurrentPosition() + "ms");
                exo.setPlayWhenReady(false);
            } else {
                logMessage("Player is null,Can't Pause");
            }
        } catch (Throwable t) {
            logMessage(Log.getStackTraceString(t));
        }
    }

    /**
     * Returns the percentage cached by onIsLoadingChanged, 0 to 100, not a byte count.
     */
    @Override
    public final int getCacheSize() {
        return bufferedPercentage;
    }

    /**
     * Reads the process-wide render-success flag from MediaProperties, not this render's own
     * state; onSeek depends on it.
     */
    @Override
    public boolean isEnded() {
        return MediaProperties.getInstance().isRenderSuccess();
    }

    /**
     * Returns the player's audio session id, or -1 when no player exists.
     */
    @Override
    public int getTrackCount() {
        return player == null ? -1 : player.getAudioSessionId();
    }

    /**
     * Releases the player first, then detaches this render as the queue listener so the queue no
     * longer calls back into a stopped render.
     */
    @Override
    protected final void onStopInternal(String cause) {
        logMessage("stopImpl isStop cause: " + cause);
        releaseResources("onRenderEnd");
        VideoRequestQueue queue = getDataSource();
        logMessage("release queue = " + queue);
        if (queue != null) {
            queue.setListener((VideoRequestQueue.Listener) null);
        }
    }

    /**
     * Does nothing without a player. It records the release time for the prepare delay and cancels
     * the startup timeout. It removes the listeners before stopping, so the teardown sends no
     * callbacks here, and cancels any pending prepare. Then it stops and releases the player,
     * logging any failure, and clears the reference in every case.
     */
    private void releaseResources(String cause) {
        ExoPlayer exoPlayer = player;
        if (exoPlayer == null) {
            logMessage("releasePlayer ignore by player is null cause by " + cause);
            return;
        }
        lastReleaseTime = SystemClock.uptimeMillis();
        cancelStartupTimeout(cause);
        logMessage("release player cause by " + cause);
        // remove listeners
        exoPlayer.removeAnalyticsListener(this);
        if (eventLogger != null) {
            exoPlayer.removeAnalyticsListener(eventLogger);
        }
        // cancel pending prepare task
        prepareDataSourceTask.cancelTask();
        try {
            exoPlayer.stop();
        } catch (Throwable throwable) {
            logMessage("player.stop() error " + Log.getStackTraceString(throwable));
        }

        // release player
        try {
            // The player is always released and the reference is dropped, so the next prepare
            // creates a new player.
            boolean allowAutoRelease = getCanSeek();
            logMessage("player.release()  allowAutoRelease=" + allowAutoRelease);
            exoPlayer.release();
            logMessage("player.release() finish");
        } catch (Throwable throwable) {
            logMessage("player.release() error " + Log.getStackTraceString(throwable));
        }
        player = null;
    }

    /**
     * In presentation mode a surface change rebuilds the player. Attaching a non-null surface
     * clears errors and prepares the current queue again with a release; detaching releases the
     * player. In the other mode the existing player switches to the new surface, or clears it when
     * the surface is invalid or playback is finishing or terminated.
     */
    @Override
    protected final void onSurfaceChange(boolean isAttach) {
        boolean isRebuildOnSurfaceChanged = isPresentation();
        logMessage("onSurfaceChange " + isAttach + "，isRebuildOnSurfaceChanged=" + isRebuildOnSurfaceChanged);
        if (isRebuildOnSurfaceChanged) {
            if (isAttach) {
                if (getRenderSurface() != null) {
                    resetError();
                    onPrepareSource(getDataSource(), getTiming(), true);
                }
            } else {
                releaseResources("surface not attach");
            }
            return;
        }

        ExoPlayer exoPlayer = player;
        logMessage("onSurfaceChange  player = " + exoPlayer);
        if (exoPlayer == null) {
            return;
        }
        Surface surface = getRenderSurface();
        boolean attached = hasValidSurface();
        boolean isPlayEnd = isFinishing() || isTerminated();
        logMessage("onSurfaceChange setVideoSurface=" + surface + ",surfaceAttach=" + attached + ",isPlayEnd=" + isPlayEnd);
        if (attached && !isPlayEnd) {
            exoPlayer.setVideoSurface(surface);
        } else {
            logMessage("onSurfaceChange setVideoSurface Faild, is not attached , surface=" + surface);
            exoPlayer.clearVideoSurface();
        }
    }

    /**
     * Switches to a new queue and keeps a positive seek target for the next prepare; 0 or a
     * negative value leaves any stored target as it is. Render success, the pending buffering
     * count and the error state are reset so the new source is judged from scratch.
     */
    @Override
    protected void onPrepare(VideoRequestQueue queue, long seekTarget) {
        logMessage("onSwitchVideoQuality timeLine: " + seekTarget);
        if (queue == null) {
            return;
        }
        if (seekTarget > 0) {
            setSeekTarget(seekTarget);
        }
        renderSuccess = false;
        resetPendingCount();
        resetError();

        // With releaseOnSwitch at its default false, the player is only stopped and is reused by
        // the next prepare.
        if (releaseOnSwitch) {
            releaseResources("onSwitchVideoQuality");
        } else if (player != null) {
            try {
                logMessage("onSwitchVideoQuality, current state: " + player.getPlaybackState());
                player.stop();
            } catch (Exception e) {
                logMessage("onSwitchVideoQuality Error stopping player for quality switch: " + Log.getStackTraceString(e));
            }
        }
        // The queue must be stored before onPrepareSource because the posted task reads
        // getDataSource(), not the queue passed here.
        setDataSource(queue);
        onPrepareSource(queue, getTiming(), releaseOnSwitch);
    }

    /**
     * The release, when requested, happens even if the source is null. Otherwise any pending
     * prepare is cancelled and a new one posted. When less than prepareDelayMs has passed since
     * the last release in any instance, the task is posted with a delay equal to the elapsed
     * delta. For example, a release 5 ms ago gives delta 5, which is below 20, so the call is
     * postDelayed(5). Math.max keeps delta at 0 or more.
     */
    @Override
    protected void onPrepareSource(VideoRequestQueue source, VideoRenderInfo config, boolean isReleasePlayer) {
        logDebug("prepareDataSource isReleasePlayer=" + isReleasePlayer);
        if (isReleasePlayer) {
            releaseResources("createSimpleExoPlayer");
        }
        if (source == null) {
            logMessage("ignore prepareDataSource source is null! :" + this);
            return;
        }
        prepareDataSourceTask.cancelTask();

        long delta = Math.max(SystemClock.uptimeMillis() - lastReleaseTime, 0);
        if (delta < prepareDelayMs) {
            logMessage("prepareDataSource delay " + delta + " ms");
            prepareDataSourceTask.postDelayed(delta);
        } else {
            prepareDataSourceTask.post();
        }
    }

    /**
     * Runs on the prepare task. It clears the per-prepare flags, creates a player if none is kept,
     * and loads a playlist rebuilt from the queue. A positive queue concurrency turns on
     * REPEAT_MODE_ALL so onMediaItemTransition can count repeats. After the notifications,
     * onPreparePlayReady attaches the surface and calls prepare.
     */
    private void prepareDataSourceInternal(VideoRequestQueue source) {
        prepared = false;
        bufferedPercentage = 0;
        isReady = false;
        firstReadyNotified = false;
        bufferingStartTime = -1;
        if (player == null) {
            createSimpleExoPlayer();//创建播放器
        }

        if (player == null) {
            logMessage("prepareDataSourceInternal -> No Player was created");
            return;
        }

        long seekTarget = takeSeekPosition();
        MediaSource mediaSource = buildMediaSource(source);
        // The stored target is used only when positive and the last item is not HLS; otherwise the
        // playlist starts from its default position.
        if (seekTarget > 0 && !hlsMode) {
            logMessage("prepareDataSourceInternal.seekTo " + seekTarget);
            player.setMediaSource(mediaSource, seekTarget);
        } else {
            logMessage("prepareDataSourceInternal not seek ");
            player.setMediaSource(mediaSource);
        }
        loopCount = source.getConcurrency();
        if (loopCount > 0) {
            player.setRepeatMode(Player.REPEAT_MODE_ALL);
        }
        notifyVideoStart();
        onPreparePlayReady();//准备播放，但是还没有播放
        onReleased();
    }

    //准备播放视频，但是还没开始播放哦
    private boolean onPreparePlayReady() {
        // Returns false only when there is no player. The surface is set before prepare so
        // rendering can use it from the start. prepared is set right after prepare so resume can
        // start playback. The duration read here is 0 while the player does not know it yet, and
        // STATE_READY reads it again.
        ExoPlayer player = this.player;
        if (player == null) {
            logMessage("onPreparePlayReady Error:  player = null");
            return false;
        }

        // may be null
        Surface surface = getRenderSurface();

        logMessage("onPreparePlayReady = " + player);
        if (hasValidSurface()) {
            logMessage("onPreparePlayReady surface:  " + surface);
            player.setVideoSurface(surface);
        } else {
            player.clearVideoSurface();
            logMessage("onPreparePlayReady Error: surface is null or is not attached ");
        }
        player.prepare();//开始准备播放视频
        prepared = true;
        // record the total duration
        readVideoDuration();
        notifyRenderReady();
        // The resume state decides whether playback starts; onPause(true) leaves the startup
        // timeout running.
        if (isResumed()) {
            onResume(true);
        } else {
            onPause(true);
        }
        return true;
    }

    /**
     * Looks up the debug TextView in the top activity and does nothing when the activity is gone
     * or has no such view. With debug disabled the view is hidden; otherwise a helper bound to the
     * current player is created once and started.
     */
    private void attachDebugInfo() {
        Activity activity = DisplayUtil.getTopActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        TextView infoView = activity.findViewById(R.id.video_render_exo_debug_info);
        if (infoView == null) {
            return;
        }
        if (!debugInfoEnabled) {
            infoView.setVisibility(View.GONE);
            return;
        }
        if (debugInfoView == null && player != null) {
            infoView.setVisibility(View.VISIBLE);
            debugInfoView = new DebugTextViewHelper(player, infoView);
            debugInfoView.start();
        }
    }

    /**
     * Fills renderInfo.duration only while it is not positive, so a known duration is never
     * overwritten. ExoPlayer returns C.TIME_UNSET, a negative value, while the duration is
     * unknown. That is stored as 0, and a later call can try again.
     */
    private void readVideoDuration() {
        VideoRenderInfo renderInfo = getTiming();
        if (renderInfo == null) {
            return;
        }
        if (renderInfo.duration > 0) {
            return;
        }
        ExoPlayer exoPlayer = player;
        if (exoPlayer == null) {
            return;
        }
        long value = exoPlayer.getDuration();
        // update duration
        renderInfo.duration = value > 0 ? value : 0;
        logMessage("readVideoDuration durationMs = " + renderInfo.duration + " ms");
    }

    /**
     * Builds one concatenated playlist with one child per queue item, in queue order, and keeps it
     * in playlist for later removals; an empty queue gives an empty playlist. Looping is not
     * applied here: the log only reports it, and prepareDataSourceInternal sets the repeat mode.
     * The queue's listener is pointed at this render, and onStopInternal clears it.
     */
    private final MediaSource buildMediaSource(VideoRequestQueue source) {
        ConcatenatingMediaSource mediaSource = new ConcatenatingMediaSource();
        for (VideoRequestItem item : source.getItems()) {
            MediaSource media = buildSourceItem(item);
            mediaSource.addMediaSource(media);
        }

        playlist = mediaSource;

        if (source.getConcurrency() > 0) {
            logMessage("buildMediaSource LoopingMediaSource " + source.getConcurrency());
        } else {
            logMessage("buildMediaSource ConcatenatingMediaSource not loop ");
        }

        source.setListener(this);//设置队列的监听
        return mediaSource;
    }

    /**
     * Chooses a source by item type. Items flagged by isSpecialUrl load as HLS through the shared
     * HTTP client, content URIs load through DefaultDataSource, and all others load through an
     * ExoDataSourceFactory built from the item. Each call overwrites hlsMode.
     */
    private MediaSource buildSourceItem(VideoRequestItem item) {
        String uriStr = item.getUrl();
        MediaItem mediaItem = new MediaItem.Builder()
                .setUri(uriStr)
                .build();

        if (item.isSpecialUrl()) {
            hlsMode = true;
            logMessage("buildMediaSource hls: " + item.getUrl());
            return new HlsMediaSource.Factory(new HlsDataSourceFactory(MediaDataSources.httpProvider.getClient()))
                    .createMediaSource(mediaItem);
        } else {
            hlsMode = false;
            logMessage("buildMediaSource normal: " + item.getUrl());
            if (item.isContentUri()) {
                DefaultDataSource.Factory dataSource = new DefaultDataSource.Factory(AppInfo.getCurrentApplication());
                return new ProgressiveMediaSource.Factory(dataSource, new MediaExtractorsFactory())
                        .createMediaSource(mediaItem);
            } else {
                ExoDataSourceFactory dataSource = new ExoDataSourceFactory(item);
                mediaItem = new MediaItem.Builder()
                        .setUri(AppInfo.getCurrentApplication().getString(R.string.url_http) + "127.0.0.1")
                        .build();
                return new ProgressiveMediaSource.Factory(dataSource, new MediaExtractorsFactory())
                        .createMediaSource(mediaItem);
            }
        }
    }

    /**
     * Limits progressive playback to MP4, Matroska and MPEG program stream containers. ExoPlayer
     * sniffs the input with these extractors in array order and uses the first that accepts it, so
     * any other container fails to load.
     */
    private static class MediaExtractorsFactory implements ExtractorsFactory {
        @Override
        public Extractor[] createExtractors() {
            return new Extractor[]{
                    new Mp4Extractor(), new MatroskaExtractor(), new PsExtractor()
            };
        }
    }

    /**
     * Seeks only while the MediaProperties render-success flag is set. The target is clamped to
     * one second before the end: with a duration of 60000 a request for 59500 becomes 59000, and a
     * duration of 1000 ms or less leaves it unclamped. Without a prepared player the target is
     * stored and applied by the next prepare. Any throwable is swallowed.
     */
    @Override
    protected void onSeek(long timeMs) {
        try {
            if (!isEnded()) {
                logMessage("isSupportSkip = false");
                return;
            }
            logMessage("onSeek " + timeMs + " position = " + getCurrentPosition());
            long target = timeMs;
            long duration = getDuration();
            if (duration > 0) {
                long maxPosition = duration - 1000;
                if (maxPosition > 0 && target >= maxPosition) {
                    target = maxPosition;
                }
            }
            final ExoPlayer exoPlayer = player;
            if (exoPlayer != null && prepared) {
                exoPlayer.seekTo(target);
            } else {
                setSeekTarget(target);
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Muted playback sets volume 0. Otherwise the volume is 1.0 when getPlaybackSpeed() is
     * negative and the speed value itself when it is 0 or more, so a speed of 0.5 gives volume
     * 0.5. Without a player nothing changes; createSimpleExoPlayer calls this again once one
     * exists.
     */
    @Override
    protected void refreshAudioState() {
        logMessage("onHasVoiceChange isEnableAudio = " + isAudioEnabled());
        ExoPlayer exoPlayer = player;
        if (!isAudioEnabled()) {
            if (exoPlayer != null) {
                exoPlayer.setVolume(0.0f);
            }
            return;
        }
        if (exoPlayer != null) {
            float speed = getPlaybackSpeed();
            if (speed < 0) {
                exoPlayer.setVolume(1.0f);
            } else {
                exoPlayer.setVolume(getPlaybackSpeed());
            }
        }
    }

    /**
     * Builds the player through PlayerFactory with the audio, offload, decoder and looper choices
     * of this render. High-priority renders pass the calling thread's looper and others pass null.
     * The player is stored in the field before the volume is refreshed, because refreshAudioState
     * reads the field.
     */
    private ExoPlayer createSimpleExoPlayer() {
        boolean hasVoice = isAudioEnabled(); //静音播放，或者出声播放
        long timestamp = MediaProperties.getInstance().getTimestamp();
        boolean isEnablePlaybackLooper = isHighPriority();
        Looper looper = isEnablePlaybackLooper ? Looper.myLooper() : null;
        ExoPlayer exoPlayer = PlayerFactory.create(
                hasVoice,
                ignoreNoRenderError,
                timestamp,
                isAudioOffloadEnabled(),
                isHardwareDecoderFirst(),//true，表示优选硬解，否则优选软解
                isEnablePlaybackLooper,
                looper,
                this);

        // EXACT makes seeks land on the requested position instead of the nearest sync point, at
        // the cost of decoding forward from the previous key frame.
        exoPlayer.setSeekParameters(SeekParameters.EXACT);//快进的方式
        // This listener is removed again in releaseResources.
        exoPlayer.addAnalyticsListener(this);//注册当前的回调
        if (eventLogger != null) {
            exoPlayer.addAnalyticsListener(eventLogger);
        }
        player = exoPlayer;
        if (hasVoice) {
            logMessage("createSimpleExoPlayer by hasVoice " + this
                    + ", isEnableAudioOffload=" + isAudioOffloadEnabled()
                    + ", isHardwareDecoderFirst=" + isHardwareDecoderFirst()
                    + ", isEnablePlaybackLooper=" + isEnablePlaybackLooper);
            refreshAudioState();//根据静音状态设置音量
        } else {
            logMessage("createSimpleExoPlayer by not hasVoice " + this
                    + ", isEnableAudioOffload=" + isAudioOffloadEnabled()
                    + ", isHardwareDecoderFirst=" + isHardwareDecoderFirst()
                    + ", isEnablePlaybackLooper=" + isEnablePlaybackLooper);
        }
        return exoPlayer;
    }

    /**
     * Acts only on the first rendered frame until onPrepare clears renderSuccess. Success is
     * recorded here and in MediaProperties. Once set, onStartupTimeout no longer posts its error
     * and later buffering is counted.
     */
    @Override
    public void onRenderedFirstFrame(EventTime eventTime, Object output, long renderTimeMs) {
        if (renderSuccess) {
            logMessage("ignore onRenderedFirstFrame because call onRenderedFirstFrame already");
            return;
        }
        notifyRenderState("onRenderedFirstFrame");
        renderSuccess = true;
        MediaProperties.getInstance().setCodecRenderSuccessBefore(true);
    }

    /**
     * Calls notifyFirstReady only when the player has reached STATE_READY and a frame has been
     * rendered; if either is missing it only logs.
     */
    private void notifyRenderState(String props) {
        logMessage(props);
        if (isReady && renderSuccess) {
            notifyFirstReady(); //通知开始渲染
        }
    }

    public final boolean isRenderSuccess() {
        return renderSuccess;
    }

    /**
     * Copies the size into the shared render info and notifies only when width, height or pixel
     * ratio differ from the stored values, so a repeated report with the same values is not
     * forwarded.
     */
    @Override
    public void onVideoSizeChanged(EventTime eventTime, VideoSize videoSize) {
        int width = videoSize.width;
        int height = videoSize.height;
        float pixelWidthHeightRatio = videoSize.pixelWidthHeightRatio;
        logMessage("onVideoSizeChanged: width=" + width + ",height=" + height + ",pixelWidthHeightRatio=" + pixelWidthHeightRatio);
        // update stream info first when video result acquired
        VideoRenderInfo renderInfo = getTiming();
        if (renderInfo == null) {
            return;
        }

        if (renderInfo.videoWidth != width || renderInfo.videoHeight != height || renderInfo.pixelRatio != pixelWidthHeightRatio) {
            renderInfo.videoWidth = width;
            renderInfo.videoHeight = height;
            renderInfo.pixelRatio = pixelWidthHeightRatio;
            notifyVideoSize(width, height, pixelWidthHeightRatio);
        }
        logMessage("onVideoSizeChanged: " + renderInfo);
    }

    @Override
    public void onPlayWhenReadyChanged(EventTime eventTime, boolean playWhenReady, int reason) {
        logMessage("VideoExoRender onPlayWhenReadyChanged playWhenReady = " + playWhenReady + ", reason=" + reason + ", state=" + player.getPlaybackState());
    }

    /**
     * Maps player states onto the render's buffering, completion and ready notifications;
     * STATE_IDLE is only logged.
     */
    @Override
    public void onPlaybackStateChanged(EventTime eventTime, int state) {
        logMessage("VideoExoRender onPlayerStateChanged state = " + state);
        switch (state) {
            case Player.STATE_BUFFERING:
                logMessage("STATE_BUFFERING");
                // Buffering caused by a seek only marks buffering and is not counted.
                if (isSeeking()) {
                    startBuffering();
                    logMessage("STATE_BUFFERING ignore because is seeking now!");
                    return;
                }
                // Only stalls after the first frame are counted and timed; startup buffering
                // leaves bufferingStartTime at -1.
                if (renderSuccess) {
                    bufferingStartTime = SystemClock.uptimeMillis();
                    incrementPending(); //—— 缓冲计数
                } else {
                    bufferingStartTime = -1;
                }
                int pendingCount = getPendingCount();//缓冲计数
                int maxVideoSyncTimes = getPriority();
                // Stalls are tolerated while the count stays within getPriority(). For example,
                // with priority 3 a third stall only marks buffering, while a fourth falls through
                // to the checks below.
                if (renderSuccess && pendingCount <= maxVideoSyncTimes) {
                    logMessage("STATE_BUFFERING ignore because is isDoingAudioVideoSync now! " + pendingCount + ",maxVideoSyncTimes=" + maxVideoSyncTimes);
                    startBuffering();
                    return;
                }
                startBuffering();
                // Past that limit, a queue reporting isRepeat keeps buffering. Otherwise error 103
                // is posted only when a frame has rendered, playback is not close to its end and
                // the render is resumed.
                if (isSourceLoading()) {
                    // do nothing
                    logMessage("Keep STATE_BUFFERING");
                } else if (renderSuccess && !isCloseToFinish(getCurrentPosition())) {
                    boolean isResumed = isResumed();
                    logMessage("post ERROR_EXO_BUFFERING!: " + isResumed);
                    if (isResumed) {
                        // record buffering error
                        postError(103, null);
                    }
                }
                break;
            case Player.STATE_ENDED:
                logMessage(" STATE_ENDED currentPlaybackPositionMs = "
                        + eventTime.currentPlaybackPositionMs
                        + ",eventPlaybackPositionMs = "
                        + eventTime.eventPlaybackPositionMs);
                // Ending clears pending errors and presentation mode before deciding between
                // completion and an error.
                cancelError();
                setPresentation(false);//如果结束了，就取消呈现模式
                // An end reached before the player was ever ready, with no stop or completion in
                // progress, is checked for a missing video renderer. It counts as missing when no
                // video group exists or it is not selected, unless ignoreNoRenderError is set.
                if (!isReady && !isStopping() && !isCompleting()) {
                    Tracks.Group videoGroup = findVideoTrackGroup();
                    if ((videoGroup == null || !videoGroup.isSelected())
                            && !ignoreNoRenderError) {
                        ExoPlaybackException exception = ExoPlaybackException.createForRenderer(
                                new Exception("No Renders for VideoExoRender"),
                                "android.media.MediaCodec",
                                0,
                                videoGroup != null ? videoGroup.getTrackFormat(0) : null,
                                0,
                                false,
                                4005);
                        // The synthetic error goes through the normal error path and returns, so
                        // complete is not called for this case.
                        onPlayerError(eventTime, exception);
                        return;
                    }
                }
                complete();
                break;
            case Player.STATE_IDLE:// 错误 还未准备 停止后的状态
                logMessage("STATE_IDLE");
                break;
            // READY undoes the count of a short stall. Buffering that starts at 10000 and ends at
            // 10300, with a getAudioDelay() threshold of 500, gives 300 < 500, so the count drops
            // by one. Longer stalls stay counted toward the getPriority() limit.
            case Player.STATE_READY:
                isReady = true;
                long playbackCounterBufferingTimeThreshold = getAudioDelay();
                if (renderSuccess && SystemClock.uptimeMillis() - bufferingStartTime < playbackCounterBufferingTimeThreshold) {
                    decrementPending();
                    logMessage("STATE_READY playbackBufferingCounterTime="
                            + bufferingStartTime
                            + ", playbackCounterBufferingTimeThreshold="
                            + playbackCounterBufferingTimeThreshold);
                }
                // With -1 stored, the elapsed time computed at the next READY is the uptime plus
                // 1, so the count drops again only if that is below the threshold.
                bufferingStartTime = -1;
                // Reaching READY ends the startup timeout even if no frame has rendered yet.
                cancelStartupTimeout("STATE_READY");
                logMessage("STATE_READY resumed = " + isResumed());
                // record the total duration again
                readVideoDuration();
                notifyFirstFrame();
                // check if first render acquired
                notifyRenderState("STATE_READY");
                logMessage("STATE_READY currentPlaybackPositionMs = " + eventTime.currentPlaybackPositionMs
                        + ",eventPlaybackPositionMs = " + eventTime.eventPlaybackPositionMs
                        + ", current position = " + getCurrentPosition() + ", timeline time = " + getSourcePosition());
                endBuffering();//结束缓冲
                break;
        }
    }

    /**
     * Reports the queue's isRepeat() flag, and false without a queue; STATE_BUFFERING uses it to
     * keep buffering without posting an error.
     */
    public boolean isSourceLoading() {
        VideoRequestQueue queue = getDataSource();
        if (queue == null) {
            return false;
        }
        return queue.isRepeat();
    }

    /**
     * Builds SimpleName:message, so new IOException("timeout") gives IOException:timeout. A null
     * error gives an empty string, and a null message prints as null.
     */
    private String formatError(final Throwable error) {
        if (error == null) {
            return "";
        }

        StringBuilder errorBuild = new StringBuilder();
        errorBuild.append(error.getClass().getSimpleName());
        errorBuild.append(":");
        errorBuild.append(error.getMessage());

        return errorBuild.toString();
    }

    /**
     * Returns the first track group of video type among the current tracks, or null without a
     * player or a video group; the group returned may still be unselected.
     */
    private Tracks.Group findVideoTrackGroup() {
        final ExoPlayer player = this.player;
        if (player == null) {
            return null;
        }
        Tracks tracks = player.getCurrentTracks();
        if (tracks == null) {
            return null;
        }

        ImmutableList<Tracks.Group> groups = tracks.getGroups();
        if (groups == null) {
            return null;
        }

        for (int index = 0; index < groups.size(); index++) {
            Tracks.Group group = groups.get(index);
            if (group != null && group.getType() == C.TRACK_TYPE_VIDEO) {
                return group;
            }
        }
        return null;
    }

    /**
     * ExoPlaybackException goes to handlePlayerError; any other PlaybackException is posted
     * directly as error 102.
     */
    @Override
    public void onPlayerError(EventTime eventTime, PlaybackException error) {
        if (error instanceof ExoPlaybackException) {
            handlePlayerError(eventTime, (ExoPlaybackException) error);
        } else {
            postError(102, error);
        }
    }

    /**
     * Reports and logs the error, then ignores it when playback is finishing or terminated. A
     * behind-live-window error reloads with a new player, and a codec error with an attached
     * surface retries after 100 ms while retryCount allows. Other codec errors map to 104 for
     * unsupported or over-capability formats, 108 when ErrorCollector classifies a config failure,
     * and 101 otherwise; all remaining errors map to 102.
     */
    public void handlePlayerError(EventTime eventTime, ExoPlaybackException error) {
        StringBuilder builder = new StringBuilder();
        ErrorCollector.getInstance().report(error);
        switch (error.type) {
            case ExoPlaybackException.TYPE_SOURCE:
                builder.append("ExoPlaybackException.TYPE_SOURCE: ");

                break;
            case ExoPlaybackException.TYPE_RENDERER:
                builder.append("ExoPlaybackException.TYPE_RENDERER: ");

                break;
            case ExoPlaybackException.TYPE_UNEXPECTED:
                builder.append("ExoPlaybackException.TYPE_UNEXPECTED: ");

                break;
            case 3:
                builder.append("ExoPlaybackException.TYPE_OUT_OF_MEMORY: ");

                break;
        }
        logMessage("VideoExoRender onPlayerError: " + builder.append(formatError(error)).toString());

        if (isFinishing() || isTerminated()) {
            logMessage("ignore error because all source is stopped");
            return;
        }

        setPresentation(false); //设置当前没有呈现
        // Falling behind the live window is handled by reloading the same queue, so no error is
        // posted; the startup timeout restarts only if no frame has rendered yet.
        if (isBehindLiveWindow(error)) {
            logMessage("happen isBehindLiveWindow " + error);
            resetError();
            onPrepareSource(getDataSource(), getTiming(), true);
            if (!renderSuccess) {
                logMessage("isBehindLiveWindow ->startUpTimeoutChecker  ");
                startTimeoutChecker();
            }
            return;
        }

        boolean surfaceAttach = hasValidSurface();
        Tracks.Group group = findVideoTrackGroup();
        logMessage("onPlayerError surfaceAttach=" + surfaceAttach
                + " track=" + group
                + " StackTrack:" + Log.getStackTraceString(error));
        // the retry count is only consumed for codec errors with an attached surface
        if (MediaCodecErrorDetector.isMediaCodecError(error) && surfaceAttach && retryCount.getAndDecrement() > 0) {//错误、表面有效、重试次数大于0
            logDebug("isCodecError and retry :  retryCount=" + retryCount.get());//日志
            resetError();
            if (error.type == ExoPlaybackException.TYPE_RENDERER
                    && group != null
                    && group.isSelected()) {
            }
            // The retry keeps the current player; only the pending prepare is replaced by one
            // delayed 100 ms.
            prepareDataSourceTask.cancelTask();//停止当前任务
            prepareDataSourceTask.postDelayed(100); //100毫秒后，再次准备源
            if (!renderSuccess) {
                logMessage("isCodecError ->startUpTimeoutChecker  ");
                startTimeoutChecker(); //开始超时检查
            }
            return;
        }
        String errorInfo = ErrorCollector.getInstance().classify(error);
        if (MediaCodecErrorDetector.isMediaCodecError(error)) {
            logMessage("isCodecError and renderSuccess=" + isRenderSuccess() + ", collect=" + errorInfo);
            if (ExoPlaybackException.TYPE_RENDERER == error.type) {
                // Format-support failures of a renderer error are checked before the
                // classification string.
                if (error.rendererFormatSupport == C.FORMAT_EXCEEDS_CAPABILITIES ||
                        error.rendererFormatSupport == C.FORMAT_UNSUPPORTED_TYPE || //类型不支持
                        error.rendererFormatSupport == C.FORMAT_UNSUPPORTED_SUBTYPE) { //子类型不支持
                    postError(104, error);
                    return;
                } else if ("ERROR_VIDEO_MEDIACODEC_CONFIG".equals(errorInfo)) {
                    postError(108, error);
                    return;
                }
            }
            postError(101, error);
        } else {
            postError(102, error);
        }
    }

    /**
     * getSourceException is only valid for TYPE_SOURCE, so other types return false first. The
     * whole cause chain is then walked, so a BehindLiveWindowException wrapped at any depth is
     * found.
     */
    private static boolean isBehindLiveWindow(ExoPlaybackException e) {
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = e.getSourceException();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    @Override
    public final long getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Stores each rendered frame's timestamp as given, without unit conversion, as the position
     * getCurrentPosition reports.
     */
    @Override
    public void onFrameRendered(long timestamp) {
        currentPosition = timestamp;
    }

    /**
     * A render that has already shown a frame ignores the timeout; otherwise error 105 is posted
     * with the extra flag set to true.
     */
    @Override
    protected void onStartupTimeout() {
        logMessage("onStartupTimeoutTick-->isRenderSuccess=" + renderSuccess);
        if (renderSuccess) {
            return;
        }
        postError(105, null, true);
    }

    /**
     * Reports whether a visible frame has appeared, not the isReady field set at STATE_READY.
     */
    @Override
    public boolean isReady() {
        return isRenderSuccess(); //表明已经有可视帧出现
    }

    //移除额外的媒体源
    private synchronized void removePendIndexIfNeed() {
        // Removes the pending index from the playlist only when it is not the window now playing,
        // then resets it to -1. While that window plays, the index stays pending until the next
        // window change.
        if (pendingRemoveIndex >= 0) {
            ConcatenatingMediaSource localPlaylist = playlist;
            ExoPlayer localPlayer = player;
            if (localPlayer == null || localPlaylist == null) {
                return;
            }
            if (pendingRemoveIndex == localPlayer.getCurrentWindowIndex()) {
                // 正在播放，暂不移除
                logMessage("ignore removeMediaSource = " + pendingRemoveIndex + " playing now from removePendIndexIfNeed");
                return;
            }
            localPlaylist.removeMediaSource(pendingRemoveIndex);
            logMessage("removeMediaSource = " + pendingRemoveIndex + " from removePendIndexIfNeed");
            pendingRemoveIndex = -1;
        }
    }

    /**
     * Playing reports prepared. Stopping while the state is still READY, as with a pause, reports
     * started. Changes during buffering, at the end or when idle send nothing, and nothing is sent
     * once finishing.
     */
    @Override
    public void onIsPlayingChanged(EventTime eventTime, boolean playing) {
        if (isFinishing()) {
            return;
        }
        int playState = -1;
        if (player != null) {
            playState = player.getPlaybackState();
        }
        logMessage("onIsPlayingChanged " + playing + "  playState: " + playState);
        if (playing) {
            notifyPrepared();
        } else if (playState != Player.STATE_BUFFERING
                && playState != Player.STATE_ENDED) {
            if (playState == Player.STATE_READY) {//准备好后，就算开始了
                notifyStarted();
            }
        }
    }

    /**
     * Loading start and stop are the only points where the buffered percentage is refreshed.
     */
    @Override
    public void onIsLoadingChanged(EventTime eventTime, boolean isLoading) {
        final ExoPlayer exoPlayer = player;
        if (exoPlayer != null) {
            bufferedPercentage = exoPlayer.getBufferedPercentage();
        }
        logMessage("onIsLoadingChanged=" + isLoading + ", mBufferedPercentage=" + bufferedPercentage);
    }

    @Override
    public void onDroppedVideoFrames(EventTime eventTime, int droppedFrames, long elapsedMs) {
        logMessage("onDroppedVideoFrames: droppedFrames=" + droppedFrames + ",elapsedMs=" + elapsedMs);
    }

    @Override
    public void onSeekStarted(EventTime eventTime) {
        logMessage("onSeekStarted");
    }

    @Override
    public void onLoadError(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        logMessage("onLoadError: wasCanceled= " + wasCanceled + ",loadEventInfo=" + loadEventInfo + ", " + Log.getStackTraceString(error));
    }

    /**
     * Only repeat transitions are counted. With loopCount 2, the first repeat leaves 1 and reports
     * opened, and the second reaches 0 and stops playback; moves to a different item are only
     * logged.
     */
    @Override
    public void onMediaItemTransition(EventTime eventTime, MediaItem mediaItem, int reason) {
        logMessage("onMediaItemTransition - mediaItem=" + mediaItem + ",reason=" + reason);
        if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT) {
            loopCount--; //重复播放一次
            if (loopCount <= 0) {
                stopWithReason("loopCount end"); //回调到更上层，停止播放
            } else {
                notifyOpened();
            }
        }
    }

    /**
     * A seek discontinuity reports the new position and returns. Any other discontinuity that
     * changes the window index records the new index and tries the pending playlist removal.
     */
    @Override
    public void onPositionDiscontinuity(EventTime eventTime, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        if (reason == Player.DISCONTINUITY_REASON_SEEK) {
            // seek 完成
            logMessage("onPositionDiscontinuity->onSeekCompleted");
            onSeekCompleted(eventTime);
            return;
        }

        logMessage("onPositionDiscontinuity last = " + lastWindowIndex + ",currentIndex = " + (player == null ? -1 : player.getCurrentWindowIndex()));
        final ExoPlayer exoPlayer = player;
        if (exoPlayer != null && lastWindowIndex != exoPlayer.getCurrentWindowIndex()) {
            lastWindowIndex = exoPlayer.getCurrentWindowIndex();
            removePendIndexIfNeed();
        }
    }

    @Override
    public void onSkipSilenceEnabledChanged(EventTime eventTime, boolean skipSilenceEnabled) {
        logMessage("onSkipSilenceEnabledChanged " + eventTime + ",skipSilenceEnabled = " + skipSilenceEnabled);
    }

    @Override
    public void onVideoDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        logMessage("onVideoDecoderInitialized "
                + eventTime.currentPlaybackPositionMs
                + ",decoderName = " + decoderName + ",initializationDurationMs=" + initializationDurationMs);
    }

    @Override
    public void onAudioDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        logMessage("onAudioDecoderInitialized "
                + eventTime.currentPlaybackPositionMs
                + ",decoderName = " + decoderName + ",initializationDurationMs=" + initializationDurationMs);
    }

    @Override
    public void onLoadStarted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        logMessage("onLoadStarted " + loadEventInfo.dataSpec.uri + ", " + eventTime.currentPlaybackPositionMs);
    }

    @Override
    public void onLoadCanceled(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        logMessage("onLoadCanceled " + eventTime.currentPlaybackPositionMs + ", url: " + loadEventInfo.uri);
    }

    @Override
    public void onLoadCompleted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        logMessage("onLoadCompleted");
    }

    @Override
    public void onVideoCodecError(EventTime eventTime, Exception error) {
        logMessage("onVideoCodecError: " + error);
    }

    @Override
    public void onTimelineChanged(EventTime eventTime, int reason) {
        logMessage("onTimelineChanged reason: " + reason);
    }

    /**
     * Reports the event's current playback position, which is where the seek landed.
     */
    private void onSeekCompleted(EventTime eventTime) {
        notifyPosition(eventTime.currentPlaybackPositionMs);
    }

    @Override
    public void onSurfaceSizeChanged(EventTime eventTime, int width, int height) {
        logMessage("onSurfaceSizeChanged " + width + "X" + height);
    }

    /**
     * Prefixes each message with the render tag so output from several renders can be told apart.
     */
    @Override
    public void logMessage(String message) {
        logDebug("EXO::[" + getTag() + "]->" + message);
    }

    /**
     * Tells callers that getCacheSize carries a buffered percentage.
     */
    @Override
    public final boolean hasCacheInfo() {
        return true;
    }

    /**
     * task of prepare DataSource
     */
    private class PrepareDataSourceTask extends BaseVideoRender2.BaseTask {
        /**
         * Reads the queue through getDataSource() when it runs, so it prepares the queue set most
         * recently before execution, not necessarily the one given to onPrepareSource.
         */
        @Override
        protected void onExecute() throws Throwable {
            logMessage("PrepareDataSource onExecute");
            prepareDataSourceInternal(getDataSource());
        }
    }
}
