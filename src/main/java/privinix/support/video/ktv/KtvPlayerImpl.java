/*
 * Runs karaoke and plain song playback by turning each play request into one AudioVideoPlayer
 * session, with resource loading chains, singing scores, optional backup video players and
 * callbacks to registered listeners. Most public calls only record a setting and post a message.
 * The actual work then runs in handleMessage, either on a shared worker looper or, for view
 * changes, on the main looper. A play call takes this path: play, dispatchPlay, initAndPrepare on
 * the main thread, then MSG_PREPARE, MSG_START_LOAD and switchToPlayInternal on the worker, whose
 * chain ends in MSG_START and startAudioVideoPlayer. Player and chain callbacks are reposted to
 * the worker in the same way. The fields playRequest, pendingRequest, audioVideoPlayer, playState,
 * buffering and pendingActions are shared by these steps, and many callbacks check them so that
 * events from an earlier request or a cancelled one are dropped.
 */
package privinix.support.video.ktv;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.base.Supplier;
import com.google.common.collect.ImmutableMap;
import com.tencent.karaoke.audiobasesdk.NoteItem;
import com.tencent.karaoke.download.constant.ResourceType;
import com.tencent.karaoke.download.manager.DownloadManager;
import com.tencent.qqmusicsdk.player.AudioVideoPlayer;
import com.tencent.qqmusicsdk.player.AudioVideoPlayerException;
import com.tencent.qqmusicsdk.player.PlayerListener;
import com.tencent.qqmusicsdk.player.backup.IBackupStrategyPlayer;
import com.tencent.qqmusicsdk.player.backup.UnifyBackupPlayerImpl.UnifyBackupPlayerFactory;
import com.tencent.qqmusicsdk.player.exo.ExoPlayerSupport;
import com.tencent.qqmusicsdk.player.source.MediaItem2;
import com.lordaren.ktv.audio.exceptions.PlayException;
import com.lordaren.ktv.audio.model.LyricData;
import com.lordaren.ktv.audio.model.SongInfoModel;
import com.lordaren.ktv.audio.model.SongInfoObject;
import com.lordaren.ktv.common.content.EncryptedContentSource;
import com.lordaren.ktv.common.util.DeviceUtils;
import com.lordaren.ktv.common.util.EmulatorDetector;
import com.lordaren.ktv.common.util.FeatureFlags;
import com.lordaren.ktv.common.util.GlobalConfig;
import com.lordaren.ktv.common.util.StackHelper;
import com.lordaren.ktv.config2.SdkConfig;
import com.lordaren.ktv.log.KtvLog;
import com.lordaren.ktv.log.TaggedLogger;
import com.lordaren.ktv.player.PlayerManager;
import com.lordaren.ktv.player.api.IVideoView;
import com.lordaren.ktv.player.api.KaraokeBackupPlayerListener;
import com.lordaren.ktv.player.api.KaraokeConfig;
import com.lordaren.ktv.player.api.KaraokePlayRequest;
import com.lordaren.ktv.player.api.KaraokePlayer;
import com.lordaren.ktv.player.api.KaraokePlayerListener;
import com.lordaren.ktv.player.api.KaraokeScoreInfo;
import com.lordaren.ktv.player.api.PlayEndInfo;
import com.lordaren.ktv.player.preload.event.PlayPreLoaderEvent;
import com.lordaren.ktv.player.preload.tv.CheckAuthPreLoader;
import com.lordaren.ktv.reporter.PlayReporter;
import com.lordaren.ktv.video.api.VideoScaleType;
import com.lordaren.ktv.widget.KGToast;
import com.lordaren.qqmusic.ktv.report_trace.ReportManager;

import quavolix.common.download.DownloadHttpException;
import quavolix.common.utils.Md5Utils;
import quavolix.common.utils.ThreadWorker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import privinix.support.audio.AudioPlayer;
import privinix.support.audio.AudioDeviceNames;
import privinix.support.audio.AudioSpeaker;
import privinix.support.audio.MixFileRequest;
import privinix.support.audio.configs.AudioConfigs;
import privinix.support.audio.configs.DefaultAudioGlobalConfig;
import privinix.support.audio.devices.AudioDeviceDriverManager;
import privinix.support.audio.event.AudioEvent;
import privinix.support.audio.source.LyricLoader;
import privinix.support.audio.score.NewScoreCallBack;
import privinix.support.audio.score.NoteItemCallback;
import privinix.support.audio.score.ScoreNotifier;
import privinix.support.audio.score.ScoreResult;
import privinix.support.audio.score.SingCompetitionListener;
import privinix.support.audio.score.SingCompetitionManager;
import privinix.support.audio.score.SingCompetitor;
import privinix.support.audio.score.multiscore.MultiScoreCallback;
import privinix.support.audio.utils.AudioSettings;
import privinix.support.player.AudioConfigOptions;
import privinix.support.player.KtvPlayerConfig;
import privinix.support.player.ScoreUtil;
import privinix.support.report.EventCache;
import privinix.support.report.EventCache.PlayReportEvent;
import privinix.support.util.FastOperateThrottle;
import privinix.support.video.MediaProperties;
import privinix.support.video.ktv.media.DelayedStartChain;
import privinix.support.video.ktv.media.PlaybackChain;
import privinix.support.video.ktv.media.PlaybackListener;
import privinix.support.video.ktv.media.ResourceLoadChain;
import privinix.support.video.ktv.listener.CallbackV2Adapter;
import privinix.support.video.ktv.request.QueueManager;
import privinix.support.video.renderscreen.RenderScreenCenter;
import privinix.support.video.renderscreen.RenderType;
import privinix.support.video.renderscreen.VideoRenderLayout;
import privinix.support.video.renderscreen.offscreen.OffscreenSurfaceManager;

/**
 * The same instance is the Handler.Callback for both handler and mainHandler, so handleMessage
 * runs on whichever looper owns the target of a message. Several cases check msg.getTarget() for
 * that reason.
 */
public class KtvPlayerImpl implements Handler.Callback, PlayerListener, KaraokePlayer, PlaybackListener {

    /**
     * The worker is static, so every instance posts to the same "KtvPlayer" looper. handler and
     * getLooper both use it.
     */
    private static final ThreadWorker LOG = new ThreadWorker("KtvPlayer");

    /**
     * Message codes only need to be distinct inside this class, because one handleMessage serves
     * both handlers. A new code must not reuse an existing value.
     */
    private static final int MSG_INIT_AND_PREPARE = 1;
    private static final int MSG_PREPARE = 2;
    private static final int MSG_START = 3;
    private static final int MSG_STOP = 4;
    private static final int MSG_PLAY_REQUEST_START_ASYNC = 5;
    private static final int MSG_START_LOAD = 6;
    private static final int MSG_ON_EXECUTE_FAIL = 7;
    private static final int MSG_ON_BUFFER_END = 8;
    private static final int MSG_ON_BUFFER_BEGIN = 9;
    private static final int MSG_BUFFER_PROGRESS = 10;
    private static final int MSG_PAUSE = 11;
    private static final int MSG_RESUME = 13;
    private static final int MSG_STOP_MV = 14;
    private static final int MSG_AUDIO_VOLUME_CHANGE = 15;
    private static final int MSG_AUDIO_MIC_VOLUME_CHANGE = 16;
    private static final int MSG_SET_SMART_MIX = 17;
    private static final int MSG_SET_TONE_PITCH_SHIFT = 18;
    private static final int MSG_SET_MUTE_MODE = 19;
    private static final int MSG_SET_FADE_AUDIO_ENABLE = 20;
    private static final int MSG_SET_FADE_AUDIO_VOLUME_TIME = 21;
    private static final int MSG_SET_FADE_INTERPOLATOR = 22;
    private static final int MSG_SEEK_TO = 23;
    private static final int MSG_UPDATE_KTV_VIEW = 24;
    private static final int MSG_ON_SURFACE_CHANGED = 25;
    private static final int MSG_SET_VIDEO_SCALE_TYPE = 26;
    private static final int MSG_SET_LOOP_MODE = 27;
    private static final int MSG_FORCE_REPLAY = 28;
    private static final int MSG_REPLAY = 29;
    private static final int MSG_ON_PLAYER_STATE_CHANGED = 30;
    private static final int MSG_ON_PLAYER_ERROR = 31;
    private static final int MSG_ON_SURFACE_TEXTURE_CHANGED = 33;
    private static final int MSG_CHANGE_AUDIO_DEVICE = 34;
    private static final int MSG_SWITCH_LYRIC_CONFIG_DONE = 35;
    private static final int MSG_ON_PLAY_END = 36;
    private static final int MSG_ON_PRE_PLAY = 37;
    private static final int MSG_ON_PLAY_START = 38;
    private static final int MSG_ON_SHOW_PICTURE = 39;
    private static final int MSG_ON_SEEK_COMPLETE = 40;
    private static final int MSG_ON_SKIP_PRELUDE_FAIL = 41;
    private static final int MSG_ON_URL_CHANGED = 48;
    private static final int MSG_ON_VIDEO_SIZE_CHANGED = 49;
    private static final int MSG_RESET_AUDIO_DEVICE = 50;
    private static final int MSG_ON_RESOURCE_DOWNLOAD_FINISH = 51;
    private static final int MSG_SET_MAX_ASPECT_RATIO = 52;
    private static final int MSG_ON_VIDEO_PRE_PLAY = 53;
    private static final int MSG_CHECK_FINISH_SCORE = 54;
    private static final int MSG_SWITCH_VIDEO_QUALITY = 55;
    private static final int MSG_ON_VIDEO_QUALITY_CHANGE = 56;

    /**
     * The hashCode suffix tells apart the log lines of several player instances.
     */
    private String tag = "KtvPlayerImpl-" + hashCode();
    private final TaggedLogger logger = new TaggedLogger(tag);
    /**
     * Holds the last player state seen by onStateChanged2, or one written by triggerFakeOnPause or
     * triggerFakeOnResume. It is atomic because API calls and player callbacks read it from other
     * threads. The starting 0 is not 6, so a new instance does not count as stopped in isStopped.
     */
    private AtomicInteger playState = new AtomicInteger(0);

    /**
     * The single live player. startAudioVideoPlayer closes the old one through stopInternal before
     * it assigns a new one, and the field is null between a stop and the next start.
     */
    private AudioVideoPlayer audioVideoPlayer;

    /**
     * The request now loading or playing. startLoadInternal sets it, and onPlayEndInternal clears
     * it only on a normal end. Chain callbacks compare its getMediaHolder() with the calling chain
     * to ignore stale chains.
     */
    private KtvPlayRequest playRequest;
    /**
     * Each play() replaces the queue, so it only ever holds the latest song. onPlayEndInternal
     * pushes the finished request back, and replay pops it when playRequest is already null.
     */
    private QueueManager playRequestLoader;
    /**
     * The chain most recently started by switchToPlayInternal, which cancels it before starting
     * the next one.
     */
    private PlaybackChain backupStrategy;

    private IVideoView videoView;
    private VideoRenderLayout videoRenderLayout;

    /**
     * While true, playback starts as soon as a chain reaches onReachedStartPlay. While false,
     * onFinish issues the start after all resources have downloaded.
     */
    private boolean autoPlay = true;

    /**
     * Mirrors the last state sent through notifyBufferingChanged. While it is true, pause and
     * resume are only simulated, and the real calls wait in pendingActions.
     */
    private boolean buffering = false;
    private int resourceBufferingPercent = 0;

    /**
     * -1 means not yet set. applyVolume and applyMicVolume skip negative values until a setter
     * clamps a value into [0, 1].
     */
    private float volume = -1.0f;
    private float micVolume = -1.0f;

    /**
     * Chooses the original vocal track when ORIGINAL. Smart mix forces it back to ACCOMPANY.
     */
    private DataSourceType dataSourceType = DataSourceType.ACCOMPANY;

    /**
     * Set once initVideoLayout has attached a render layout, and reset by updateVideoView so that
     * a new view gets its own layout. It is volatile because both loopers read it.
     */
    private volatile boolean surfaceBound = false;

    /**
     * The copy-on-write list lets events iterate while callbacks are added. The add and remove
     * methods still synchronize on it so that the check and the add happen as one step.
     * switchToPlayInternal copies it into every request.
     */
    protected final List<KaraokePlayerListener> listeners = new CopyOnWriteArrayList<>();
    protected List<OnScoreListener> scoreListeners = new CopyOnWriteArrayList<>();
    protected List<OnAccompanyCountDownListener> countDownListeners = new CopyOnWriteArrayList<>();

    /**
     * Runs view work on the main looper: layout setup, view swaps, scale type, aspect ratio and
     * texture type changes.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper(), this);

    /**
     * Deferred pause and resume actions queued while buffering. They run in order when buffering
     * ends and are dropped on state 2, on state 6, on a new buffering start and when a picture is
     * shown. Only handleMessage on the worker touches the list.
     */
    private final List<Runnable> pendingActions = new ArrayList<>();

    private RenderType textureType = RenderType.KTV;
    /**
     * Read from the view in initVideoLayout. Type 4 takes the offscreen surface path there.
     */
    private int surfaceType = 1;

    private KaraokeConfig ktvConfig = KaraokeConfig.getDefault();
    private float pitchShift = 0;
    private boolean muteMode = false;
    private VideoScaleType scaleType = VideoScaleType.FILL_FIT;
    private float maxAspectRatioFactor = -2.1474836E09F;

    private boolean fadeEnabled = false;
    /**
     * Fade settings are kept here so that onPrepared can apply them to each new player. The
     * setters also push them to a live player.
     */
    private long fadeDurationMs = 500;
    private long seekPositionMs = 0;
    private TimeInterpolator fadeInterpolator = null;
    /**
     * ONCE by default. LOOP makes onSourceReady replay the song after a normal completion.
     */
    private LoopMode loopMode = LoopMode.ONCE;

    /**
     * Builds backup players. It is set by setBackupStrategyFactory, or created from the view's
     * surface container on the first view update when still null.
     */
    private IBackupStrategyPlayer.Factory backupFactory;
    /**
     * At most one backup player exists at a time. stopBackupPlayerInternal stops it and nulls both
     * this field and its listener.
     */
    private IBackupStrategyPlayer backupPlayer;
    private KaraokeBackupPlayerListener backupListener;

    /**
     * When true, handlePlayerErrorEvent reports every error whose extra is not 12 and resets the
     * state, instead of trying a backup player.
     */
    private volatile boolean fatalError = false;

    /**
     * The last video buffer percent sent to listeners, kept so the same value is not sent twice.
     * It is reset to 0 on a normal end.
     */
    private int bufferPercent = 0;

    /**
     * The first time-array entry minus 5000 ms. onProgress adds the 5000 ms back to get the end of
     * the accompaniment countdown.
     */
    private long preludeFinishTime = 0L;
    private long lastPositionMs = 0L;

    private boolean smartMix = false;
    private int maxRetryCount = 5;
    /**
     * Holds the time array and sentence count used for scoring. stopInternal replaces it with an
     * empty KaraokeScoreInfo whenever a live player is closed.
     */
    protected KaraokeScoreInfo scoreInfo;
    private int scoreCount = 0;
    private int retryCount = 0;

    /**
     * The last position seen in onProgress. getTimeLineTime returns it while no player exists. It
     * is reset to 0 when a player is created and when a play ends.
     */
    private long timeLineCache = 0L;
    /**
     * Counts sentence scores from onScore. When it equals the competitor's valid sentence count,
     * the normal total score is emitted.
     */
    private long scoredSentenceCount = 0L;
    /**
     * Both flags are reset in onPlayStartInternal. onCheckFinishScore reads them to decide whether
     * to emit the final score itself or to keep waiting for the multi-score result.
     */
    private boolean normalScoreFinished = false;
    private boolean multiScoreFinished = false;
    /**
     * Both scoring modes are read once, when the instance is created. Later config changes do not
     * affect this player.
     */
    private boolean masterSlaveMode = KtvPlayerConfig.getInstance().isEnableScoreMasterSlaveMode();
    private boolean scorePolling = KtvPlayerConfig.getInstance().isEnableScorePolling();
    private MultiScoreListener scoreResultCallBack;
    private NoOpScoreListener scoreExpCallBack;
    /**
     * The current scoring session. startScoreEngine replaces it and exitCompetitor clears it.
     */
    private SingCompetitor singCompetitor;
    /**
     * Weak references let finished preloaders be collected. cancelPlayRequestTasks cancels any
     * that are still reachable.
     */
    private ArrayList<WeakReference<CheckAuthPreLoader>> preloaders = new ArrayList<>();
    /**
     * The request made by the latest play(). stop() marks it prepared, and every check that finds
     * it prepared and equal to playRequest treats the request as cancelled by the user.
     */
    private KtvPlayRequest pendingRequest;
    /**
     * When true, initVideoLayout keeps an existing VideoRenderLayout in the container instead of
     * creating a new one.
     */
    private boolean reuseSurface = false;

    private final AudioManager audioManager = (AudioManager) SdkConfig.getApplication().getSystemService(Context.AUDIO_SERVICE);
    /**
     * The worker handler that most messages and all throttle keys use.
     */
    private final Handler handler = new Handler(LOG.getLooper(), this);


    /**
     * Registers this instance with PlayerManager and installs a fresh AudioConfigOptions through
     * the static AudioConfigs.setConfig before any playback starts.
     */
    public KtvPlayerImpl() {
        PlayerManager.INSTANCE.setKaraokePlayer(this);
        setAudioConfig(new AudioConfigOptions());
    }


    /**
     * Gives callers the shared worker looper, so they can post work in order with this player's
     * messages.
     */
    public static Looper getLooper() {
        return LOG.getLooper();
    }

