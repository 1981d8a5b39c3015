package com.tencent.qqmusicsdk.player;

import android.animation.TimeInterpolator;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.URLUtil;

import com.tencent.karaoketv.audiochannel.AudioOutput;
import com.tencent.karaoketv.audiochannel.AudioParams;
import com.tencent.karaoketv.audiochannel.AudioReceiver;
import com.lordaren.ktv.audio.model.SongInfoModel;
import com.lordaren.ktv.common.util.GlobalConfig;
import com.lordaren.ktv.log.KtvLog;

import quavolix.common.utils.Logger2;
import quavolix.common.utils.ThreadWorker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import privinix.support.audio.AudioPlayer;
import privinix.support.audio.AudioPlayerCallback;
import privinix.support.audio.AudioPlayerFactory;
import privinix.support.audio.AudioSettings;
import privinix.support.audio.AudioSpeaker;
import privinix.support.audio.configs.AudioConfigs;
import privinix.support.audio.event.AudioEvent;
import privinix.support.audio.exceptions.AudioPlayException;
import privinix.support.datasource.BufferingFile;
import privinix.support.trace.TagLogger;
import privinix.support.trace.TimeTracer;
import privinix.support.trace.Trace;
import privinix.support.video.PlaybackState;
import privinix.support.video.VideoPlayException;
import privinix.support.video.renderscreen.RenderType;
import privinix.support.video.renders.BaseVideoRender;
import privinix.support.video.renders.BaseVideoRender2;
import privinix.support.video.renders.MediaPlayerRender;
import privinix.support.video.renders.VideoExoRender;
import privinix.support.video.request.VideoRequestItem;
import privinix.support.video.request.VideoRequestQueue;

import com.tencent.qqmusicsdk.player.progress.ProgressCallback;
import com.tencent.qqmusicsdk.player.progress.ProgressHelper;
import com.tencent.qqmusicsdk.player.report.PlayerReporter;
import com.tencent.qqmusicsdk.player.render.VideoRenderFactory;
import com.tencent.qqmusicsdk.player.source.BufferObserver;
import com.tencent.qqmusicsdk.player.source.MediaItem2;
import com.tencent.qqmusicsdk.player.source.MediaPlayerFactory;
import com.tencent.qqmusicsdk.player.source.ParamEncoder;

/**
 * Implements Handler.Callback to serve its own looper's messages, ProgressCallback to receive
 * progress ticks, BufferObserverHost to receive video buffer timeouts, and PlaybackState so the
 * video render can query this player when an audio track exists (see getVideoCallback).
 */
