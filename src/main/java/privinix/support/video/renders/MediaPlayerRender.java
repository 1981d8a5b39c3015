/*
 * Plays one video request queue through an Android MediaPlayer and reports its progress to the
 * base render. onPrepare releases any old player and keeps its position as the seek target. It
 * then builds a new player, sets its source (an asset descriptor, an RTSP URL, or the play URL,
 * with an optional proxy handler registered), prepares it synchronously, attaches the surface,
 * applies the pending seek, and resumes or pauses to match the base state. From then on the
 * player's info, error, completion, seek and size callbacks drive the shared flags prepared,
 * renderSuccess, looping and bufferingStartTime. Those flags feed first-frame, buffering, retry,
 * looping and error reporting.
 */
package privinix.support.video.renders;

import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import quavolix.common.utils.ResourceUtils;
import privinix.support.buffer.StreamUrlUtils;
import privinix.support.video.MediaProperties;
import privinix.support.video.compat.SafeMediaPlayer;
import privinix.support.video.request.VideoRequestItem;
import privinix.support.video.request.VideoRequestQueue;

/**
 * The render registers itself as each of these MediaPlayer listeners in createMediaPlayer, so
 * every callback runs against the current field state.
 */
public class MediaPlayerRender extends BaseVideoRender2 implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Holds the current player, replaced on each onPrepareSource and set to null once released;
     * methods copy it to a local before use.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Set by attachProxy when a handler matches the play URL; while set, releaseSource unregisters
     * the player from it instead of closing the data source.
     */
    private MediaUrlStreamHandler proxyHandler;
    /**
     * True when the request item is a special URL; then no asset descriptor is opened and
     * prepareAndStart skips the pending seek.
     */
    private boolean useFileDescriptor;

    /**
     * onError decrements before comparing with zero, so a retry needs a value of at least 2 at
     * that point; starting from 1, the first decrement gives 0 and no retry is made.
     */
    private AtomicInteger retryCount = new AtomicInteger(1);
    /**
     * renderSuccess turns true on the first VIDEO_RENDERING_START; seekable is cleared by
     * MEDIA_INFO_NOT_SEEKABLE; prepared turns true after prepare() or onPrepared and gates stop,
     * reset, seek and position queries.
     */
    private boolean renderSuccess = false, seekable = true, prepared = false;
    /**
     * Last percentage from onBufferingUpdate, forced to 0 on buffering start and 100 on buffering
     * end; getCacheSize returns it.
     */
    private int bufferPercent = 0;
    /**
     * onSeekComplete reads this and leaves the end of buffering to BUFFERING_END while it is true.
     */
    private boolean playerBuffering = false;//缓冲状态

    /**
     * When true, completion rebuilds the player from the same source instead of relying on
     * MediaPlayer.setLooping.
     */
    private boolean looping = false;
    /**
     * Uptime in milliseconds of a buffering start seen after the first frame, or -1;
     * VIDEO_RENDERING_START compares it with getAudioDelay.
     */
    private long bufferingStartTime = -1L;

    public MediaPlayerRender(BaseVideoRender render, Looper looper) {
        super(render, looper);
    }

    /**
     * Return codes: -4 below API 23, where PlaybackParams is unavailable; -1 for a negative rate;
     * -2 with no prepared player; 0 when setPlaybackParams throws; 1 on success. For example, rate
     * 1.5 on a prepared player on API 23 or later gives 1.
     */
    @Override
    public int applyPlaybackRate(float rate) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return -4;
        }
        if (rate < 0.0f) {
            return -1;
        }

        // Copied to a local so that a concurrent release nulling the field cannot change the
        // player between the check and the calls.
        final MediaPlayer player = mediaPlayer;
        if (player == null || !prepared) {
            return -2;
        }

        PlaybackParams params = player.getPlaybackParams();
        params.setSpeed(rate);
        try {
            player.setPlaybackParams(params);
        } catch (Exception e) {
            e.getStackTrace();
            return 0;
        }
        return 1;
    }

    /**
     * Starts the player only once it is prepared. notifyPrepared is sent only after the first
     * frame has rendered; any Throwable, such as an illegal-state error from the player, is logged
     * and not rethrown.
     */
    @Override
    protected void onResume(final boolean internal) {
        try {
            MediaPlayer player = mediaPlayer;
            if (null != player && prepared) {
                player.start();
                if (renderSuccess == false) {
                    logMessage("resumeImpl isRenderSuccess = false");
                } else {
                    notifyPrepared();
                }
            }
        } catch (Throwable e) {
            logMessage("onResume exception: " + e.getMessage());
        }
    }

    @Override
    protected void onPause(final boolean internal) {
        try {
            MediaPlayer player = mediaPlayer;
            if (player != null) {
                // An internal pause, from prepareAndStart, keeps the startup timeout running; a
                // pause the caller requests cancels it.
                if (!internal) {
                    cancelStartupTimeout("call pause");
                }
                player.pause();
                notifyStarted();
            }
        } catch (Throwable e) {
            logMessage("onPause exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 同步准备播放器，设置画面与起播位置后按当前状态恢复或暂停
     */
    private void prepareAndStart() {
        MediaPlayer player = mediaPlayer;
        if (player == null) {
            logMessage("onPreparePlayReady Error:  player = " + player);
            return;
        }
 
        try {

            logDebug("prepare start... ");
            // prepare() blocks the calling thread until the source is ready; only IOException is
            // caught here, and it posts error 302.
            player.prepare();
            prepared = true;
            logDebug("prepare end  isPrepared=true");
        }catch (IOException e) {
            prepared = false;
            logDebug("prepare fail " + Log.getStackTraceString(e));
            postError(302, e);
        }

        if(!prepared){
            logDebug("prepare fail ,can't for startPlay");
            return;
        }


        Surface surface = getRenderSurface();
        logMessage("onPreparePlayReady = " + player + ", surface=" + surface);

        // The surface is attached after prepare; without a valid surface the output is cleared, so
        // audio can still play.
        if (hasValidSurface()) {
            logMessage("onPreparePlayReady setSurface :  " + surface);
            player.setSurface(surface);
        } else {
            player.setSurface(null);
            logMessage("onPreparePlayReady Error: surface is null or is not attached ");
        }

        // Takes the pending seek position, which may come from setSeekTarget in onPrepare,
        // releaseResources or onSeek; a negative value means there is no seek.
        final long offset = takeSeekPosition();
        if (offset >= 0 && !useFileDescriptor) {
            try {
                logMessage("offset = " + offset);
                // The position is in milliseconds and is cast to int, so it must fit in an int to
                // seek correctly.
                seekToPosition(player, (int) offset);
            } catch (Throwable e) {
                // A failed seek posts 304 and returns before notifyRenderReady, so the player is
                // left prepared but neither resumed nor paused.
                postError(304, e);
                return;
            }

        }

        notifyRenderReady();

        // The internal resume or pause makes the new player follow whatever state the base render
        // was in while it was being prepared.
        if (isResumed()) {
            onResume(true);
        } else {
            onPause(true);
        }
    }

    /**
     * Negative positions are ignored. Seeking also requires isEnded to be true. On API 26 and
     * later SEEK_CLOSEST seeks to the exact frame; older devices use the single-argument seekTo.
     */
    private void seekToPosition(MediaPlayer player, int skip) {
        if (player == null) {
            return;
        }
        if (skip >= 0) {
            if (!isEnded()) {
                logMessage("isSupportSkip = false");
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                player.seekTo(skip, MediaPlayer.SEEK_CLOSEST);
            } else {
                player.seekTo(skip);
            }
        }
    }

    @Override
    public boolean isEnded() {
        return seekable && (MediaProperties.getInstance().isScoreEnabled());
    }

    @Override
    public int getTrackCount() {
        MediaPlayer player = mediaPlayer;
        if (player == null) {
            return -1;
        }
        return player.getAudioSessionId();
    }

    @Override
    protected void onStopInternal(String reason) {
        // releaseResources stores the current position as the seek target before the player is
        // dropped.
        logMessage("VideoSystem.onRenderEnd from (" + reason + ") , mediaPlayer = " + mediaPlayer);

        releaseResources(reason);
        mediaPlayer = null;
    }


    @Override
    protected void onPrepare(VideoRequestQueue item, long offset) {
        if (item == null) {
            return;
        }
        renderSuccess = false;
        resetPendingCount();
        resetError();
        releaseResources("onSwitchVideoQuality");
        if (offset > 0) {
            setSeekTarget(offset);
        }
        setDataSource(item);
        prepareVideo(item, getTiming());
    }

    @Override
    protected void onSurfaceChange(boolean surfaceAttach) {
        boolean rebuild = isPresentation();
        logMessage("onSurfaceChange " + surfaceAttach + "，isRebuildOnSurfaceChanged=" + rebuild);
        if (rebuild) {
            if (surfaceAttach) {
                if (getRenderSurface() != null) {
                    resetError();
                    // Rebuilds from the current queue and timing; the seek target saved when the
                    // surface detached lets playback continue where it stopped.
                    onPrepareSource(getDataSource(), getTiming(), true);
                }
            } else {
                releaseResources("onSurfaceChange surface not attach");
            }
            return;
        }


        MediaPlayer player = mediaPlayer;
        logMessage("onSurfaceChange player = " + player + ", isAttach=" + surfaceAttach);

        if (player == null) {
            return;
        }

        Surface surface = getRenderSurface();
        boolean hasSurface = hasValidSurface();
        boolean isPlayEnd = isFinishing() || isTerminated();
        logMessage("onSurfaceChange setVideoSurface = " + surface + ",surfaceAttach=" + hasSurface + ",isPlayEnd=" + isPlayEnd);

        // The output is detached when the surface is invalid or playback is finishing or
        // terminated; otherwise the new surface is attached without re-preparing.
        if (!hasSurface || isPlayEnd) {
            player.setDisplay(null);
        } else {
            logMessage("onSurfaceChange = " + surface);
            player.setSurface(surface);
        }
    }

    /**
     * Hook for subclasses; by default it prepares with a fresh player.
     */
    protected void prepareVideo(VideoRequestQueue item, VideoRenderInfo info) {
        onPrepareSource(item, info, true);
    }

    @Override
    protected void onPrepareSource(final VideoRequestQueue videoRequestQueue, final VideoRenderInfo info, boolean isRecreatePlayer) {
        // These are reset before the null check, so a call with a null queue still marks the
        // render as unprepared.
        prepared = false;
        firstReadyNotified = false;

        logDebug("createMediaPlayer");
        if (null == videoRequestQueue) {
            return;
        }

        // A new player replaces the field without releasing the old one here; onPrepare releases
        // it first, while the retry and looping paths rely on their own handling.
        MediaPlayer player = mediaPlayer = createMediaPlayer();
        if (player == null) {
            logDebug("ignore by createMediaPlayer null");
            return;
        }
        final VideoRequestItem videoRequestItem = videoRequestQueue.getFirstItem();
        // The queue is enabled only for tkv or tkm URLs or items that ask for the proxy.
        videoRequestQueue.setEnabled(StreamUrlUtils.isTkvOrTkmUrl(videoRequestItem.getUrl()) || videoRequestItem.isUseProxy());
        videoRequestItem.getDataSource();

        try {
            useFileDescriptor = videoRequestItem.isSpecialUrl();
            logDebug("setDataSource begin " + videoRequestItem.getPlayUrl());
            AssetFileDescriptor fd = !useFileDescriptor ? videoRequestItem.openAssetFd() : null;
            FileDescriptor descriptor = fd != null ? fd.getFileDescriptor() : null;

            // An asset descriptor is used with its start offset and declared length. MediaPlayer
            // allows closing the descriptor once setDataSource returns, so it is closed at once
            // and failures to close are ignored.
            if (descriptor != null && descriptor.valid()) {
                player.setDataSource(descriptor, fd.getStartOffset(), fd.getDeclaredLength());
                try {
                    if (fd != null) {
                        fd.close();
                    }
                } catch (Throwable ignored) {
                }
            } else if (videoRequestItem.isRtsp()) {
                player.setDataSource(videoRequestItem.getUrl());
            } else {
                // When a proxy handler matches the play URL, the player is registered with it; the
                // player still loads the play URL either way.
                if(attachProxy(mediaPlayer, videoRequestItem)){
                    logDebug("NoProxy HttpURLStreamHandler Mode");
                }

                player.setDataSource(videoRequestItem.getPlayUrl());
            }
            logDebug("setDataSource " + videoRequestItem.getPlayUrl() + " finish");
        } catch (IOException e) {
            logDebug("setDataSource fail " + Log.getStackTraceString(e));

            ErrorCollector.getInstance().report(e);
            postError(303, e);
            return;
        }

        // A positive concurrency means loop. With MediaProperties enabled, onCompletion
        // re-prepares the player; otherwise the player's native looping is used.
        if (videoRequestQueue.getConcurrency() > 0) {
            if(MediaProperties.getInstance().isEnabled()) {
                looping = true;
            } else {
                player.setLooping(true);
            }
        } else {
            looping = false;
        }

        // The order matters: listeners learn of the start, the player is prepared and resumed or
        // paused, then volume is applied to the new player.
        notifyVideoStart();
        prepareAndStart();
        refreshAudioState();
    }

    /**
     * Synchronized so that concurrent releases tear down one player at a time. The current
     * position is stored as the seek target first, so the next prepare resumes there.
     */
    private synchronized void releaseResources(final String reason) {
        logMessage("releaseMediaPlayer cause=" + reason);
        MediaPlayer player = mediaPlayer;
        if (player != null) {
            cancelStartupTimeout(reason);
            setSeekTarget(getCurrentPosition());
            player.setOnPreparedListener(null);
            player.setOnErrorListener(null);
            player.setOnBufferingUpdateListener(null);
            player.setOnInfoListener(null);
            player.setOnCompletionListener(null);
            player.setOnVideoSizeChangedListener(null);

            // stop and reset are called only when prepared, since MediaPlayer rejects them in some
            // unprepared states; each step is caught on its own so that release still runs.
            try {
                if (prepared) {
                    player.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (prepared) {
                    player.reset();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                player.release();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            // This runs while the field still holds the player, so the proxy handler unregisters
            // the same instance it registered.
            releaseSource();
        }

        mediaPlayer = null;
    }

    /**
     * With a proxy handler the player is unregistered; otherwise the request queue itself is
     * closed quietly.
     */
    private void releaseSource(){
        logMessage("releaseMediaPlayer release source");
        MediaUrlStreamHandler handler = proxyHandler;
        if (handler != null) {
            handler.unregisterPlayer(mediaPlayer);
        } else {
            ResourceUtils.closeQuietly(getDataSource());
        }
    }

    /**
     * Copies duration and size from the prepared player into the timing info. Duration changes
     * only to a positive new value. Size is notified only when it changed and both sides are
     * positive: 0x0 is stored but not notified, and 1920x1080 is notified with aspect 1.0.
     */
    private void updateVideoSize() {
        final MediaPlayer player = mediaPlayer;
        if (player == null || !prepared) {
            return;
        }

        VideoRenderInfo mVideo = getTiming();
        if (mVideo == null) {
            return;
        }

        try {
            int duration = player.getDuration();
            if (mVideo.duration != duration && duration > 0) {
                mVideo.duration = duration;
            }
            int videoWidth = player.getVideoWidth();
            int videoHeight = player.getVideoHeight();
            if ((mVideo.videoWidth != videoWidth) || (videoHeight != mVideo.videoHeight)) {
                mVideo.videoWidth = videoWidth;
                mVideo.videoHeight = videoHeight;
                if ((mVideo.videoWidth > 0) && (mVideo.videoHeight > 0)) {
                    notifyVideoSize(mVideo.videoWidth, mVideo.videoHeight, 1.0f);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the player as SafeMediaPlayer with media usage and music content attributes, and
     * registers this render for every callback it handles.
     */
    private MediaPlayer createMediaPlayer() {
        SafeMediaPlayer player = new SafeMediaPlayer();
        AudioAttributes.Builder builder = new AudioAttributes.Builder();
        builder.setUsage(AudioAttributes.USAGE_MEDIA);
        builder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
        player.setAudioAttributes(builder.build());

        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnInfoListener(this);
        player.setOnCompletionListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnVideoSizeChangedListener(this);
        return player;
    }

    @Override
    protected final void onSeek(long time) {
        try {
            final MediaPlayer player = mediaPlayer;
            startBuffering();

            if (null == player || !prepared) {
                setSeekTarget(time);
                return;
            }
            if (!isEnded()) {
                endBuffering();
            }
            seekToPosition(player, (int)time);
        } catch (Throwable t) {
        }
    }

    @Override
    protected void refreshAudioState() {
        try {
            final MediaPlayer player = mediaPlayer;
            logDebug("setVolumeImpl player=" + player);
            if (null == player) {
                return;
            }
            // When audio is enabled, the value from getPlaybackSpeed becomes both channel volumes:
            // 0.5 gives 0.5, and a negative value gives full volume 1. setMuted with false then
            // leaves that volume as set.
            if(isAudioEnabled()) {
                float rate = getPlaybackSpeed();
                if (rate >= 0) {
                    player.setVolume(rate, rate);
                } else {
                    player.setVolume(1f, 1f);
                }
                setMuted(player, false);
            }else{
                setMuted(player, true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the current queue repeats; during buffering this keeps the buffering state instead
     * of posting an error.
     */
    public boolean isCurrentSourceValid() {
        VideoRequestQueue source = getDataSource();
        if(source == null) {
            return false;
        }
        return source.isRepeat();
    }

    /**
     * Only muting has an effect; unmuting depends on the caller having set a volume first, as
     * refreshAudioState does.
     */
    private void setMuted(MediaPlayer player, boolean mute) {
		if (player == null) {
			logDebug("setVolumeStreamMute ignore by player is null");
			return;
		}
		if (mute) {
            player.setVolume(0, 0);
		}
	}

    @Override
    public final long getCurrentPosition() {
        try {
            final MediaPlayer player = mediaPlayer;
            if (null != player && prepared) {
                return player.getCurrentPosition();
            }
        } catch (Throwable e) {
        }
        return 0;
    }

    @Override
    protected void onStartupTimeout() {
        logMessage("onStartupTimeoutTick-->isRenderSuccess=" + renderSuccess);
        if (renderSuccess) {
            return;
        }
        releaseSource();
        postError(105, null, true);
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mp, int percent) {
        logDebug("onBufferingUpdate " + mp + ",percent=" + percent);
        bufferPercent = percent;
    }

    /**
     * This is the buffering percentage from the player, not a byte count.
     */
    @Override
    public int getCacheSize() {
        return bufferPercent;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        logDebug("VideoSystemRender onCompletion " + mp);
        // Seeking is cleared first. A completion that follows a failed prepare, where error 302 is
        // recorded, is ignored.
        setSeeking(false);
        int errorCode = getErrorCode();
        if (!prepared && errorCode == 302) {
            return;
        }
        final MediaPlayer mediaPlayer = this.mediaPlayer;
        // Looping without setLooping: the finished player is released and a new one is prepared
        // from the same source and timing. If that throws, the error is logged and playback
        // completes normally.
        if (looping && isRunning() && mediaPlayer != null) {
            try {
                logDebug("onCompletion isWorkaroundForLooping");
                mediaPlayer.release();
                onPrepareSource(getDataSource(), getTiming(), true);
                notifyOpened();
                return;
            } catch (Throwable e) {
                logDebug("onCompletion isWorkaroundForLooping error : " + Log.getStackTraceString(e));
                // ignore
            }
        }
        complete();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        logDebug("onError  what = " + what + ",extra = " + extra + ", mp=" + mp);
        // Any error stops the re-prepare looping, so onCompletion after an error falls through to
        // complete.
        looping = false;
        // Known error codes are reported to ErrorCollector; NOT_VALID_FOR_PROGRESSIVE_PLAYBACK and
        // unlisted codes are only logged.
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                logDebug("MEDIA_ERROR_UNSUPPORTED");
                ErrorCollector.getInstance().report(new IllegalStateException("MEDIA_ERROR_UNSUPPORTED what=" + what + ",extra=" + extra));
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                logDebug("MEDIA_ERROR_SERVER_DIED");
                ErrorCollector.getInstance().report(new IllegalStateException("MEDIA_ERROR_SERVER_DIED what=" + what + ",extra=" + extra));
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                logDebug("MEDIA_ERROR_UNKNOWN");
                ErrorCollector.getInstance().report(new IllegalStateException("MEDIA_ERROR_UNKNOWN what=" + what + ",extra=" + extra));
                break;
            case MediaPlayer.MEDIA_ERROR_IO:
                logDebug("MEDIA_ERROR_IO");
                ErrorCollector.getInstance().report(new IOException("MEDIA_ERROR_IO what=" + what + ",extra=" + extra));
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                logDebug("MEDIA_ERROR_MALFORMED");
                ErrorCollector.getInstance().report(new IllegalStateException("MEDIA_ERROR_MALFORMED what=" + what + ",extra=" + extra));
                break;
            case MediaPlayer.MEDIA_ERROR_SYSTEM:
                logDebug("MEDIA_ERROR_SYSTEM");
                ErrorCollector.getInstance().report(new IllegalStateException("MEDIA_ERROR_SYSTEM what=" + what + ",extra=" + extra));
                break;

            default:
                logDebug("MEDIA_ERROR_INNER");
                break;
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                logDebug("MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                logDebug("MEDIA_ERROR_TIMED_OUT");
                ErrorCollector.getInstance().report(new IllegalStateException("MEDIA_ERROR_TIMED_OUT what=" + what + ",extra=" + extra));
                break;
        }

        final MediaPlayer mediaPlayer = this.mediaPlayer;
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        if (null == mediaPlayer) {
            return true;
        }

        setSeeking(false);
        final VideoRequestQueue dataSource = getDataSource();
        if (null != dataSource) {
            boolean alive = hasValidSurface();

            logDebug("onError surfaceAttach=" + alive);
            // A retry is made only before the first frame, with a valid surface, and while the
            // decremented retry count stays above zero; it rebuilds the player from the same
            // source.
            if (!renderSuccess && alive && retryCount.decrementAndGet() > 0) {
                resetError();
                logDebug("onPrepareDataSource retryCount: " + retryCount.get());
                onPrepareSource(getDataSource(), getTiming(), true);
                return true;
            }
        }

        // An error close to the end of a played position is treated as normal completion instead
        // of an error.
        long currentPosition = getCurrentPosition();
        if (currentPosition > 0) {
            try {
                if (isCloseToFinish(currentPosition)) {
                    complete();
                    return true;
                }
            } catch (Throwable t) {
                // ignore
            }
        }

        // The raw MediaPlayer error code is posted as the render error.
        postError(what, null);
        return true;
    }


    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        logDebug("onInfo what =" + what + ",extra = " + extra);
        boolean result = false;
        // The return value tells MediaPlayer whether the info was handled; unlisted codes return
        // false.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_AUDIO_NOT_PLAYING:
                result = true;
                logDebug("MEDIA_INFO_AUDIO_NOT_PLAYING ");
                break;
            case MediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                result = false;
                logDebug("MEDIA_INFO_NETWORK_BANDWIDTH extra: " + extra);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                bufferPercent = 100;
                playerBuffering = false;
                result = true;
                logDebug("MEDIA_INFO_BUFFERING_END ");
                endBuffering();
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
                logDebug("MEDIA_INFO_BUFFERING_START ");
                bufferPercent = 0;
                playerBuffering = true;
                result = true;
                // A stall caused by a seek only enters the buffering state and never counts as a
                // sync stall or error.
                if (isSeeking()) {
                    startBuffering();
                    logMessage("STATE_BUFFERING ignore because is seeking now!");
                    return true;
                }
                // After the first frame, each stall is timestamped and counted. With priority 2,
                // the first and second counted stalls (counts 1 and 2) are treated as audio-video
                // sync and ignored, and the third falls through.
                if (renderSuccess) {
                    bufferingStartTime = SystemClock.uptimeMillis();
                    incrementPending();
                } else {
                    bufferingStartTime = -1;
                }

                int audioVideoSyncTimes = getPendingCount();
                int maxVideoSyncTimes = getPriority();
                logMessage("MEDIA_INFO_BUFFERING_START audioVideoSyncTimes=" + audioVideoSyncTimes + ", maxVideoSyncTimes=" + maxVideoSyncTimes);
                if (renderSuccess && audioVideoSyncTimes <= maxVideoSyncTimes) {
                    logMessage("STATE_BUFFERING ignore because is isDoingAudioVideoSync now! " + audioVideoSyncTimes);
                    startBuffering();
                    return true;
                }
                startBuffering();

                // A repeating source keeps buffering and returns false without posting an error.
                if (isCurrentSourceValid()) {
                    logMessage("Keep STATE_BUFFERING");
                    return false;
                }

                // After the first frame, a stall that is not near the end posts 103 only while
                // resumed. Before the first frame it breaks and returns true, leaving failure to
                // the startup timeout.
                if (renderSuccess && !isCloseToFinish(getCurrentPosition())) {
                    boolean state = isResumed();
                    logMessage("post ERROR_MediaPlayer_BUFFERING!: " + state);
                    if (state) {
                        postError(103, null);
                    }
                    return true;
                }
                break;
            }
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                seekable = false;
                result = true;
                logDebug("MEDIA_INFO_NOT_SEEKABLE ");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                logDebug("MEDIA_INFO_VIDEO_RENDERING_START");
                long audioVideoSyncThreshold = getAudioDelay();
                // A stall that ended sooner than getAudioDelay undoes its count. For example, a
                // start at 10000 ms, frames at 10300 ms and a delay of 500 gives 300 < 500, so the
                // count is decremented. With bufferingStartTime at -1 the difference is large, so
                // nothing is decremented.
                boolean isConsumeVideoSyncLimit = renderSuccess && SystemClock.uptimeMillis() - bufferingStartTime < audioVideoSyncThreshold;
                if (isConsumeVideoSyncLimit) {
                    decrementPending();
                    logMessage("STATE_READY playbackBufferingCounterTime=" + bufferingStartTime + ", playbackCounterBufferingTimeThreshold=" + audioVideoSyncThreshold);
                }
                bufferingStartTime = -1;
                playerBuffering = false;
                cancelStartupTimeout("MEDIA_INFO_VIDEO_RENDERING_START");
                // notifyPrepared is sent only for the first frame; later frames after stalls still
                // send first-frame, ready and size updates.
                if (!renderSuccess) {
                    notifyPrepared();
                }
                renderSuccess = true;
                notifyFirstFrame();
                notifyFirstReady();
                updateVideoSize();
                boolean enabled = isAudioEnabled();
                // The player is muted again here when audio is disabled, since prepareAndStart
                // does not mute the new player on its own.
                if (!enabled) {
                    logMessage("enableAudio=false so close volume");
                    setMuted(mp, true);
                }
                endBuffering();
                result = true;
                break;
        }
        return result;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        logDebug("onPrepared : "+ mp);
        prepared = true;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        int currentPosition = mp.getCurrentPosition();
        logDebug("onSeekComplete " + currentPosition + " ,mIsPlayerBuffering=" + playerBuffering);
        notifyPosition(currentPosition);
        // While the player still reports buffering, ending the buffering state is left to
        // MEDIA_INFO_BUFFERING_END.
        if (!playerBuffering) {
            endBuffering();
        }
    }

    @Override
    public boolean isReady() {
        return renderSuccess;
    }

    @Override
    public void logMessage(String msg) {
        logDebug("MediaPlayer::[" + getTag() + "]->" + msg);
    }

    /**
     * Returns false, with no proxy, when no handler matches the play URL or registration throws;
     * on success the handler is kept for releaseSource.
     */
    private boolean attachProxy(MediaPlayer mediaPlayer, VideoRequestItem dataSource) {
        String playUrl = dataSource.getPlayUrl();
        MediaUrlStreamHandler handler = MediaUrlStreamHandler.forUrl(playUrl);
        if (handler == null) {
            return false;
        }

        try {
            handler.registerPlayer(mediaPlayer, dataSource);
            proxyHandler = handler;
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (prepared && isRunning()) {
            updateVideoSize();
            logMessage("onVideoSizeChanged: " + getTiming());
        }
    }

    @Override
    public boolean hasCacheInfo() {
        return false;
    }
}