    /**
     * Always runs on the main thread, either through initAndPrepare or updateVideoView. It returns
     * early when a layout is already bound, when there is no view, or when stop() has cancelled
     * the pending request.
     */
    private void initVideoLayout() {
        if (surfaceBound || videoView == null)
            return;
        if (pendingRequest != null && pendingRequest.isPrepared()) {
            return;
        }
        KtvLog.logInfo(tag, "initKtvPlayer");
        surfaceType = videoView.getSurfaceType();
        surfaceBound = true;
        final ViewGroup surfaceContainer = videoView.getSurfaceContainer();

        // The children are copied first, because removeView during a getChildAt loop would shift
        // the remaining indices.
        final int childCount = surfaceContainer.getChildCount();
        final View[] childViews = new View[childCount];
        for (int i = 0; i < childCount; i++) {
            childViews[i] = surfaceContainer.getChildAt(i);
        }

        if (reuseSurface) {
            // keep the topmost VideoRenderLayout and drop the others
            VideoRenderLayout suitableLayout = null;

            for (int i = childCount - 1; i >= 0; i--) {
                final View child = childViews[i];
                if (child instanceof VideoRenderLayout) {
                    if (suitableLayout == null) {
                        suitableLayout = (VideoRenderLayout) child;
                    } else {
                        //remove other layout
                        surfaceContainer.removeView(child);
                    }
                }
            }

            // If the container holds no VideoRenderLayout, this becomes null and a new layout is
            // created further down.
            videoRenderLayout = suitableLayout;
        } else {
            // Without reuse, every VideoRenderLayout is removed, and the field still points to the
            // old one until it is replaced by a new instance.
            for (int i = childCount - 1; i >= 0; i--) {
                final View child = childViews[i];
                if (child instanceof VideoRenderLayout) {
                    surfaceContainer.removeView(child);
                }
            }
        }

        //detach the reused layout from its old parent
        if (videoRenderLayout != null && videoRenderLayout.getParent() != surfaceContainer) {
            // A reused layout may still be attached to an earlier container. ViewGroup.addView
            // throws IllegalStateException for a child that already has a parent, so the layout is
            // detached first.
            final ViewGroup parent = (ViewGroup) videoRenderLayout.getParent();
            if (parent != null) {
                parent.removeView(videoRenderLayout);
            }
        }

        // Surface type 4 queries the offscreen manager with the container's context. Any other
        // type releases the offscreen manager and, with a shared GL context, clears the KTV
        // textures before the new layout binds.
        if (surfaceType == 4) {
            final OffscreenSurfaceManager offscreenSM = OffscreenSurfaceManager.getInstance();
            offscreenSM.isSurfaceReady(surfaceContainer.getContext());
        } else {
            OffscreenSurfaceManager.getInstance().release();

            if (MediaProperties.getInstance().isUseSharedGLContext()) {
                log("initKtvPlayer useSharedGLContext: true, find videoRenderLayout: " + videoRenderLayout);
                RenderScreenCenter.getInstance().clearTexture(RenderType.KTV);
            }
        }

        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the layout fills the container in both
        // directions.
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        if (reuseSurface && videoRenderLayout != null) {
            videoRenderLayout.setTextureType(textureType, surfaceType);
            videoRenderLayout.setScaleType(scaleType);
            //reuse renderLayout, must add to the container
            if (videoRenderLayout.getParent() == null) {
                surfaceContainer.addView(videoRenderLayout, params);
            }
        } else {
            videoRenderLayout = new VideoRenderLayout(surfaceContainer.getContext());
            videoRenderLayout.setTextureType(textureType, surfaceType);
            videoRenderLayout.setScaleType(scaleType);
            surfaceContainer.addView(videoRenderLayout, params);
        }
        surfaceContainer.setBackgroundColor(Color.BLACK);
        // After the container holds the new or reused layout, the view syncs its slave render
        // clients against it.
        videoView.syncSlaveRenderClients();
    }

    @Override
    public void setReuseVideoSurface(boolean reuse) {
        this.reuseSurface = reuse;
    }