public class AudioVideoPlayer implements
        Handler.Callback,
        ProgressCallback,
        BufferObserver.BufferObserverHost,
        PlaybackState {

    /**
     * The hashCode suffix tells apart the log lines of several instances.
     */
    private final String tag = "AudioVideoPlayer-" + this.hashCode();
    private final Logger2.LogBuilder logger = Logger2.tag(tag);


    /**
     * Passed to setHighPriority only when the render is a VideoExoRender.
     */
    private boolean videoPriorityBoost = false;//视频优先级是否增加

    /**
     * Copied from the Builder; getVideoTimeoutMs returns it as the BufferObserver timeout whenever
     * an audio track exists.
     */
    private int frameRate = 30;


    /**
     * Handed to VideoRequestQueue.newBuilder each time a video request queue is built.
     */
    private RenderType videoRenderType = RenderType.KTV;//视频渲染类型设置
    /**
     * The song description every build step reads; it is never null after construction, because
     * the constructor dereferences it at once.
     */
    private MediaItem2 playConfig;
    /**
     * Format of playConfig, fixed at construction; many branches compare it with literal song type
     * values.
     */
    private int songType = -1;
    /**
     * Progress ticker running on the player looper; onStateChangeDispatch also feeds it the play
     * state and every state change.
     */
    private ProgressHelper messageQueue;
    private TagLogger log = TagLogger.getInstance("audioVideo");

    private PlayerListener listener;
    /**
     * Replaced each time newVideoRender runs; several video paths use it without a null check, so
     * a video render must have been created before those paths run.
     */
    private BufferObserver bufferObserver;//视频缓冲观察者
    /**
     * Base value for the video render's priority; getBufferTimeoutSec adds 3 for song type 3.
     */
    private int bufferTimeoutSec = 3;//缓冲超时时长
    private int bufferSize;
    /**
     * Upper bound on seek-based syncs counted by syncCount; a value of 0 or less makes
     * autoSyncCheck return at once, so it also disables speed sync.
     */
    private int autoSyncMaxCount = 1;//自动同步最大次数
    /**
     * Limit on finished speed syncs counted by speedSyncCount; a negative value means no limit.
     */
    private int transformSpeedMaxCount = -1;
    /**
     * Returned by getPrepareTimeout when audio exists; createVideoRender passes only a positive
     * value on to setVideoTimeOffset.
     */
    private long prepareTimeout = -1;

    private int songQuality;
    private AudioPlayer audioRender;
    private BaseVideoRender2 videoRender;

    /**
     * Index into playConfig's url list chosen for the video; a negative value keeps the plain
     * video url. It is also passed to the listener's shouldRetry.
     */
    private int qqmvIndex = -1;
    /**
     * Request queue most recently built for the video render; switchVideoQualityInternal rebuilds
     * it only when the config carries an extra code.
     */
    private VideoRequestQueue videoDataSource;
    /**
     * True from beforeSeek until onSeekFinish; volatile because isSeeking may be read from threads
     * other than the player thread.
     */
    private volatile boolean seeking = false;
    /**
     * Per-track flags for a seek or buffering sync in flight: beforeSeek raises them, the seek and
     * buffering callbacks lower them, and waitSeekIfNeed picks the next step from the pair.
     */
    private boolean videoBuffering = false;
    private boolean audioBuffering = false;
    /**
     * The user's pause intent: set by pauseInternal, cleared by resumeInternal, and read by
     * start-up, seek and quality-switch paths to restore the right state afterwards.
     */
    private boolean paused;
    /**
     * While true, MSG_SET_VOLUME only records lastVolume and fade steps stop being applied.
     */
    private boolean muted = false;
    /**
     * True while video buffering has paused audio and the audio is yet to be seeked to the video
     * position; onAudioSeekComplete or onSeekFinish clears it.
     */
    private boolean syncingAfterBuffering = false;
    /**
     * True from autoSyncCheck's seek until onSeekFinish, or until seekInternal declines the seek;
     * new auto checks and user seeks are blocked meanwhile.
     */
    private boolean syncingAfterAutoCheck = false;

    /**
     * Owns the single looper that runs handleMessage, the render callbacks, the progress ticks and
     * the start-up checker.
     */
    private ThreadWorker looperThread = null;
    private boolean wrongThreadReported = false;
    /**
     * Only the field initializer assigns this, so checkThread throws on every call made off the
     * player thread.
     */
    private boolean throwOnWrongThread = true;

    /**
     * Set at the end of preparePlayerInternal; prepare() returns early once it is true, and
     * prepareAudioDataSource checks it before calling prepareAudio.
     */
    private volatile boolean prepared = false;
    /**
     * Code stored when initPlayer fails inside prepare().
     */
    private int prepareError = 0;
    /**
     * Set by onStartPlay once playback has begun; most seek, sync, pause and quality-switch paths
     * do nothing before it.
     */
    private AtomicBoolean playerStarted = new AtomicBoolean(false);
    /**
     * True when start-up went through event 30 rather than 29; onPrepared receives it.
     */
    private boolean videoStartFailed = false;

    /**
     * Null means the track is absent, and initPlayer, the timeout getters and isVoiceEnabled all
     * branch on that; createAudioPlayer and createVideoPlayer set these only for a non-empty path.
     */
    private String audioUrl;
    private String videoUrl;
    /**
     * Only its looper is used, to give AudioPlayerFactory the player looper.
     */
    private Handler audioHandler;
    /**
     * Chooses the decoder type in createAudioRender and decides whether getAudioBufferPercent can
     * report 100 outright.
     */
    private boolean audioFromNetwork;
    /**
     * When true, createAudioRender calls withOptions on the new audio player.
     */
    private boolean supportedAudioSong = false;

    private final int startMode = 1;
    /**
     * Last non-negative position seen by getPlaybackPosition; a quality switch prepares the new
     * video stream at this position.
     */
    private long lastPosition = 0;
    /**
     * With an MV lyric, drift up to the larger of this and autoSyncThreshold skips seek-based
     * sync.
     */
    private long tolerateThreshold = 0;

    /**
     * Counts auto seeks that still left drift at or above the threshold; a single one stops any
     * further seek-based sync.
     */
    private AtomicInteger seekFailedCount = new AtomicInteger(0);
    /**
     * Counts seeks started by seekInternal; autoSyncCheck stops seek-based sync once it reaches
     * autoSyncMaxCount.
     */
    private AtomicInteger syncCount = new AtomicInteger(0);
    /**
     * Counts finished speed syncs; compared with transformSpeedMaxCount.
     */
    private AtomicInteger speedSyncCount = new AtomicInteger(0);
    /**
     * Counts speed syncs that ended with drift still at or above the threshold; two failures stop
     * speed syncing.
     */
    private AtomicInteger speedSyncFailCount = new AtomicInteger(0);
    /**
     * Set by onVideoFailed and never cleared in this class; once set, sync, auto seeks and quality
     * switches are refused.
     */
    private AtomicBoolean videoError = new AtomicBoolean(false);


    /**
     * Drift in ms above which speed sync is not tried and the seek path is used instead.
     */
    private long maxAbsOffset = 10000;
    /**
     * When true, shouldSkipSpeedSync always skips speed sync, leaving only seek-based sync.
     */
    private boolean forceAudioSync = false;
    /**
     * The Builder always overwrites this initializer, with 1000 ms by default; drift below it
     * makes autoSyncCheck return.
     */
    private long autoSyncThreshold = 750;//自动同步阀值

    /**
     * True while the video runs at a corrective speed and MSG_END_VARY_SPEED_SYNC is due; volatile
     * because stopTransformSpeed reads it on caller threads.
     */
    private volatile boolean transformingSpeed = false;
    /**
     * Set from setVocalChannel, which reports true only for an AudioSpeaker; cleared by
     * onSourceSwitched; autoSyncCheck does nothing while it is true.
     */
    private boolean playingOriginal = false;

    /**
     * Copied in createVideoPlayer; outside privinixMode it turns on preload in
     * createVideoDataSource.
     */
    private boolean enableVoice = false;

    /**
     * Cached by autoSyncCheck from getDuration when unset or behind the audio position; drives the
     * near-end check.
     */
    private long audioEndPosition = -1;

    private int audioErrorWhat = 0;
    private String audioErrorMessage = null;
    private int audioErrorExtra = 0;
    int videoErrorWhat = 0;
    String videoErrorMessage = null;
    int videoErrorExtra;

    /**
     * Guards that make AudioRenderCallback.onComplete deliver completion and stop only once each.
     */
    private boolean audioStoppedNotified = false;
    private boolean audioCompletionNotified = false;
    /**
     * Changed only inside transferAudioState's runnable on the player thread; volatile so getters
     * on other threads see the latest value.
     */
    private volatile int audioState = 0;
    private long audioStartTime = 0;
    private long audioStartedTime = 0;
    private int audioBufferingCount = 0;
    private boolean audioSpeakerStarted = false;
    private boolean audioStarted = false;
    private boolean audioPlayerClosed = false;
    private boolean audioBufferingFlag = false;

    /**
     * Timeout handed to each new BufferObserver; createVideoPlayer sets it before newVideoRender
     * runs.
     */
    private int videoTimeoutMs = 30;
    /**
     * Set on the first rendered frame; buffering end and buffer timeout act only after it.
     */
    private boolean videoStarted = false;
    /**
     * Changed only inside transferVideoState's runnable on the player thread; volatile for readers
     * on other threads.
     */
    private volatile int videoState = 0;
    private long videoPrepareStartTime = 0;
    private long videoStartedTime = 0;
    private int videoBufferingCount = 0;
    /**
     * Guards that make the video stop and completion callbacks act only once each.
     */
    private boolean videoStoppedNotified = false;
    private boolean videoCompletedNotified = false;
    private boolean videoResumeRequested = false;
    /**
     * Set first thing in stopVideoPlayer, so later checks treat the video render as gone while it
     * is still stopping.
     */
    private boolean videoClosed = false;
    /**
     * What VideoRenderCallback.getPlaybackState hands to the render: this player when an audio
     * track exists, otherwise null.
     */
    protected PlaybackState videoCallback = null;
    /**
     * Set by closePlayer; a MSG_START_PREPARE still in the queue then prepares nothing.
     */
    private boolean closed = false;

    /**
     * Render options applied in newVideoRender: the Exo options go to a VideoExoRender, the
     * MediaPlayer option to a MediaPlayerRender.
     */
    private boolean rebuildOnSurfaceChanged = false;
    private boolean rebuildOnSurfaceChangedForMediaPlayer = false;
    private boolean enableAudioOffload = false;
    private boolean hardwareDecoderFirst = false;

    /**
     * Copies every option from the Builder, so the Builder's defaults are the ones that apply. It
     * starts the player thread and the progress ticker immediately; a tick before prepare finds no
     * renders and reports position 0.
     */
    public AudioVideoPlayer(Builder builder) {
        playConfig = builder.playConfig;
        songType = playConfig.getFormat();
        listener = builder.listener;
        qqmvIndex = builder.qqmvIndex;
        bufferSize = builder.bufferSize;
        songQuality = playConfig.getBitrate();
        prepareTimeout = builder.prepareTimeout;
        forceAudioSync = builder.forceAudioSync;
        autoSyncThreshold = builder.autoSyncThreshold;
        maxAbsOffset = builder.maxAbsOffset;
        tolerateThreshold = builder.tolerateThreshold;
        autoSyncMaxCount = builder.autoSyncMaxCount;
        bufferTimeoutSec = builder.bufferTimeoutSec;
        rebuildOnSurfaceChanged = builder.rebuildOnSurfaceChanged;
        rebuildOnSurfaceChangedForMediaPlayer = builder.rebuildOnSurfaceChangedForMediaPlayer;
        enableAudioOffload = builder.enableAudioOffload;
        videoPriorityBoost = builder.videoPriorityBoost;
        hardwareDecoderFirst = builder.hardwareDecoderFirst;
        transformSpeedMaxCount = builder.transformSpeedMaxCount;
        startPosition = builder.startPosition;
        videoRenderType = builder.videoRenderType;
        frameRate = builder.frameRate;
        looperThread = new ThreadWorker("AudioVideoPlayer");

        // With the session flag set, the player thread gets Android thread priority -16, where
        // lower numbers are favoured more.
        if (GlobalConfig.INSTANCE.isSessionFlagTwo()) {
            looperThread.setThreadPriority(-16);
        }

        // handleMessage serves the looper's messages and the progress helper shares that looper,
        // so ticks and commands never run in parallel.
        looperThread.setCallback(this);
        messageQueue = new ProgressHelper(looperThread.getLooper());
        messageQueue.addProgressCallback(this);
        messageQueue.startProgress();
        startupTimeoutChecker = new StartupTimeoutChecker();

    }

    private void logStep(String stepDesc) {
        log.log("AudioVideoPlayer:" + stepDesc);
    }

    /**
     * Reading the position here also drives drift detection, because getAudioVideoPosition
     * schedules the throttled sync check whenever both tracks exist.
     */
    @Override
    public void onProgress() {
        PlayerListener listener = this.listener;
        if (listener != null) {
            listener.onProgress(this, getPlaybackPosition(), getVideoBuffer(), getAudioBuffer());
        }
    }

    /**
     * Runs on the thread that calls prepare(). Audio is built first because createVideoPlayer,
     * getVideoTimeoutMs, getVideoCallback and isVoiceEnabled read audioUrl, and
     * getBufferTimeoutSec reads audioRender. Returns the first non-zero build code, 12 when
     * neither track got a url, 29 on any throwable, else 0; the trace is printed in the finally
     * block on every exit path.
     */
    private int initPlayer() {
        Trace trace = TimeTracer.start(tag, "initPlayer");
        int ac;
        int vc;
        try {
            KtvLog.logDebug("TimeConsumer", "create player at " + System.currentTimeMillis());
            trace.addMessage("createAudioPlayer before");
            ac = createAudioPlayer();//创建音频播放器
            trace.addMessage("createAudioPlayer end");
            if (ac != 0) {
                return ac;
            }
            // A null audioUrl means createAudioPlayer found no track, so no audio render is made.
            if (audioUrl != null) {
                createAudioRender("initializePlayer");//创建音频Render
            }

            trace.addMessage("createVideoPlayer before");
            vc = createVideoPlayer();//调用创建视频播放器
            trace.addMessage("createVideoPlayer end");

            if (vc != 0) {
                return vc;
            }

            if (videoUrl != null) {
                videoRender = createVideoRender();//创建视频Render
            }
            trace.addMessage("VideoPlayer.setPlayerListener");//如果音频和视频都为空的话,就报异常
            // Reached when both builders returned 0 but neither produced a path, for example a
            // song type with no audio and an empty video url.
            if (audioUrl == null && videoUrl == null) {
                logger.log("AudioPlayer is null , videoPlayer is null  ");
                return 12;
            }
            trace.addMessage("return");
        } catch (Throwable e) {
            logger.log("initializePlayer error: " + e);
            return 29;
        } finally {
            trace.end();
            StringBuilder result = new StringBuilder();
            trace.print(result, 2);
            KtvLog.logInfo(tag, result.toString());
        }
        // Both codes are 0 on this path, so the sum is 0.
        return ac + vc;
    }

    /**
     * newVideoRender builds the render together with a fresh BufferObserver. The render's priority
     * is set from getBufferTimeoutSec, which canDoAvSync later compares with the pending count,
     * and its seek target is the Builder's start position.
     */
    private BaseVideoRender2 createVideoRender() {
        BaseVideoRender2 video = newVideoRender();
        final long prepareTimeout = getPrepareTimeout();
        if (prepareTimeout > 0)
            setVideoTimeOffset(prepareTimeout);
        video.setPriority(getBufferTimeoutSec());
        video.setSeekTarget(getStartPosition());
        return video;
    }

    private long startPosition = 0;


    private long getStartPosition() {
        return startPosition;
    }

    /**
     * Callable from any thread; a switch still waiting in the queue is dropped so only the newest
     * config is applied.
     */
    public void switchVideoQuality(MediaItem2 videoConfig) {
        KtvLog.logDebug(tag, "switchVideoQuality " + videoConfig);

        looperThread.getHandler().removeMessages(MSG_SWITCH_VIDEO_QUALITY);
        Message.obtain(looperThread.getHandler(), MSG_SWITCH_VIDEO_QUALITY, videoConfig).sendToTarget();
    }

    /**
     * Read and cleared in VideoRenderCallback.onVideoSeekComplete.
     */
    private boolean pendingVideoSeek = false;//切换清晰度后是否等待视频seek完成

    /**
     * Runs on the player thread. It does nothing before start or without song info, and reports an
     * empty url or an earlier video error through onSourceChanged with 3106. Otherwise it attaches
     * a one-shot listener to the current or a new render, re-prepares it at lastPosition and puts
     * audio in the buffering state until the new stream starts.
     */
    private void switchVideoQualityInternal(MediaItem2 videoConfig) {
        KtvLog.logInfo(tag, "switchVideoQualityInternal " + videoConfig);

        if (!playerStarted.get()) {
            return;
        }

        if (videoConfig == null || videoConfig.getSongInfo() == null) {
            return;
        }

        if (TextUtils.isEmpty(videoConfig.getVideoUrl()) || videoError.get()) {
            PlayerListener listener = this.listener;
            if (listener != null) {
                listener.onSourceChanged(this, videoConfig, 3106);
            }
            return;
        }

        // Temporary listener for this switch; onVideoStarted detaches it again with attach(false,
        // null) and reports success with code 0.
        BaseVideoRender listener = new BaseVideoRender() {
            @Override
            protected PlaybackState getPlaybackState() {
                return null;
            }

            @Override
            public void onVideoStarted(BaseVideoRender2 video) {
                final long audio = getAudioVideoPosition();
                final long video_time = video.getCurrentPosition();
                videoConfig.setQuality(-1);
                videoConfig.setAlias(null);
                transferVideoState(401);
                logger.log("switchVideoQualityInternal onVideoStarted " + paused + ",[" + audio + "," + video_time + "]");
                video.attach(false, null);
                PlayerListener listener = AudioVideoPlayer.this.listener;
                if (listener != null) {
                    listener.onSourceChanged(AudioVideoPlayer.this, videoConfig, 0);
                }
                // Example: audio at 65000 ms and video at 62500 ms gives a 2500 ms gap, so the
                // player seeks to 65100 and onVideoSeekComplete restores paused or playing; a gap
                // under 2000 ms just resumes or pauses to match paused.
                if (audio - video.getCurrentPosition() >= 2000) {
                    AudioVideoPlayer.this.seekTo(audio + 100);
                    pendingVideoSeek = true;
                } else {
                    if (!paused) {
                        AudioVideoPlayer.this.resume();
                    } else {
                        AudioVideoPlayer.this.pause();
                    }
                }
            }

            @Override
            protected void onVideoError(BaseVideoRender2 video, Throwable throwable) {
                super.onVideoError(video, throwable);
                videoConfig.setQuality(-1);
                videoConfig.setAlias(null);
                PlayerListener listener = AudioVideoPlayer.this.listener;
                if (listener != null) {
                    listener.onSourceChanged(AudioVideoPlayer.this, videoConfig, 3106);
                }

                logger.log("switchVideoQualityInternal onError " + video);
                if (VideoPlayException.class.isInstance(throwable)) {
                    VideoPlayException vp = (VideoPlayException) throwable;
                    AudioVideoPlayer.this.onVideoError(throwable, vp.getErrorCode(), 0);
                } else {
                    AudioVideoPlayer.this.onVideoError(throwable, 92, 67);
                }
            }
        };

        // Reuses the current render when there is one; building a new one also replaces
        // bufferObserver.
        BaseVideoRender2 videoRender = this.videoRender;
        if (videoRender == null) {
            logger.log("call createVideoRenderAndDataSource start ");
            videoRender = createVideoRender();
        }

        videoRender.attach(true, listener);

        final SongInfoModel songInfo = playConfig.getSongInfo();
        // An extra code other than -1 updates the song's video quality, url and size and rebuilds
        // the request queue; otherwise the previous videoDataSource is prepared again.
        if (playConfig.getExtraCode() != -1) {
            KtvLog.logInfo(tag, "updateVideoRenderAndDataSource");
            songInfo.setVideoQuality(playConfig.getExtraCode());
            songInfo.mVideoUrl = playConfig.getExtraInfo();
            songInfo.setMvFileSize(getMvSize(songInfo, playConfig.getExtraCode()));
            MediaItem2 config = playConfig;
            videoDataSource = createVideoDataSource(config, config.getExtraInfo());
        }
        videoRender.prepare(videoDataSource, lastPosition);
        // Restarts the observer from a full buffer reading; the new stream's buffering callbacks
        // update it later.
        bufferObserver.setBufferPercent(100);

        // Makes the same setOption call as pauseAudioInternal and enters the state that
        // notifyAudioBuffering uses, until onVideoStarted resumes or pauses.
        if (audioRender != null) {
            audioRender.setOption(null, false);
        }
        transferAudioState(101);
    }

    /**
     * Returns the size field matching 480, 720 or 1080; any other code gives 0.
     */
    private long getMvSize(SongInfoModel m, int sourceType) {
        switch (sourceType) {
            case 480:
                return m.getMv480Size();
            case 720:
                return m.getMv720Size();
            case 1080:
                return m.getMv1080Size();
        }
        return 0;
    }

    /**
     * 3600 when there is no config or no audio render; song type 3 adds 3, so the default 3
     * becomes 6.
     */
    private int getBufferTimeoutSec() {
        if (playConfig == null || audioRender == null) {
            return 3600;
        }
        if (songType == 3) {
            return bufferTimeoutSec + 3;
        }
        return bufferTimeoutSec;
    }

    /**
     * Without audio this is 60 * 60 * 12 = 43200; with audio it is frameRate, 30 by default.
     */
    private int getVideoTimeoutMs() {
        if (playConfig == null || audioUrl == null) {
            return 60 * 60 * 12;
        }

        return frameRate;
    }

    /**
     * 15000 without audio; otherwise the Builder value, whose default -1 makes createVideoRender
     * skip the offset.
     */
    private long getPrepareTimeout() {
        if (playConfig == null || audioUrl == null) {
            return 15000;
        }
        return prepareTimeout;
    }

    /**
     * Delivers inline on the player thread and otherwise posts MSG_DISPATCH_ERROR, so the listener
     * always hears errors on the player looper.
     */
    private void postError(AudioVideoPlayerException ex) {
        if (isOnPlayerThread()) {
            dispatchError(ex);
        } else {
            Message.obtain(looperThread.getHandler(), MSG_DISPATCH_ERROR, ex).sendToTarget();
        }
    }

    /**
     * Message codes served by handleMessage; each public command posts one of these to the player
     * looper.
     */
    private static final int MSG_DISPATCH_ERROR = 1;
    private static final int MSG_USER_SEEK_POSITION = 2;
    private static final int MSG_AUTO_SEEK_POSITION = 3;
    private static final int MSG_AVSYNC_CHECK = 4;
    private static final int MSG_CHECK_AUDIO_SYNC = 5;
    private static final int MSG_START_AUDIO_PLAY = 6;
    private static final int MSG_RESUME_INTERNAL = 7;
    private static final int MSG_STOP = 8;
    private static final int MSG_STOP_VIDEO_PLAYER = 9;
    // 仅用作节流消息的标识
    private static final int MSG_CHECK_PRESENTATION_TIME = 10;
    /**
     * Also only a throttle marker: autoSyncCheck uses it to space out seek-based syncs, and
     * handleMessage lets it fall to default.
     */
    private static final int MSG_SYNC_AUDIO_VIDEO = 11;
    private static final int MSG_SET_VOLUME = 12;
    private static final int MSG_PAUSE_INTERNAL = 13;
    private static final int MSG_PLAY_ORIGINAL_INTERNAL = 14;
    private static final int MSG_SET_PLAYBACK_SPEED = 15;

    private static final int MSG_SPEED_SYNC = 16;
    private static final int MSG_END_VARY_SPEED_SYNC = 17;

    private static final int MSG_FLUSH_AUDIO = 18;
    private static final int MSG_START_PREPARE = 19;

    private static final int MSG_SET_MUTE = 20;
    private static final int MSG_FADE_VOLUME = 21;
    private static final int MSG_SET_VOLUME_AUDIO = 22;
    private static final int MSG_STOP_PLAY = 23;

    private static final int MSG_SWITCH_VIDEO_QUALITY = 27;


    /**
     * Returns true for error dispatch and for some speed-sync exits; most cases break and return
     * false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;

        switch (what) {
            case MSG_DISPATCH_ERROR: {
                AudioVideoPlayerException ave = (AudioVideoPlayerException) msg.obj;
                dispatchError(ave);
                return true;
            }

            case MSG_USER_SEEK_POSITION:
                seekUserInternal(msg.arg1 == 1, msg.arg2);
                break;

            case MSG_AUTO_SEEK_POSITION: {
                seekInternal(msg.arg1 == 1, msg.arg2);
                break;
            }

            // After one check, further queued checks are dropped, so a burst collapses into a
            // single run.
            case MSG_AVSYNC_CHECK:
                autoSyncCheck();
                Handler handler = msg.getTarget();
                if (handler != null) {
                    handler.removeMessages(MSG_AVSYNC_CHECK);
                }
                break;

            case MSG_CHECK_AUDIO_SYNC:
                if (audioRender != null) {
                    clearAudioBuffer();
                }
                break;

            // Falls through into MSG_RESUME_INTERNAL, so starting the audio render is always
            // followed by resumeInternal with msg.obj as the reason.
            case MSG_START_AUDIO_PLAY:
                if (audioRender != null) {
                    startAudioRender();
                }
            case MSG_RESUME_INTERNAL:
                resumeInternal((String) msg.obj);
                break;

            case MSG_STOP:
                stopInternal();
                break;

            case MSG_STOP_VIDEO_PLAYER: {
                if (videoRender != null) {
                    stopVideoPlayer();
                }
                break;
            }

            // The requested volume is stored even while muted, so unmuting restores it.
            case MSG_SET_VOLUME: {
                if (msg.obj != null) {
                    lastVolume = (float) msg.obj;
                    if (!muted) {
                        setVolumeInternal(lastVolume);
                    }
                }
                break;
            }

            case MSG_PAUSE_INTERNAL: {
                pauseInternal((String) msg.obj);
                break;
            }

            case MSG_PLAY_ORIGINAL_INTERNAL: {
                boolean original = (msg.arg1 == 1);
                boolean smartMix = (msg.arg2 == 1);
                playOriginalInternal(original, smartMix);
                break;
            }

            case MSG_SET_PLAYBACK_SPEED: {
                if (msg.obj != null) {
                    applyPlaybackSpeed((float) msg.obj);
                }
                break;
            }

            // Corrects drift by running the video at another speed for a computed time. It gives
            // up, clearing transformingSpeed, when the video is missing, failed or closed, or
            // while buffering, pause, seek, buffer sync or a not-yet-started player would make the
            // timing meaningless.
            case MSG_SPEED_SYNC: {
                if (videoRender == null || videoError.get() || isVideoClosed()) {
                    transformingSpeed = false;
                    return true;
                }
                if ((audioBuffering || videoBuffering)
                        || paused
                        || seeking
                        || syncingAfterBuffering
                        || !playerStarted.get()) {
                    transformingSpeed = false;
                    return true;
                }

                // Signed drift from autoSyncCheck: audio position minus video position, in ms.
                final long gapOffset = (long) msg.obj;
                float speed = 0.0f;
                float baseSpeed = 0.0f;
                double timeDelay = 0;
                // Searches for a speed that closes the gap within 5 s, adding 1000 ms to the value
                // fed to calcSpeed each round. Example for -3000 (video ahead): 0.7 needs 10 s,
                // 0.6 needs 7.5 s, 0.5 needs 6 s, 0.4 needs exactly 5 s, so the video runs at 0.4
                // for 5 s while audio catches up. For +2000 the base is mirrored: 1.2 needs 10 s,
                // 1.3 needs 6.67 s, 1.4 needs 5 s.
                for (long offset = 0; timeDelay == 0 || timeDelay > 5.0; offset += 1000) {
                    if (gapOffset < 0) {
                        speed = calcSpeed(gapOffset - offset);
                        timeDelay = gapOffset * 1.0f / (speed * 1000.0f - 1000);
                        baseSpeed = speed;
                    } else if (gapOffset > 0) {
                        baseSpeed = calcSpeed(gapOffset + offset);
                        speed = 1 - baseSpeed + 1;
                        timeDelay = gapOffset * 1.0f / (speed * 1000.0f - 1000);
                    }

                    // calcSpeed floors at 0.25, so the loop stops once the base reaches it; for
                    // -9000 that happens at once, giving 0.25 for 12 s. A zero gap sets no delay
                    // and leaves here on the first round as well.
                    if (baseSpeed <= 0.25f) {
                        break;
                    }
                }


                logger.log("SpeedSYNC multiple=" + timeDelay + ",gapOffset=" + gapOffset + ",speed=" + speed);
                // Only a render that accepts the rate with result 0 starts the timed phase; its
                // end message is scheduled at now plus the computed delay, such as 5 s.
                final int ss = setVideoSpeed(speed);
                if (ss == 0) {
                    transformingSpeed = true;

                    Handler mainHandler = msg.getTarget();
                    mainHandler.sendEmptyMessageAtTime(MSG_END_VARY_SPEED_SYNC, (long) (SystemClock.uptimeMillis() + (timeDelay * 1000)));
                    return true;
                } else {
                    transformingSpeed = false;
                }
                break;
            }

            // Ends a speed phase. The 5 s drift-check window restarts first, so the next check
            // waits a full period. If buffering or a pause blocks the reset, transformingSpeed
            // stays true while the render exists, so the next stopTransformSpeed from resume,
            // pause or seek posts this message again.
            case MSG_END_VARY_SPEED_SYNC: {
                final boolean isAllowSetSpeed = !audioBuffering
                        && !videoBuffering
                        && !paused;
                logger.log("SpeedSYNC MSG_END_VARY_SPEED_SYNC isAllowSetSpeed=" + isAllowSetSpeed);
                checkPresentationTime(true, false);
                final boolean isVideoRendererAvailable = videoRender != null && !isVideoClosed();
                if (isAllowSetSpeed && isVideoRendererAvailable) {
                    transformingSpeed = false;
                } else {
                    transformingSpeed = isVideoRendererAvailable;
                    break;
                }
                // Back to normal speed, then measure: drift still at or above autoSyncThreshold
                // counts as a failed speed sync, and two failures stop speed syncing in
                // autoSyncCheck.
                setVideoSpeed(1.0f);
                final long vodiePosition = getVideoPosition();
                final long audioPosition = getAudioPositionSafe();
                final long diff = Math.abs(vodiePosition - audioPosition);
                if (diff >= autoSyncThreshold) {
                    speedSyncFailCount.incrementAndGet();
                    logger.log("SpeedSYNC MSG_END_VARY_SPEED_SYNC Failed +1");
                }

                speedSyncCount.incrementAndGet();
                return true;
            }

            case MSG_FLUSH_AUDIO: {
                flushAudio();
                break;
            }

            case MSG_START_PREPARE: {
                preparePlayerInternal();
                break;
            }

            // Repeating the current mute value does nothing. Muting saves the current volume
            // unless getVolume returned -1 (video only) and applies 0; unmuting reapplies
            // lastVolume.
            case MSG_SET_MUTE: {
                boolean mute = (msg.arg1 == 1);
                if (mute == muted) {
                    break;
                }
                muted = mute;
                if (mute) {
                    float currentVolume = getVolume();
                    if (currentVolume >= 0) {
                        lastVolume = currentVolume;
                    }
                    setVolumeInternal(0);
                } else {
                    setVolumeInternal(lastVolume);
                }
                break;
            }

            // One fade step: elapsed time over fadeDurationMs, capped at 1, goes through the
            // interpolator and blends start and end volume. Example: 250 ms into a 500 ms fade
            // gives 0.5, which the accelerate-decelerate curve keeps at 0.5, so volume sits
            // halfway. Steps repeat every 20 ms until the fraction reaches 1 and stop early if
            // muted or fading is off; a zero duration jumps straight to the end volume.
            case MSG_FADE_VOLUME: {
                long current = SystemClock.uptimeMillis();
                float frac = (fadeDurationMs > 0) ? (float) (current - fadeStartTime) / fadeDurationMs : 1;
                if (frac > 1) {
                    frac = 1;
                }
                float interpolated = interpolateFade(frac);
                float volume = fadeEndVolume * interpolated + (1 - interpolated) * fadeStartVolume;

                if (!muted && volumeFade) {
                    setVolumeInternal(volume);
                    if (frac < 1) {
                        Message m = Message.obtain(looperThread.getHandler(), MSG_FADE_VOLUME, msg.arg1, 0);
                        looperThread.getHandler().sendMessageDelayed(m, 20);
                    }
                }
                break;
            }

            case MSG_SET_VOLUME_AUDIO: {
                float vol = (float) msg.obj;
                setAudioVolume(vol);
                break;
            }

            // Flushes buffered audio, the same action as MSG_FLUSH_AUDIO.
            case MSG_STOP_PLAY: {
                AudioPlayer audio = this.audioRender;
                if (audio != null) {
                    audio.flush();
                }
                break;
            }

            case MSG_SWITCH_VIDEO_QUALITY: {
                MediaItem2 videoConfig = (MediaItem2) msg.obj;
                switchVideoQualityInternal(videoConfig);
                break;
            }

            default:
                break;
        }
        return false;
    }

    /**
     * The start-up timer is cancelled first, so a stop before start does not also report a
     * start-up timeout; then audio is stopped and released, video stopped and progress ticks
     * halted.
     */
    private void stopInternal() {
        cancelAVStartupTimeoutChecker("stopInternal");

        if (audioRender != null) {
            stopAndReleaseAudio();
        }
        if (videoRender != null) {
            stopVideoPlayer();
        }

        ProgressHelper messageQueue = this.messageQueue;
        if (messageQueue != null) {
            messageQueue.stopProgress();
        }
    }

    /**
     * Entry for automatic sync seeks. It declines when the video is missing, failed or closed, or
     * while a pause, seek, buffering or buffer sync is under way, and clears syncingAfterAutoCheck
     * so later checks are not blocked. Otherwise it counts the attempt in syncCount, reports both
     * positions and seeks.
     */
    private boolean seekInternal(boolean isAutoSeek, long offset) {
        if (videoRender == null || videoError.get() || isVideoClosed()) {
            syncingAfterAutoCheck = false;
            return true;
        } else if (paused || seeking || syncingAfterBuffering || videoBuffering || audioBuffering) {
            syncingAfterAutoCheck = false;
            return true;
        } else {
            syncCount.incrementAndGet();
            PlayerReporter.INSTANCE.reportAvSync(playConfig, getAudioPositionSafe(), getVideoPosition());
            seekWithOffset(isAutoSeek, offset);
            return false;
        }
    }


    //音频设置音量
    private void setAudioVolume(float vol) {
        if (audioRender != null) {
            setAudioVolumeLevel(vol);
        }
    }

    //设置音量
    private void setVolumeInternal(float vol) {
        // Volume goes to the audio render when one exists; the video render receives it only in
        // video-only playback.
        AudioPlayer audioRender = this.audioRender;
        if (audioRender != null) {
            if (audioRender != null) {
                audioRender.setVolume(vol, vol);
            }
        } else {
            BaseVideoRender2 videoRender = this.videoRender;
            if (videoRender != null) {
                videoRender.setVolume(vol);
            }
        }
    }

    /**
     * 1 minus |diff| / 10000, floored at 0.25. Example: 3000 ms gives 0.7, and 9000 ms would give
     * 0.1, raised to 0.25.
     */
    private float calcSpeed(long diff) {
        float speed = 1 - (Math.abs(diff) * 1.0f / 10000.0f);
        if (speed < 0.25f) {
            return 0.25f;
        }
        return speed;
    }

    private void resumeAudioFade() {
        resumeInternal(null);
    }

    /**
     * Clears paused before anything else, so the resume intent is kept even before start. Before
     * start it only re-arms the start-up timer that pauseInternal cancelled and, for the
     * download-finished reason, calls setSessionId on the open audio player; after start it
     * resumes each open render and ends any speed phase through resumeVideo.
     */
    private void resumeInternal(String reason) {
        logger.log("resumeInternal " + reason + ", audioRender: " + audioRender + ", videoRender: " + videoRender);
        paused = false;
        checkThread();

        if (!playerStarted.get()) {
            logger.log("resumeInternal ignore isPlayerStarted: false");
            if ("audio_resource_download_finished".equals(reason) && audioRender != null && !isAudioClosed()) {
                logger.log("resume to write frame");
                audioRender.setSessionId("audio_resume_write_frame");
            }
            startAVStartupTimeoutChecker("resumeInternal");
            return;
        }

        if (audioRender != null && !isAudioClosed()) {
            resumeAudioPlayer(reason);
        }
        if (videoRender != null && !isVideoClosed()) {
            resumeVideoFor("resume");
            resumeVideo();
        }

    }

    /**
     * Skipped while paused; otherwise any running speed phase is ended so the video returns to
     * normal speed.
     */
    private void resumeVideo() {
        if (this.paused) {
            return;
        }
        stopTransformSpeed();
    }

    /**
     * A pause that arrives during a seek or a buffer sync is dropped and paused stays false, since
     * those flows resume playback when they finish. Otherwise paused is set and the start-up timer
     * cancelled even before start; after start each open render is paused.
     */
    private void pauseInternal(String reason) {
        checkThread();

        if (seeking) {
            logger.log("pauseInternal return because of seek");
            return;
        }

        if (syncingAfterBuffering) {
            logger.log("pauseInternal return because of isDoingAudioVideoSync");
            return;
        }

        logger.log("pauseInternal");
        paused = true;
        cancelAVStartupTimeoutChecker("pauseInternal");
        if (!playerStarted.get()) {
            logger.log("pauseInternal isPlayerStarted=false");
            return;
        }

        if (audioRender != null && !isAudioClosed()) {
            logger.log("AudioPlayer.onPause " + audioRender);
            pauseAudioWithReason(reason);
        }

        if (videoRender != null && !isVideoClosed()) {
            logger.log("VideoPlayer.onPause " + videoRender);
            pauseVideo();
        }
    }

    /**
     * Compares the caller's looper with the player looper; checkThread, postError and
     * runOnPlayerThread depend on it.
     */
    public boolean isOnPlayerThread() {
        return Looper.myLooper() == looperThread.getLooper();
    }

    /**
     * Guards methods that touch player state; with throwOnWrongThread always true, a call from
     * another thread throws IllegalStateException.
     */
    private void checkThread() {
        if (!isOnPlayerThread()) {
            if (throwOnWrongThread) {
                throw new IllegalStateException("Player is accessed on the wrong thread");
            }
            logger.log(new StringBuilder("Player is accessed on the wrong thread")
                    .append(wrongThreadReported ? null : new IllegalStateException()).toString());
            wrongThreadReported = true;
        }
    }

    /**
     * The start-up timer is cancelled first, so one failure does not also produce a timeout error.
     */
    private void dispatchError(AudioVideoPlayerException ave) {
        cancelAVStartupTimeoutChecker("dispatchError");
        PlayerListener listener = this.listener;
        if (listener != null) {
            listener.onError(this, ave);
        }
    }

    // 28: 音频开始, 29: 视频开始, 30: 视频启动失败
    private void dispatchPlayerEvent(int action) {
        // Audio started: playback is marked started; with a video render, the video that was
        // paused at its own start is resumed, unless the user paused meanwhile, in which case
        // audio is paused instead.
        if (action == 28) {
            PlayerListener listener = this.listener;
            if (listener != null) {
                listener.onAudioStarted();
            }
            this.logger.log("AudioVideoPlayer  dispatchPlayerEvent->onStartPlay");
            if (videoRender != null) {
                onStartPlay();
                if (paused) {
                    pauseAudio();
                } else {
                    resumeVideoFor("start");
                }
            } else {
                onStartPlay();
                if (paused) {
                    pauseAudio();
                }
            }
        } else if (action == 29 || action == 30) {
            videoStartFailed = action == 30;
            PlayerListener listener = this.listener;
            if (listener != null) {
                if (videoStartFailed) {
                    listener.onVideoStartFailed();
                } else {
                    listener.onVideoStarted();
                }
            }
            this.logger.log("AudioVideoPlayer dispatchPlayerEvent VideoStart Or VideoFailed action=" + action);
            if (audioRender != null) {
                pauseVideo();
                startAudio();
                this.logger.log("AudioVideoPlayer hasAudioTracker = false : audio.start ");
            } else {
                this.logger.log("AudioVideoPlayer hasAudioTracker : onStartPlay");
                onStartPlay();

                if (paused) {
                    pauseVideo();
                }
            }
        }
    }

    /**
     * The only place playerStarted becomes true; it also cancels the start-up timer and tells the
     * listener whether video start failed.
     */
    private void onStartPlay() {
        playerStarted.set(true);
        this.logger.log("AudioVideoPlayer ---onStartPlay---isVideoStartUpFailed: " + videoStartFailed);
        cancelAVStartupTimeoutChecker("onStartPlay");

        PlayerListener listener = this.listener;
        if (listener != null) {
            listener.onPrepared(videoStartFailed);
        }
    }

    /**
     * Song types 5, 6, 4 and 12 have no audio, and type 3 without accompaniment and original urls
     * has none either; both return 0 with audioUrl left null. Otherwise buildAudioPlayer chooses
     * path and code, and a non-empty path fills audioUrl, the audio handler, the network flag and
     * supportedAudioSong.
     */
    private int createAudioPlayer() {
        final int type = getSongType();
        logger.log("createAudioPlayer song type = " + type);
        if (type == 5 || type == 6 || type == 4 || type == 12) {
            logger.log(" this song type don't need audio player");
            return 0;
        } else if (type == 3) {
            if (TextUtils.isEmpty(playConfig.getAccompanyUrl()) && TextUtils.isEmpty(playConfig.getOriginalUrl())) {
                logger.log(" this song type no audioUrl");
                return 0;
            }
        }

        NamedValue t = buildAudioPlayer();
        int ac = t.getValue();

        if (!TextUtils.isEmpty(t.getName())) {
            String accompanyPath = t.getName();
            audioUrl = accompanyPath == null ? "" : accompanyPath;
            audioHandler = new Handler(looperThread.getLooper());
            audioFromNetwork = MediaUtils.isNetworkUrl(accompanyPath);
            supportedAudioSong = isSupportedAudioSong();
        }
        KtvLog.logDebug("TimeConsumer", "AudioPlayer created at " + System.currentTimeMillis() + " mAudioPlayer: " + audioUrl);
        return ac;
    }

    /**
     * Chooses the audio source in order: a ready local cache file; nothing for type 3; the
     * accompaniment url for types 10 and 2, or for type 0 when the M4a stream decoder is on.
     * Anything else returns no path with code 12, which makes initPlayer fail.
     */
    private NamedValue buildAudioPlayer() {
        final String filePath = MediaUtils.getPlayUrl(playConfig);
        final boolean existCacheFile = MediaUtils.isLocalFileReady(filePath);
        final int songType = playConfig.getFormat();
        logger.log("buildAudioPlayer songType=" + songType + ", cachePath=" + filePath + ",existCacheFile=" + existCacheFile);

        if (existCacheFile) {
            return NamedValue.of(filePath, 0);
        } else if (songType == 3) {
            logger.log("No Origin Audio File ");
            return NamedValue.of(null, 0);
        } else {
            if (songType == 10 || songType == 2) {
                final String url = playConfig.getAccompanyUrl();
                logger.log("audio player uri is : " + url);
                return NamedValue.of(url, 0);

            } else if (songType == 0 && AudioConfigs.isM4aStreamDecoderOpened()) {
                final String url = playConfig.getAccompanyUrl();
                logger.log("audio player uri is (Compat): " + url);
                return NamedValue.of(url, 0);
            }
        }

        logger.log("Error PLAY_ERR_SONGINFO_CANNOT_PLAY OR not supported");
        return NamedValue.of(null, 12);
    }

    /**
     * isVoiceEnabled is read first because it depends on audioUrl, which initPlayer has already
     * settled. Only a non-empty path sets videoUrl, the BufferObserver timeout, videoCallback and
     * enableVoice; buildVideoPlayer always returns code 0, so this does too.
     */
    private int createVideoPlayer() {
        boolean enableVoice = isVoiceEnabled(playConfig);
        logger.log("createVideoPlayer enableVoice=" + enableVoice);
        logger.log("createVideoPlayer :  enableVoice=" + enableVoice);

        NamedValue t = buildVideoPlayer();
        final String videoPath = t.getName();
        if (!TextUtils.isEmpty(videoPath)) {
            videoUrl = videoPath == null ? "" : videoPath;
            videoTimeoutMs = getVideoTimeoutMs();
            videoCallback = getVideoCallback();
            this.enableVoice = enableVoice;
            KtvLog.logDebug("TimeConsumer", "VideoPlayer created at " + System.currentTimeMillis());
        }
        return t.getValue();
    }

    /**
     * With audio present the render gets this player as its PlaybackState; without audio it gets
     * null.
     */
    private PlaybackState getVideoCallback() {
        return audioUrl != null ? this : null;
    }

    /**
     * Chooses the video path: with a ready cache file, encrypted type 0 or 3 sources keep the
     * video url and auto-play sources use the file; other encrypted sources use the video url;
     * otherwise the url list entry at qqmvIndex when it exists, else the plain url. An empty url
     * for type 3 or 0 with backup urls becomes a synthetic backup url whose prefix
     * createVideoDataSource checks.
     */
    private NamedValue buildVideoPlayer() {
        logger.log("begin createVideoPlayer");

        final String videoFileName = playConfig.getExtraHeader();
        logger.log("video cache file = " + videoFileName);
        if (MediaUtils.isLocalFileReady(videoFileName)) {
            if ((songType == 0 || songType == 3) && playConfig.isEncrypted()) {
                return NamedValue.of(playConfig.getVideoUrl(), 0);
            }
            if (playConfig.isAutoPlay()) {
                return NamedValue.of(videoFileName, 0);
            }
        }

        if (playConfig.isEncrypted()) {
            return NamedValue.of(playConfig.getVideoUrl(), 0);
        }

        String videoUrl = playConfig.getVideoUrl();
        logger.log(" song video url = " + videoUrl);
        List<String> urlList = playConfig.getUrlList();
        // A negative or out-of-range index keeps the plain video url.
        if (qqmvIndex >= 0 && urlList != null && urlList.size() > qqmvIndex) {
            videoUrl = playConfig.getUrlList().get(qqmvIndex);
            logger.log(" use qqmv song video url = " + videoUrl);
        }
        videoUrl = videoUrl == null ? "" : videoUrl;

        if (TextUtils.isEmpty(videoUrl) && (songType == 3 || songType == 0)) {
            List<String> vUrls = playConfig.getBackupUrls();
            if (vUrls != null && !vUrls.isEmpty()) {
                final String backupUrl = "http://backup/resources/" + playConfig.getBackupUrl();
                return NamedValue.of(backupUrl, 0);
            }
        }

        logger.log(" want play songType = " + songType);
        return NamedValue.of(videoUrl, 0);
    }

    /**
     * False without a config or when an audio track exists; otherwise true for every format except
     * 0.
     */
    private boolean isVoiceEnabled(MediaItem2 videoConfig) {
        if (videoConfig == null) {
            return false;
        }
        if (audioUrl != null) { // 有伴奏
            return false;
        }
        return videoConfig.getFormat() != 0;
    }

    /**
     * Asks the listener whether to retry, passing qqmvIndex and the code; false when there is no
     * listener.
     */
    private boolean notifyListenerError(int what, MediaItem2 videoConfig) {
        PlayerListener listener = this.listener;
        if (listener != null) {
            return listener.shouldRetry(this, qqmvIndex, what, videoConfig);
        }
        return false;
    }

    /**
     * Raises seeking and marks each present track as buffering; a missing or closed video is
     * marked not buffering, so waitSeekIfNeed never waits for it.
     */
    private void beforeSeek() {
        checkThread();

        seeking = true;

        if (audioRender != null) {
            audioBuffering = true;
        } else {
            audioBuffering = false;
        }

        if (videoRender != null && !isVideoClosed()) {
            videoBuffering = true;
        } else {
            videoBuffering = false;
        }
    }

    /**
     * Advances a seek each time a track reports ready: both done finishes the seek; only video
     * still buffering keeps audio paused; both buffering waits; video done but audio not pauses
     * the video and seeks audio to the video position. Outside auto and buffer syncs, a video
     * position of exactly 0 counts as a failed seek: seekPending is set, onSeekFailed fires and
     * false is returned.
     */
    private boolean waitSeekIfNeed() {
        checkThread();

        if (!seeking) {
            logger.log("no need execute seek,because isSeeking=false");
            return false;
        }
        logger.log("waitSeekIfNeed  isAudioBuffering = " + audioBuffering + ",isVideoBuffering = " + videoBuffering);

        if (!audioBuffering && !videoBuffering) {
            logger.log("seeking finish!");
            onSeekFinish();
        } else if (!audioBuffering) {
            if (audioRender != null) {
                pauseAudio();
            }
        } else if (videoBuffering) {
        } else if (videoRender == null) {
        } else {
            pauseVideo();
            if (audioRender != null) {
                long seekTime = getVideoPosition();
                logger.log("mAudioPlayer seek time : " + seekTime);
                if (!isVideoClosed()) {
                    boolean suc = seekTime != 0;
                    seekAudioTo(seekTime);
                    if (!suc && !syncingAfterAutoCheck && !syncingAfterBuffering) {
                        logger.log("waitSeekIfNeed VideoPlayer SeekFailed : " + seekTime + ", ");
                        setSeekPending(true);
                        PlayerListener listener = this.listener;
                        if (listener != null) {
                            listener.onSeekFailed();
                        }
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private boolean seekPending = false;

    public void setSeekPending(boolean seekPending) {
        this.seekPending = seekPending;
    }

    /**
     * Closes a seek. With both tracks, an auto-sync seek that still leaves drift at or above the
     * threshold adds to seekFailedCount, and the 5 s drift-check window restarts. Audio-only
     * playback reports completion here, since no video seek callback will; then playback resumes
     * and every seek and sync flag clears.
     */
    private void onSeekFinish() {
        KtvLog.logError(tag, "WARNING: onSeekFinish videoRender: " + videoRender);
        if (audioRender != null && videoRender != null) {
            final long audioPosition = getAudioPosition();
            final long videoPosition = videoRender.getCurrentPosition();
            final boolean videoClosed = isVideoClosed();
            final long threshold = getAutoSyncThreshold();
            KtvLog.logError(tag, "WARNING: onSeekFinish-->  Audio:"
                    + audioPosition + ",Video: " + videoPosition + ",isDoingSyncAfterAutoCheck=" + syncingAfterAutoCheck + ",autoSyncMaxTimeThreshold="
                    + threshold + ",isVideoClosed=" + videoClosed);
            // Example: audio 40200 ms and video 39000 ms with threshold 1000 leave an offset of
            // 1200, so an auto seek counts as failed.
            final long offset = Math.abs(audioPosition - videoPosition);

            if (syncingAfterAutoCheck && offset >= threshold) {
                seekFailedCount.incrementAndGet();
            }

            checkPresentationTime(true, false);

        }
        if (audioRender != null && videoRender == null) {//仅音频
            PlayerListener listener = this.listener;
            if (listener != null) {
                listener.onSeekComplete(getAudioPosition());
            }
        }
        resumeAudioFade();

        syncingAfterAutoCheck = false;
        syncingAfterBuffering = false;
        seeking = false;
    }

    /**
     * Posts to the player thread, which writes the level to AudioSettings through
     * setAudioVolumeLevel.
     */
    public void setAudioVolumeAsync(float vol) {
        Message.obtain(looperThread.getHandler(), MSG_SET_VOLUME_AUDIO, vol).sendToTarget();
    }

    /**
     * Reads the level back from AudioSettings when audio exists, else returns 0.
     */
    public float getPlayerVolume() {
        return this.audioRender != null ? getAudioVolumeLevel() : 0F;
    }

    /**
     * Off unless setFadeEnabled(true); pause, resume and each fade step check it.
     */
    private boolean volumeFade = false;
    /**
     * Last requested volume: the start or end point of fades and the value restored on unmute.
     */
    private float lastVolume = 0;
    /**
     * Volatile because fades are set up on the caller's thread and stepped on the player thread.
     */
    private volatile float fadeStartVolume;
    private volatile float fadeEndVolume;
    /**
     * Fade length in ms; setFadeDuration clamps negatives to 0, which makes a fade jump straight
     * to its end value.
     */
    private long fadeDurationMs = 500;
    private long fadeStartTime = 0;
    private TimeInterpolator fadeInterpolator = new AccelerateDecelerateInterpolator();

    public void setFadeEnabled(boolean enable) {
        volumeFade = enable;
    }

    public void setFadeDuration(long duration) {
        fadeDurationMs = duration < 0 ? 0 : duration;
    }

    public void setFadeInterpolator(TimeInterpolator interpolator) {
        fadeInterpolator = interpolator;
    }

    /**
     * True only for type 4 network video with a render and a position not past 0; onVideoFailed
     * then lets the listener decide on a retry.
     */
    private boolean isVideoOnlyPlayable() {
        return videoRender != null && MediaUtils.isNetworkUrl(videoUrl)
                && playConfig != null && songType == 4
                && getAudioVideoPosition() <= 0;
    }

    /**
     * Gate for pausing audio when video starts buffering: both renders open, no video error, no
     * seek or auto sync in progress, a first frame already rendered, and a pending count not above
     * the render's priority value taken from the buffer timeout.
     */
    private boolean canDoAvSync() {
        checkThread();

        if (audioRender == null || videoRender == null) {
            logger.log("only one player so no need sync   ");
            return false;
        }

        if (videoError.get()) {
            logger.log(" video is error,need not sync ");
            return false;
        }

        if (isAudioClosed() || isVideoClosed()) {
            logger.log(" audio or video is closed no need sync  ");
            return false;
        }

        if (seeking) {
            logger.log("isSeeking  so give up sync  ");
            return false;
        }

        if (!videoRender.isReady()) {
            //首帧没有渲染成功，不做同步
            logger.log("firstFrame not RenderSuccess so give up sync  ");
            return false;
        }

        if (videoRender.getPendingCount() > videoRender.getPriority()) {
            logger.log("upSyncTimeLimit so give up sync  ");
            return false;
        }

        if (syncingAfterAutoCheck) {
            // 上一次自动AV同步还没有结束
            logger.log("WARNING: auto seek is doing ");
            return false;
        }

        logger.log("can do audio video sync  ");

        return true;
    }

    //关闭播放器
    public void closePlayer(boolean wait) {
        closed = true;
        stopTransformSpeed();
        Message.obtain(looperThread.getHandler(), MSG_STOP, wait ? 1 : 0, 0, null).sendToTarget();
    }


    //准备播放, 实际的准备在播放线程中进行
    public int prepare() {
        // Runs initPlayer on the calling thread, then posts MSG_START_PREPARE and returns 0; a
        // failed build returns its code and stores it in prepareError. After preparation, the
        // stored prepareError is returned.
        if (prepared) {
            return this.prepareError;
        }
        prepared = false;

        int err = initPlayer();
        if (err != 0) {
            this.prepareError = err;
            return err;
        }

        logger.log("onPrepare");
        Message.obtain(looperThread.getHandler(), MSG_START_PREPARE).sendToTarget();

        return 0;
    }

    /**
     * Runs on the player thread and is skipped if already prepared or closed. It reports both
     * urls, posts an error when both are empty, sets up audio then video data sources, arms the
     * start-up timer unless playback already started, and only then sets prepared.
     */
    private void preparePlayerInternal() {
        if (prepared) {
            KtvLog.logInfo(tag, "preparePlayerInternal isPrepared: " + prepared);
            return;
        }

        if (closed) {
            logger.log("preparePlayerInternal isAudioVideoPlayerClosed: true");
            return;
        }

        PlayerListener listener = this.listener;
        if (listener != null) {
            listener.onUrlChanged(videoUrl, audioUrl);//告诉你音频地址 和 视频地址分别是 什么
        }

        if (TextUtils.isEmpty(audioUrl) && TextUtils.isEmpty(videoUrl)) {
            //如果 音频视频都为null 报异常
            postError(AudioVideoPlayerException.createException(2, 6, -1));
            return;
        }
        //音频准备Datasource
        if (audioUrl != null) {
            prepareAudioDataSource();
        }


        if (videoUrl != null) {
            prepareVideoDataSource();
        }

        //超时策略启动
        if (!playerStarted.get()) {
            startAVStartupTimeoutChecker("preparePlayerInternal");
        }

        prepared = true;
    }


    private StartupTimeoutChecker startupTimeoutChecker;

    /**
     * Sets the deadline to now plus the configured stage timeout plus 3000 ms and polls every
     * second. Example: a configured 7000 ms puts the deadline 10 s ahead; each call moves it, so a
     * resume before start gets a fresh full period.
     */
    private void startAVStartupTimeoutChecker(String cause) {
        final long delay = GlobalConfig.INSTANCE.getStageTimeout("key_song_start_play_timeout_time") + 3000L;
        logger.log("startAVStartupTimeoutChecker cause: "+ cause+ ", timeout: "+ delay);
        startupTimeoutChecker.lastStartTime = SystemClock.uptimeMillis() + delay;
        startupTimeoutChecker.cancelCheck();
        startupTimeoutChecker.scheduleCheck(1000);
    }

    /**
     * Called by the checker once the deadline passes; posts an error only if playback has still
     * not started.
     */
    private void onAVStartupTimeout() {
        logger.log("onAVStartupTimeoutTick playState: " + getPlayState() + ", isPlayerStarted: " + playerStarted);
        if (playerStarted.get()) {
            return;
        }
        postError(AudioVideoPlayerException.createException(2, 310, 0));
    }

    private void cancelAVStartupTimeoutChecker(String cause) {
        logger.log("cancelAVStartupTimeoutChecker "+ cause);
        StartupTimeoutChecker startupTimeoutChecker = this.startupTimeoutChecker;
        if (startupTimeoutChecker != null) {
            startupTimeoutChecker.cancelCheck();
        }
    }


    /**
     * Posts the switch with original in arg1 and force in arg2, which playOriginalInternal
     * receives as its smart-mix flag.
     */
    public void setVocalMode(boolean originVocal, boolean force) {
        //设置原唱模式或者伴奏模式,切换音轨
        Message.obtain(looperThread.getHandler(), MSG_PLAY_ORIGINAL_INTERNAL, originVocal ? 1 : 0, force ? 1 : 0, null).sendToTarget();
    }


    /**
     * Does nothing without audio. playingOriginal becomes true only for an AudioSpeaker, which
     * stops autoSyncCheck while it holds; a throwable is logged and leaves the flag unchanged.
     */
    private void playOriginalInternal(boolean original, boolean isSmartMix) {
        KtvLog.logDebug(tag, "playOriginal " + original + ", isSmartMix=" + isSmartMix);
        if (audioRender == null) {
            KtvLog.logDebug(tag, "playOriginal...mAudioPlayer==null");
            return;
        }
        try {
            playingOriginal = setVocalChannel(original, isSmartMix);
        } catch (Throwable e) {
            e.printStackTrace();
            KtvLog.logDebug(tag, "playOriginal " + original + ": Error Happen");
        }
    }

    /**
     * Returns the video to normal speed before posting the stop.
     */
    public void requestStopVideo() {
        stopTransformSpeed();//速度正常
        Message.obtain(looperThread.getHandler(), MSG_STOP_VIDEO_PLAYER).sendToTarget();
    }

    /**
     * Callable from any thread. Drops a scheduled end of the speed phase and, if a phase is
     * running, posts the end now; pause, resume, seek and close all call it so a running phase
     * ends as part of those actions.
     */
    private void stopTransformSpeed() {
        logger.log("stopTransformSpeed " + transformingSpeed);

        Handler handler = looperThread.getHandler();
        handler.removeMessages(MSG_END_VARY_SPEED_SYNC);
        if (transformingSpeed) {
            handler.sendEmptyMessage(MSG_END_VARY_SPEED_SYNC);
        }
    }

    /**
     * autoSyncCheck takes this value as audioEndPosition. With audio it returns the player's
     * getCurrentPosition, with video only the render duration, and with neither the config's start
     * time.
     */
    @Override
    public long getDuration() {
        AudioPlayer audioRender = this.audioRender;
        if (audioRender != null) {
            return audioRender.getCurrentPosition();
        }
        BaseVideoRender2 videoRender = this.videoRender;
        if (videoRender != null) {
            return videoRender.getDuration();
        }
        return playConfig.getStartTime();
    }

    public MediaItem2 getVideoConfig() {
        return playConfig;
    }

    /**
     * User seeks are dropped, not queued, while paused, seeking, syncing, buffering (video counts
     * only when open) or before start; the log lists the flags that blocked it.
     */
    private void seekUserInternal(boolean offsetValue, long seekPosition) {
        if (paused || seeking || syncingAfterBuffering || syncingAfterAutoCheck
                || (videoBuffering && videoRender != null && !isVideoClosed())
                || audioBuffering || !playerStarted.get()) {
            logger.log("msg_user_seek_position fail:  isPause: " + paused + " isSeeking: " + seeking
                    + " isDoingSyncAfterBuffering: " + syncingAfterBuffering
                    + " isDoingSyncAfterAutoCheck: " + syncingAfterAutoCheck
                    + " isVideoBuffering: " + videoBuffering
                    + " !isClosed: " + !(videoRender == null || isVideoClosed())
                    + " isAudioBuffering " + audioBuffering + " !isPlayerStarted.get(): " + !playerStarted.get());
            return;
        }

        seekWithOffset(offsetValue, seekPosition);
    }

    /**
     * For song type 0 it refuses to seek backwards and refuses once audio has passed 10 * 1000 ms.
     * With an open video, audio is paused and marked buffering and the video seeks, to the audio
     * position plus 100 ms for auto sync (the passed value is then only recorded) or to seekPos
     * otherwise; audio follows in waitSeekIfNeed. Without video, audio seeks directly.
     */
    private void seekWithOffset(boolean offsetValue, long seekPos) {
        if (seeking) {
            logger.log("isSeeking=true ,continue to seek");
        }

        long audioPos = getAudioPositionSafe();
        if (songType == 0) {
            if (seekPos < audioPos) {
                KtvLog.logWarn(tag, "can not seek previous position on PriviNix mode! " + seekPos + "<" + audioPos);
                return;
            } else if (audioPos > 10 * 1000) {
                KtvLog.logWarn(tag, "can not seek after played 10000s on PriviNix mode!");
                return;
            }
        }
        logger.log("seek pos: " + seekPos + ",isOffsetValue=" + offsetValue);
        recordSeekPosition(offsetValue, seekPos);
        beforeSeek();
        logger.log("mVideoPlayer---> " + videoRender + "   mAudioPlayer---> " + audioRender);

        if (videoRender != null && !isVideoClosed()) {
            logger.log("mVideoPlayer seek time :" + seekPos);
            if (audioRender != null) {
                pauseAudioInternal(false);
                notifyAudioBuffering();
            }
            if (offsetValue) {
                if (audioRender != null) {
                    videoRender.seek(getAudioPositionSafe() + 100);
                }
            } else {
                videoRender.seek(seekPos);
            }
        } else if (audioRender != null) {
            seekAudioTo(seekPos);
        }
    }

    /**
     * Appends to a history of the last 20 seeks under this instance's lock and logs it; the 21st
     * entry, for example, trims the list to entries 2 to 21.
     */
    private void recordSeekPosition(boolean offsetValue, long seekPos) {
        PlayRecord2 record = new PlayRecord2(seekPos, getVideoConfig().getSongInfo().getSimpleInfo() + "@" + this.hashCode(), offsetValue);
        synchronized (this) {
            seekHistory.add(record);
            if (seekHistory.size() > 20) {
                // 只保留最近的20条记录
                List<PlayRecord2> newList = seekHistory.subList(seekHistory.size() - 20, seekHistory.size());
                seekHistory = new ArrayList<>(newList);
            }

            StringBuilder sb = new StringBuilder(64);
            sb.append("seekPositions: ");
            for (PlayRecord2 r : seekHistory) {
                sb.append(r);
                sb.append(", ");
            }
            logger.log(sb.toString());
        }
    }


    /**
     * Guarded by this instance's lock in recordSeekPosition and kept at 20 entries or fewer.
     */
    private List<PlayRecord2> seekHistory = new ArrayList<>();

    public long seekTo(long msec) {
        return seekAuto(false, msec);
    }

    /**
     * Callable from any thread and returns msec at once, though the seek may still be dropped on
     * the player thread. Only the newest seek stays queued, auto seeks carry arg1 1, and nothing
     * is posted when the video cannot seek.
     */
    public long seekAuto(boolean isAutoSeek, long msec) {
        stopTransformSpeed();

        if (!isSeekSupported()) {
            KtvLog.logInfo(tag, "SEEK IS NOT SUPPORT ON MediaPlayer On This Device");
            return 0;
        }

        Handler handler = looperThread.getHandler();
        handler.removeMessages(MSG_USER_SEEK_POSITION);
        handler.removeMessages(MSG_AUTO_SEEK_POSITION);

        KtvLog.logInfo(tag, "Seek is Auto AVSYNC: " + isAutoSeek);
        if (isAutoSeek) {
            Message.obtain(looperThread.getHandler(), MSG_AUTO_SEEK_POSITION, 1, (int) msec).sendToTarget();
        } else {
            Message.obtain(looperThread.getHandler(), MSG_USER_SEEK_POSITION, 0, (int) msec).sendToTarget();
        }
        return msec;
    }

    /**
     * Audio-only playback or a closed video always counts as seekable; otherwise the video render
     * decides.
     */
    public boolean isSeekSupported() {
        if (videoRender == null || isVideoClosed()) {
            return true;
        }
        return isVideoSeekable();
    }

    public int getVideoBuffer() {
        BaseVideoRender2 videoRender = this.videoRender;
        return videoRender != null ? videoRender.getCacheSize() : 0;
    }


    public int getAudioBuffer() {
        return audioRender != null ? getAudioBufferPercent() : 0;
    }

    /**
     * Negative readings are replaced by the last good one, so callers never see a negative
     * position.
     */
    @Override
    public long getPlaybackPosition() {
        long playbackPosition = getAudioVideoPosition();
        if (playbackPosition >= 0) {
            lastPosition = playbackPosition;
        }
        return lastPosition;
    }

    public boolean isSeeking() {
        return this.seeking;
    }

    /**
     * Audio is the clock whenever it exists. With both renders it also calls
     * checkPresentationTime, which posts MSG_AVSYNC_CHECK at most once per 5 s.
     */
    private long getAudioVideoPosition() {
        if (audioRender != null && videoRender != null) {//音频和视频都获取得到
            long position = getAudioPositionSafe();
            checkPresentationTime(false, true);
            return position;
        } else if (audioRender != null) {
            return getAudioPositionSafe();
        } else if (videoRender != null) {
            return getVideoPosition();
        } else {
            return 0;
        }
    }

    /**
     * throttleMessage returns true only when no marker was pending, and noThrottle restarts the 5
     * s marker even if one is pending. So (false, true) triggers a drift check at most every 5 s,
     * while (true, false) only pushes the next check a full 5 s away.
     */
    private void checkPresentationTime(boolean noThrottle, boolean check) {
        final boolean can = throttleMessage("checkAVPlayerPresentationTime", MSG_CHECK_PRESENTATION_TIME, 5000, noThrottle);
        if (!can) {
            return;
        }
        if (!check) {
            return;
        }
        looperThread.getHandler().sendEmptyMessage(MSG_AVSYNC_CHECK);
    }

    /**
     * Decides how to correct drift. Nothing happens unless both tracks are in state 4 with no
     * pause, seek, sync, buffering, error or original-vocal mode and autoSyncMaxCount is positive.
     * Speed sync comes first where allowed; seek sync is the fallback, limited to autoSyncMaxCount
     * attempts, stopped by one failure and spaced further apart each time.
     */
    private void autoSyncCheck() {
        if (paused || seeking || syncingAfterBuffering || syncingAfterAutoCheck || videoBuffering || audioBuffering || !playerStarted.get()
                || autoSyncMaxCount <= 0 || playingOriginal || videoRender == null || videoError.get() || isVideoClosed()
                || getVideoState() != 4
                || getAudioState() != 4)
        {
            return;
        }
        //音频播放时间
        final long audioPositionPTS = getAudioPositionSafe();
        // No correction during the first 20000 ms of audio; audio at or below 1000 ms while video
        // is past 10000 ms is only logged.
        if (audioPositionPTS < 20000) {
            if (audioPositionPTS <= 1000 && getVideoPosition() >= 10000) {
                KtvLog.logDebug(tag, "WARNING: Happen audio stuck or seek ? a_pts=" + audioPositionPTS);
            }
            return;
        }
        //视频播放时间
        final long videoPositionPTS = getVideoPosition();
        //差了好多毫秒
        final long offset = audioPositionPTS - videoPositionPTS;
        //相差绝对值
        final long absOffset = Math.abs(offset);
        //相差多少毫秒才去同步
        final long autovideoAudioMaxTimeThreshold = getAutoSyncThreshold();
        // getDuration is cached as the end position and refreshed once audio has moved past the
        // cached value.
        if (audioEndPosition < 0 || audioEndPosition < audioPositionPTS) {
            audioEndPosition = getDuration();
        }

        final boolean forbidForVideoRender = forbidVideoRender();
        KtvLog.logInfo(tag, "A_PTS=" + audioPositionPTS + ",V_PTS=" + videoPositionPTS
                + ", isDoingSyncAfterAutoCheck=" + syncingAfterAutoCheck + ", isDoingSyncAfterBuffering="
                + syncingAfterBuffering + ", autoSyncMaxTimeThreshold="
                + autovideoAudioMaxTimeThreshold + ",forbidForVideoRender=" + forbidForVideoRender);

        // With a VideoExoRender, or no render, auto sync stops here.
        if (forbidForVideoRender) {
            return;
        }
        if (absOffset < autovideoAudioMaxTimeThreshold) {
            return;
        }

        // Example: end at 180000 and audio at 178500 leave 1500 ms, so no sync happens that close
        // to the end.
        if (audioEndPosition - audioPositionPTS <= 2000) {
            KtvLog.logDebug(tag, "WARNING: near end of source");
            return;
        }

        // Audio jitter above 5 means positions are too unstable to correct against.
        final long jitter = getAudioJitter();
        if (jitter > 5) {
            KtvLog.logDebug(tag, "WARNING: PlaybackPositionJitter > 5");
            return;
        }

        if (!shouldSkipSpeedSync()) {
            final int transformSpeedAVSyncCounter = speedSyncCount.get();
            final int FC = speedSyncFailCount.get();
            KtvLog.logError(tag, "transformSpeedAVSyncCounter from " + transformSpeedAVSyncCounter + " to " + transformSpeedMaxCount
                    + ", doing=" + transformingSpeed + ", FC=" + FC);
            if (transformingSpeed) {
                return;
            }
            // 如果 transformSpeedMaxCount < 0 则不限制次数
            if (transformSpeedMaxCount >= 0 && transformSpeedAVSyncCounter >= transformSpeedMaxCount) {
                return;
            }

            // Speed sync only while fewer than two speed syncs have failed and the drift fits
            // maxAbsOffset; the signed offset is posted so MSG_SPEED_SYNC knows which way to
            // change speed. Larger drift falls through to the seek path.
            if (FC < 2) {
                if (absOffset <= maxAbsOffset) {
                    Handler th = looperThread.getHandler();
                    th.removeMessages(MSG_SPEED_SYNC);

                    Message.obtain(th, MSG_SPEED_SYNC, offset).sendToTarget();
                    return;
                } else {
                    KtvLog.logError(tag, "absOffset is too long " + absOffset + ", max=" + maxAbsOffset);
                }
            }
        }

        final boolean hasMvLyric = playConfig.hasMvLyric();
        long TolerateThreshold = Math.max(tolerateThreshold, autovideoAudioMaxTimeThreshold);
        KtvLog.logError(tag, "AutoAVSync hasMvLyric=" + hasMvLyric + ",TolerateThreshold=" + TolerateThreshold);
        // With an MV lyric, drift up to the larger of tolerateThreshold and autoSyncThreshold is
        // tolerated; 0 and 1000 give 1000.
        if (hasMvLyric && absOffset <= TolerateThreshold) {
            return;
        }

        // 如果已经同步失败了一次，就不再同步
        final int seekFailed = seekFailedCount.get();
        if (seekFailed >= 1) {
            KtvLog.logError(tag, "postTooManyBufferError seekFailedCount=" + seekFailed + ",absOffset=" + absOffset);
            return;
        }

        //当前总的同步了多少次
        final int nextTick = syncCount.get();
        //超出最大同步次数了
        if (nextTick >= autoSyncMaxCount) {
            KtvLog.logError(tag, "postTooManyBufferError nextTick=" + nextTick + ",autoVideoAudioMaxSyncCount=" + autoSyncMaxCount + ",absOffset=" + absOffset);
            return;
        }

        // Proceeds only if no marker is pending; the marker posted now blocks the next attempt for
        // syncCount * 5000 + 5000 ms, so 5000 ms after the first sync and 10000 ms after the
        // second.
        if (!throttleMessage("SYNC_AudioVideo_TimeUs", MSG_SYNC_AUDIO_VIDEO, nextTick * 5000L + 5000L, false)) {
            return;
        }

        KtvLog.logError(tag, "WARNING: SYNC AudioVideo TimeUs " + absOffset + ", SYNC_FAILED_TIMES=" + seekFailed
                + ",syncCount=" + syncCount.get() + ",autoVideoAudioMaxSyncCount=" + autoSyncMaxCount);

        // The flag blocks further checks until onSeekFinish or seekInternal clears it; the
        // absolute offset is only logged and recorded, since an auto seek moves the video to the
        // audio position.
        syncingAfterAutoCheck = true;
        seekAuto(true, absOffset);
    }

    /**
     * Speed sync is skipped with no render, when audio-only sync is forced, with a VideoExoRender,
     * and on API level 23 or lower.
     */
    private boolean shouldSkipSpeedSync() {
        if (videoRender == null) {
            return true;
        }
        if (forceAudioSync) {
            return true;
        }
        if (hasHardwareRender()) {
            return true;
        }
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.M;
    }

    private boolean hasHardwareRender() {
        if (videoRender == null) {
            return false;
        }
        return isHardwareVideoRender();
    }


    /**
     * True for no render or a VideoExoRender; autoSyncCheck then does no correction at all.
     */
    private boolean forbidVideoRender() {
        if (videoRender == null)
            return true;
        return isHardwareVideoRender();
    }

    private long getAutoSyncThreshold() {
        return autoSyncThreshold;
    }

    /**
     * Uses a delayed message as a timer flag: the interned name is both the lock and the message
     * object, and the marker is posted with the given delay. Returns true only when no marker was
     * pending; noThrottle replaces a pending marker, restarting its delay, without changing the
     * result. Returns false when there is no looper thread.
     */
    private boolean throttleMessage(String name, int what, long delay, boolean noThrottle) {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("the Fast throttle has not name");
        }

        if (looperThread == null) {
            return false;
        }

        final String key = name.intern();
        synchronized (key) {
            boolean first = false;
            Handler handler = looperThread.getHandler();
            if (!handler.hasMessages(what, key)) {
                first = true;
            }

            if (first || noThrottle) {
                Message msg = Message.obtain(handler, what, key);
                handler.removeMessages(what, key);
                handler.sendMessageDelayed(msg, delay);
            }

            return first;
        }
    }

    /**
     * Audio state when audio exists, else video state, else 0.
     */
    @Override
    public int getPlayState() {
        return audioRender != null ? getAudioState() : (videoRender != null ? getVideoState() : 0);
    }

    public int getBufferSize() {
        return audioRender != null ? bufferSize : 0;
    }

    /**
     * In video-only playback the player counts as playing only in video state 4.
     */
    public boolean isPlaying() {
        return audioRender != null ? isAudioRenderPlaying() : (videoRender != null && videoState == 4);
    }

    /**
     * Cancels any fade in progress so the explicit level is not overwritten, then posts it.
     */
    public void setVolume(float vol) {//设置音量
        logger.log("setVolume() vol = " + vol);
        looperThread.getHandler().removeMessages(MSG_FADE_VOLUME);
        Message.obtain(looperThread.getHandler(), MSG_SET_VOLUME, 0, 0, vol).sendToTarget();
    }

    /**
     * -1 marks video-only playback, which MSG_SET_MUTE then does not save as the last volume.
     */
    public float getVolume() {
        return audioRender != null ? getAudioVolume() : videoRender != null ?
                -1 : 0;
    }

    public void pause() {
        pauseWithReason(null);
    }

    /**
     * Starts a fade-out if fading is on and not muted, ends any speed phase, then posts the pause
     * with its reason.
     */
    public void pauseWithReason(String reason) {
        fadeOutVolumeIfNeeded();
        stopTransformSpeed();
        Message.obtain(looperThread.getHandler(), MSG_PAUSE_INTERNAL, reason).sendToTarget();
    }

    public void resume() {
        resumeWithReason(null);
    }

    /**
     * Starts a fade-in if fading is on and not muted, ends any speed phase, then posts the resume
     * with its reason.
     */
    public void resumeWithReason(String reason) {
        logger.log("onResume");

        fadeInVolume();

        stopTransformSpeed();
        Message.obtain(looperThread.getHandler(), MSG_RESUME_INTERNAL, reason).sendToTarget();
    }

    private void fadeOutVolumeIfNeeded() {
        if (!volumeFade) {
            return;
        }
        if (muted) {
            return;
        }
        startVolumeFade(false);
    }

    /**
     * Fade in runs from 0 to lastVolume and fade out from lastVolume to 0, with negatives counted
     * as 0; equal ends, such as lastVolume 0, post nothing. Otherwise a pending fade is replaced
     * and the first step posted at once.
     */
    private void startVolumeFade(boolean fadeIn) {
        if (fadeIn) {
            fadeStartVolume = 0;
            fadeEndVolume = lastVolume >= 0 ? lastVolume : 0;
        } else {
            fadeStartVolume = lastVolume >= 0 ? lastVolume : 0;
            fadeEndVolume = 0;
        }
        if (fadeStartVolume == fadeEndVolume) {
            return;
        }

        looperThread.getHandler().removeMessages(MSG_FADE_VOLUME);

        fadeStartTime = SystemClock.uptimeMillis();
        Message m = Message.obtain(looperThread.getHandler(), MSG_FADE_VOLUME, fadeIn ? 1 : 0, 0);
        m.sendToTarget();
    }

    /**
     * Without an interpolator, cos((frac + 1)π) / 2 + 0.5 gives the same accelerate-decelerate
     * curve: 0 maps to 0, 0.5 to 0.5 and 1 to 1.
     */
    private float interpolateFade(float frac) {
        TimeInterpolator fadeInterpolator = this.fadeInterpolator;
        if (fadeInterpolator == null) {
            return (float) (Math.cos((frac + 1) * Math.PI) / 2.0) + 0.5f;
        }
        return fadeInterpolator.getInterpolation(frac);
    }

    private void fadeInVolume() {
        if (!volumeFade) {
            return;
        }

        if (muted) {
            return;
        }
        startVolumeFade(true);
    }

    public int getBufferPercent() {
        AudioPlayer audioRender = this.audioRender;
        if (audioRender != null) {
            return audioRender.getState();
        }
        BaseVideoRender2 videoRender = this.videoRender;
        return videoRender != null ? videoRender.getTrackCount() : 0;
    }

    /**
     * Enters state 101, the same state the audio buffering-start code leads to.
     */
    public void notifyAudioBuffering() {
        if (audioRender != null) {
            setAudioState(101);
        }
    }

    /**
     * Posts the speed; applyPlaybackSpeed changes only the audio render.
     */
    public void setPlaybackSpeed(float speed) {
        Message.obtain(looperThread.getHandler(), MSG_SET_PLAYBACK_SPEED, 0, 0, speed).sendToTarget();
    }

    private void applyPlaybackSpeed(float speed) {
        if (audioRender != null) {
            setAudioSpeed(speed);
        }
    }

    private void flushAudio() {
        AudioPlayer audio = audioRender;
        if (audio != null) {
            audio.flush();
        }
    }

    // source: 0 音频, 1 视频
    private void onStateChangeDispatch(int source, int oldState, int newState) {
        // Only the listed states reach the listener's onStateChanged2.
        switch (newState) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 101:
            case 401: {
                PlayerListener listener = this.listener;
                if (listener != null) {
                    listener.onStateChanged2(this, oldState, newState);
                }
                break;
            }
            default:
                break;
        }
        // Audio changes always update the progress helper; video changes update it only for the
        // listed song types.
        if (source == 0) {
            messageQueue.setPlayState(getPlayState());
            messageQueue.onPlayerStateChanged(oldState, newState);
            return;
        }
        int type = getSongType();
        if (type == 2 || type == 6 || type == 3 || type == 10 || type == 4 || type == 12 || type == 5) {
            messageQueue.setPlayState(getPlayState());
            messageQueue.onPlayerStateChanged(oldState, newState);
        }
    }

    public int getSongType() {
        return songType;
    }

    /**
     * Quits the player looper when the object is collected; quitSafely still runs messages already
     * due.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        looperThread.getLooper().quitSafely();
    }

    private boolean isSupportedAudioSong() {
        int type = getSongType();
        return type == 2 || type == 3 || type == 4 || type == 5 || type == 6 || type == 9 || type == 10;
    }

    public boolean isBuffering() {
        return isSourceBuffering() || isVideoBuffering();
    }

    public boolean isSourceBuffering() {
        return playConfig.isSeekable();
    }

    public boolean isVideoBuffering() {
        return videoBuffering;
    }

    public void setMute(boolean mute) {
        Handler handler = looperThread.getHandler();
        handler.removeMessages(MSG_FADE_VOLUME);
        Message.obtain(handler, MSG_SET_MUTE, mute ? 1 : 0, 0).sendToTarget();
    }

    /**
     * Creates a render on the player looper with VideoRenderCallback and applies options by render
     * class, resets video state to 0 and builds a fresh BufferObserver from videoTimeoutMs, so
     * createVideoPlayer must have set that first.
     */
    public BaseVideoRender2 newVideoRender() {
        Looper looper = looperThread.getLooper();
        BaseVideoRender2 render = VideoRenderFactory.create(new VideoRenderCallback(), looper).setTag("KTV");
        if (render instanceof VideoExoRender) {
            render.setPresentation(rebuildOnSurfaceChanged);
            render.setEnableAudioOffload(enableAudioOffload);
            render.setHighPriority(videoPriorityBoost);
            render.setHardwareDecoderFirst(hardwareDecoderFirst);
        } else if (render instanceof MediaPlayerRender) {
            render.setPresentation(rebuildOnSurfaceChangedForMediaPlayer);
        }
        transferVideoState(0);
        bufferObserver = new BufferObserver(this, looper, "Video", playConfig.getName(), videoTimeoutMs);
        logger.log("<init> create player is " + this + "isRebuildOnSurfaceChangedForExoRender: " + rebuildOnSurfaceChanged
                + ", isEnableAudioOffload:" + enableAudioOffload + ", isEnableVideoThreadToAudioPriority: " + videoPriorityBoost
                + ", isHardwareDecoderFirst: " + hardwareDecoderFirst);
        return render;
    }

    public boolean isHardwareVideoRender() {
        return videoRender instanceof VideoExoRender;
    }

    /**
     * -1 without a render; otherwise the render's own result, which MSG_SPEED_SYNC requires to be
     * 0.
     */
    public int setVideoSpeed(float speed) {
        BaseVideoRender2 videoRender = this.videoRender;
        if (videoRender == null) {
            return -1;
        }
        return videoRender.setPlaybackRate(speed);
    }

    public void setVideoTimeOffset(long offset) {
        BaseVideoRender2 videoRender = this.videoRender;
        if (videoRender != null) {
            videoRender.setAudioDelay(offset);
        }
    }

    public boolean isVideoSeekable() {
        BaseVideoRender2 videoRender = this.videoRender;
        if (videoRender != null) {
            return videoRender.getCanSeek();
        }
        return false;
    }

    public boolean isVideoClosed() {
        return videoClosed;
    }

    /**
     * The change runs on the player thread, inline there and posted otherwise, so from another
     * thread it lands later. Only an actual change notifies, with the old and new state.
     */
    private void transferVideoState(int state) {
        KtvLog.logError(tag, "transferVideoStateTo CURRENT_STATE:" + state);
        runOnPlayerThread(new Runnable() {
            @Override
            public void run() {
                if (videoState != state) {
                    int oldState = videoState;
                    videoState = state;
                    onVideoStateChanged(videoRender, oldState, state);
                }
            }
        });
    }

    /**
     * Callers must make sure videoRender is not null.
     */
    public void resumeVideoFor(String reason) {
        videoResumeRequested = true;
        if (videoState != 4) {
            transferVideoState(401);
        }
        logger.log("call resume for " + reason);
        videoRender.resume();
    }

    /**
     * Stops the buffer watchdog, enters state 8 and wraps the cause in an exception with status 18
     * before onVideoFailed.
     */
    private void onVideoError(Throwable throwable, int what, int extra) {
        bufferObserver.stop();
        KtvLog.logError(tag, "VideoPlayer.OnErrorListener: what = " + what + ",extra =" + extra);
        KtvLog.logError(tag, "VideoPlayer.onPlayerError: " + throwable);
        transferVideoState(8);
        AudioVideoPlayerException ex = AudioVideoPlayerException.createException(18, what, extra);
        ex.setCause(throwable);
        onVideoFailed(ex);
    }

    /**
     * VideoRenderCallback maps first frame to 3, buffering start to 701 and buffering end to 702.
     * Buffering start resets the observer to 1% and, for song types other than 10, 5, 12 and 4,
     * arms a buffer-timeout check one second out; buffering end returns to state 4 only after the
     * first frame.
     */
    public boolean onVideoInfo(int what, int extra) {
        KtvLog.logInfo(tag, "onInfoLogic what " + what + "  extra " + extra);
        if (what == 3) {
            bufferObserver.setBufferPercent(100);
            bufferObserver.setRetryTimes(0);
            onVideoRenderStarted();
        } else if (what == 701) {
            bufferObserver.setBufferPercent(1);
            int type = playConfig.getFormat();
            if (type != 10 && type != 5 && type != 12 && type != 4) {
                bufferObserver.cancelChecks(null);
                bufferObserver.scheduleCheck(1000L);
            } else {
                KtvLog.logError(tag, "VideoBufferObserver is not supported for songType=" + type);
            }
            videoBufferingCount++;
            transferVideoState(101);
            onVideoBufferUpdate(1);
        } else if (what == 702) {
            bufferObserver.setBufferPercent(100);
            bufferObserver.setRetryTimes(0);
            if (videoStarted) {
                transferVideoState(4);
            }
            onVideoBufferUpdate(100);
        }
        return false;
    }

    /**
     * Called by the BufferObserver when buffering lasts too long. Ignored before the first frame;
     * afterwards it reports a play block and fails the video with a timeout cause.
     */
    @Override
    public void onBufferTimeout() {
        checkThread();
        if (!videoStarted) {
            return;
        }
        PlayerReporter.INSTANCE.reportPlayBlock(playConfig, getAudioPositionSafe(), getVideoPosition(), bufferObserver.getBufferPercent());
        AudioVideoPlayerException ex = AudioVideoPlayerException.createException(23, 106, 110);
        ex.setCause(new TimeoutException("video buffer is timeout"));
        onVideoFailed(ex);
    }

    public int getVideoState() {
        return videoState;
    }

    @Override
    public long getPosition() {
        return getVideoPosition();
    }

    /**
     * 0 when there is no render or the render throws.
     */
    public long getVideoPosition() {
        try {
            BaseVideoRender2 videoRender = this.videoRender;
            if (videoRender != null) {
                return videoRender.getCurrentPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public long getCurrentPosition() {
        return getVideoPosition();
    }

    /**
     * Builds the request queue from playConfig and videoUrl, hands it to the render and moves
     * through states 1 and 2.
     */
    public void prepareVideoDataSource() {
        logger.log("prepareVideoDataSource starting " + this);
        videoPrepareStartTime = System.currentTimeMillis();
        logger.log("call prepareDataSource start ");
        VideoRequestQueue queue = videoDataSource = createVideoDataSource(playConfig, videoUrl);
        BaseVideoRender2 videoRender = this.videoRender;
        if (videoRender != null) {
            videoRender.setVideoRequest(queue);
            transferVideoState(1);
        }
        logger.log("call prepareDataSource end");
        transferVideoState(2);
    }

    /**
     * privinixMode is on for format 0, and for format 3 when audio exists; it turns off repeat and
     * preload. A direct url gives one item whose size argument is -1 for network urls with a size
     * at or under 1080, else the config's video size; a null item fails the video and returns
     * null. Backup urls become a list queue with no limit.
     */
    private synchronized VideoRequestQueue createVideoDataSource(MediaItem2 config, String url) {
        int type = config.getFormat();
        boolean privinixMode;
        if (type != 0 && (type != 3 || TextUtils.isEmpty(audioUrl))) {
            privinixMode = false;
        } else {
            privinixMode = true;
        }
        boolean voiceEnabled;
        if (!privinixMode && enableVoice) {
            voiceEnabled = true;
        } else {
            voiceEnabled = false;
        }
        BufferingFile file = config.getCacheFile();
        VideoRequestQueue queue;
        // The synthetic backup url made in buildVideoPlayer is recognised by this prefix.
        if (!url.startsWith("http://backup/resources")) {
            long videoSize = config.getVideoSize();
            VideoRequestItem item = MediaUtils.createMediaEntry(config, url, !privinixMode,
                    URLUtil.isNetworkUrl(url) && videoSize <= 1080L ? -1L : videoSize, file);
            if (item == null) {
                onVideoError(new NullPointerException("video url is null"), 0, 0);
                return null;
            }
            item.setUseProxy(config.isLocked());
            queue = VideoRequestQueue.newBuilder(videoRenderType).buildFromItem(item).setRepeat(!privinixMode).setPreload(voiceEnabled);
        } else {
            List<VideoRequestItem> list = MediaUtils.toMediaList(config.getBackupUrls());
            if (list.isEmpty()) {
                KtvLog.logError(tag, "empty backup video list");
                onVideoError(new NullPointerException("video url is null"), 0, 0);
            }
            queue = VideoRequestQueue.newBuilder(videoRenderType).buildFromItems(list).setPreload(voiceEnabled).setRepeat(!privinixMode).setUnlimited(true);
        }
        return queue;
    }

    /**
     * Callers must make sure videoRender is not null; state 5 is entered before the render is
     * told.
     */
    private void pauseVideo() {
        transferVideoState(5);
        logger.log("call pause");
        videoRender.pause();
    }

    /**
     * Marks the video closed first. A render still at state 0 is not stopped; others enter 601
     * unless already at 6 and then stop. The buffer watchdog is always stopped.
     */
    private void stopVideoPlayer() {
        videoClosed = true;
        KtvLog.logError(tag, "onStop stopPlayer");
        if (videoState != 0) {
            if (videoState != 6) {
                transferVideoState(601);
            }
            videoRender.stop();
        }
        bufferObserver.stop();
    }

    /**
     * First frame: marks started and raises event 29, which hands start-up to the audio when there
     * is one.
     */
    private void onVideoRenderStarted() {
        videoStarted = true;
        videoStartedTime = System.currentTimeMillis();
        transferVideoState(4);
        KtvLog.logDebug("TimeConsumer", "VideoPlayer started at " + System.currentTimeMillis());
        dispatchPlayerEvent(29);
    }

    /**
     * A 99% reading after more than 10 retries is treated as 100%. A full buffer resets the retry
     * count, and the result reaches onVideoBuffering as finished or not.
     */
    private void onVideoBufferUpdate(int percent) {
        checkThread();
        int count = this.bufferObserver.getRetryTimes();
        if (percent == 99 && count > 10) {
            KtvLog.logError(tag, "Some TV or box will still send 99% while download finished, fix it to 100%");
            percent = 100;
        }
        if (percent == 100) {
            KtvLog.logError(tag, "onBufferUpdateLogic finish download");
            BufferObserver bufferObserver = this.bufferObserver;
            if (bufferObserver != null) {
                bufferObserver.setRetryTimes(0);
            }
        } else {
            KtvLog.logError(tag, "onBufferUpdateLogic start download percent " + percent);
        }
        BufferObserver bufferObserver = this.bufferObserver;
        if (bufferObserver != null) {
            bufferObserver.setBufferPercent(percent);
        }
        onVideoBuffering(percent >= 100);
    }

    /**
     * Runs inline on the player thread, otherwise posts; exceptions are only printed.
     */
    private void runOnPlayerThread(Runnable runnable) {
        try {
            if (isOnPlayerThread()) {
                runnable.run();
                return;
            }
            looperThread.post(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the error fields and raises videoError. If picture mode is allowed for the song type
     * and no audio is open, it posts an error and returns. With audio, playback carries on: before
     * start event 30 starts audio alone, after start audio resumes unless paused, and an error
     * class chosen from subWhat is posted.
     */
    private void onVideoFailed(AudioVideoPlayerException ex) {
        int what = ex.getWhat();
        int subWhat = ex.getSubWhat();
        int extra = ex.getExtra();
        Throwable cause = ex.getCause();
        if (cause != null) {
            KtvLog.logInfo(tag, ex.getMessage(), ex);
        }
        logger.log("onVideoFailed call  status = " + what + ",errorCode = " + subWhat + ",errExtra = " + extra);
        String errorMessage = ParamEncoder.encodePair(subWhat, extra);
        videoErrorExtra = extra;
        videoErrorWhat = 203;
        videoErrorMessage = errorMessage;
        videoError.set(true);
        boolean disabledPictureMode = isDisabledPictureMode();
        boolean audioAvailable = isAudioAvailable();
        logStep("onVideoFailed : isDisabledPictureMode=" + disabledPictureMode + "," + audioAvailable);
        // Picture mode allowed and no open audio: nothing can keep playing, so the status-2 error
        // ends this path.
        if (!disabledPictureMode && !audioAvailable) {
            logStep("isDisabledAllowPictureMode VideoPlayer Failed or Error. And mAudioPlayer=null");
            postError(AudioVideoPlayerException.createException(2, subWhat, extra));
            if (seeking || syncingAfterBuffering) {
                onVideoBuffering(true);
            }
            return;
        }
        if (audioAvailable) {
            if (!playerStarted.get()) {
                logger.log("onVideoFailed() AudioPlayer start \uff1a PLAY_EVENT_VIDEO_PLAY_START_ERROR");
                dispatchPlayerEvent(30);
            } else {
                logger.log("onVideoFailed() AudioPlayer resume = " + paused);
                if (!paused) {
                    resumeAudio();
                }
            }
            boolean allowSwitchToPicture = isAllowSwitchToPicture(what);
            logStep("onVideoFailed : isAllowSwitchToPicture=" + allowSwitchToPicture);
            // Class by subWhat: 105 gives 34, 103 gives 18, 108 gives 19, a permitted switch to
            // picture gives 23, and anything else 19.
            if (subWhat == 105) {
                postError(AudioVideoPlayerException.createException(34, subWhat, extra));
            } else if (subWhat == 103) {
                postError(AudioVideoPlayerException.createException(18, subWhat, extra));
            } else if (subWhat == 108) {
                postError(AudioVideoPlayerException.createException(19, subWhat, extra));
            } else if (allowSwitchToPicture) {
                postError(AudioVideoPlayerException.createException(23, subWhat, extra));
            } else {
                postError(AudioVideoPlayerException.createException(19, subWhat, extra));
            }
        }
        // A seek or buffer sync waiting on the video is released by treating its buffering as
        // finished.
        if (seeking || syncingAfterBuffering) {
            onVideoBuffering(true);
        }
        if (VideoPlayException.isDataTimeoutError(subWhat)) {
            logger.log("is second time out error!");
            videoBufferingCount++;
        }
        // Type 4 network video still at position 0 may be retried by the listener, which skips the
        // rest.
        if (isVideoOnlyPlayable() && notifyListenerError(songQuality, playConfig)) {
            return;
        }
        // Without audio the failure is posted; with audio the video is stopped and audio carries
        // on alone.
        if (!audioAvailable) {
            AudioVideoPlayerException error = AudioVideoPlayerException.createException(2, subWhat, extra);
            error.setCause(cause);
            postError(error);
        } else {
            stopVideoPlayer();
        }
    }

    private boolean isAudioAvailable() {
        return audioRender != null && !isAudioClosed();
    }

    /**
     * True only for status 23, song types 0 and 3, and open audio.
     */
    private boolean isAllowSwitchToPicture(int what) {
        if (what != 23) {
            return false;
        }
        int type = getSongType();
        if (type != 0 && type != 3) {
            return false;
        }
        return isAudioAvailable();
    }

    /**
     * Song types for which onVideoFailed does not take the no-audio early exit.
     */
    private boolean isDisabledPictureMode() {
        int type = playConfig.getFormat();
        return type == 2 || type == 6 || type == 10 || type == 12 || type == 4 || type == 5;
    }

    /**
     * Without audio, the end of video is the end of the song: buffering clears and the listener
     * gets onSourceReady, with isEof true only for a clean end on the listed types. With audio, an
     * end reached while video was buffering, such as a seek past the end, clears the flag and lets
     * the seek continue.
     */
    public void onVideoComplete(boolean isEof, boolean isError) {
        logger.log("onVideoComplete isEof=" + isEof + ",isError=" + isError);
        if (audioRender == null) {
            videoBuffering = false;
            int type = getSongType();
            if (type == 2 || type == 6 || type == 10 || type == 3 || type == 4 || type == 12 || type == 5) {
                if (!isError && isEof) {
                    isEof = true;
                } else {
                    isEof = false;
                }
            }
            PlayerListener listener = this.listener;
            if (listener != null) {
                listener.onSourceReady(playConfig, isEof);
            }
            return;
        }
        if (videoBuffering && isEof) {
            videoBuffering = false;
            waitSeekIfNeed();
        }
    }

    /**
     * Before start it only records the buffering flag; during a seek it hands control to
     * waitSeekIfNeed. Otherwise, buffering start pauses audio and begins a buffer sync if
     * canDoAvSync allows; buffering end during that sync pauses the video and seeks audio to the
     * video position, and onAudioSeekComplete resumes both.
     */
    private void onVideoBuffering(boolean bufferFinished) {
        logger.log("call onVideoBuffering " + bufferFinished + " isSeeking: " + seeking + ",isStarted=" + playerStarted);
        if (!playerStarted.get()) {
            videoBuffering = !bufferFinished;
            logStep("onVideoBuffering Failed : AudioVideoPlayer IS NOT started ! ");
            return;
        }
        if (bufferFinished) {
            videoBuffering = false;
        }
        if (seeking) {
            waitSeekIfNeed();
            return;
        }
        if (!bufferFinished && canDoAvSync()) {
            logger.log("pause audio for video buffering ");
            PlayerReporter.INSTANCE.reportBuffering(playConfig, getAudioVideoPosition());
            syncingAfterBuffering = true;
            pauseAudioInternal(false);
            notifyAudioBuffering();
            return;
        }
        if (bufferFinished && syncingAfterBuffering) {
            logger.log("pause video for audio buffering ");
            pauseVideo();
            seekAudioTo(getVideoPosition());
        }
    }

    private void onVideoStateChanged(BaseVideoRender2 video, int oldState, int newState) {
        logger.log("onStateChange oldState=" + oldState + ",newState=" + newState + ",player=" + video);
        onStateChangeDispatch(1, oldState, newState);
    }

    /**
     * Builds the audio player on the player looper. openSave is true unless
     * AudioConfigs.isSaveAccWorksClosed() and is forced false for type 0 at priority 1; the
     * decoder choice depends on the network flag and bufferSize, and streaming configs set
     * play-when-ready.
     */
    private void createAudioRender(String cause) {
        Looper looper = audioHandler.getLooper();
        boolean openSave = !AudioConfigs.isSaveAccWorksClosed();
        int type = playConfig.getFormat();
        if (type == 0 && playConfig.getPriority() == 1) {
            logger.log("CHANGE_BIT_RATE or RESET_NON_VIP_EXPERIENCE_HQ_1080 openSave false....");
            openSave = false;
        }
        int decoderType = MediaPlayerFactory.decoderTypeFor(audioFromNetwork);
        boolean hardwareDecoder = MediaPlayerFactory.chooseDecoder(playConfig, decoderType, bufferSize);
        (this.audioRender = AudioPlayerFactory.create(playConfig.getAudioSource(), type, new AudioRenderCallback(), looper, hardwareDecoder, openSave))
                .setPlayWhenReady(playConfig.isStreaming());
        if (supportedAudioSong) {
            AudioPlayer audio = this.audioRender;
            if (audio != null) {
                audio.withOptions();
            }
        }
        transferAudioState(0);
        logger.log("mAudioSpeaker: " + this.audioRender + " isHardwareDecoder\uff1a" + hardwareDecoder + ", cause: " + cause);
        logger.log("<init> create player is " + this);
    }

    public boolean isAudioRenderPlaying() throws IllegalStateException {
        AudioPlayer audio = this.audioRender;
        if (audio != null) {
            return audio.isPlaying();
        }
        return false;
    }

    /**
     * Enters state 2 and calls release on the player; the first preparation reaches this through
     * prepareAudioDataSource.
     */
    public void prepareAudio() {
        KtvLog.logError(tag, "call prepareAudio");
        AudioPlayer audio = this.audioRender;
        if (audio != null) {
            transferAudioState(2);
            audio.release();
        }
    }

    /**
     * Zeroes speed and volume before closing; an IOException from close is only printed.
     */
    public void releaseAudio() throws IllegalStateException {
        AudioPlayer audio = this.audioRender;
        if (audio != null) {
            try {
                audio.setSpeed(0.0f);
                audio.setVolume(0.0f, 0.0f);
                audio.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Completion arrives later through AudioRenderCallback.onSeekComplete, which drives
     * waitSeekIfNeed or ends a buffer sync.
     */
    public void seekAudioTo(long position) throws IllegalStateException {
        KtvLog.logDebug(tag, "call seekAudioPlayerTo  current= " + getAudioPositionSafe() + ", seekTo = " + position);
        AudioPlayer audio = this.audioRender;
        if (audio != null) {
            audio.setPositionUs(position);
        }
    }

    private void setAudioTrack(String path, int type, float volume) throws IllegalStateException {
        AudioPlayer audio = this.audioRender;
        if (audio != null) {
            transferAudioState(1);
            audio.setTrackSelection(new String[]{path}, new int[]{type}, new float[]{volume});
            KtvLog.logDebug(tag, "setDataSource path: " + path);
        } else {
            KtvLog.logDebug(tag, "setDataSource AudioRender is null ");
        }
    }

    /**
     * Selects accompaniment and original tracks together with their types and volumes, entering
     * state 1 first.
     */
    private void setAccompAndOriginal(String accompanyPath, int accompanyType, String originalPath, int originalType,
                                      float accompanyVolume, float originalVolume) throws IllegalStateException,
            NullPointerException {
        AudioPlayer audio = this.audioRender;
        if (audio != null) {
            transferAudioState(1);
            audio.setTrackSelection(new String[]{accompanyPath, originalPath}, new int[]{accompanyType, originalType},
                    new float[]{accompanyVolume, originalVolume});
            KtvLog.logDebug(tag, "setDataSource accomPath: " + accompanyPath + "  oriPath: " + originalPath);
        } else {
            KtvLog.logDebug(tag, "setDataSource AudioRender is null");
        }
    }

    private float getAudioVolume() {
        AudioPlayer audio = this.audioRender;
        if (audio != null) {
            return audio.getSpeed();
        }
        return 0.0f;
    }

    /**
     * Enters 401 unless already at 4, then calls pause3 on the player; the start is confirmed
     * later through onPlaybackStart.
     */
    public void startAudio() throws IllegalStateException {
        AudioPlayer audio = this.audioRender;
        KtvLog.logDebug(tag, "call startAudioPlayer");
        if (audio != null) {
            if (audioState != 4) {
                transferAudioState(401);
            }
            audio.pause3();
        }
    }

    public void resumeAudio() {
        resumeAudioPlayer(null);
    }

    /**
     * The reason goes to setSessionId; resumeInternal makes the same call with a fixed reason
     * before start.
     */
    public void resumeAudioPlayer(String reason) throws IllegalStateException {
        AudioPlayer audio = this.audioRender;
        KtvLog.logDebug(tag, "call resumeAudioPlayer");
        if (audio != null) {
            if (audioState != 4) {
                transferAudioState(401);
            }
            audio.setSessionId(reason);
        }
    }

    /**
     * Reads the player's getBufferedPosition and may throw; getAudioPositionSafe turns failures
     * into 0.
     */
    public long getAudioPosition() throws IllegalStateException {
        AudioPlayer audio = this.audioRender;
        if (audio != null) {
            return audio.getBufferedPosition();
        }
        return 0;
    }

    /**
     * The change runs on the player thread, inline there and posted otherwise; only an actual
     * change notifies.
     */
    private void transferAudioState(int state) {
        KtvLog.logError(tag, "transferAudioStateTo STATE:" + state);
        runOnPlayerThread(new Runnable() {
            @Override
            public void run() {
                if (audioState != state) {
                    int oldState = audioState;
                    audioState = state;
                    onAudioStateChanged(audioRender, oldState, state);
                }
            }
        });
    }

    /**
     * Returns the player's getDuration2; autoSyncCheck refuses to correct when it exceeds 5.
     */
    public long getAudioJitter() {
        AudioPlayer audio = this.audioRender;
        if (audio != null) {
            return audio.getDuration2();
        }
        return 0;
    }

    /**
     * Enables track 1 for original or 0 otherwise, passing the smart-mix flag; reports true only
     * for an AudioSpeaker.
     */
    public boolean setVocalChannel(boolean original, boolean isSmartMix) {
        AudioPlayer audio = this.audioRender;
        if (audio != null) {
            if (original) {
                audio.setTrackEnabled(1, isSmartMix);
            } else {
                audio.setTrackEnabled(0, isSmartMix);
            }
            if (audio instanceof AudioSpeaker) {
                return true;
            }
        }
        return false;
    }

    public void clearAudioBuffer() {
        AudioPlayer audio = this.audioRender;
        if (audio != null) {
            audio.prepare2();
        }
    }

    public void setAudioSpeed(float speed) {
        AudioPlayer audio = this.audioRender;
        if (audio != null) {
            audio.setSpeed(speed);
        }
    }

    public boolean isAudioClosed() {
        KtvLog.logDebug(tag, "AudioPlayer isAudioPlayerClosed =" + audioPlayerClosed);
        return audioPlayerClosed;
    }

    public AudioPlayer getAudioRender() {
        return audioRender;
    }

    public void startAudioRender() {
        AudioPlayer audio = this.audioRender;
        if (audio != null) {
            audio.start2();
        }
    }

    /**
     * Stores volume as whole twelfths: 0.5 becomes 6 and reads back as 0.5, while 0.55 becomes
     * 6.6, truncated to 6, and also reads back as 0.5.
     */
    public void setAudioVolumeLevel(float vol) {
        AudioSettings.getReverbMode().setValue(Integer.valueOf((int) (vol * 12.0f)));
    }

    public float getAudioVolumeLevel() {
        return AudioSettings.getReverbMode().getValue().intValue() / 12.0f;
    }

    public boolean isAudioSpeaker() {
        return audioRender instanceof AudioSpeaker;
    }

    /**
     * 701 counts a buffering episode and enters 101; 3 marks audio started; 702 returns to state 4
     * only after start. Both buffering cases feed onAudioBufferUpdate.
     */
    private void onAudioInfo(int what, int extra) {
        KtvLog.logInfo(tag, "onInfoListener what " + what + "  extra " + extra);
        switch (what) {
            case 701: { // 缓存开始
                audioBufferingCount += 1;
                transferAudioState(101);
                onAudioBufferUpdate(1);
                break;
            }

            case 3: {
                onAudioStarted();
                break;
            }

            case 702: { // 缓存结束
                if (audioStarted) {
                    transferAudioState(4);
                }
                onAudioBufferUpdate(100);
                break;
            }
        }
    }

    /**
     * 99 counts as done. Only a change of the buffering flag acts: when audio stops buffering,
     * onVideoBufferingState(true) clears videoBuffering and lets a waiting seek move on; when
     * audio starts buffering only waitSeekIfNeed runs.
     */
    private void onAudioBufferUpdate(int percent) {
        checkThread();

        boolean buffering;
        if (percent == 99) {
            KtvLog.logError(tag, "Some TV or box will still send 99% while download finished, fix it to 100%");
            buffering = false;
        } else if (percent < 100) {
            buffering = true;
        } else {
            buffering = false;
        }

        if (audioBufferingFlag != buffering) {
            audioBufferingFlag = buffering;
            onVideoBufferingState(!buffering);
        }
    }


    public int getAudioState() {
        return audioState;
    }

    /**
     * 0 when reading the position throws.
     */
    public long getAudioPositionSafe() {
        long position;
        try {
            position = getAudioPosition();
        } catch (Exception e) {
            e.printStackTrace();
            position = 0;
        }
        return position;
    }


    /**
     * Channel count and play type serve as the two track types. Both local files ready selects
     * accompaniment and original; format 0 with a network url selects both network urls; anything
     * else plays audioUrl alone.
     */
    public void prepareAudioDataSource() {
        logger.log("prepareAudioDataSource starting " + this);
        audioStartTime = System.currentTimeMillis();
        MediaItem2 config = playConfig;
        int accompanyType;
        int originalType;
        if (config != null) {
            accompanyType = config.getChannelCount();
            originalType = playConfig.getPlayType();
        } else {
            accompanyType = 0;
            originalType = 0;
        }

        if (MediaUtils.isLocalFileReady(audioUrl)
                && MediaUtils.isLocalFileReady(playConfig.getLocalPath())) {
            KtvLog.logInfo(tag, "Audio Player setDataSource: acc and ori: " + playConfig);
            setAccompAndOriginal(audioUrl, accompanyType, playConfig.getLocalPath(), originalType,
                    playConfig.getVolume(), playConfig.getPitch());
        } else if (playConfig.getFormat() == 0 && MediaUtils.isNetworkUrl(audioUrl)) {
            setAccompAndOriginal(playConfig.getAccompanyUrl(), accompanyType, playConfig.getOriginalUrl(), originalType,
                    playConfig.getVolume(), playConfig.getPitch());
        } else {
            KtvLog.logInfo(tag, "Audio Player setDataSource: acc");
            setAudioTrack(audioUrl, accompanyType, playConfig.getVolume());
        }


        logger.log("prepareDataSource end ");

        // The first preparation reaches prepareAudio, because preparePlayerInternal sets prepared
        // only after this returns.
        if (prepared) {
            KtvLog.logInfo(tag, "prepareAudioDataSource isPrepared: " + prepared);
            return;
        }
        prepareAudio();
    }


    public void pauseAudio() {
        pauseAudioWithReason(null);
    }

    /**
     * Enters state 5 and passes the reason to setOutputPath.
     */
    public void pauseAudioWithReason(String reason) {
        KtvLog.logDebug(tag, "call pause()");
        AudioPlayer audio = this.audioRender;
        if (audio != null) {
            transferAudioState(5);
            audio.setOutputPath(reason);
        }
    }

    /**
     * Variant used by seeks, buffer syncs, lack of resources and the quality switch.
     */
    public void pauseAudioInternal(boolean flag) {
        KtvLog.logDebug(tag, "call pause(): " + flag);
        AudioPlayer audio = this.audioRender;
        if (audio != null) {
            transferAudioState(5);
            audio.setOption(null, flag);
        }
    }

    /**
     * Marks audio closed at once. The player is stopped only when there is no video render or the
     * video has left state 0, entering 601 first unless already at 6.
     */
    public void stopAudioPlayer() {
        audioPlayerClosed = true;
        KtvLog.logError(tag, "stopAudioPlayer");

        if (videoRender == null || getVideoState() != 0) {
            AudioPlayer audio = audioRender;
            KtvLog.logDebug(tag, "call stop");
            if (audio != null) {
                if (audioState != 6) {
                    transferAudioState(601);
                }
                audio.stop();
            }
        }
    }

    public void stopAndReleaseAudio() {
        stopAudioPlayer();
        releaseAudio();
    }


    /**
     * 100 for local audio or an AudioSpeaker; otherwise the video render's cache size, or 0
     * without video.
     */
    public int getAudioBufferPercent() {
        if (!audioFromNetwork) {
            return 100;
        } else if (audioRender instanceof AudioSpeaker) {
            return 100;
        }

        BaseVideoRender2 videoRender = this.videoRender;
        return videoRender != null ? videoRender.getCacheSize() : 0;
    }


    public void setAudioState(int state) {
        transferAudioState(state);
    }

    /**
     * Records the start, enters state 4 and raises event 28, the step that completes start-up.
     */
    protected void onAudioStarted() {
        audioStartedTime = System.currentTimeMillis();
        audioStarted = true;
        transferAudioState(4);
        KtvLog.logDebug("TimeConsumer", "AudioPlayer started at " + System.currentTimeMillis());
        dispatchPlayerEvent(28);
    }


    public void onAudioStopped(boolean isError, boolean isEof) {
        logger.log("onAudioStopped() isError = " + isError + ",isEof = " + isEof);
    }


    /**
     * Every audio failure posts an error with status 2; only prepare and start failures keep the
     * extra code. The code pair is then stored in the audio error fields.
     */
    public void onAudioFailed(int type, int what, int extra) {
        logger.log("onAudioFailed what=" + type + ",subwhat=" + what + ",extra=" + extra);
        switch (type) {
            case AudioPlayException.EXCEPTION_IN_PREPARE:
                KtvLog.logError(tag, "EXCEPTION_IN_PREPARE");
                postError(AudioVideoPlayerException.createException(2, type, extra));
                break;

            case AudioPlayException.EXCEPTION_IN_START:
                KtvLog.logError(tag, "EXCEPTION_IN_START");
                postError(AudioVideoPlayerException.createException(2, type, extra));
                break;

            default:
                postError(AudioVideoPlayerException.createException(2, type, 0));
                break;
        }

        final String errorMessage = ParamEncoder.encodePair(type, extra);
        audioErrorExtra = extra;
        audioErrorWhat = 103;
        audioErrorMessage = errorMessage;
    }

    /**
     * Audio is no longer buffering; a seek continues in waitSeekIfNeed, while a buffer sync
     * resumes playback and ends here.
     */
    public void onAudioSeekComplete(long seekPosition) {
        logger.log("onAudioSeekComplete()  isSeeking: " + seeking + ",isDoingAudioVideoSync=" + syncingAfterBuffering + ",seekPosition=" + seekPosition);
        audioBuffering = false;

        if (seeking) {
            waitSeekIfNeed();
        } else if (syncingAfterBuffering) {
            resumeAudioFade();
            syncingAfterBuffering = false;
            logger.log("sync end, resume video and audio ");
        }
    }

    /**
     * Called from onAudioBufferUpdate; true clears videoBuffering, and the seek state is rechecked
     * either way.
     */
    public void onVideoBufferingState(boolean buffering) {
        logger.log("call onVideoBuffering " + buffering);
        if (buffering) {
            videoBuffering = false;
        }
        waitSeekIfNeed();

    }

    public void onAudioStateChanged(AudioPlayer audio, int action, int arg1) {
        logger.log("oldState = " + action + ", newState=" + arg1 + " ,player=" + audio);
        onStateChangeDispatch(0, action, arg1);
    }

    @Override
    public String toString() {
        return "AudioVideoPlayer " +
                "AudioRender[" +
                audioRender + " : " + audioState + "]  " +
                "VideoRender=[" +
                videoRender + " : " + videoState + "]";
    }

    /**
     * Translates audio player callbacks into audio state changes, start-up events and listener
     * calls.
     */
    private class AudioRenderCallback extends AudioPlayerCallback {

        //音频播放准备完成回调
        @Override
        protected void onPlayReady(AudioPlayer player, AudioOutput speaker, AudioReceiver mixer, AudioParams audio) throws Throwable {
            KtvLog.logInfo(tag, "onAudioSpeakerPlayReady, then start play " + "output=" + speaker + ",input=" + mixer);
            transferAudioState(3);
            logger.log("onAudioDevicePrepared() isPause=" + paused);
            if (listener != null) {
                listener.onLoadingChanged();
            }

            // Audio-only playback starts as soon as output is ready; with video, audio waits for
            // the video start event.
            if (videoRender == null && audioRender != null) {
                startAudio();
            }
        }

        //音频出错的回调
        @Override
        protected void onError(AudioPlayer player, AudioPlayException exception) {
            Throwable cause = exception.getCause();
            KtvLog.logError(tag, "onAudioSpeakerError: cdwAPlayer what = " + exception.getCode()
                    + ",extra =" + exception.getExtra() + " cause =" + cause);
            transferAudioState(8);
            onAudioFailed(exception.getCode(), 0, exception.getExtra());
        }

        //音频播放开始
        @Override
        protected void onPlaybackStart(AudioPlayer player) throws Throwable {
            // Goes through the same path as the start code from buffering info, marking audio
            // started.
            audioSpeakerStarted = true;

            KtvLog.logInfo(tag, "onAudioSpeakerPlaybackStart AudioVideoPlayer");
            onAudioInfo(3, 0);
        }

        //音频seek完成时的回调
        @Override
        protected void onSeekComplete(AudioPlayer player, long position) throws Throwable {
            onAudioSeekComplete(position);
        }

        //缺失音频资源了
        @Override
        protected boolean onLackOfAudioResource(AudioPlayer player) {
            // Local songs (type 1) and previews never report missing resources. Otherwise the
            // config is flagged, an AudioSpeaker is paused with its video and paused set, the
            // listener is told and audio enters 101; the return value says whether resources are
            // missing.
            if (playConfig == null) {
                return false;
            }

            if (getSongType() == 1) {
                logger.log("LOCAL_SONG-do not lack audio resource-->" + playConfig.getName());
                return false;
            }

            final boolean lackOfAudioResource = !playConfig.isPreview();
            playConfig.setLackOfAudioResource(lackOfAudioResource);
            logger.log("lackOfAudioResource--->" + lackOfAudioResource);
            if (lackOfAudioResource) {
                if (audioRender != null && isAudioSpeaker()) {
                    paused = true;
                    pauseAudioInternal(false);
                    if (videoRender != null && !isVideoClosed()) {
                        pauseVideo();
                    }
                }

                if (listener != null) {
                    listener.onLackOfAudioResource();
                }
                if (audioRender != null) {
                    setAudioState(101);
                }
            }

            return lackOfAudioResource;
        }


        @Override
        public void onPlayingChanged(AudioPlayer player, long position, boolean isRunning) {
            super.onPlayingChanged(player, position, isRunning);
            if (isRunning) {
                transferAudioState(4);
            } else {
                transferAudioState(5);
            }
        }

        @Override
        protected void onComplete(AudioPlayer player, boolean isError, boolean isEof) throws Throwable {
            // Completion is delivered once, with state 7 only for a clean end and onSourceReady
            // reporting success; the stop follows once with state 6.
            if (!audioCompletionNotified) {
                audioCompletionNotified = true;
                System.out.println("cdwAudioPlayer call completionListener");
                if (isEof && !isError) {
                    transferAudioState(7);
                }

                logger.log("onAudioComplete() onAudioComplete isEof=" + isEof + ",isError=" + isError);
                boolean success = !isError && isEof;

                if (listener != null) {
                    listener.onSourceReady(playConfig, success);
                }
            }


            if (!audioStoppedNotified) {
                audioStoppedNotified = true;
                System.out.println("cdwAudioPlayer call stoppedListener");
                transferAudioState(6);
                onAudioStopped(isError, isEof);
            }
        }

        @Override
        public boolean onMessage(Message message) {
            // Returns true only when a listener took the event.
            AudioEvent ae = AudioEvent.fromMessage(message);
            if (listener != null) {
                listener.onFormatResolved(AudioVideoPlayer.this, ae);
                return true;
            }
            return false;
        }


        @Override
        public void onBufferingInfo(AudioPlayer player, int what, int extra) {
            // Buffering info from an AudioSpeaker is ignored.
            if (player instanceof AudioSpeaker) {
                KtvLog.logDebug(tag, "AudioSpeaker cannot auto loading");
                return;
            }

            onAudioInfo(what, extra);
        }


        // 音轨切换完成
        @Override
        public void onSourceSwitched(AudioPlayer player, int arg1) {
            // A finished track switch clears playingOriginal, which lets autoSyncCheck run again.
            playingOriginal = false;
            logger.log("onAudioSourceSwitched " + arg1);
        }
    }

    /**
     * Translates video render callbacks into video state changes and the codes onVideoInfo
     * expects.
     */
    private class VideoRenderCallback extends BaseVideoRender {

        @Override
        protected PlaybackState getPlaybackState() {
            return videoCallback;
        }

        @Override
        public void onSpeedStateChanged(int state, float speed) {
            super.onSpeedStateChanged(state, speed);
            KtvLog.logDebug(tag, "onSpeedStateChanged state=" + state + ", speed=" + speed);
            // While a speed phase runs, any state other than 1 ends it early and cancels the
            // scheduled end message.
            if (!transformingSpeed) {
                return;
            }
            if (state == 1) {
                return;
            }
            transformingSpeed = false;
            looperThread.getHandler().removeMessages(MSG_END_VARY_SPEED_SYNC);
        }

        @Override
        protected void onVideoPlaying(BaseVideoRender2 video) {
            transferVideoState(4);
        }

        @Override
        protected void onVideoPaused(BaseVideoRender2 video) {
            transferVideoState(5);
        }


        @Override
        protected void onBufferingStart(BaseVideoRender2 video) {
            super.onBufferingStart(video);
            onVideoInfo(701, 0);
        }

        @Override
        protected void onBufferingEnd(BaseVideoRender2 video) {
            super.onBufferingEnd(video);
            onVideoInfo(702, 0);
        }

        /**
         * Completion is delivered once and enters state 7.
         */
        @Override
        protected void onVideoCompleted(BaseVideoRender2 video) {
            if (videoCompletedNotified) {
                return;
            }
            videoCompletedNotified = true;
            System.out.println("cdwVideoPlayer call completionListener");
            transferVideoState(7);
            onVideoComplete(true, false);
        }

        @Override
        protected void onVideoStopped(BaseVideoRender2 video, boolean isEof, boolean isError) {
            if (videoStoppedNotified) {
                return;
            }
            videoStoppedNotified = true;

            transferVideoState(6);

            System.out.println("cdwVideoPlayer call stoppedListener isEof=" + isEof + ",isError=" + isError);
            logger.log("onVideoPlayStopped isError=" + isError + ", isEof=" + isEof);
            // Without audio, a stop before the end is passed on as completion with its error flag.
            if (audioRender == null && !isEof && getVideoState() == 6) {
                onVideoComplete(false, isError);
            }
        }

        @Override
        protected void onFirstFrameRendered(BaseVideoRender2 video) {
            onVideoInfo(3, 0);
        }

        /**
         * Enters state 3, tells the listener and resumes the render; with audio present, the first
         * frame later pauses it again until audio starts. Throwables are swallowed.
         */
        @Override
        protected void onVideoPrepared(BaseVideoRender2 video) {
            try {
                KtvLog.logError(tag, "onVideoRenderPrepared");
                transferVideoState(3);
                logger.log("onVideoDevicePrepared");
                if (listener != null) {
                    listener.onVideoPrepared();
                }
                if (videoRender != null) {
                    resumeVideoFor("prepared");
                }
            } catch (Throwable e) {
            }
        }

        @Override
        protected void onVideoSeekComplete(BaseVideoRender2 video, long seekPosition) {
            super.onVideoSeekComplete(video, seekPosition);
            try {
                logger.log("onVideoSeekComplete seekPosition=" + seekPosition);
                // Set by a quality switch with a large gap; the pause or resume here restores the
                // user's state after that seek.
                if (pendingVideoSeek) {
                    pendingVideoSeek = false;
                    if (paused) {
                        pauseVideo();
                    } else {
                        resumeVideoFor("");
                    }
                }

                if (listener != null) {
                    listener.onSeekComplete(seekPosition);
                }
            } catch (Throwable e) {
            }
        }

        /**
         * Width and height are passed as the two onBufferUpdate arguments.
         */
        @Override
        protected void onRenderInfo(BaseVideoRender2 video, int width, int height) {
            if (listener != null) {
                listener.onBufferUpdate(width, height);
            }
        }

        /**
         * Errors other than VideoPlayException use codes 92 and 67.
         */
        @Override
        protected void onVideoError(BaseVideoRender2 video, Throwable e) {
            if (VideoPlayException.class.isInstance(e)) {
                VideoPlayException vp = (VideoPlayException) e;
                AudioVideoPlayer.this.onVideoError(e, vp.getErrorCode(), 0);
            } else {
                AudioVideoPlayer.this.onVideoError(e, 92, 67);
            }
        }
    }


    /**
     * Collects options; the constructor copies every field, so these defaults are the ones that
     * apply. qqmvIndex defaults to 0, so the first url list entry is used unless -1 is set.
     */
    public static class Builder {
        private MediaItem2 playConfig;
        private PlayerListener listener;
        private int qqmvIndex = 0;// 记录使用的qqmv索引，如果不使用，传-1
        /**
         * Feeds the decoder choice in createAudioRender and is returned by getBufferSize when
         * audio exists.
         */
        private int bufferSize = 320;
        public boolean forceAudioSync = false; //是否只用音频同步逻辑
        private long autoSyncThreshold = 1000L;//开启自动同步的音画时间差,单位ms
        private int autoSyncMaxCount = 1;//允许自动同步的最大次数
        public long maxAbsOffset = 10000L;//最大的可允许处理的时间差
        public long tolerateThreshold = 0;//误差时间
        private int bufferTimeoutSec = 3;//缓冲超时
        public long startPosition = 0;

        public boolean videoPriorityBoost = false;

        public long prepareTimeout = -1;

        /**
         * A negative value leaves speed sync unlimited.
         */
        public int transformSpeedMaxCount = -1;

        private RenderType videoRenderType = RenderType.KTV;
        private int frameRate = 30;
        private boolean rebuildOnSurfaceChanged = false;

        private boolean rebuildOnSurfaceChangedForMediaPlayer = false;
        private boolean enableAudioOffload = false;

        private boolean hardwareDecoderFirst = false;

        /**
         * playConfig must not be null; the player's constructor dereferences it.
         */
        public Builder(MediaItem2 playConfig) {
            this.playConfig = playConfig;
        }

        /**
         * 是否启用音频Offload
         */
        public Builder setEnableAudioOffload(boolean enabled) {
            this.enableAudioOffload = enabled;
            return this;
        }

        /**
         * 提高视频线程优先级
         */
        public Builder setVideoPriorityBoost(boolean value) {
            this.videoPriorityBoost = value;
            return this;
        }


        public Builder setHardwareDecoderFirst(boolean value) {
            this.hardwareDecoderFirst = value;
            return this;
        }


        public Builder setRebuildOnSurfaceChanged(boolean val) {
            this.rebuildOnSurfaceChanged = val;
            return this;
        }

        /**
         * 设置播放的起始位置
         */
        public Builder setStartPosition(long time) {
            this.startPosition = time;
            return this;
        }

        /**
         * MediaPlayer渲染时是否在Surface变化后重建
         */
        public Builder setRebuildOnSurfaceChangedForMediaPlayer(boolean enabled) {
            this.rebuildOnSurfaceChangedForMediaPlayer = enabled;
            return this;
        }


        public Builder setAutoSyncMaxCount(int autoSyncMaxCount) {
            this.autoSyncMaxCount = autoSyncMaxCount;
            return this;
        }

        /**
         * Takes an int and stores it as a long number of ms.
         */
        public Builder setAutoSyncThreshold(int autoSyncThreshold) {
            this.autoSyncThreshold = autoSyncThreshold;
            return this;
        }

        public Builder setBufferTimeoutSec(int timeoutSec) {
            this.bufferTimeoutSec = timeoutSec;
            return this;
        }

        public Builder setListener(PlayerListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setQqmvIndex(int qqmvIndex) {
            this.qqmvIndex = qqmvIndex;
            return this;
        }

        public Builder setBufferSize(int bufferSize) {
            this.bufferSize = bufferSize;
            return this;
        }

        public Builder setMaxAbsOffset(long value) {
            this.maxAbsOffset = value;
            return this;
        }

        public Builder setTolerateThreshold(long value) {
            this.tolerateThreshold = value;
            return this;
        }

        public Builder setForceAudioSync(boolean value) {
            this.forceAudioSync = value;
            return this;
        }


        public Builder setPrepareTimeout(long value) {
            this.prepareTimeout = value;
            return this;
        }


        public Builder setTransformSpeedMaxCount(int value) {
            this.transformSpeedMaxCount = value;
            return this;
        }

        public Builder setVideoRenderType(RenderType renderType) {
            this.videoRenderType = renderType;
            return this;
        }

        public Builder setFrameRate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        /** Kept with the other options; no code of this player reads them. */
        public int bufferSyncMaxCount;
        public int playbackCounterThreshold;

        public Builder setBufferSyncMaxCount(int value) {
            this.bufferSyncMaxCount = value;
            return this;
        }

        public Builder setPlaybackCounterThreshold(int value) {
            this.playbackCounterThreshold = value;
            return this;
        }

        /**
         * Constructing the player starts its looper thread and progress ticks; prepare must be
         * called afterwards.
         */
        public AudioVideoPlayer build() {
            return new AudioVideoPlayer(this);
        }
    }

    /**
     * Polls the deadline on the player looper in steps of at most one second, using itself as the
     * callback token so cancel and reschedule remove only its own posts. Example: with 2500 ms
     * left it checks after 1000, 1000 and 500 ms, then fires.
     */
    class StartupTimeoutChecker implements Runnable {
        /**
         * Holds the deadline in uptime ms, set by startAVStartupTimeoutChecker.
         */
        public long lastStartTime = 0;

        @Override
        public void run() {
            final long tick = SystemClock.uptimeMillis() - lastStartTime;
            logger.log("AVStartupTimeoutChecker tick = " + tick);
            if (tick >= 0) {
                onAVStartupTimeout();
            } else {
                final long next = Math.abs(tick);
                if (next >= 1000) {
                    scheduleCheck(1000);
                } else {
                    scheduleCheck(next);
                }
            }
        }

        public void cancelCheck() {
            Handler handler = (looperThread != null) ? looperThread.getHandler() : null;
            if (handler == null) {
                return;
            }
            handler.removeCallbacks(this, this);
        }

        public void scheduleCheck(long delay) {
            Handler handler = (looperThread != null) ? looperThread.getHandler() : null;
            if (handler == null) {
                return;
            }
            handler.removeCallbacks(this, this);
            handler.postAtTime(this, this, SystemClock.uptimeMillis() + delay);
        }
    }
}