    /**
     * Only logs lifecycle events and unregisters itself on ON_DESTROY. It is a single instance, so
     * registration must not be repeated on the same owner.
     */
    private final LifecycleObserver lifecycleObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            log(source.getClass().getSimpleName() + "#" + source.hashCode() + "onLifeCycleStateChanged " + event);
            if (event == Lifecycle.Event.ON_DESTROY) {
                source.getLifecycle().removeObserver(this);
            }
        }
    };

    /**
     * Works only when the container's context is a LifecycleOwner. Removing the observer before
     * adding it keeps it registered at most once per owner.
     */
    private void bindLifecycleObserver() {
        if (videoView == null || videoView.getSurfaceContainer() == null)
            return;
        Context context = videoView.getSurfaceContainer().getContext();
        if (context instanceof LifecycleOwner) {
            LifecycleOwner owner = (LifecycleOwner) context;
            owner.getLifecycle().removeObserver(lifecycleObserver);
            owner.getLifecycle().addObserver(lifecycleObserver);
        }
    }

    @Override
    public void play(SongInfoObject songInfo) {
        boolean isSupportMv = GlobalConfig.INSTANCE.isEnableDownloadMv();
        // An offline song without MV download support loses its video URL, so only audio is
        // requested.
        if (songInfo.isOfflinePlay() && !isSupportMv) {
            songInfo.mVideoUrl = null;
        }
        play(new KaraokePlayRequest().setSongInfoObject(songInfo));
    }

    /**
     * Only warns, with a log line and a toast. Production builds that are not debuggable skip the
     * warning. The toast is posted to the main looper because play may be called from any thread.
     */
    private void checkEmulator(Context context) {
        if (!EmulatorDetector.isEmulator()) {
            return;
        }
        if (SdkConfig.getInstance().isProductEnv() && !SdkConfig.getInstance().isDebuggable()) {
            return;
        }
        KtvLog.logError(tag, "detectEmulator This SDK does not support running on the simulator! 此sdk不支持在模拟器运行，播放可能会出现异常！");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                KGToast.show("This SDK does not support running on the simulator! 此sdk不支持在模拟器运行，播放可能会出现异常！");
            }
        });
    }

    @Override
    public void play(KaraokePlayRequest request) {

        // Keyed by the request's string form with a 200 ms window, so a repeated play of the same
        // request in quick succession is dropped.
        if (!FastOperateThrottle.throttle(handler, "play@" + request, 200)) {
            log("WARNING: fastBlockThrottle ");
            return;
        }

        log("KtvPlayerImpl call play, threadId: " + Thread.currentThread());
        checkEmulator(SdkConfig.getApplication());

        // The new request starts the song at position 0, is not marked as a replay, and takes the
        // secondary buffer flag from MediaProperties.
        KtvPlayRequest ktvRequest = KtvPlayRequest.create();
        ktvRequest.setRenderType(textureType).setSong(request.getSongInfoObject(), 0L)
                .setReplayed(false)
                .setSecondBuffer(MediaProperties.getInstance().inputEncrypted.get());

        // A new queue per call drops any earlier song, so later replay and end-of-play handling
        // only see this request.
        playRequestLoader = new QueueManager();
        playRequestLoader.enqueue(ktvRequest);
        KtvPlayRequest ktvPlayRequest = playRequestLoader.next();
        // false marks the request as live. stop() flips it to true, and the checks in
        // initVideoLayout, onPrepared, onStateChanged and triggerFakeOnResume read that as
        // cancelled by the user.
        ktvPlayRequest.setPrepared(false);
        pendingRequest = ktvPlayRequest;
        dispatchPlay(ktvPlayRequest);
    }

    @Override
    public void switchVideoQuality(int quality) {
        if (audioVideoPlayer == null) {
            log("switchVideoQuality cancel cause player is null");
            return;
        }
        log("KtvPlayerImpl call switchVideoQuality " + quality);
        handler.removeMessages(MSG_SWITCH_VIDEO_QUALITY);
        Message.obtain(handler, MSG_SWITCH_VIDEO_QUALITY, quality).sendToTarget();
    }

    /**
     * Throws IllegalArgumentException for a request without a song, or for a song type that
     * isSupportedSongType rejects. Pending replay and init messages are removed first, so an older
     * request cannot start after this one.
     */
    private void dispatchPlay(KtvPlayRequest ktvRequest) {
        if (ktvRequest == null || !ktvRequest.hasSong()) {
            throw new IllegalArgumentException("invalid ktv play request !");
        }
        if (!isSupportedSongType(ktvRequest.getSongInfo())) {
            throw new IllegalArgumentException("this SongType(" + ktvRequest.getSongInfo().getSongType() + ") is not supported!");
        }
        handler.removeMessages(MSG_FORCE_REPLAY);
        handler.removeMessages(MSG_REPLAY);
        handler.removeMessages(MSG_INIT_AND_PREPARE);
        // The cached report event for this mid gets a new start time on every dispatch, replays
        // included, and is stored back under the same key.
        PlayReportEvent report = (PlayReportEvent) EventCache.getEvent(1, ktvRequest.getMid());
        if (report != null) {
            report.startTime = System.currentTimeMillis();
        }
        EventCache.putEvent(1, ktvRequest.getMid(), report);
        // A request already marked prepared was cancelled by stop(), so nothing is started for it.
        if (ktvRequest.isPrepared())
            return;
        // initAndPrepare touches views, so it runs directly only on the main looper and is
        // otherwise posted to mainHandler.
        if (Looper.myLooper() == mainHandler.getLooper()) {
            initAndPrepare(ktvRequest);
        } else {
            Message.obtain(mainHandler, MSG_INIT_AND_PREPARE, ktvRequest).sendToTarget();
        }
    }

    public boolean isSupportedSongType(SongInfoObject songInfoObject) {
        int songType = songInfoObject.getSongType();
        // Only song types 0, 2, 3 and 5 pass. Any other value makes dispatchPlay throw.
        return songType == 0 || songType == 2 || songType == 3 || songType == 5;
    }

    /**
     * Removing the queued MSG_PREPARE first means that only the newest request prepares when
     * several arrive in quick succession.
     */
    private void schedulePrepare(KtvPlayRequest ktvRequest) {
        log("call prepare isReplay: " + ktvRequest);
        if (ktvRequest.isPrepared()) {
            return;
        }
        handler.removeMessages(MSG_PREPARE);
        Message.obtain(handler, MSG_PREPARE, ktvRequest).sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every branch returns false. A plain Handler's fallback handleMessage does nothing, so
        // the return value has no effect here.
        switch (msg.what) {
            case MSG_INIT_AND_PREPARE:
                initAndPrepare((KtvPlayRequest) msg.obj);
                break;
            case MSG_PREPARE: {
                prepareInternal((KtvPlayRequest) msg.obj, "MSG_PREPARE");
                return false;
            }
            case MSG_START: {
                // A non-zero result from prepare is an error code. It is reported against the
                // current playRequest with that code.
                int ret = startAudioVideoPlayer((KtvPlayRequest) msg.obj, "MSG_START");
                if (ret != 0) {
                    PlayException exception = new PlayException(ret, " start failed " + ret);
                    notifyPlayError(playRequest, ret, exception);
                }
                return false;
            }
            case MSG_STOP: {
                // arg1 is 1 only when sent through onPlayerStateChangedMessage(true), which also
                // resets the state to 6. stopRequest leaves it 0.
                boolean isChangedState = msg.arg1 == 1;
                stopAndReleaseAll((KtvPlayRequest) msg.obj, isChangedState, "MSG_STOP isChangedState = " + isChangedState);
                return false;
            }
            case MSG_PLAY_REQUEST_START_ASYNC: {
                TimedLatch waypoint = (TimedLatch) msg.obj;
                // The request rides on the latch as its callback, so that the blocked shouldRetry
                // thread and this start refer to the same request.
                final int ret = startAudioVideoPlayer(waypoint.getCallback(), "MSG_START_SYNC");
                // The latch is released before the error is reported, so the thread blocked in
                // shouldRetry resumes with the result.
                waypoint.finish(ret != 0);
                if (ret != 0) {
                    PlayException exception = new PlayException(" start failed " + ret);
                    notifyPlayError(playRequest, ret, exception);
                }
                break;
            }
            case MSG_START_LOAD: {
                Pair<KtvPlayRequest, AudioVideoPlayer> pairs = (Pair) msg.obj;
                // The pair carries the request and the player to wait for, as built by
                // prepareInternal or by startLoadInternal when it re-posts itself.
                startLoadInternal(pairs.first, pairs.second);
                return false;
            }
            case MSG_ON_EXECUTE_FAIL:
                onPlayerError((Throwable) msg.obj);
                return false;

            case MSG_ON_BUFFER_END:
                onBufferingEndInternal();
                break;
            case MSG_ON_BUFFER_BEGIN:
                onAudioBufferStartInternal();
                break;
            case MSG_BUFFER_PROGRESS:
                onResourceBufferingChange(msg.arg1);
                break;

            case MSG_PAUSE:
                // While buffering, the pause is only simulated and the real one is deferred. The
                // backup player is paused in both cases.
                if (buffering) {
                    triggerFakeOnPause(msg.obj);
                } else {
                    pauseInternal(msg.obj);
                }
                pauseBackupPlayer();
                break;
            case MSG_RESUME:
                // Mirrors MSG_PAUSE. While buffering, the resume is simulated and queued, and the
                // backup player resumes either way.
                if (buffering) {
                    triggerFakeOnResume(msg.obj);
                } else {
                    resumeInternal(msg.obj);
                }
                resumeBackupPlayer();
                break;
            case MSG_STOP_MV:
                stopMvOnly();
                stopBackupPlayer(playRequest);
                break;
            case MSG_AUDIO_VOLUME_CHANGE:
                log("MSG_AUDIO_VOLUME_CHANGE");
                applyVolume();
                break;
            case MSG_AUDIO_MIC_VOLUME_CHANGE:
                log("MSG_AUDIO_MIC_VOLUME_CHANGE");
                applyMicVolume();
                break;
            case MSG_SET_SMART_MIX:
                applySmartMix();
                break;
            case MSG_SET_TONE_PITCH_SHIFT:
                applyPitchShift();
                break;
            case MSG_SET_MUTE_MODE:
                applyMuteMode();
                break;

            case MSG_SET_FADE_AUDIO_ENABLE:
                setAudioMuteInternal(msg.arg1 == 1);
                break;
            case MSG_SET_FADE_AUDIO_VOLUME_TIME:
                setFadeDuration();
                break;
            case MSG_SET_FADE_INTERPOLATOR:
                setFadeInterpolator((TimeInterpolator) msg.obj);
                break;
            case MSG_SEEK_TO:
                // seek() already stored this value. It is written again here from the posted value
                // so that field and player agree at the moment of the seek.
                seekPositionMs = (Long) msg.obj;
                seekPlayerInternal(seekPositionMs);
                break;
            case MSG_UPDATE_KTV_VIEW:
                // View updates, scale type and aspect ratio messages are applied only when they
                // came through mainHandler, because they touch views.
                if (msg.getTarget() == mainHandler) {
                    updateVideoView(msg);
                }
                break;

            case MSG_ON_SURFACE_CHANGED:
                notifySurfaceChanged(msg);
                break;

            case MSG_SET_VIDEO_SCALE_TYPE:
                if (msg.getTarget() == mainHandler) {
                    setScaleTypeInternal((VideoScaleType) msg.obj);
                }
                break;
            case MSG_SET_LOOP_MODE:
                setLoopModeInternal((LoopMode) msg.obj);
                break;

            case MSG_FORCE_REPLAY:
                onReplayInternal((KtvPlayRequest) msg.obj);
                break;

            case MSG_ON_PLAYER_STATE_CHANGED:
                // arg1 and arg2 are the old and new states from onStateChanged2. They are real
                // transitions, so isSkipBuffering is false.
                onStateChanged(msg.arg1, msg.arg2, false, (KtvPlayRequest) msg.obj);
                break;
            case MSG_ON_PLAYER_ERROR: {
                int what = msg.arg1;
                int subWhat = msg.arg2;
                // what and subWhat fill arg1 and arg2, so extra travels as a boxed Integer in obj.
                int extra = (Integer) msg.obj;
                handlePlayerErrorEvent(what, subWhat, extra);
            }
            break;

            case MSG_ON_SURFACE_TEXTURE_CHANGED:
                setTextureInternal(msg.arg1 == 1);
                break;
            case MSG_CHANGE_AUDIO_DEVICE:
                onAudioEvent((AudioEvent) msg.obj);
                break;
            case MSG_SWITCH_LYRIC_CONFIG_DONE:
                onLyricResourceChanged((KtvPlayRequest) msg.obj);
                break;
            case MSG_ON_PLAY_END: {
                // arg1 0 encodes a normal completion and 1 anything else, following the encoding
                // used in onCheckFinishScore and onSourceReady.
                final boolean isNormalComplete = msg.arg1 == 0;
                onPlayEndInternal((KtvPlayRequest) msg.obj, isNormalComplete);
            }
            break;
            case MSG_ON_PRE_PLAY: {
                notifyPrePlay((KtvPlayRequest) msg.obj);
                break;
            }
            case MSG_ON_PLAY_START:
                onPlayStartInternal((KtvPlayRequest) msg.obj);
                break;
            case MSG_ON_SHOW_PICTURE:
                // Showing a picture ends buffering. pendingActions is cleared before
                // notifyBufferingChanged runs the pending actions, so a deferred pause or resume
                // is dropped rather than replayed.
                if (buffering) {
                    pendingActions.clear();
                    notifyBufferingChanged(playRequest, false, false, "onShowPicture");
                }
                notifyShowPicture(msg.arg1 == 1);
                break;
            case MSG_ON_SEEK_COMPLETE:
                notifySeekComplete(msg.arg1, (KtvPlayRequest) msg.obj);
                break;
            case MSG_ON_SKIP_PRELUDE_FAIL:
                notifySkipPreludeFailed((KtvPlayRequest) msg.obj);
                break;
            case MSG_ON_URL_CHANGED:
                @SuppressWarnings("unchecked")
                Pair<String, String> pairURL = (Pair<String, String>) msg.obj;
                onPlayPreparing(pairURL.first, pairURL.second);
                break;
            case MSG_ON_VIDEO_SIZE_CHANGED:
                notifyVideoSizeChanged((KtvPlayRequest) msg.obj, msg.arg1, msg.arg2);
                break;
            case MSG_RESET_AUDIO_DEVICE:
                restartAudioDevice();
                break;
            case MSG_ON_RESOURCE_DOWNLOAD_FINISH:
                notifyAllResourceDownloaded();
                break;
            case MSG_SET_MAX_ASPECT_RATIO:
                if (msg.getTarget() == mainHandler) {
                    setMaxAspectRatioInternal((Float) msg.obj);
                }
                break;
            case MSG_ON_VIDEO_PRE_PLAY: {
                notifyBackupPlayerPrePlay();
            }
            break;
            case MSG_CHECK_FINISH_SCORE: {
                final Pair<KtvPlayRequest, SingCompetitor> pair = (Pair) msg.obj;
                final boolean isNormalComplete = msg.arg1 == 0;
                // arg2 counts how often the score check has re-posted itself, which bounds the
                // wait inside onCheckFinishScore.
                final int checkCount = msg.arg2;
                onCheckFinishScore(pair, isNormalComplete, checkCount);
            }
            break;
            case MSG_SWITCH_VIDEO_QUALITY:
                switchVideoQualityInternal((Integer) msg.obj);
                break;
            case MSG_ON_VIDEO_QUALITY_CHANGE:
                notifyVideoQualityChanged((MediaItem2) msg.obj, msg.arg1);
                break;
        }
        return false;
    }

    /**
     * Passes the player's result code and the item's bitrate to the current request's listener.
     * switchVideoQualityInternal sends 3105 when the quality has no file size.
     */
    private void notifyVideoQualityChanged(MediaItem2 item, int result) {
        if (playRequest == null || item == null) {
            return;
        }
        KaraokePlayerListener listener = playRequest.getListener();
        if (listener == null) {
            return;
        }
        listener.onVideoQualityChanged(playRequest.getPlayRequest(), item.getBitrate(), result);
    }

    /**
     * The layout is bound before prepare is scheduled, so the player built later finds a render
     * layout in place. This runs on the main looper.
     */
    private void initAndPrepare(KtvPlayRequest ktvRequest) {
        initVideoLayout();
        schedulePrepare(ktvRequest);
    }

    /**
     * While buffering, a resume cannot reach the player, so the real resume is queued and state
     * callbacks are simulated. From 4, 401 or 5, the change to 101 is replayed with
     * isSkipBuffering true, so the queued action is kept. Because buffering is already true, that
     * call sends no new buffering event.
     */
    private void triggerFakeOnResume(Object obj) {
        KtvPlayRequest request = playRequest;
        if (request == null || isStopped()) {
            return;
        }
        // A request that stop() has cancelled gets no queued resume, so playback does not come
        // back after the user stopped it.
        if (pendingRequest != null && pendingRequest.isPrepared() && pendingRequest == request) {
            log("triggerFakeOnResume ignore, isCancelByUser");
            return;
        }
        pendingActions.add(new Runnable() {
            @Override
            public void run() {
                log("run pending resumeInternal");
                resumeInternal(obj);
            }
        });
        int state = getPlayState();
        log("triggerFakeOnResume state: " + state);
        // From 101 the state is briefly set to 4, so that getPlayState maps to 2 while the
        // listener's onResume runs, and then restored to 101 before the 4-to-101 change is
        // replayed.
        if (state == 4 || state == 401 || state == 5) {
            onStateChanged(state, 101, true, request);
        } else if (state == 101) {
            playState.set(4);
            KaraokePlayerListener listener = request.getListener();
            if (listener != null) {
                listener.onResume(request.getPlayRequest());
            }
            playState.set(101);
            onStateChanged(4, 101, true, request);
        }
    }

    /**
     * While buffering, the real pause is queued and the state is set to 5 at once. The listener
     * gets onPause, and because isSkipBuffering is true, buffering stays on until the player
     * itself ends it.
     */
    private void triggerFakeOnPause(Object obj) {
        if (playRequest == null || isStopped()) {
            return;
        }
        pendingActions.add(new Runnable() {
            @Override
            public void run() {
                log("run pending pauseInternal");
                pauseInternal(obj);
            }
        });
        int state = getPlayState();
        log("triggerFakeOnPause state: " + state);
        if (state == 4 || state == 401 || state == 101) {
            playState.set(5);
            onStateChanged(state, 5, true, playRequest);
        }
    }

    private void notifyAllResourceDownloaded() {
        if (playRequest == null)
            return;
        KaraokePlayerListener listener = playRequest.getListener();
        if (listener != null) {
            listener.onAllResourceDownloadFinished(playRequest.getPlayRequest());
        }
    }

    /**
     * A feature flag forces a new auth check on every load. Otherwise only a replayed request
     * whose song ResourceLoadChain no longer accepts is checked again.
     */
    private boolean needForceAuth(KtvPlayRequest request) {
        if (FeatureFlags.INSTANCE.isForceAuth()) {
            return true;
        }
        return request != null && request.isReplayed() && !ResourceLoadChain.isSongValid(request.getSongInfo());
    }


    /**
     * Waits for the previous player by re-posting MSG_START_LOAD every 50 ms. A first play waits
     * only while that player is playing, and a replay waits until its state is 6, 7 or 8.
     * prepareInternal removes these posts, so a newer prepare takes over the polling.
     */
    private void startLoadInternal(final KtvPlayRequest request, AudioVideoPlayer needStopPlayer) {
        log("startLoadInternal needStopPlayer: " + needStopPlayer);
        boolean waitPlayer = needStopPlayer != null && needStopPlayer.isPlaying();
        if (request.isReplayed()) {
            waitPlayer = needStopPlayer != null && !isStopState(needStopPlayer.getPlayState());
        }
        if (waitPlayer) {
            log("Player(" + needStopPlayer.hashCode() + ") state is " + needStopPlayer.getPlayState() + ", waitPlayer stopped state");
            Pair<KtvPlayRequest, AudioVideoPlayer> pairs = new Pair<>(request, needStopPlayer);
            Message message = Message.obtain(handler, MSG_START_LOAD, pairs);
            handler.sendMessageDelayed(message, 50);
            return;
        }

        // The request becomes current only after the old player has stopped, so stale player
        // callbacks cannot be mixed up with it.
        playRequest = request;
        if (needForceAuth(request)) {
            SongInfoObject song = request.getSongInfo();

            // Clearing the URLs makes the preloader fetch fresh ones for the replay.
            song.clearUrls();
            log("isReplay: " + request.isReplayed() + ", need forceAuth: " + song);

            CheckAuthPreLoader preLoader = new CheckAuthPreLoader(handler);
            preLoader.preload(request.getSongInfo(), false, new Function1<PlayPreLoaderEvent, Unit>() {

                final KtvPlayRequest capturedRequest = request;

                @Override
                public Unit invoke(PlayPreLoaderEvent event) {
                    if (capturedRequest != request) {
                        log("request mismatch, ignore");
                        return null;
                    }
                    if (event instanceof PlayPreLoaderEvent.Success) {
                        SongInfoObject newSong = ((PlayPreLoaderEvent.Success) event).getSongInfoObject();
                        // On success, the refreshed song replaces the request's song at position
                        // 0, and loading continues as for a normal request.
                        request.setSong(newSong, 0L)
                                .setSecondBuffer(MediaProperties.getInstance().inputEncrypted.get());
                        switchToPlayInternal(request);
                    } else if (event instanceof PlayPreLoaderEvent.Failed) {
                        PlayPreLoaderEvent.Failed failed = (PlayPreLoaderEvent.Failed) event;
                        Throwable e = failed.getException();
                        onPlayerError(e);
                    }
                    return null;
                }
            });
        } else {
            switchToPlayInternal(request);
        }
    }

    /**
     * Non-KTV songs (type other than 0) end at once. For a normal end with a multi-scorer, the
     * check re-posts every 20 ms while fewer than 150 checks have run and the multi-score has not
     * finished, so the wait is at most about 150 × 20 ms = 3 s. The competitor is exited on the
     * first pass only, because it is no longer current after that.
     */
    private void onCheckFinishScore(Pair<KtvPlayRequest, SingCompetitor> pair, boolean isNormalComplete, int checkCount) {
        KtvPlayRequest request = pair.first;
        SingCompetitor competitor = pair.second;
        log("onCheckFinishScoreInternal isNormalComplete:" + isNormalComplete
                + ", checkCount: " + checkCount
                + ", isFinishNormalScore: " + normalScoreFinished
                + ", isFinishMultiScore: " + multiScoreFinished
                + ", singCompetitor: " + competitor
                + ", mSingCompetitor: " + singCompetitor);
        if (request != null && request.getSongInfo().getSongType() != 0) {
            Message.obtain(handler, MSG_ON_PLAY_END, isNormalComplete ? 0 : 1, 0, request).sendToTarget();
            return;
        }

        if (!isNormalComplete || competitor == null || competitor.isMultiScorer()) {
            if (competitor != null && competitor == singCompetitor) {
                exitCompetitor(competitor, !isNormalComplete);
            }
            if (competitor != null && !multiScoreFinished && isNormalComplete && checkCount < 150) {
                Message message = Message.obtain(handler, MSG_CHECK_FINISH_SCORE,
                        isNormalComplete ? 0 : 1, checkCount + 1, pair);
                handler.sendMessageDelayed(message, 20L);
            } else {
                Message.obtain(handler, MSG_ON_PLAY_END, isNormalComplete ? 0 : 1, 0, request).sendToTarget();
            }
            return;
        }

        // For a single scorer, onScore may already have sent the total when the last valid
        // sentence was scored. The total is computed here only if that did not happen.
        if (!normalScoreFinished && getScoreInfo() != null && request != null && request.getSongInfo() != null &&
                request.getSongInfo().getSongType() == 0) {
            int totalScore = competitor.getTotalScore();
            int validSentenceNum = competitor.getValidSentenceNum();
            int level = ScoreUtil.getScoreLevel(totalScore, validSentenceNum);
            log("onFinishScore ->totalScore:" + totalScore + " num:" + validSentenceNum + " level:" + level);
            for (OnScoreListener onScoreListener : scoreListeners) {
                onScoreListener.onFinishScore(totalScore, ScoreUtil.getScoreGrade(level));
            }
        }
        exitCompetitor(competitor, !isNormalComplete);
        // The end is posted only after the competitor has exited, so the score callbacks run
        // before the listener's onPlayEnd.
        Message.obtain(handler, MSG_ON_PLAY_END, isNormalComplete ? 0 : 1, 0, request).sendToTarget();
    }

    /**
     * Fetches URLs for 480, 720 and 1080 at the start of playback, so that a later quality switch
     * can use the cache instead of waiting for auth.
     */
    private void preloadVideoQualities(SongInfoObject songInfo) {
        if (songInfo == null) return;
        preloadVideoQuality(songInfo, 480);
        preloadVideoQuality(songInfo, 720);
        preloadVideoQuality(songInfo, 1080);
    }

    /**
     * The current quality is cached from the song's own URL. Any other quality is requested on a
     * copy, so the playing song's quality stays unchanged. Each result is stored on the original
     * song under its quality key, and results arriving after the current request has changed are
     * ignored.
     */
    private void preloadVideoQuality(final SongInfoObject songInfo, int quality) {
        if (songInfo == null) return;
        if (songInfo.getVideoQuality() == quality) {
            cacheVideoUrl(songInfo, quality, songInfo.getVideoUrl());
            return;
        }
        SongInfoObject song = copySongInfo(songInfo);
        song.setVideoQuality(quality);
        CheckAuthPreLoader preLoader = new CheckAuthPreLoader(handler);
        preLoader.preload(song, false, new Function1<PlayPreLoaderEvent, Unit>() {

            final KtvPlayRequest capturedRequest = playRequest;

            @Override
            public Unit invoke(PlayPreLoaderEvent event) {
                if (capturedRequest != playRequest) {
                    log("request mismatch, ignore");
                    return null;
                }
                if (event instanceof PlayPreLoaderEvent.Success) {
                    SongInfoObject newSong = ((PlayPreLoaderEvent.Success) event).getSongInfoObject();
                    if (newSong != null) {
                        log("preloadVideoUrl success: " + newSong.getVideoQuality());
                        cacheVideoUrl(songInfo, newSong.getVideoQuality(), newSong.getVideoUrl());
                    }
                } else if (event instanceof PlayPreLoaderEvent.Failed) {
                    Throwable throwable = ((PlayPreLoaderEvent.Failed) event).getException();
                    log("preloadVideoUrl fail: " + throwable);
                }
                preloaders.remove(preLoader);
                return null;
            }
        });
        preloaders.add(new WeakReference<CheckAuthPreLoader>(preLoader));
    }

    /**
     * Stops if there is no active request or the quality is already in use. A quality with no file
     * size reports code 3105. Otherwise the player's video config is rewritten with the cached
     * URL, or with a newly fetched one that is then cached, and handed back to the player.
     */
    private void switchVideoQualityInternal(int quality) {
        final KtvPlayRequest request = playRequest;
        if (isStopped() || request == null || request.getSongInfo() == null) {
            log("switchVideoQualityInternal cancel cause isStopped state");
            return;
        }
        final SongInfoObject song = request.getSongInfo();
        if (song.getVideoQuality() == quality) {
            log("switchVideoQuality cancel cause videoQuality is same");
            return;
        }
        long size = getVideoSizeForQuality(song, quality);
        if (size <= 0) {
            log("switchVideoQuality cancel cause no match videoUrl");
            Message.obtain(handler, MSG_ON_VIDEO_QUALITY_CHANGE, 3105, 0, playRequest.getMediaRequest()).sendToTarget();
            return;
        }
        if (audioVideoPlayer == null) {
            log("switchVideoQualityInternal cancel cause player is null");
            return;
        }
        // The live config object is changed in place and passed back to the player. The switch
        // reuses the current media item with a new quality and alias.
        final MediaItem2 videoConfig = audioVideoPlayer.getVideoConfig();
        final String cacheUrl = getCachedVideoUrl(song, quality);
        if (!TextUtils.isEmpty(cacheUrl)) {
            log("switchVideoQualityInternal hit cache: " + quality);
            videoConfig.setQuality(quality);
            videoConfig.setAlias(cacheUrl);
            if (audioVideoPlayer != null) {
                audioVideoPlayer.switchVideoQuality(videoConfig);
            }
        } else {
            final SongInfoObject object = copySongInfo(song);
            object.setVideoQuality(quality);
            CheckAuthPreLoader preLoader = new CheckAuthPreLoader(handler);
            preLoader.preload(object, false, new Function1<PlayPreLoaderEvent, Unit>() {

                final KtvPlayRequest capturedRequest = request;

                @Override
                public Unit invoke(PlayPreLoaderEvent event) {
                    if (capturedRequest != playRequest) {
                        log("request mismatch, ignore");
                        return null;
                    }
                    if (event instanceof PlayPreLoaderEvent.Success) {
                        SongInfoObject newSong = ((PlayPreLoaderEvent.Success) event).getSongInfoObject();
                        videoConfig.setQuality(newSong.getVideoQuality());
                        videoConfig.setAlias(newSong.getVideoUrl());
                        cacheVideoUrl(song, quality, newSong.getVideoUrl());
                        if (audioVideoPlayer != null) {
                            audioVideoPlayer.switchVideoQuality(videoConfig);
                        }
                    } else if (event instanceof PlayPreLoaderEvent.Failed) {
                        PlayPreLoaderEvent.Failed failed = (PlayPreLoaderEvent.Failed) event;
                        Throwable e = failed.getException();
                        onPlayerError(e);
                    }
                    return null;
                }
            });
        }
    }

    /**
     * Applies only the builder setters listed plus the mini-info flag. URLs and attrs such as the
     * cached MV_ entries are not set by these calls, so the copy asks for fresh URLs.
     */
    private SongInfoObject copySongInfo(SongInfoObject songInfoObject) {
        if (songInfoObject == null) return null;
        SongInfoObject.Builder builder = new SongInfoObject.Builder();
        builder.setAppOnly(songInfoObject.getAppOnly())
                .setAccQuality(songInfoObject.getAccQuality())
                .setOriQuality(songInfoObject.getOriQuality())
                .setVideoQuality(songInfoObject.getVideoQuality())
                .setSkipQuerySong(songInfoObject.isSkipQuerySong())
                .setEnableMV(songInfoObject.isEnableMV())
                .setIsOfflineDownload(songInfoObject.isOfflineDownload())
                .setIsOfflinePlay(songInfoObject.isOfflinePlay())
                .setQueryPublicSong(songInfoObject.isQueryPublicSong())
                .setSongType(songInfoObject.getSongType())
                .setMid(songInfoObject.getMid())
                .setOfflinePlayBackupMVFilePath(songInfoObject.getOfflinePlayBackupMVFilePath())
                .setOnlinePlayBackupMVFilePath(songInfoObject.getOnlinePlayBackupMVFilePath());
        SongInfoObject ret = builder.build();
        ret.setOnlyQueryMiniInfo(songInfoObject.isOnlyQueryMiniInfo());
        return ret;
    }

    /**
     * The current quality uses the full MV file size. 480, 720 and 1080 use their own size fields,
     * and any other quality gives 0, which switchVideoQualityInternal treats as unavailable.
     */
    private long getVideoSizeForQuality(SongInfoObject songInfoObject, int videoQuality) {
        if (songInfoObject == null) return 0L;
        if (songInfoObject.getVideoQuality() == videoQuality) {
            return songInfoObject.getMvFileSize();
        }
        int size = 0;
        switch (videoQuality) {
            case 480:
                size = songInfoObject.getMv480Size();
                break;
            case 720:
                size = songInfoObject.getMv720Size();
                break;
            case 1080:
                size = songInfoObject.getMv1080Size();
                break;
        }
        return size;
    }

    private void cacheVideoUrl(SongInfoObject songInfoObject, int videoQuality, String videoUrl) {
        if (songInfoObject == null || TextUtils.isEmpty(videoUrl)) {
            return;
        }
        // For example, a 720 URL is stored under the attr key "MV_720". Empty URLs are skipped
        // above, so they never replace a cached one.
        songInfoObject.putAttr("MV_" + videoQuality, videoUrl);
    }

    /**
     * The current quality always returns the live video URL. Other qualities use the MV_ attr, and
     * a missing or non-String attr gives null.
     */
    private String getCachedVideoUrl(SongInfoObject songInfoObject, int videoQuality) {
        if (songInfoObject == null) {
            return null;
        }
        if (songInfoObject.getVideoQuality() == videoQuality) {
            return songInfoObject.getVideoUrl();
        }
        Object url = songInfoObject.getAttr("MV_" + videoQuality);
        if (url instanceof String) {
            return (String) url;
        }
        return null;
    }

    /**
     * The report runs first, while getTimeLineTime still holds the last position, and
     * timeLineCache is reset only at the end. The request is pushed back onto the queue so that
     * replay can pop it after playRequest is cleared. On a normal end, the listeners and both
     * request fields are cleared.
     */
    private void onPlayEndInternal(KtvPlayRequest request, boolean isNormalComplete) {
        final MediaItem2 videoConfig = request.getMediaRequest();
        reportPlayEnd(request);
        MixFileRequest mReq = videoConfig != null ? videoConfig.getAudioSource() : null;
        if (playRequestLoader != null) {
            playRequestLoader.push(request);
        }

        // Empty strings are passed when the media item has no audio source, so the end info never
        // carries null paths.
        String acc = "";
        String ori = "";
        if (mReq != null) {
            acc = mReq.getAccompFilePath();
            ori = mReq.getMicFilePath();
        }
        PlayEndInfo playEndInfo = new PlayEndInfo(acc, ori, isNormalComplete);
        KaraokePlayerListener playerListener = request.getListener();
        if (playerListener != null) {
            playerListener.onPlayEnd(request.getPlayRequest(), playEndInfo);
        }
        reportPlayEndInternal(request);
        if (isNormalComplete) {
            bufferPercent = 0;
            playRequest.clearListeners();
            playRequest = null;
            pendingRequest = null;
        }
        timeLineCache = 0L;
    }

    private void reportPlayEndInternal(final KtvPlayRequest request) {
        SongInfoObject songInfo = request.getSongInfo();
        int videoQuality = songInfo.videoQuality;
        // Song type 2, or a song without a video URL, reports quality -1. The times are whole
        // seconds, so 215430 ms becomes 215.
        if (songInfo.getSongType() == 2 || TextUtils.isEmpty(songInfo.getVideoUrl())) {
            videoQuality = -1;
        }
        PlayReporter.reportSongPlayEnd(
                songInfo.getSongType(),
                getSongIdentifier(request),
                getTimeLineTime() / 1000,
                getDuration() / 1000,
                songInfo.isOfflinePlay(),
                videoQuality,
                songInfo.getAppOnly() == 1);

        // KTV songs (type 0) also send a separate KTV play-end report with the same seconds
        // values.
        if (songInfo.getSongType() == 0) {
            PlayReporter.reportKtvPlayEnd(
                    getSongIdentifier(request),
                    getTimeLineTime() / 1000,
                    getDuration() / 1000,
                    songInfo.isOfflinePlay()
            );
        }
    }


    private void notifySkipPreludeFailed(KtvPlayRequest request) {
        KaraokePlayerListener playerListener = request.getListener();
        if (playerListener != null) {
            playerListener.onSkipPreludeFailed(request.getPlayRequest());
        }
    }

    /**
     * seek 完成
     */
    private void notifySeekComplete(int seekCost, KtvPlayRequest request) {
        KaraokePlayerListener playerListener = request.getListener();
        if (playerListener != null) {
            playerListener.onSeekComplete(request.getPlayRequest(), seekCost);
        }
    }

    private void onPlayStartInternal(KtvPlayRequest request) {
        KaraokePlayerListener playerListener = request.getListener();
        if (playerListener != null) {
            playerListener.onPlayStart(request.getPlayRequest());
        }
        // Non-KTV songs without a known duration take the player's duration in seconds. For
        // example, 180500 ms becomes 180.
        if (playRequest.getSongInfo().getSongType() != 0
                && playRequest.getSongInfo().getDuration() == 0) {
            playRequest.getSongInfo().setDuration(getDuration() / 1000);
        }
        // The scoring counters are reset for the new song before any sentence score can arrive,
        // and preloading of other qualities begins.
        scoredSentenceCount = 0L;
        normalScoreFinished = false;
        multiScoreFinished = false;
        preloadVideoQualities(request.getSongInfo());
    }

    private void notifyPrePlay(KtvPlayRequest request) {
        KaraokePlayerListener playerListener = request.getListener();
        if (playerListener != null) {
            playerListener.onPrePlay(request.getPlayRequest());
        }
    }

    /**
     * Ignored when no request is current. A 404 download error on an app-only song, on an H.265
     * device whose configured quality is not 8874, is reported as 2006 "no h265 resource". Every
     * other error is reported as 3104.
     */
    private void onPlayerError(Throwable e) {
        if (playRequest == null) {
            return;
        }
        PlayException exception = toPlayException(e);
        if (e instanceof DownloadHttpException) {
            SongInfoObject song = playRequest.getSongInfo();
            if (TextUtils.equals("404", e.getMessage()) && (song.getAppOnly() == 1) && DeviceUtils.INSTANCE.isH265Device() && KtvPlayerConfig.getInstance().getVideoQuality() != 8874) {
                PlayException exception1 = new PlayException(2006, "no h265 resource", e);
                notifyPlayError(playRequest, 2006, exception1);
                return;
            }
        }
        notifyPlayError(playRequest, 3104, exception);

    }

    /**
     * Keeps the code carried by the source: the HTTP response code for download errors, getWhat()
     * for player errors and the exception itself for PlayException. Anything else gets code -1,
     * and null maps to null.
     */
    private PlayException toPlayException(Throwable e) {
        if (e == null) return null;
        PlayException exception;
        if (e instanceof DownloadHttpException) {
            DownloadHttpException exception1 = (DownloadHttpException) e;
            exception = new PlayException(exception1.getHttpResponseCode(), exception1.getMessage(), e);
        } else if (e instanceof AudioVideoPlayerException) {
            AudioVideoPlayerException exception1 = (AudioVideoPlayerException) e;
            exception = new PlayException(exception1.getWhat(), exception1.getMessage(), exception1);
        } else if (e instanceof PlayException) {
            exception = (PlayException) e;
        } else {
            exception = new PlayException(-1, e.getMessage(), e);
        }
        return exception;
    }

    /**
     * Posted by setScoreInfo. Scoring is started before the listener hears of the new lyric
     * resource.
     */
    private void onLyricResourceChanged(KtvPlayRequest request) {
        if (request == null) return;
        log("onLyricResourceChangedInternal");
        startScore(request);
        KaraokePlayerListener playerListener = request.getListener();
        if (playerListener != null) {
            playerListener.onLyricResourceChanged(request.getPlayRequest());
        }
    }

    private void pauseBackupPlayer() {
        if (backupPlayer == null)
            return;
        backupPlayer.pause(playRequest);
    }

    /**
     * With restart-on-device-change enabled, a restart is scheduled 5 s after an event, at most
     * once per 10 s. An event at uptime 20000 schedules one. A second event at 23000 fails 20000 <
     * 13000 and schedules none. The listener is told of every event in any case.
     */
    private void onAudioEvent(final AudioEvent audioEvent) {
        KtvPlayRequest request = playRequest;
        if (request == null) {
            return;
        }
        if (MediaProperties.getInstance().restartOnDeviceChange.get() && lastAudioDeviceCheckTime < SystemClock.uptimeMillis() - 10000L) {
            if (!handler.hasMessages(MSG_RESET_AUDIO_DEVICE)) {
                lastAudioDeviceCheckTime = SystemClock.uptimeMillis();
                handler.sendEmptyMessageDelayed(MSG_RESET_AUDIO_DEVICE, 5000);
            }
        }
        KaraokePlayerListener playerListener = request.getListener();
        if (playerListener != null) {
            playerListener.onAudioDeviceChanged(request.getPlayRequest(), audioEvent);
        }
    }

    /**
     * Starts at 0, so the first device event after 10 s of uptime can schedule a restart.
     */
    private long lastAudioDeviceCheckTime;

    /**
     * The toast is shown even without a player. With a player, replay(true) pauses, refreshes the
     * audio drivers and restarts the song.
     */
    private void restartAudioDevice() {
        KGToast.show("检测到麦克风设备已变化，稍后会尝试重新演唱歌曲以使设备工作正常。");
        KtvLog.logInfo(tag, "restartAudioDeviceInternal");
        if (audioVideoPlayer == null) {
            return;
        }
        replay(true);
    }

    /**
     * setTextureType always passes isForce true, so a texture change only reaches the layout while
     * no player exists. An unforced change applies at any time.
     */
    private void setTextureInternal(boolean isForce) {
        if (audioVideoPlayer != null && isForce) {
            log("ktvPlayer is playing, setTextureInternal is not safely");
            return;
        }
        if (videoRenderLayout != null) {
            videoRenderLayout.setTextureType(textureType, surfaceType);
        }
    }

    private void startScore(final KtvPlayRequest request) {
        log("startScore");
        final SongInfoObject songInfo = request.getSongInfo();
        // Scoring starts only when someone listens for scores and the KTV song (type 0) carries
        // note data.
        if (scoreListeners != null && scoreListeners.size() > 0 && songInfo != null
                && songInfo.mNoteBytes != null && songInfo.getSongType() == 0) {

            String multiScoreJson = null;
            String originalMultiScoreContent = null;
            if (!AudioConfigs.isScoreClosed() && !AudioConfigs.isMultiScoreClosed()) {
                originalMultiScoreContent = songInfo.mOriginalMultiScoreContent;
                // The multi-score config is decoded once from the encrypted content and cached on
                // the song. If decoding fails, the error is logged and scoring continues without a
                // multi-score config.
                if (TextUtils.isEmpty(songInfo.getFinalMultiScoreConfigJson()) && !TextUtils.isEmpty(originalMultiScoreContent)) {
                    try {
                        EncryptedContentSource source = new EncryptedContentSource(originalMultiScoreContent.getBytes());
                        String content = source.getContent();
                        songInfo.setFinalMultiScoreConfigJson(content);
                    } catch (Throwable e) {
                        KtvLog.logError(tag, "parse multiScore error: " + e);
                    }
                }
                multiScoreJson = songInfo.getFinalMultiScoreConfigJson();
            }
            log("startScore isEnableScore: " + !AudioConfigs.isScoreClosed()
                    + ", isEnableMultiScore: " + !AudioConfigs.isMultiScoreClosed() + ", multiScoreJson is null: " + (multiScoreJson == null)
                    + ", sentenceCount: " + scoreInfo.getSentenceCount());

            startScoreEngine(getTimeArray(), songInfo.mNoteBytes, multiScoreJson,
                    scoreInfo.getSentenceCount());
        }
    }


    /**
     * Marks the audio render's AudioSettings as enabled once the request's download is done.
     * Missing settings are created, and the update is synchronized on the class so that concurrent
     * updates do not overlap.
     */
    private void updateAudioDownloadState() {
        if (audioVideoPlayer == null || audioVideoPlayer.getAudioRender() == null || playRequest == null) {
            return;
        }

        final AudioPlayer audioPlayer = audioVideoPlayer.getAudioRender();
        final KtvPlayRequest request = playRequest;
        log("updateAudioDownloadState isDownloadDone: " + request.isDownloadDone());

        synchronized (AudioSettings.class) {
            AudioSettings settings = audioPlayer.getComponent(AudioSettings.class);
            if (settings == null) {
                settings = new AudioSettings();
            }
            settings.enabled = request.isDownloadDone();
            audioPlayer.setTag(settings);
        }
    }

    /**
     * Only a seekable video config ends audio buffering here. The backup player resumes in every
     * case.
     */
    private void onBufferingEndInternal() {
        if (audioVideoPlayer != null && audioVideoPlayer.getVideoConfig().isSeekable()) {
            performAudioBufferingEnd();
        }
        resumeBackupPlayer();
    }

    private void onAudioBufferStartInternal() {
        log("onAudioBufferStart");
        pauseBackupPlayer();
    }

    /**
     * Turns player states into listener calls. A null request or one without a listener is
     * ignored. Ending buffering through notifyBufferingChanged runs pendingActions. States 5 and 4
     * keep the queue, so a deferred pause or resume runs, while 6 clears it first.
     */
    private void onStateChanged(int lastState, int state, boolean isSkipBuffering, KtvPlayRequest request) {
        if (request == null)
            return;
        log("onStateChanged oldState: " + lastState + ", newState: " + state
                + ",isSkipBuffering: " + isSkipBuffering);
        KaraokePlayerListener playerListener = request.getListener();
        if (playerListener == null) {
            return;
        }
        switch (state) {
            case 2: {
                pendingActions.clear();
            }
            break;

            case 3: {
                // Calls playRequest's listener, not the one of the request passed in, so the
                // prepare event always goes to the current request.
                playerListener.onPlayPrepare(playRequest.getPlayRequest());
            }
            break;

            case 101: {
                if (!isSkipBuffering) {
                    pendingActions.clear();
                }
                notifyBufferingChanged(request, true, false, "BUFFERING");
            }
            break;

            case 5: {
                if (buffering && !isSkipBuffering) {
                    notifyBufferingChanged(request, false, false, "onPause");
                }
                playerListener.onPause(request.getPlayRequest());
            }
            break;

            case 6: {
                if (buffering && !isSkipBuffering) {
                    pendingActions.clear();
                    notifyBufferingChanged(request, false, false, "onStop");
                }
            }
            break;

            case 4: {
                if (buffering && !isSkipBuffering) {
                    notifyBufferingChanged(request, false, false, "onResume");
                }
                // A resume after stop() has cancelled the request is not passed on, though the
                // buffering end above has already been sent.
                if (pendingRequest != null && pendingRequest.isPrepared() && pendingRequest == playRequest) {
                    log("onStateChanged(" + state + " ignore, isCancelByUser");
                    return;
                }
                playerListener.onResume(request.getPlayRequest());
            }
            break;

            case 8: {
                playerListener.onPlayError(request.getPlayRequest(), new PlayException("Error"));
            }
            break;
        }
    }

    /**
     * played_time is sent in milliseconds here, unlike the second-based values in
     * reportPlayEndInternal.
     */
    private void reportPlayEnd(KtvPlayRequest request) {
        if (request == null || request.getSongInfo() == null) {
            return;
        }
        Map<String, String> reportInfo = new HashMap<>();
        reportInfo.put("mid", request.getMid());
        reportInfo.put("song_name", request.getSongInfo().getSongName());
        reportInfo.put("played_time", String.valueOf(getTimeLineTime()));
        reportInfo.put("duration", String.valueOf(request.getDurationMs()));
        reportInfo.put("video_quality", String.valueOf(request.getSongInfo().getVideoQuality()));
        reportInfo.put("play_mode", String.valueOf(getPlayMode().value));
        reportInfo.put("song_type", String.valueOf(request.getSongInfo().getSongType()));
        reportInfo.put("app_only", String.valueOf(request.getSongInfo().getAppOnly()));
        reportInfo.put("is_offline_download", String.valueOf(request.getSongInfo().isOfflineDownload()));
        reportInfo.put("is_offline_play", String.valueOf(request.getSongInfo().isOfflinePlay()));
        ReportManager.INSTANCE.getReporter("kiot_play_play").newEvent().setParams(reportInfo).report(0, null);

        // Defaults to play type "1" and category "1". Type 2 gives "2"/"4", type 3 gives "1"/"2",
        // type 5 gives "4"/"2" and type 6 gives "3"/"3".
        String playType = "1";
        int songType = request.getSongInfo().getSongType();
        String songCategory = "1";
        switch (songType) {
            case 2:
                playType = "2";
                songCategory = "4";
                break;
            case 3:
                songCategory = "2";
                break;
            case 5:
                playType = "4";
                songCategory = "2";
                break;
            case 6:
                playType = "3";
                songCategory = "3";
                break;
        }
        PlayReporter.reportPlayRecord(playType, songCategory, getSongIdentifier(request), getTimeLineTime(), request.getDurationMs());
    }

    private String getSongIdentifier(KtvPlayRequest request) {
        String songId;
        // Song type 2 is identified by its UGC id, and every other type by its mid.
        if (request.getSongInfo().getSongType() == 2) {
            songId = request.getSongInfo().getUgcId();
        } else {
            songId = request.getSongInfo().getMid();
        }
        return songId;
    }

    /**
     * Exceptions from exit are only printed, so that ending playback continues. The field is
     * cleared even when the competitor passed in is not the current one.
     */
    private void exitCompetitor(SingCompetitor competitor, boolean isClear) {
        if (competitor != null) {
            try {
                competitor.exit(isClear);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        singCompetitor = null;
    }

    private void startScoreEngine(final int[] timeLine, final byte[] noteData,
                                  String multiScoreJson, int sentenceCount) {

        // Any previous competitor is exited with clearing first. Nothing starts without listeners,
        // a time line, note data or a multi-score config, a positive sentence count and a current
        // request.
        exitCompetitor(singCompetitor, true);
        if (scoreListeners == null || timeLine == null || (noteData == null && TextUtils.isEmpty(multiScoreJson))
                || sentenceCount <= 0 || playRequest == null) {
            KtvLog.logInfo(tag, "startScoreEngine: mOnScoreListeners: " + scoreListeners + ", timeArray is null = "
                    + (timeLine == null) + ", noteData is null = " + (noteData == null) + ", multiScoreConfigJson = "
                    + multiScoreJson + ", sentenceCount = " + sentenceCount + ", mKtvPlayRequest = " + playRequest);
            return;
        }
        if (singCompetitor != null) {
            singCompetitor.exit(true);
        }
        // The callback is bound to the current song, so a final multi-score arriving after a song
        // change is dropped.
        scoreResultCallBack = new MultiScoreListener(playRequest.getSongInfo());
        singCompetitor = SingCompetitionManager.getInstance().createCompetitor(
                new LyricLoader(noteData), timeLine, ScoreUtil.scoreFactor,
                multiScoreJson, sentenceCount)
                .setScoreResultCallBack(scoreResultCallBack)
                .setScoreExpCallBack(scoreExpCallBack)
                .setScoreMasterSlaveMode(masterSlaveMode)
                .setEnableScorePoll(scorePolling)
                .addWatcher(new SingCompetitionListener() {
                    @Override
                    public void onCompetitorScoreAppear(SingCompetitor sc, int score, int pos) {
                        super.onCompetitorScoreAppear(sc, score, pos);
                    }

                    @Override
                    public void onEngineInit(SingCompetitor sc) {
                        super.onEngineInit(sc);
                        // In master/slave mode, listeners are prepared only after the engine has
                        // returned its note items and they are stored on the competitor. Otherwise
                        // they are prepared right away.
                        if (masterSlaveMode) {
                            if (singCompetitor != null) {
                                singCompetitor.getAllGrove(new NoteItemCallback() {
                                    @Override
                                    public void callBack(NoteItem[] noteItems) {
                                        singCompetitor.setNoteItems(noteItems);
                                        for (OnScoreListener listener : scoreListeners) {
                                            listener.onPrepareScore(singCompetitor, singCompetitor.getValidSentenceNum());
                                        }
                                    }
                                });
                            }
                        } else {
                            for (OnScoreListener listener : scoreListeners) {
                                listener.onPrepareScore(singCompetitor, singCompetitor.getValidSentenceNum());
                            }
                        }
                    }
                })
                .createScoreEngine();
        // Singing starts as soon as the engine is built. After that the shared competition manager
        // is disabled.
        singCompetitor.startSing();
        SingCompetitionManager.getInstance().setEnabled(false);
    }

    /**
     * 循环播放
     */
    private void setLoopModeInternal(LoopMode loopMode) {
        this.loopMode = loopMode;
    }

    /**
     * 缩放模式
     */
    private void setScaleTypeInternal(VideoScaleType viewScaleType) {
        // A null type falls back to FILL_FIT, and the stored value is reused when a layout is
        // created later.
        if (viewScaleType == null) {
            viewScaleType = VideoScaleType.FILL_FIT;
        }
        this.scaleType = viewScaleType;
        if (videoRenderLayout != null) {
            videoRenderLayout.setScaleType(viewScaleType);
        }
    }

    /**
     * 设置最大宽高比
     */
    private void setMaxAspectRatioInternal(float maxRatio) {
        // The factor is kept so that later layouts get it too. It goes to the current layout only
        // if one exists.
        this.maxAspectRatioFactor = maxRatio;
        if (videoRenderLayout != null) {
            videoRenderLayout.setMaxAspectRadioFactor(maxRatio);
        }
    }

    private void notifySurfaceChanged(Message msg) {
        if (playRequest == null)
            return;
        // The array holds the old view first and the new view second, as updateVideoView builds
        // it.
        IVideoView[] views = (IVideoView[]) msg.obj;
        KaraokePlayerListener listener = playRequest.getListener();
        if (listener != null) {
            listener.onSurfaceHolderChanged(playRequest.getPlayRequest(), views[0], views[1]);
        }
    }

    /**
     * Delivered only through mainHandler, so the main-looper branch normally runs. It detaches the
     * layout from the old container, installs the new view, creates the backup factory from it
     * when none is set, and rebinds a layout. The surface-change event is always posted to the
     * worker.
     */
    private void updateVideoView(Message msg) {
        if (videoView == msg.obj) {
            return;
        }
        KtvLog.logInfo(tag, "updateKtvLayout: " + msg.obj);
        IVideoView lastView = videoView;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (lastView != null) {
                final ViewGroup surfaceContainer = lastView.getSurfaceContainer();
                if (videoRenderLayout != null) {
                    surfaceContainer.removeView(videoRenderLayout);
                }
            }
            videoView = (IVideoView) msg.obj;
            if (backupFactory == null) {
                backupFactory = new UnifyBackupPlayerFactory(videoView.getSurfaceContainer());
            }
            surfaceBound = false;
            bindLifecycleObserver();
            initVideoLayout();
        }
        final IVideoView[] callback = new IVideoView[]{lastView, videoView};
        Message.obtain(handler, MSG_ON_SURFACE_CHANGED, callback).sendToTarget();
    }

    /**
     * 设置渐变曲线
     */
    private void setFadeInterpolator(TimeInterpolator interpolator) {
        if (audioVideoPlayer == null) {
            return;
        }
        audioVideoPlayer.setFadeInterpolator(interpolator);
    }

    private void seekPlayerInternal(long seekPositionMs) {
        if (audioVideoPlayer == null)
            return;
        audioVideoPlayer.seekTo(seekPositionMs);
    }

    private void setFadeDuration() {
        if (audioVideoPlayer == null) {
            return;
        }
        audioVideoPlayer.setFadeDuration(fadeDurationMs);
    }

    private void setAudioMuteInternal(boolean isFade) {
        if (audioVideoPlayer == null)
            return;
        audioVideoPlayer.setFadeEnabled(isFade);
    }

    /**
     * 设置显示界面
     */
    @Override
    public KaraokePlayer setKtvVideoLayout(IVideoView view) {
        // The same view returns without posting anything. updateVideoView checks the same thing
        // again on the main looper.
        if (videoView == view) {
            return this;
        }
        Message.obtain(mainHandler, MSG_UPDATE_KTV_VIEW, view)
                .sendToTarget();
        return this;
    }

    /**
     * 设置静音模式
     */
    private void applyMuteMode() {
        if (audioVideoPlayer != null)
            audioVideoPlayer.setMute(muteMode);
    }

    private void applySmartMix() {
        AudioVideoPlayer player = audioVideoPlayer;

        // Turning on smart mix forces the accompaniment source, so the original-vocal flag is
        // false whenever smart mix is on.
        if (smartMix) {
            dataSourceType = DataSourceType.ACCOMPANY;
        }
        if (player != null)
            player.setVocalMode(dataSourceType == DataSourceType.ORIGINAL, smartMix);
    }

    /**
     * 设置用户声音大小
     */
    private void applyMicVolume() {
        if (audioVideoPlayer != null && micVolume >= 0) {
            audioVideoPlayer.setPlaybackSpeed(micVolume);
        }
    }

    /**
     * 设置播放器音量大小
     */
    private void applyVolume() {
        if (audioVideoPlayer != null && volume >= 0) {
            audioVideoPlayer.setVolume(volume);
        }
    }

    /**
     * 关闭mv，只听歌不看画面
     */
    private void stopMvOnly() {
        // Stops only the video of the live player, so the audio keeps playing.
        if (isStopped()) {
            log("stopOnlyMvInternal cancel cause isStopped");
            return;
        }
        if (audioVideoPlayer != null) {
            audioVideoPlayer.requestStopVideo();
        }
    }

    /**
     * 继续播放
     */
    private void resumeInternal(Object reason) {
        // A reason string is passed to the player when given. pause() and resume() without
        // arguments send null, which takes the plain call.
        if (isStopped()) {
            log("resumeInternal cancel cause isStopped");
            return;
        }
        if (audioVideoPlayer != null) {
            if (reason instanceof String) {
                audioVideoPlayer.resumeWithReason((String) reason);
            } else {
                audioVideoPlayer.resume();
            }
        }
    }

    private void resumeBackupPlayer() {
        if (backupPlayer == null)
            return;
        backupPlayer.resume(playRequest);
    }

    /**
     * 暂停播放
     */
    private void pauseInternal(Object reason) {
        if (isStopped()) {
            log("pauseInternal cancel cause isStopped");
            return;
        }
        if (audioVideoPlayer != null) {
            if (reason instanceof String) {
                audioVideoPlayer.pauseWithReason((String) reason);
            } else {
                audioVideoPlayer.pause();
            }
        }
    }

    /**
     * 播放下一首
     */
    @Deprecated
    @Override
    public void playNext() {

    }

    /**
     * Copies the registered listeners into the request, cancels the previous chain and announces
     * pre-play. It then starts a DelayedStartChain when the request allows MV with the current m4a
     * decoder setting, and a ResourceLoadChain at position 0 otherwise. A request that is not the
     * current one is only logged.
     */
    private void switchToPlayInternal(KtvPlayRequest request) {
        if (request == null) {
            log("ktvPlayRequest is null");
            return;
        }
        log("switchToPlayInternal mode: " + (needForceAuth(request) ? "1" : "0") + ", " + request.getSongInfo());
        request.addListeners(listeners);
        if (playRequest != request) {
            log("mKtvPlayRequest invalid!!! old: " + playRequest + ", new: " + request);
        }

        if (backupStrategy != null)
            backupStrategy.cancel();

        Message.obtain(handler, MSG_ON_PRE_PLAY, request).sendToTarget();
        log("send MSG_ON_PRE_PLAY end, isOffline: " + (request.getSongInfo() != null && request.getSongInfo().isOfflineDownload()));
        PlaybackChain chain;
        if (request.isMvAllowed(AudioConfigs.isM4aStreamDecoderOpened())) {
            chain = new DelayedStartChain(this);
        } else {
            chain = new ResourceLoadChain(this, 0L);
        }
        chain.start(request);
        backupStrategy = chain;
    }

    /**
     * Shared by all instances. Once the check has failed, that call returns 29, and every later
     * start by any instance skips the check.
     */
    private static boolean exoCheckFailed = false;

    /**
     * A feature flag bypasses the check, and it passes when ExoPlayer is not available. The
     * version strings are compared lexicographically: "2.18.5" against "2.17.1" gives a positive
     * value because '8' > '7'.
     */
    private boolean isExoValid() {
        if (FeatureFlags.INSTANCE.isIgnoreExoVersionCheck()) {
            return true;
        }
        if (!ExoPlayerSupport.isExoAvailable()) {
            return true;
        }
        String min = DeviceUtils.INSTANCE.isOldDevice() ? "2.17.1" : "2.18.5";
        String versionName = "2.18.5";
        if (versionName.compareTo(min) < 0) {
            log("exoVersion is error: " + versionName);
            return false;
        }
        try {
            // On a Guava build without buildOrThrow, this line throws NoSuchMethodError, which the
            // Throwable catch turns into false.
            ImmutableMap map = new ImmutableMap.Builder().buildOrThrow();
            log("has method: buildOrThrow " + map.toString());
            // If Guava's Supplier extends java.util.function.Supplier, the build is treated as the
            // wrong Guava variant and the check fails.
            Class<?>[] supplierInterfaces = Supplier.class.getInterfaces();
            if (supplierInterfaces != null) {
                for (int k = 0; k < supplierInterfaces.length; ++k) {
                    if ("java.util.function.Supplier".equals(supplierInterfaces[k].getName())) {
                        log("meet java.util.function.Supplier, wrong guava version, sdk_int: " + Build.VERSION.SDK_INT);
                        return false;
                    }
                }
            }
        } catch (Throwable throwable) {
            log("isExoLibraryIsValid error: " + throwable);
            return false;
        }
        return true;
    }

    /**
     * Returns the result of prepare, which the MSG_START handler treats as an error code when it
     * is not 0. It returns 29 for a null request, a failed library check or a null config. The old
     * player is always closed first, so two players never run at once.
     */
    private int startAudioVideoPlayer(KtvPlayRequest ktvPlayRequest, String from) {
        if (ktvPlayRequest == null) {
            log("ktvPlayRequest is null");
            return 29;
        }
        stopInternal();
        long start = SystemClock.uptimeMillis();
        if (!exoCheckFailed && !isExoValid()) {
            exoCheckFailed = true;
            return 29;
        }
        log("check cost time: " + (SystemClock.uptimeMillis() - start) + " ms");
        final KtvMediaRequest ktvMediaRequest = new KtvMediaRequest(ktvPlayRequest);
        // The start-play stage timeout from GlobalConfig becomes the player's prepare timeout.
        long startOutTime = GlobalConfig.INSTANCE.getStageTimeout("key_song_start_play_timeout_time");
        if (ktvConfig == null) {
            log("ktvConfig is null");
            return 29;
        }
        AudioVideoPlayer.Builder playerBuilder = new AudioVideoPlayer.Builder(ktvMediaRequest);
        playerBuilder.setBufferSize(320)
                .setAutoSyncMaxCount(ktvConfig.getAutoAudioVideoMaxSyncCount())
                .setBufferTimeoutSec(ktvConfig.getMaxBufferRetryTimes())
                .setTransformSpeedMaxCount(ktvConfig.getMaxTransformSpeedCount())
                .setTolerateThreshold(ktvConfig.getMaxNoLyricMvThreshold())
                .setPrepareTimeout(startOutTime)
                .setQqmvIndex(ktvPlayRequest.getSelectedQuality())
                .setBufferSyncMaxCount(ktvConfig.getBufferAudioVideoMaxSyncCount())
                .setForceAudioSync(ktvConfig.isDisabledTransformSpeed())
                .setAutoSyncThreshold(ktvConfig.getAutoAudioVideoSyncMaxTimeThreshold())
                .setMaxAbsOffset(ktvConfig.getTransformSpeedWhenMaxOffsetTimeThreshold())
                .setFrameRate(ktvConfig.getMaxWaitingTimeOnBufferingInSeconds())
                .setVideoRenderType(textureType)
                .setRebuildOnSurfaceChanged(ktvConfig.isRebuildOnSurfaceChangedForExoRender())
                .setPlaybackCounterThreshold(ktvConfig.getPlaybackCounterBufferingTimeThreshold())
                .setRebuildOnSurfaceChangedForMediaPlayer(ktvConfig.isRebuildOnSurfaceChangedForSystemRender())
                .setEnableAudioOffload(ktvConfig.isEnableAudioOffload())
                .setVideoPriorityBoost(ktvConfig.isEnableVideoThreadToAudioPriority())
                .setHardwareDecoderFirst(ktvConfig.isHardwareDecoderFirst())
                .setListener(this);
        AudioVideoPlayer audioPlayer = playerBuilder.build();
        log("create AudioVideoPlayer(" + audioPlayer.hashCode() + ") songInfo = " + ktvMediaRequest.getSimpleInfo() + ", startupTimeout=" + startOutTime + ", cause=" + from + ", isEnableAudioPriority=" + GlobalConfig.INSTANCE.isSessionFlagTwo() + ", isEnableVideoThreadToAudioPriority=" + ktvConfig.isEnableVideoThreadToAudioPriority());
        // The player is stored before prepare, so callbacks that prepare fires already see it as
        // the live player.
        audioVideoPlayer = audioPlayer;

        timeLineCache = 0L;
        log("Start to play " + ktvMediaRequest.getMid() + "and bit rate is " + audioPlayer.getBufferSize());
        return audioPlayer.prepare();
    }

    /**
     * 关闭当前播放器并重置打分信息
     */
    private void stopInternal() {
        AudioVideoPlayer audioVideoPlayer = this.audioVideoPlayer;
        log("stopInternal player = " + audioVideoPlayer);
        if (audioVideoPlayer != null) {
            audioVideoPlayer.closePlayer(true);
            scoreInfo = new KaraokeScoreInfo();
            preludeFinishTime = 0;
        }
        this.audioVideoPlayer = null;
    }

    /**
     * The request's backup player, chain, media item and preloaders are released only when a
     * request is given. The state is reset to 6 only when asked.
     */
    private void stopAndReleaseAll(KtvPlayRequest ktvPlayRequest, boolean resetState, String from) {
        log("call stopInternal cause = " + from + ", isStopped: " + isStopped());
        stopInternal();
        if (ktvPlayRequest != null) {
            stopBackupPlayer(ktvPlayRequest);
            cancelPlayRequestTasks(ktvPlayRequest);
        }
        if (resetState) {
            resetPlayState();
        }
    }

    private void stopBackupPlayer(KtvPlayRequest ktvPlayRequest) {
        stopBackupPlayerInternal(ktvPlayRequest, false);
    }

    /**
     * Reads the field once, so the stop and the nulling refer to the same player even if another
     * one is assigned in between.
     */
    private void stopBackupPlayerInternal(KtvPlayRequest ktvPlayRequest, boolean isClear) {
        IBackupStrategyPlayer localPlayer = backupPlayer;
        log("call stopBackupPlayerInternal " + localPlayer);
        if (localPlayer == null) {
            return;
        }
        localPlayer.stop(ktvPlayRequest, isClear);
        backupPlayer = null;
        backupListener = null;
    }

    /**
     * Captures the current player before posting the stop, so that startLoadInternal can wait on
     * it. MSG_STOP is queued before MSG_START_LOAD on the same looper, so the old request is torn
     * down before loading starts.
     */
    private void prepareInternal(KtvPlayRequest ktvPlayRequest, String from) {
        log("prepareInternal cause " + from);
        KtvPlayRequest previousRequest = playRequest;
        Pair<KtvPlayRequest, AudioVideoPlayer> pairs = new Pair<>(ktvPlayRequest, audioVideoPlayer);
        if (previousRequest != null)
            stopRequest(previousRequest);
        handler.removeMessages(MSG_RESET_AUDIO_DEVICE);
        handler.removeMessages(MSG_START_LOAD);
        Message.obtain(handler, MSG_START_LOAD, pairs).sendToTarget();
    }

    private void stopRequest(KtvPlayRequest ktvPlayRequest) {
        Message.obtain(handler, MSG_STOP, ktvPlayRequest).sendToTarget();
    }

    /**
     * Posts the start. A null request is logged and dropped.
     */
    private void notifyPlayPrepare(KtvPlayRequest ktvPlayRequest) {
        if (ktvPlayRequest == null) {
            log("ktvPlayRequest is invalid");
            return;
        }
        Message.obtain(handler, MSG_START, ktvPlayRequest)
                .sendToTarget();
    }

    private void log(String log) {
        logger.info(log);
    }

    /**
     * Cancels the chain, releases the media item and cancels every preloader that has not been
     * collected. An exception from the preloaders is printed, and teardown goes on.
     */
    private void cancelPlayRequestTasks(KtvPlayRequest ktvPlayRequest) {
        if (ktvPlayRequest == null)
            return;
        PlaybackChain chain = ktvPlayRequest.getMediaHolder();
        if (chain != null) {
            chain.cancel();
        }
        MediaItem2 mediaRequest = ktvPlayRequest.getMediaRequest();
        if (mediaRequest != null) {
            mediaRequest.release();
        }
        try {
            for (WeakReference<CheckAuthPreLoader> loaderRef : preloaders) {
                CheckAuthPreLoader loader = loaderRef.get();
                if (loader != null) {
                    loader.cancelAll();
                }
            }
            log("cancelPlayRequestTask done");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isSupportSkip() {
        // Returns false while no player exists.
        if (audioVideoPlayer != null) {
            return audioVideoPlayer.isSeekSupported();
        }
        return false;
    }

    @Override
    public int getAudioSessionId() {

        return audioVideoPlayer != null ? audioVideoPlayer.getBufferPercent() : 0;
    }


    /**
     * 播放失败
     */
    @Override
    public void onError(AudioVideoPlayer mediaPlayer, AudioVideoPlayerException e) {
        int what = e.getWhat();
        int subWhat = e.getSubWhat();
        int extra = e.getExtra();
        logger.warn("onPlayerEvent what = " + what + ",subwhat = " + subWhat + ",ex = " + extra + ", player=" + mediaPlayer);
        Message.obtain(handler, MSG_ON_PLAYER_ERROR, what, subWhat, extra).sendToTarget();
    }


    /**
     * Feeds state 6 through onStateChanged2. If a player is still set, its own state replaces the
     * 6.
     */
    private void resetPlayState() {
        int state = playState.get();
        onStateChanged2(audioVideoPlayer, state, 6);
    }

    @Override
    public void onSkipPreludeFailed() {
        log("call onSkipPreludeFailed");
        KtvPlayRequest localPlayRequest = playRequest;
        if (localPlayRequest == null) {
            return;
        }
        Message.obtain(handler, MSG_ON_SKIP_PRELUDE_FAIL, localPlayRequest)
                .sendToTarget();
    }

    /**
     * On a normal end, LOOP mode replays, and a queued next song goes to playNext. Otherwise a
     * stop with state reset is posted. The score check is then queued with the current competitor,
     * and it posts the play end later.
     */
    @Override
    public void onSourceReady(MediaItem2 file, boolean isNormalComplete) {
        log("onPlayComplete isNormalComplete=" + isNormalComplete);

        if (isNormalComplete) {
            if (loopMode == LoopMode.LOOP) {
                log("onPlayComplete loopMode = LOOP");
                replay();
                return;
            }
            if (playRequestLoader != null && playRequestLoader.hasNext()) {
                log("onPlayComplete loopMode = ONCE -> playNext");
                playNext();
                return;
            }
            onPlayerStateChangedMessage(true, playRequest);
        }
        if (playRequest == null) {
            return;
        }
        final Pair<KtvPlayRequest, SingCompetitor> pair = new Pair<>(playRequest, singCompetitor);
        Message.obtain(handler, MSG_CHECK_FINISH_SCORE, isNormalComplete ? 0 : 1, 0, pair).sendToTarget();
    }

    /**
     * 播放开始
     */
    @Override
    public void onPrepared(boolean ready) {
        log("call onPlayStart "
                + " enableFadeAudioVolume: " + fadeEnabled + ", volumeFadeDurationTime: " + fadeDurationMs + ", micVolume: "
                + micVolume + ", pitchShift: " + pitchShift + ", isOpenMuteMode: " + muteMode
                + ", volume: " + volume + ", isOpenSmartMix: " + smartMix
                + ", audioSourceType: " + dataSourceType);
        if (playRequest == null) {
            return;
        }
        if (pendingRequest != null && pendingRequest.isPrepared() && pendingRequest == playRequest) {
            log("onPlayStart ignore, isCancelByUser");
            return;
        }
        com.lordaren.ktv.player.report.PlayReporter.INSTANCE.reportAudioDevice(0, null);

        // The audio route is reported only for KTV songs (type 0).
        if (getPlayMode() == PlayMode.KTV) {
            reportAudioRoute();
        }

        if (audioVideoPlayer != null) {
            audioVideoPlayer.setFadeEnabled(fadeEnabled);
            audioVideoPlayer.setFadeInterpolator(fadeInterpolator);
            audioVideoPlayer.setFadeDuration(fadeDurationMs);
            applyMicVolume();
            audioVideoPlayer.setAudioVolumeAsync(pitchShift);
            audioVideoPlayer.setMute(muteMode);
            applyVolume();

            // Smart mix resets the stored source to accompaniment, the same as applySmartMix does.
            if (smartMix) {
                dataSourceType = DataSourceType.ACCOMPANY;
                audioVideoPlayer.setVocalMode(false, true);
            } else {
                audioVideoPlayer.setVocalMode(dataSourceType == DataSourceType.ORIGINAL, false);
            }
        }
        Message.obtain(handler, MSG_ON_PLAY_START, playRequest)
                .sendToTarget();
    }

    @Override
    public void onLoadingChanged() {
        // Reports the resource buffering as complete (100), and only while a request is current.
        log("onPlayAudioPrepare-MSG_LOADING_CHANGE-> percent=100%");

        if (playRequest == null) {
            return;
        }
        Message.obtain(handler, MSG_BUFFER_PROGRESS, 100, 0).sendToTarget();
    }


    @Override
    public void onPause() {
        log("onAudioPlayPause  cause = 边下边播音频资源不足了");
        // Starts audio buffering handling on the worker, which pauses the backup player.
        Message.obtain(handler, MSG_ON_BUFFER_BEGIN).sendToTarget();
    }

    @Override
    public void onStop() {
        log("onAudioRenderStart");
    }

    @Override
    public void onCompletion() {
        log("onVideoRenderStartFailed");
    }

    @Override
    public void onRelease() {
        log("onVideoRenderStart");
    }

    @Override
    public void onDestroy() {
        log("onVideoRenderDevicePrepared");
    }

    /**
     * Posts the URLs in the order (new, old). An empty old URL means the player has taken its
     * first URL, which runs the backup strategy check with type 18.
     */
    @Override
    public void onUrlChanged(String oldUrl, String url) {

        if (playRequest == null) {
            return;
        }
        Pair<String, String> pair = new Pair<>(url, oldUrl);
        Message.obtain(handler, MSG_ON_URL_CHANGED, pair).sendToTarget();

        if (TextUtils.isEmpty(oldUrl)) {
            chooseBackupStrategy(18, 0, "onRenderPreparing");
        }
    }

    private void onPlayPreparing(String newUrl, String oldUrl) {
        KtvPlayRequest request = playRequest;
        if (request == null) {
            return;
        }
        KaraokePlayerListener playerListener = request.getListener();
        if (playerListener != null) {
            playerListener.onPlayPreparing(playRequest.getPlayRequest(), !TextUtils.isEmpty(newUrl), !TextUtils.isEmpty(oldUrl));
        }
    }

    /**
     * Backup MV needs a factory, a current request whose song enables MV, and a GL surface.
     */
    private boolean isBackupMvEnabled() {
        return backupFactory != null && playRequest != null
                && playRequest.getSongInfo().isEnableMV()
                && MediaProperties.getInstance().useGlSurface;
    }

    /**
     * Passes when the song has no backup MV file for its online or offline mode. Otherwise the
     * file's MD5, computed on the calling thread and timed, must be known to GlobalConfig.
     */
    private boolean isBackupMvVerified() {
        if (playRequest == null) return false;
        final SongInfoObject songInfo = playRequest.getSongInfo();
        final boolean offline = songInfo.isOfflinePlay();
        String mvFile;
        if (!offline) {
            mvFile = songInfo.getOnlinePlayBackupMVFilePath();
        } else {
            mvFile = songInfo.getOfflinePlayBackupMVFilePath();
        }
        if (TextUtils.isEmpty(mvFile)) {
            return true;
        }
        final long start = SystemClock.uptimeMillis();
        final String md5 = Md5Utils.getFileMd5(new java.io.File(mvFile));
        final long cost = SystemClock.uptimeMillis() - start;
        log("calcMd5(" + mvFile + ") cost " + cost + " ms, md5: " + md5);
        return GlobalConfig.INSTANCE.hasLocalPlayMovie(md5);
    }

    private void notifyBackupPlayerPrePlay() {
        if (playRequest == null) {
            return;
        }
        KaraokePlayerListener listener = playRequest.getListener();
        if (listener != null)
            listener.onBackupPlayerPrePlay(playRequest.getPlayRequest());
    }

    /**
     * Reports and notifies only while a request is current. The listener gets the request's cover
     * image.
     */
    private void notifyShowPicture(boolean isAutoDowngrade) {
        if (playRequest == null)
            return;
        reportShowPicture(playRequest, isAutoDowngrade);
        KaraokePlayerListener listener = playRequest.getListener();
        if (listener != null) {
            listener.onShowPicture(playRequest.getPlayRequest(), playRequest.getCoverImage(), isAutoDowngrade);
        }
    }

    private void reportShowPicture(KtvPlayRequest request, boolean isAutoDowngrade) {
        if (request == null || request.getSongInfo() == null) {
            return;
        }
        Map<String, String> reportInfo = new HashMap<>();
        reportInfo.put("mid", request.getMid());
        reportInfo.put("video_url", request.getSongInfo().getVideoUrl());
        reportInfo.put("render_type", String.valueOf(MediaProperties.getInstance().getDecodeType()));
        reportInfo.put("cause", isAutoDowngrade ? "1" : "2");
        reportInfo.put("song_type", String.valueOf(request.getSongInfo().getSongType()));
        reportInfo.put("app_only", String.valueOf(request.getSongInfo().getAppOnly()));
        reportInfo.put("is_offline_download", String.valueOf(request.getSongInfo().isOfflineDownload()));
        reportInfo.put("is_offline_play", String.valueOf(request.getSongInfo().isOfflinePlay()));
        ReportManager.INSTANCE.getReporter("kiot_play_to_pic").newEvent().setParams(reportInfo).report(0, null);
    }

    /**
     * Builds the route report. A device type of 3 sets everything to -1 with headset 0. Type 2
     * keeps endpoint -1 and audio type "-1" with headset 0. Any other type reports its own number
     * and name with headset -1, which becomes 1 when the endpoint is 1. Type 1 named "X", for
     * example, reports ("X", "1") and headset "1".
     */
    private void reportAudioRoute() {
        AudioSpeaker audioRouting = AudioSpeaker.getInstance();
        if (audioRouting == null) {
            return;
        }
        String audioDeviceEvent = AudioDeviceNames.resolveReceiverName(audioRouting.getAudioReceiver(), audioRouting.getDeviceInstaller());
        // The default route name "audioRoute" is reported as "-1" instead of its name.
        boolean isDefaultRoute = TextUtils.equals("audioRoute", audioDeviceEvent);
        String audioType = "-1";
        if (isDefaultRoute) {
            audioDeviceEvent = "-1";
        }
        int audioEndPoint = AudioDeviceNames.getDeviceType(audioRouting.getDeviceInstaller());
        int isHeadset = 0;
        int endPoint = -1;
        int headsetCandidate;
        if (audioEndPoint == 3) {
            audioDeviceEvent = "-1";
            audioEndPoint = -1;
            headsetCandidate = 0;
        } else {
            headsetCandidate = -1;
        }
        if (audioEndPoint != 2) {
            endPoint = audioEndPoint;
            audioType = audioDeviceEvent;
            isHeadset = headsetCandidate;
        }
        int headsetFlag = endPoint == 1 ? 1 : isHeadset;
        PlayReporter.reportAudioRoute(audioType, String.valueOf(endPoint));
        PlayReporter.reportHeadsetState(playRequest.getMid(), String.valueOf(headsetFlag), audioType);
    }


    @Override
    public KaraokePlayer setBackupStrategyFactory(IBackupStrategyPlayer.Factory factory) {
        backupFactory = factory;
        return this;
    }

    @Override
    public void onBufferUpdate(int width, int height) {
        KtvPlayRequest ktvPlayRequest = playRequest;
        if (ktvPlayRequest == null) {
            return;
        }
        Message.obtain(handler, MSG_ON_VIDEO_SIZE_CHANGED, width, height, ktvPlayRequest).sendToTarget();
    }

    private void notifyVideoSizeChanged(KtvPlayRequest request, int width, int height) {
        if (request == null)
            return;
        KaraokePlayerListener listener = request.getListener();
        if (listener != null) {
            listener.onVideoSizeChanged(request.getPlayRequest(), width, height);
        }
    }

    @Override
    public void onSeekComplete(long time) {
        KtvPlayRequest request = playRequest;
        if (request == null) {
            return;
        }
        Message.obtain(handler, MSG_ON_SEEK_COMPLETE, (int) time, 0, request).sendToTarget();
    }

    @Override
    public void onVideoQualityChanged(AudioVideoPlayer player, MediaItem2 config, int result) {
        Message.obtain(handler, MSG_ON_VIDEO_QUALITY_CHANGE, result, 0, config).sendToTarget();
    }

    /**
     * Checks run in this order. First, extra 12 is reported as an error and the state reset. Then
     * a fatal error does the same. Then codes 2, 3001 and 3005 are also reported with a reset. Any
     * other code tries a backup player instead of failing.
     */
    private void handlePlayerErrorEvent(int what, int subWhat, int extra) {
        logger.warn("handlePlayerErrorEvent what = " + what + ",subWhat = " + subWhat + ",extra = " + extra);
        PlayException exception = new PlayException(what, subWhat, extra);
        if (extra == 12) {
            logger.warn("handlePlayerErrorEvent playState = " + extra);
            com.lordaren.ktv.player.report.PlayReporter.INSTANCE.reportAudioDevice(subWhat, "can not play");
            notifyPlayError(playRequest, subWhat, exception);
            resetPlayState();
        } else if (isFatalError()) {
            com.lordaren.ktv.player.report.PlayReporter.INSTANCE.reportAudioDevice(0, null);
            notifyPlayError(playRequest, subWhat, exception);
            resetPlayState();
        } else {
            if (what == 2 || what == 3001 || what == 3005) {
                com.lordaren.ktv.player.report.PlayReporter.INSTANCE.reportAudioDevice(what, exception.getMessage());
                notifyPlayError(playRequest, subWhat, exception);
                resetPlayState();
                log("handlePlayerErrorEvent setStopState");
                // Extra -1004 on these codes deletes the song's downloaded files and record, so
                // that the next play downloads them again.
                if (extra == -1004 && playRequest != null && playRequest.getSongInfo() != null) {
                    SongInfoModel songInfo = playRequest.getSongInfo();
                    log("checkEof: " + extra + ", delete invalid cache: " + songInfo.getMid());
                    DownloadManager.getInstance().deleteRecordAndFiles(songInfo.getResourceGroupId());
                }
            } else {
                com.lordaren.ktv.player.report.PlayReporter.INSTANCE.reportAudioDevice(0, null);
                chooseBackupStrategy(what, subWhat, "onPlayerError");
            }
        }
    }

    /**
     * Decides between a backup player and a still picture. For type 0 or 3 songs with a video URL,
     * being within 5 s of the end rules out a backup. With duration 200000 and position 196000,
     * 200000 < 201000, so no backup. Error types 34 and 107, or reason 103, also rule it out, as
     * do a missing or unverified backup MV and a missing factory.
     */
    private void chooseBackupStrategy(int type, int extra, String from) {
        KtvPlayRequest request = playRequest;
        if (request == null || request.getSongInfo() == null) {
            log("chooseBackupStrategy ignore");
            return;
        }
        SongInfoModel songInfo = request.getSongInfo();
        boolean isAllow = !GlobalConfig.INSTANCE.isDisallowBackupPlayer();
        final int songType = songInfo.getSongType();
        long currentTime = getCurrentTime();
        long duration = getDuration();
        if (!TextUtils.isEmpty(songInfo.getVideoUrl()) && isAllow && (songType == 0 || songType == 3) && duration < currentTime + 5000) {
            isAllow = false;
        }

        if (type == 34 || extra == 103 || type == 107) {
            isAllow = false;
        }
        boolean isBackupMVVerified = isBackupMvVerified();
        if (!isBackupMvEnabled() || !isBackupMVVerified || backupFactory == null) {
            isAllow = false;
        }
        log("chooseBackupStrategy mid: " + request.getMid()
                + ", currentTime: " + currentTime
                + ", duration: " + duration
                + ", isAllow: " + isAllow + ", isBackupMVVerified: " + isBackupMVVerified
                + ", isBackupMVEnabled: " + isBackupMvEnabled()
                + ", cause: " + from
                + ", hasVideoUrl: " + !TextUtils.isEmpty(songInfo.getVideoUrl())
                + ", errorType: " + type + ", reason: " + extra);
        // A backup player already running for this request is kept as it is.
        if (backupPlayer != null && backupPlayer.isPlaying(request)) {
            log("chooseBackupStrategy backupPlayer is playing");
            return;
        }

        if (!isAllow) {
            stopBackupPlayer(request);
            // arg1 is 1 when the song has a video URL, and that is forwarded to listeners as the
            // auto-downgrade flag.
            Message.obtain(handler, MSG_ON_SHOW_PICTURE, TextUtils.isEmpty(songInfo.getVideoUrl()) ? 0 : 1, 0).sendToTarget();
            return;
        }

        // Error type 23 asks the backup player to use smart mix.
        boolean needSmartMix = type == 23;
        try {
            stopBackupPlayer(request);
            BackupPlayerListener listener = new BackupPlayerListener();
            IBackupStrategyPlayer backupStrategyPlayer = backupFactory.create(request, needSmartMix, type, currentTime, duration, listener);
            if (backupStrategyPlayer != null) {
                backupStrategyPlayer.start(request, textureType, surfaceType);
                backupPlayer = backupStrategyPlayer;
                backupListener = listener;
                return;
            }

        } catch (Throwable throwable) {
            log("startBackupPlayer error: " + throwable);
        }
        // Reached when the factory returns null or throws. Playback falls back to the picture, the
        // same as when the backup is not allowed.
        stopBackupPlayer(request);
        Message.obtain(handler, MSG_ON_SHOW_PICTURE, TextUtils.isEmpty(songInfo.getVideoUrl()) ? 0 : 1, 0).sendToTarget();
    }

    /**
     * The error is reported before the listener hears of it. A null exception is reported with the
     * message "NULL".
     */
    private void notifyPlayError(KtvPlayRequest ktvRequest, int errorType, PlayException playException) {
        if (ktvRequest == null)
            return;
        com.lordaren.ktv.player.report.PlayReporter.INSTANCE.reportAudioDevice(errorType, playException != null ? playException.getMessage() : "NULL");
        KaraokePlayerListener listener = ktvRequest.getListener();
        if (listener != null) {
            listener.onPlayError(ktvRequest.getPlayRequest(), playException);
        }
    }

    private void onPlayerStateChangedMessage(boolean isDoNotifyStop, KtvPlayRequest ktvPlayRequest) {
        // arg1 tells the MSG_STOP handler whether to reset the state to 6 after stopping.
        Message.obtain(handler, MSG_STOP, isDoNotifyStop ? 1 : 0, 0, ktvPlayRequest).sendToTarget();
    }

    /**
     * seek到其他位置
     */
    @Override
    public void seek(long currentTime) {
        log("call seek " + currentTime);
        // The key does not include the position, so any second seek within 500 ms is dropped,
        // whatever its target.
        if (!FastOperateThrottle.throttle(handler, "seekTo", 500)) {
            log("WARNING: fastBlockThrottle ");
            return;
        }
        seekPositionMs = currentTime;
        Message.obtain(handler, MSG_SEEK_TO, currentTime).sendToTarget();
    }

    /**
     * 暂停
     */
    @Override
    public void pause() {
        pause(null);
    }

    /**
     * 恢复
     */
    @Override
    public void resume() {
        resume(null);
    }

    @Override
    public void pause(String reason) {
        if (isStopped()) {
            log("call pause cancel cause isStopped state");
            return;
        }
        log("KtvPlayerImpl call pause " + reason + ", threadId: " + Thread.currentThread() + ", stack: " + StackHelper.INSTANCE.getStackTrace());
        // Removing both queued pause and resume messages means only the most recent of the two is
        // delivered.
        handler.removeMessages(MSG_PAUSE);
        handler.removeMessages(MSG_RESUME);
        Message.obtain(handler, MSG_PAUSE, reason).sendToTarget();
    }

    private boolean isStopped() {
        // Counts as stopped only when no player exists and state 6 was recorded. During loading,
        // before a player is built, pause and resume are still posted.
        return audioVideoPlayer == null && playState.get() == 6;
    }

    @Override
    public void resume(String reason) {
        if (isStopped()) {
            log("call resume cancel cause isStopped state");
            return;
        }
        log("KtvPlayerImpl call resume " + reason);
        handler.removeMessages(MSG_PAUSE);
        handler.removeMessages(MSG_RESUME);
        Message.obtain(handler, MSG_RESUME, reason).sendToTarget();
    }

    @Override
    public void stop() {
        if (!FastOperateThrottle.throttle(handler, "stop", 200)) {
            return;
        }
        // The pending request is marked cancelled before the isStopped check, so a play that has
        // not yet built a player is cancelled too.
        if (pendingRequest != null) {
            pendingRequest.setPrepared(true);
        }
        boolean stopped = isStopped();
        log("KtvPlayerImpl call stop() " + stopped + ", threadId: " + Thread.currentThread() + ", stack: " + StackHelper.INSTANCE.getStackTrace());
        if (stopped) {
            log("call stop cancel cause isStopped state");
            return;
        }
        // Drops every queued step that could still start or resume playback, then posts a stop
        // with state reset.
        handler.removeMessages(MSG_RESUME);
        handler.removeMessages(MSG_RESET_AUDIO_DEVICE);
        handler.removeMessages(MSG_INIT_AND_PREPARE);
        handler.removeMessages(MSG_PREPARE);
        handler.removeMessages(MSG_START);
        handler.removeMessages(MSG_START_LOAD);
        onPlayerStateChangedMessage(true, playRequest);
    }

    @Override
    public void stopMovie() {
        boolean stopped = isStopped();
        log("call stopMovie() " + stopped + ", stack: " + StackHelper.INSTANCE.getStackTrace());
        if (stopped) {
            return;
        }
        handler.removeMessages(MSG_STOP_MV);
        Message.obtain(handler, MSG_STOP_MV)
                .sendToTarget();
    }

    /**
     * 重新播放
     */
    @Override
    public void replay() {
        replay(false);
    }

    @Override
    public void replay(boolean isKeepPlaying) {
        // Keyed by the keep-playing flag with a 2000 ms window. A device restart and a user replay
        // are throttled separately.
        if (!FastOperateThrottle.throttle(handler, "replay@" + isKeepPlaying, 2000)) {
            log("WARNING: fastBlockThrottle ");
            return;
        }
        if (isKeepPlaying) {
            pause();
            AudioDeviceDriverManager.getInstance().refresh();
        }
        KtvPlayRequest request = playRequest;
        if (request == null) {
            // After a normal end, playRequest is null, so the request pushed back by
            // onPlayEndInternal is popped from the queue.
            if (playRequestLoader != null) {
                request = playRequestLoader.pop();
            }
        }
        if (request == null) {
            return;
        }
        // Marks the request as a replay, so startLoadInternal waits for the old player to reach a
        // stop state and may check auth again. The prepared flag is left as it is, so a request
        // cancelled by stop() is not restarted by dispatchPlay.
        request.setReplayed(true);
        handler.removeMessages(MSG_FORCE_REPLAY);
        handler.removeMessages(MSG_REPLAY);
        handler.removeMessages(MSG_INIT_AND_PREPARE);
        handler.removeMessages(MSG_START_LOAD);
        handler.removeMessages(MSG_BUFFER_PROGRESS);
        handler.removeMessages(MSG_RESET_AUDIO_DEVICE);
        Message.obtain(handler, MSG_FORCE_REPLAY, request)
                .sendToTarget();
    }

    private void onReplayInternal(KtvPlayRequest playRequest) {
        if (playRequest == null) {
            return;
        }
        // The listener hears of the replay before dispatchPlay validates the request and starts it
        // again.
        KaraokePlayerListener listener = playRequest.getListener();
        if (listener != null) {
            listener.onReplay(playRequest.getPlayRequest());
        }
        dispatchPlay(playRequest);
    }

    /**
     * 是否播放
     */
    @Override
    public boolean isPlaying() {
        return audioVideoPlayer != null && audioVideoPlayer.isPlaying();
    }

    @Override
    public int getPlayState() {
        // Maps the raw player state to the public values 0 to 4 through mapPlayerStateToPlayState.
        return mapPlayerStateToPlayState(playState.get());
    }

    @Override
    public KaraokePlayer setPlayMode(PlayMode mode) {
        KtvLog.logWarn(tag, "setPlayMode() unused, use SongInfoObject.setSongType() instead.");
        return this;
    }

    @Override
    public PlayMode getPlayMode() {
        if (playRequest == null || playRequest.getSongInfo() == null) {
            return PlayMode.NORMAL;
        }
        // Song type 0 is KTV. Everything else, and having no request, is NORMAL.
        if (playRequest.getSongInfo().getSongType() == 0) {
            return PlayMode.KTV;
        }
        return PlayMode.NORMAL;
    }

    @Override
    public KaraokePlayer setDataSourceType(DataSourceType audioSourceType) {
        // Choosing a source always turns smart mix off.
        switchOrigOrSmartMix(audioSourceType, false);
        return this;
    }

    @Override
    public KaraokePlayer openSmartMix(boolean isLimit) {
        // Keeps the current source and only changes the smart mix setting.
        switchOrigOrSmartMix(dataSourceType, isLimit);
        return this;
    }

    private void switchOrigOrSmartMix(DataSourceType dataSourceType, boolean isOpenSmartMix) {
        String type = "switchOrigOrSmartMixInternal@" + dataSourceType + "@" + "isOpenSmartMix";
        if (!FastOperateThrottle.throttle(handler, type, 200)) {
            return;
        }

        // Smart mix cannot be turned on for special devices. The call returns before changing any
        // stored setting.
        if (isOpenSmartMix && FeatureFlags.INSTANCE.isSpecialDevice()) {
            KtvLog.logError(tag, "no support for smartMix");
            return;
        }

        smartMix = isOpenSmartMix;
        this.dataSourceType = dataSourceType;
        handler.removeMessages(MSG_SET_SMART_MIX);
        Message.obtain(handler, MSG_SET_SMART_MIX, isOpenSmartMix ? 1 : 0, 0)
                .sendToTarget();
    }

    @Override
    public KaraokePlayer setLoopMode(LoopMode loopMode) {
        if (loopMode == null) {
            throw new NullPointerException("LoopMode can't be null!");
        }
        Message.obtain(handler, MSG_SET_LOOP_MODE, loopMode).sendToTarget();
        return this;
    }

    @Override
    public KaraokePlayer setTonePitchShift(int shift) {
        // The shift is stored in octaves: 3 semitones becomes 0.25, and getTonePitchShift
        // multiplies by 12 again. With no player, nothing is posted, and onPrepared applies the
        // stored value later.
        pitchShift = shift / 12f;
        if (audioVideoPlayer == null) {
            return this;
        }
        Message.obtain(handler, MSG_SET_TONE_PITCH_SHIFT, pitchShift)
                .sendToTarget();
        return this;
    }

    private void applyPitchShift() {
        if (audioVideoPlayer != null) {
            audioVideoPlayer.setAudioVolumeAsync(pitchShift);
        }
    }

    @Override
    public int getTonePitchShift() {
        // A live player's value takes priority over the stored one. The int cast drops the
        // fraction after scaling back to semitones.
        float ret = pitchShift;
        if (audioVideoPlayer != null) {
            ret = audioVideoPlayer.getPlayerVolume();
        }
        return (int) (ret * 12);
    }

    @Override
    public DataSourceType getDataSourceType() {
        return dataSourceType;
    }

    @Override
    public KaraokePlayer setVolume(float volume) {
        // Clamped to [0, 1], so 1.5 becomes 1 and -0.2 becomes 0. An unchanged value posts
        // nothing.
        if (volume < 0) {
            volume = 0;
        } else if (volume > 1) {
            volume = 1;
        }
        log("call setVolume:" + this.volume + ":" + volume);
        if (this.volume != volume) {
            this.volume = volume;
            handler.removeMessages(MSG_AUDIO_VOLUME_CHANGE);
            Message.obtain(handler, MSG_AUDIO_VOLUME_CHANGE, volume).sendToTarget();
        }
        return this;
    }

    @Override
    public KaraokePlayer setMicVolume(float musicVolume) {
        // Clamped to [0, 1] like the main volume. A new value is posted without removing an older
        // queued change.
        if (musicVolume < 0) {
            musicVolume = 0;
        } else if (musicVolume > 1) {
            musicVolume = 1;
        }
        float lastMicVolume = this.micVolume;
        log("call setMicVolume:" + lastMicVolume + ":" + musicVolume);
        if (lastMicVolume != musicVolume) {
            this.micVolume = musicVolume;
            Message.obtain(handler, MSG_AUDIO_MIC_VOLUME_CHANGE, musicVolume).sendToTarget();
        }
        return this;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public float getMicVolume() {
        return micVolume;
    }

    /**
     * 设置自动淡入淡出
     */
    @Override
    public KaraokePlayer setFadeAudioEnable(boolean isEnabled) {
        // The flag is stored so that onPrepared can apply it to later players. It also goes to the
        // live player through the worker.
        fadeEnabled = isEnabled;
        Message.obtain(handler, MSG_SET_FADE_AUDIO_ENABLE, isEnabled ? 1 : 0, 0).sendToTarget();
        return this;
    }

    @Override
    public KaraokePlayer setFadeAudioVolumeTime(long ms) {
        // The duration is stored first. The posted message reads the field, not a value carried in
        // the message.
        fadeDurationMs = ms;
        Message.obtain(handler, MSG_SET_FADE_AUDIO_VOLUME_TIME).sendToTarget();
        return this;
    }

    @Override
    public KaraokePlayer setVideoScaleType(VideoScaleType scaleType) {
        // Posted to the main looper, because the render layout is a view.
        Message.obtain(mainHandler, MSG_SET_VIDEO_SCALE_TYPE, scaleType).sendToTarget();
        return this;
    }

    @Override
    public KaraokePlayer setVideoMaxAspectRadioFactor(float maxRadio) {
        Message.obtain(mainHandler, MSG_SET_MAX_ASPECT_RATIO, maxRadio).sendToTarget();
        return this;
    }

    @Override
    public long getCurrentTime() {
        return getTimeLineTime();
    }

    @Override
    public long getDuration() {
        // Uses the player's duration while one exists. Otherwise it converts the song's duration
        // from seconds, so 215 becomes 215000 ms. Without a request it is 0.
        AudioVideoPlayer player = this.audioVideoPlayer;
        if (player != null) {
            return player.getDuration();
        }
        KtvPlayRequest request = playRequest;
        if (request != null) {
            SongInfoObject songInfo = request.getSongInfo();
            if (songInfo != null) {
                return songInfo.getDuration() * 1000L;
            }
        }
        return 0L;
    }

    @Override
    public long getTimeLineTime() {
        // Falls back to the last progress position while no player exists, so end reports after
        // the player has closed still see the final position.
        AudioVideoPlayer audioVideoPlayer = this.audioVideoPlayer;
        if (audioVideoPlayer != null) {
            return audioVideoPlayer.getPlaybackPosition();
        }
        return timeLineCache;
    }

    /**
     * Only KTV songs (type 0) with a live player and an audio routing instance get an offset. It
     * is looked up by the brand code of the current receiver name.
     */
    @Override
    public long getLyricSyncOffsetMs() {
        AudioVideoPlayer audioVideoPlayer = this.audioVideoPlayer;
        if (audioVideoPlayer == null) {
            return 0;
        }
        if (playRequest == null || playRequest.getSongInfo() == null) {
            return 0;
        }
        SongInfoModel songInfoModel = playRequest.getSongInfo();
        if (songInfoModel.getSongType() != 0) {
            return 0;
        }
        AudioSpeaker routing = AudioSpeaker.getInstance();
        if (routing == null) {
            return 0;
        }
        String eventName = AudioDeviceNames.resolveReceiverName(routing.getAudioReceiver(), routing.getDeviceInstaller());
        String midiName = AudioDeviceNames.toBrandCode(eventName);
        long ret = GlobalConfig.INSTANCE.getMidiLyricSyncOffset(midiName);
        KtvLog.logInfo(tag, "getLyricSyncOffsetMs: " + ret + ", name: " + eventName);
        return ret;
    }

    @Override
    public long getPreludeFinishTime() {
        return preludeFinishTime;
    }


    private KaraokePlayer setAudioConfig(DefaultAudioGlobalConfig config) {
        AudioConfigs.setConfig(config);
        return this;
    }

    @Override
    public KaraokePlayer setKaraokeConfig(KaraokeConfig config) {
        // Null falls back to the default config. The value is read at the next
        // startAudioVideoPlayer, not by a running player.
        if (config == null) {
            config = KaraokeConfig.getDefault();
        }
        ktvConfig = config;
        return this;
    }

    private KaraokePlayerListener findCallbackListener(KaraokePlayerCallback callback) {
        // Iterates over a copy, and matching relies on CallbackV2Adapter.equals accepting the raw
        // callback.
        final List<KaraokePlayerListener> cache = new ArrayList<>(listeners);
        for (KaraokePlayerListener listener : cache) {
            if (listener instanceof CallbackV2Adapter) {
                CallbackV2Adapter adapter = (CallbackV2Adapter) listener;
                if (adapter.equals(callback)) {
                    return adapter;
                }
            }
        }
        return null;
    }

    @Override
    public KaraokePlayer addCallback(KaraokePlayerCallback listener) {
        // The lookup and the add happen under one lock, so a callback is wrapped and added at most
        // once.
        synchronized (listeners) {
            if (findCallbackListener(listener) == null) {
                listeners.add(new CallbackV2Adapter(listener));
            }
            return this;
        }
    }

    @Override
    public KaraokePlayer removeCallback(KaraokePlayerCallback listener) {
        synchronized (listeners) {
            // Removes the adapter that wraps the callback, since the raw callback itself is never
            // in the list.
            KaraokePlayerListener l = findCallbackListener(listener);
            if (l != null) {
                listeners.remove(l);
            }
            return this;
        }
    }

    @Override
    public KaraokePlayer addCallback(KaraokePlayerListener listener) {
        // Null listeners and duplicates are ignored.
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
            return this;
        }
    }

    @Override
    public KaraokePlayer removeCallback(KaraokePlayerListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
            return this;
        }
    }

    /**
     * 添加专门打分相关的监听器
     */
    @Override
    public KaraokePlayer addOnScoreListener(OnScoreListener onScoreListener) {
        // Null listeners and duplicates are ignored. The list is copy-on-write, so score callbacks
        // may iterate over it while it changes.
        if (onScoreListener != null) {
            if (!scoreListeners.contains(onScoreListener)) {
                scoreListeners.add(onScoreListener);
            }
        }
        return this;
    }

    /**
     * 删除专门打分相关的监听器
     */
    @Override
    public KaraokePlayer removeOnScoreListener(OnScoreListener onScoreListener) {
        scoreListeners.remove(onScoreListener);
        return this;
    }

    @Override
    public KaraokePlayer addOnCountDownListener(OnAccompanyCountDownListener onAccompanyCountDownListener) {
        // Null listeners and duplicates are ignored. onProgress sends countdown events to
        // everything in this list.
        if (onAccompanyCountDownListener != null) {
            if (!countDownListeners.contains(onAccompanyCountDownListener)) {
                countDownListeners.add(onAccompanyCountDownListener);
            }
        }
        return this;
    }

    @Override
    public KaraokePlayer removeOnCountDownListener(OnAccompanyCountDownListener onAccompanyCountDownListener) {
        countDownListeners.remove(onAccompanyCountDownListener);
        return this;
    }


    /**
     * Passes multi-score and sentence-score results from the engine to the score listeners, tied
     * to the song that was current when scoring started.
     */
    private class MultiScoreListener implements MultiScoreCallback {

        private final SongInfoObject songInfo;

        public MultiScoreListener(SongInfoObject songInfo) {
            this.songInfo = songInfo;
        }

        @Override
        public void onSentenceScore(int session, float score, int totalSentence, int session_left, int totalSentence_left, int group, int score_left, int group_left, int dual, int mulNum) {
            for (OnScoreListener onScoreListener : scoreListeners) {
                // The sentence score arrives as a float and is truncated to an int for the
                // listeners.
                onScoreListener.onDoingMultiScore(session, (int) score, totalSentence, session_left, totalSentence_left, group, score_left, group_left, dual, mulNum);
            }
        }

        @Override
        public void onFinalScore(int width_av, int history_width_av, int total_width_av, int div_av, int history_div_av, int total_dis_av, int total_score) {
            // A final score for another song than the current one is dropped, so a late result
            // from the previous song does not count.
            if (playRequest != null && playRequest.getSongInfo() != songInfo) {
                KtvLog.logWarn(tag, "not match song: " + songInfo.getResourceGroupId());
                return;
            }
            String infoLog = "SingCompetitor onMultiScoreFinish: " + width_av + " "
                    + history_width_av + " " + total_width_av + " " + div_av + " "
                    + history_div_av + " " + total_dis_av + " " + total_score;
            KtvLog.logInfo(tag, infoLog);
            // The flag is set before the listeners are told. onCheckFinishScore reads it to stop
            // waiting and post the play end.
            multiScoreFinished = true;
            for (OnScoreListener onScoreListener : scoreListeners) {
                onScoreListener.onMultiScoreFinish(width_av, history_width_av, total_width_av, div_av, history_div_av, total_dis_av, total_score);
            }
        }

        /**
         * @param score    单句得分
         * @param position 播放位置
         */
        @Override
        public void onScore(int score, float position) {

            // The score is scaled by ScoreUtil.scoreFactor and capped at 100. With a factor of
            // 1.2, a raw 90 becomes 108 and is then cut to 100.
            score = (int) Math.min(100f, score * ScoreUtil.scoreFactor);
            int level = ScoreUtil.getScoreLevel(score, 1);
            if (KtvPlayerConfig.getInstance().isEnableScoreMasterSlaveMode()) {
                singCompetitor.setScoreResult((long) position, score, true);
            } else {
                singCompetitor.setScoreResult((long) position, score, false);
            }
            scoredSentenceCount++;
            for (OnScoreListener onScoreListener : scoreListeners) {
                onScoreListener.onDoingScore(score, ScoreUtil.getScoreGrade(level), (int) position);
            }
            // When the last valid sentence has been scored, the total goes out once and
            // normalScoreFinished stops onCheckFinishScore from sending it again.
            if (scoredSentenceCount == singCompetitor.getValidSentenceNum()) {
                KtvLog.logDebug(tag, "normalScoreResultCallBack finishScore");
                int totalScore = singCompetitor.getTotalScore();
                int level2 = ScoreUtil.getScoreLevel(totalScore, singCompetitor.getValidSentenceNum());
                for (OnScoreListener onScoreListener : scoreListeners) {
                    onScoreListener.onFinishScore(totalScore, ScoreUtil.getScoreGrade(level2));
                }
                normalScoreFinished = true;
            }
        }
    }

    /**
     * An empty ScoreNotifier whose status and score notifications do nothing.
     */
    private class NoOpScoreListener implements ScoreNotifier {

        @Override
        public void notifyStatus(String s, boolean b) {

        }

        @Override
        public void notifyScore(String s, int i, boolean b) {

        }
    }

    @Override
    public void setTimeArray(int[] timeArray) {
        // Wraps only the time array in a new KaraokeScoreInfo and routes it through setScoreInfo.
        KaraokeScoreInfo info = new KaraokeScoreInfo();
        info.setTimeArray(timeArray);
        setScoreInfo(info);
    }

    @Override
    public int[] getTimeArray() {
        return scoreInfo.getTimeArray();
    }

    @Override
    public void setScoreInfo(KaraokeScoreInfo scoreInfo) {
        // Null is ignored. A count of zero or less is only warned about here, and startScoreEngine
        // then declines to start.
        if (scoreInfo == null) {
            return;
        }
        log("songType: " + (audioVideoPlayer != null ? audioVideoPlayer.getSongType() : "NULL") + ", setScoreInfo " + scoreInfo);
        if (scoreInfo.getSentenceCount() <= 0) {
            logger.warn("invalid scoreInfo: " + scoreInfo);
        }
        this.scoreInfo = scoreInfo;
        // With a first timestamp of 12000 ms, the prelude finish time is 7000. onProgress adds
        // 5000 again to count down to 12000. With no time array it is 0.
        preludeFinishTime = this.scoreInfo.getTimeArray() != null ? this.scoreInfo.getTimeArray()[0] - 5000L : 0L;
        // Posts with the current playRequest, which may be null. onLyricResourceChanged ignores a
        // null request.
        Message.obtain(handler, MSG_SWITCH_LYRIC_CONFIG_DONE, playRequest).sendToTarget();
    }

    @Override
    public KaraokeScoreInfo getScoreInfo() {
        return scoreInfo;
    }

    @Override
    public boolean shouldRetry(AudioVideoPlayer player, int bitrate, int subWhat, MediaItem2 config) {
        log("onLowdownQuality ");

        if (player == null) {
            return false;
        }
        // Only media items with extra code 4 retry. The next URL index is chosen: with three URLs
        // and index 0, playback retries at index 1, and the last index cannot retry.
        if (config.getExtraCode() == 4) {
            log("onLowdownQuality SONG_TYPE_QQ_MV -> retry url index=" + bitrate);
            List<String> urls = config.getUrlList();
            if (urls != null && bitrate + 1 < urls.size()) {
                final KtvPlayRequest request = playRequest;
                request.setSelectedQuality(bitrate + 1);
                stopRequest(request);

                // The caller blocks in await until the handler thread has stopped and restarted
                // the request at the new quality. The outcome of await decides the return value.
                TimedLatch waypoint = new TimedLatch(3000L);
                waypoint.setCallback(request);
                Message.obtain(handler, MSG_PLAY_REQUEST_START_ASYNC, waypoint).sendToTarget();

                if (waypoint.await()) {
                    log("onLowdownQuality ret == PLAY_ERR_NONE");
                    return true;
                } else {
                    log("onLowdownQuality ret != PLAY_ERR_NONE");
                }
            }
        }
        return false;
    }

    @Override
    public void onFormatResolved(AudioVideoPlayer player, AudioEvent audioEvent) {
        // The audio event is posted to the worker, where onAudioEvent handles it as a possible
        // device change.
        Message.obtain(handler, MSG_CHANGE_AUDIO_DEVICE, audioEvent).sendToTarget();
    }

    @Override
    public void onStateChanged2(AudioVideoPlayer mediaPlayer, int oldState, int newState) {
        log("onPlayerStateChanged  oldState->" + oldState + ",newState=" + newState);
        // A player's actual state replaces the state passed in. A repeated state is dropped, and
        // the new state is stored before posting, so later calls compare against it.
        if (mediaPlayer != null) {
            newState = mediaPlayer.getPlayState();
        }
        int lastState = playState.get();
        if (newState == lastState) {
            log("onPlayerStateChanged repeat state = " + newState);
            return;
        }
        playState.set(newState);
        KtvPlayRequest request = playRequest;
        if (request == null) {
            // Without a current request, the state is still recorded, but no listener event is
            // posted.
            return;
        }
        Message.obtain(handler, MSG_ON_PLAYER_STATE_CHANGED, lastState, newState, request).sendToTarget();
    }

    /**
     * 播放进度
     */
    @Override
    public void onProgress(AudioVideoPlayer mediaPlayer, long elapsefTime, int duration, int bufferPercent) {
        KtvPlayRequest request = playRequest;
        if (request == null) {
            return;
        }
        KaraokePlayerListener playerListener = request.getListener();
        if (playerListener == null) {
            return;
        }

        // While a backup player is playing, only its completion is reported, as 100 once.
        // Otherwise the int passed as duration is reported as the video buffer percent whenever it
        // changes.
        if (backupPlayer != null && backupPlayer.isPlaying(playRequest)) {
            if (backupPlayer.isBufferDone() && this.bufferPercent != 100) {
                this.bufferPercent = 100;
                playerListener.onVideoBufferPercentChange(playRequest.getPlayRequest(), this.bufferPercent);
            }
        } else if (this.bufferPercent != duration) {
            this.bufferPercent = duration;
            playerListener.onVideoBufferPercentChange(playRequest.getPlayRequest(), this.bufferPercent);
        }
        List<OnAccompanyCountDownListener> countDownListeners = this.countDownListeners;
        if (countDownListeners != null) {
            // With a prelude finish time of 7000 and a position of 9000, the countdown ends at
            // 12000 and 3000 ms remain. Listeners are called only while more than 100 ms remain.
            long finishTime = preludeFinishTime + 5000L;
            long remainTime = finishTime - elapsefTime;
            if (remainTime > 100) {
                for (OnAccompanyCountDownListener listener : countDownListeners) {
                    listener.onAccompanyStartCountDown(remainTime, finishTime);
                }
            }
        }
        timeLineCache = elapsefTime;
        long duration1 = getDuration();
        playerListener.onPlayPositionChange(playRequest.getPlayRequest(), elapsefTime, duration1);
        lastPositionMs = elapsefTime;
    }

    private boolean isFatalError() {
        return fatalError;
    }

    /**
     * Only changes are passed on. Reaching 100 marks the request's download as done and enables
     * the audio settings in updateAudioDownloadState.
     */
    private void onResourceBufferingChange(int percent) {
        KtvPlayRequest request = playRequest;
        if (request == null) {
            return;
        }
        KaraokePlayerListener listener = request.getListener();
        if (this.resourceBufferingPercent != percent) {
            this.resourceBufferingPercent = percent;
            if (listener != null) {
                listener.onPrepareResourceBufferingChange(playRequest.getPlayRequest(), this.resourceBufferingPercent);
            }
            if (this.resourceBufferingPercent == 100 && playRequest != null) {
                playRequest.setDownloadDone(true);
                updateAudioDownloadState();
            }
        }
    }

    @Override
    public void onError(PlaybackChain chain, int sourceType, final Throwable e) {

        // an MV download failure does not affect playback, so it is ignored
        if (e instanceof DownloadHttpException) {
            // The HTTP response code is compared with the ordinal of ResourceType.MV. Only the
            // H.265 404 case that onPlayerError reports as 2006 gets through.
            int errorCode = ((DownloadHttpException) e).getHttpResponseCode();
            SongInfoObject song = playRequest.getSongInfo();
            if (errorCode == ResourceType.MV.ordinal() && song != null)
                if (!(TextUtils.equals("404", e.getMessage()) && (song.getAppOnly() == 1) && DeviceUtils.INSTANCE.isH265Device() && KtvPlayerConfig.getInstance().getVideoQuality() != 8874)) {
                    log("onExecuteFail MV Download Error , ignore this error");
                    return;
                }
        }

        log("onExecuteFail  error = " + e);
        // The source type rides in arg1. The handler passes only the throwable on to
        // onPlayerError.
        Message.obtain(handler, MSG_ON_EXECUTE_FAIL, sourceType, 0, e).sendToTarget();
    }

    @Override
    public void onStart(PlaybackChain chain) {
        log("onExecuteStart");
        KtvPlayRequest request = playRequest;
        // Events from a chain that is no longer the current request's chain are ignored, here and
        // in the chain callbacks below.
        if (request != null && request.getMediaHolder() == chain) {
            Message.obtain(handler, MSG_BUFFER_PROGRESS, 0, 0, 0)
                    .sendToTarget();
        }
    }

    @Override
    public void onProgress(PlaybackChain chain, int progress) {
        KtvPlayRequest request = playRequest;
        if (request != null && request.getMediaHolder() == chain) {
            Message.obtain(handler, MSG_BUFFER_PROGRESS, progress, 0, 0)
                    .sendToTarget();
        }
    }

    @Override
    public void onResourcesReady(PlaybackChain chain) {
        log("onExecuteAudioFinish");
        KtvPlayRequest request = playRequest;
        if (request != null && request.getMediaHolder() == chain)
            Message.obtain(handler, MSG_ON_BUFFER_END).sendToTarget();
    }

    @Override
    public void onCancel(PlaybackChain chain) {
        log("onExecuteCancel = " + chain);
    }

    @Override
    public void onReachedStartPlay(PlaybackChain chain) {
        log("onExecuteStartPlay");
        // Autoplay starts playback here. Without it, onFinish issues the start later.
        if (!autoPlay)
            return;
        KtvPlayRequest request = playRequest;
        if (request != null && request.getMediaHolder() == chain)
            notifyPlayPrepare(playRequest);
    }

    @Override
    public void onOffline(PlaybackChain chain) {
        // A chain timeout is reported as execute failure 3004. The bitrate selector only logs.
        performBitrateAutoMediaSelector("onExecuteTimeout");
    }

    private void performBitrateAutoMediaSelector(String from) {
        log("performBitrateAutoMediaSelector " + from + ", ignore in sdk");
        log("onExecuteFail performBitrateAutoMediaSelector, cause: " + from);
        PlayException exception = new PlayException(3004, from);
        Message.obtain(handler, MSG_ON_EXECUTE_FAIL, exception.getErrorCode(), 0, exception).sendToTarget();
    }

    @Override
    public void onFinish(PlaybackChain chain) {
        log("onExecuteFinish");
        KtvPlayRequest request = playRequest;
        if (request == null) {
            return;
        }
        // The download-finished event goes out for the current chain. Without autoplay, this is
        // also where playback is started.
        if (request != null && request.getMediaHolder() == chain) {
            Message.obtain(handler, MSG_ON_RESOURCE_DOWNLOAD_FINISH).sendToTarget();
            if (!autoPlay) {
                notifyPlayPrepare(playRequest);
            }
        } else {
            log("loader is not current");
        }
    }

    /**
     * Does nothing in states 6, 601 or 7, or when the player is not buffering. The buffering end
     * is sent only if the player's config belongs to the current song, and the player resumes in
     * either case.
     */
    private void performAudioBufferingEnd() {
        AudioVideoPlayer player = this.audioVideoPlayer;
        KtvPlayRequest request = this.playRequest;
        if (player != null && request != null) {
            int state = player.getPlayState();
            if (state == 6 || state == 601 || state == 7) {
                return;
            }
            if (!player.isBuffering())
                return;
            MediaItem2 videoConfig = player.getVideoConfig();
            if (videoConfig != null && request != null) {

                SongInfoObject songInfoObject = request.getSongInfo();
                if (songInfoObject != null && videoConfig.getSongInfo() == songInfoObject)
                    notifyBufferingChanged(request, false, false, "performAudioBufferingEndInternal");
            }
            player.resumeWithReason("audio_resource_download_finished");
        }
    }

    private void notifyBufferingChanged(KtvPlayRequest request, boolean isBuffering, boolean isForce, String from) {
        KaraokePlayerListener listener = request.getListener();
        log("notifyBufferingInternal " + from + ", isBuffering=" + isBuffering + ",isForce=" + isForce);
        // Only real changes are passed on unless forced. Ending buffering runs pendingActions
        // after the listener's onBufferingEnd.
        if (buffering != isBuffering || isForce) {

            buffering = isBuffering;
            if (listener != null) {
                if (buffering) {
                    listener.onBufferingStart(playRequest.getPlayRequest());
                } else {
                    listener.onBufferingEnd(playRequest.getPlayRequest());
                    runPendingActions();
                }
            }
        }
    }


    private void runPendingActions() {

        // The size is read on each pass, so an action added while the list runs is executed in the
        // same loop.
        for (int i = 0; i < pendingActions.size(); i++) {
            pendingActions.get(i).run();
        }
    }


    private KaraokePlayer updateTextureType(RenderType textureType, int surfaceType, boolean isForce) {
        if (textureType == null) {
            throw new IllegalArgumentException("textureType is invalid");
        }
        // A texture and surface type matching the current ones posts nothing. Otherwise the new
        // values are stored first, and the main looper applies them to the layout.
        if (this.surfaceType == surfaceType && this.textureType == textureType) {
            return this;
        }

        this.surfaceType = surfaceType;
        this.textureType = textureType;
        Message.obtain(mainHandler, MSG_ON_SURFACE_TEXTURE_CHANGED, isForce ? 1 : 0, 0)
                .sendToTarget();
        return this;
    }

    @Override
    public KaraokePlayer setTextureType(RenderType textureType) {
        return updateTextureType(textureType, surfaceType, true);
    }

    @Override
    public NoteItem[] getNoteItems() {
        // Null while no scoring session exists.
        NoteItem[] itemArray = null;
        if (singCompetitor != null) {
            itemArray = singCompetitor.getNoteItems();
        }

        return itemArray;
    }

    @Override
    public ScoreResult getScoreResult(long pos) {
        ScoreResult scoreResult = null;
        if (singCompetitor != null) {
            scoreResult = singCompetitor.getScoreResult(pos);
        }

        return scoreResult;
    }


    @Override
    public LyricData getLyricData() {
        KtvPlayRequest request = playRequest;
        if (request != null && request.getSongInfo() != null) {
            SongInfoObject song = request.getSongInfo();
            // The third argument is true unless mMvHasLyric equals 1.
            LyricData data = new LyricData(song.mLrcBytes, song.mQrcBytes,
                    song.mMvHasLyric != 1);
            return data;
        }
        return null;
    }

    @Override
    public void setClientScoreCallBack(NewScoreCallBack newScoreCallBack) {
        if (singCompetitor != null) {
            singCompetitor.setServerScoreCallBack(newScoreCallBack);
        }
    }

    private boolean isStopState(int playState) {
        // The states 6, 7 and 8 count as stop states when startLoadInternal decides whether a
        // replay must still wait.
        return playState == 6 || playState == 7 || playState == 8;
    }

    /**
     * Maps 1–3 to 1, 4, 101, 401 and 601 to 2, 5 to 3, and 6–8 to 4. Any other state, including
     * the starting 0, maps to 0.
     */
    private int mapPlayerStateToPlayState(int state) {
        int ret = 0;
        switch (state) {
            case 1:
            case 2:
            case 3:
                ret = 1;
                break;
            case 4:
            case 101:
            case 401:
            case 601:
                ret = 2;
                break;
            case 5:
                ret = 3;
                break;
            case 6:
            case 7:
            case 8:
                ret = 4;
                break;
        }
        return ret;
    }

    @Override
    public KaraokePlayer setMaxVideoBufferingTimes(int maxBufferringTimes) {
        return null;
    }

    @Override
    public KaraokePlayer setIgnoreVideoBufferingStartTimestamp(long ignoreVideoBufferingStartTimestamp) {
        return null;
    }

    @Override
    public void setPreludeFinishTime(long preludeFinishTime) {
        return;
    }

    @Override
    public KaraokePlayer setSupportPitchShiftWhenNormalMode(boolean supportPitchShiftWhenNormalMode) {
        return null;
    }

    /**
     * Both pre-play callbacks post MSG_ON_VIDEO_PRE_PLAY on the worker looper. A picture request
     * forwards whether the song has a video URL, and the other callbacks only log.
     */
    private class BackupPlayerListener extends KaraokeBackupPlayerListener {

        @Override
        public void onVideoPrePlay(KaraokePlayRequest request) {
            log("onVideoPrePlay " + request);
            Message.obtain(handler, MSG_ON_VIDEO_PRE_PLAY).sendToTarget();
        }

        /**
         * @param request:           请求
         * @param backupPlayerType:  播放的备胎类型
         */
        @Override
        public void onBackupPlayerPrePlay(KaraokePlayRequest request, int backupPlayerType) {
            log("onBackupPlayerPrePlay " + request + ", backupPlayerType: " + backupPlayerType);
            Message.obtain(handler, MSG_ON_VIDEO_PRE_PLAY).sendToTarget();
        }

        @Override
        public void onVideoPlayStart(KaraokePlayRequest request) {
            log("onVideoPlayStart " + request);
        }

        @Override
        public void onVideoPlayEnd(KaraokePlayRequest request, boolean isPlayFinish, Object LastVideoPlayTime) {
            log("onVideoPlayEnd " + request + ", isPlayFinish: " + isPlayFinish + ", extra: " + LastVideoPlayTime);
        }

        @Override
        public void onVideoPlayError(KaraokePlayRequest request, Throwable throwable) {
            log("onVideoPlayError " + request + ", error: " + throwable);
        }

        @Override
        public void onNeedShowPicture(KaraokePlayRequest request) {
            log("onNeedShowPicture " + request);
            boolean hasVideoUrl = false;
            if (request != null && request.getSongInfoObject() != null) {
                hasVideoUrl = !TextUtils.isEmpty(request.getSongInfoObject().getVideoUrl());
            }
            Message.obtain(handler, MSG_ON_SHOW_PICTURE, hasVideoUrl ? 1 : 0, 0).sendToTarget();
        }
    }
}
