/*
 * Holds the player SDK's process-wide settings as one eagerly built singleton. Most fluent setters
 * forward straight into shared stores such as MediaProperties, GlobalConfig, AudioSettings and
 * static installer fields, so their effect is global rather than tied to this object. The required
 * order is init(Application) once, then any setters, then commit() once. init sets up the audio
 * environment, logging, cache directories and default providers, then applies channel-specific
 * overrides. commit builds the audio channel, the download manager and the cache strategy,
 * consuming the installers and strategy factory that were held here until then. Two atomic flags
 * stop init or commit from running a second time.
 */
package privinix.support.player;

import android.app.Application;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.karaoke.download.cache.AbstractCacheStrategy;
import com.tencent.karaoke.download.cache.CacheStrategyFactory;
import com.tencent.karaoke.download.cache.DownloadCacheManager;
import com.tencent.karaoke.download.cache.LruCacheStrategy;
import com.tencent.karaoke.download.request.SongResDownService;
import com.tencent.karaoketv.audiochannel.AudioEnv;
import com.tencent.karaoketv.audiochannel.AudioOutput;
import com.tencent.karaoketv.audiochannel.AudioOutputInstaller;
import com.tencent.karaoketv.audiochannel.AudioReceiver;
import com.tencent.karaoketv.audiochannel.AudioReceiverInstaller;
import com.tencent.karaoketv.audiochannel.LogPrinter;
import com.tencent.qqmusicsdk.player.storage.MediaCacheStorage;
import com.lordaren.ktv.audio.mobile.MobileAudioFileUtils;
import com.lordaren.ktv.common.util.AppConfig;
import com.lordaren.ktv.common.util.FeatureFlags;
import com.lordaren.ktv.common.util.GlobalConfig;
import com.lordaren.ktv.config2.SdkConfig;
import com.lordaren.ktv.log.KtvLog;
import com.lordaren.ktv.network.util.DnsPool;
import com.lordaren.ktv.network.util.HttpExecutor;

import quavolix.common.app.AppInfo;
import quavolix.common.download.ClientFactory;
import quavolix.common.download.DownloadManager;
import quavolix.common.download.ResumeStore;
import quavolix.common.download.UrlMapper;
import quavolix.common.download.io.StringPairCallback;
import quavolix.common.utils.ResourceUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import privinix.support.audio.AudioInterceptor;
import privinix.support.audio.AudioSettings;
import privinix.support.audio.AudioSpeakerFactory;
import privinix.support.audio.MixRequestManager;
import privinix.support.audio.configs.DeviceInfo2;
import privinix.support.audio.configs.DeviceProvider;
import privinix.support.audio.devices.AudioAttributesHolder;
import privinix.support.audio.devices.AudioDeviceDriverManager;
import privinix.support.audio.devices.AudioRouteCallback;
import privinix.support.audio.devices.input.AudioRecorderReceiverInstaller;
import privinix.support.audio.devices.output.AudioTrackInstaller;
import privinix.support.datasource.HttpClientProvider;
import privinix.support.datasource.MediaDataSources;
import privinix.support.player.cdn.SpeedService;
import privinix.support.util.BuiltInAudioChannelInstaller;
import privinix.support.video.MediaProperties;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class KtvPlayerConfig {
    private static final int DefaultDecoderType = -1;

    /**
     * Decoder choices passed to setDecoderType and stored in MediaProperties; DecodeTypeAuto
     * shares the value -1 with the private DefaultDecoderType.
     */
    public static final int DecodeTypeMediaPlayer = 0;

    public static final int DecodeTypeExoPlayer = 1;

    public static final int DecodeTypeExoFFmpegPlayer = 2;

    public static final int DecodeTypeAuto = -1;

    /**
     * View type numbers; the surface methods below write raw numbers instead, where 0 matches
     * VIEW_TYPE_AUTO, 2 matches VIEW_TYPE_TEXTURE and 3 matches VIEW_TYPE_GL, while 4 has no named
     * constant.
     */
    public static final int VIEW_TYPE_AUTO = 0;

    public static final int VIEW_TYPE_SURFACE = 1;

    public static final int VIEW_TYPE_TEXTURE = 2;

    public static final int VIEW_TYPE_GL = 3;

    private static final String TAG = "KtvSdk";

    /**
     * Static log switch written by enableDebugLog; initMedia sets it to true during init, so a
     * false value set before init does not survive init.
     */
    private static boolean isOpenLog = false;

    /**
     * Directory names are relative: the media cache sits at the app cache dir plus medias_caches,
     * and the stream cache nests inside it as medias_caches/stream_caches.
     */
    private static final String FILE_MEDIA_CACHE_DIR = "medias_caches";

    private static final String FILE_PCM_CACHE_DIR = "pcm_caches";

    public static final String FILE_MEDIA_DOWNLOAD_DIR = "download";

    // 流式歌曲文件缓存目录
    private static final String STREAM_CACHE_DIR = "stream_caches";

    /**
     * Asset file name that loadProperties opens from the application's assets.
     */
    private static final String CONFIG_PROPERTIES_FILE_NAME = "tme_sdk_values.properties";

    /**
     * A singleton instance.
     */
    private static final KtvPlayerConfig INSTANCE = new KtvPlayerConfig();

    /**
     * Stays null until commit succeeds; getCacheStrategy returns whatever is here.
     */
    private AbstractCacheStrategy cacheStrategy;

    // 用于存放AudioReceiverInstaller
    private final Map<AudioReceiverInstaller, AudioOutputInstaller> audioInstallerMap = new ConcurrentHashMap<>();

    /**
     * 下载日志开关
     */
    private boolean enableDownloadLog = true;

    /**
     * 录音开关，默认开启
     */
    private boolean enableAudioRecord = true;

    /**
     * Written only by setUserAgent.
     */
    private String userAgent = null;

    /**
     * Optional user factory read once by createCacheStrategy during commit; null means the 1 GB
     * LRU default is used.
     */
    private CacheStrategyFactory cacheStrategyFactory;
    /**
     * 重试次数
     * 默认重试3次
     */
    private int downloadRetryCount = 3;

    /**
     * Mirrors the provider last pushed to AppInfo; init itself stores an EmptyAppInfo here.
     */
    private AppInfo.AppInfoProvider appInfoProvider;

    /**
     * @see #setAudioRecordSource(int)
     */
    private int audioSource = MediaRecorder.AudioSource.DEFAULT;

    /**
     * Defaults to 30 * 1000 = 30000; stored and returned without validation, and paired with the
     * isEnablePreloadTimeout switch below.
     */
    private long preloadTimeout = 30 * 1000;

    private boolean isEnablePreloadTimeout = false;

    /**
     * -1 is the value returned when no background id has been set.
     */
    private int settingPageBackgroundId = -1;

    /**
     * Flips to true exactly once inside commit; after that installAudioInstaller throws and
     * setCacheStrategyFactory is ignored with a warning.
     */
    private AtomicBoolean mCommited = new AtomicBoolean(false);

    private boolean useNewDeviceId = false;

    private boolean closeScoreUI = false;

    /**
     * Static so it covers the whole process; commit refuses to run until init has set it.
     */
    private static AtomicBoolean sInited = new AtomicBoolean(false);

    /**
     * Private so the eager INSTANCE is the only object.
     */
    private KtvPlayerConfig() {
    }

    /**
     * compareAndSet lets only the first caller run the setup; later calls just log an error.
     * AudioEnv and the log bridge are installed before initMedia sets cache directories. The
     * default app info and device config follow, and resetConfig runs last so the channel rules
     * override anything set before init. Any provider set via setAppInfoProvider before init is
     * replaced here by EmptyAppInfo.
     */
    public static void init(Application app) {
        if (sInited.compareAndSet(false, true)) {
            AudioEnv.get().init(app);
            LogPrinter.setLogProxy(new AudioLogBridge());

            getInstance().initMedia(app);

            AppInfo.AppInfoProvider appInfoProvider = new EmptyAppInfo();
            getInstance().setAppInfoProvider(appInfoProvider);
            getInstance().setAudioDeviceConfig(new PlayerSettings());
            resetConfig();
        } else {
            KtvLog.logError(TAG, "can not init again!!!");
        }
    }

    /**
     * True for a TCL channel build or for a device model that starts with the exact lowercase
     * prefix "tcl_"; a null model counts as non-TCL instead of throwing.
     */
    private static boolean isTclDevice() {
        String model = android.os.Build.MODEL;
        return AppConfig.ChannelUtils.isTclChannel()
                || (model != null && model.startsWith("tcl_"));
    }

    /**
     * Applied once at the end of init, so setters called after init can still override these
     * results; for example, a non-TCL device gets auto restart on device change turned off here,
     * but setAutoRestartWhenAudioDeviceChanged(true) afterwards turns it back on.
     */
    private static void resetConfig() {
        if (!isTclDevice()) {
            getInstance().setAutoRestartWhenAudioDeviceChanged(false);
        }

        int surfaceType = getInstance().getSurfaceType();
        // Any value above 3 is reset to 0. For example, useOpen(true, true) writes 4; if that
        // happened before init, it becomes 0 here, but if it happens after init, 4 stays.
        if (surfaceType > 3) {
            // 3以上的类型不兼容,降级处理
            KtvLog.logInfo(TAG, "reset surfaceType " + surfaceType + " -> " + 0);
            getInstance().setSurfaceType(0);
        }
        // The backup player is forced off for these three channel groups, overriding any earlier
        // setEnableFlowAnimationBackupPlayer(true).
        if (AppConfig.ChannelUtils.isBackupPlayerOffChannel()
                || AppConfig.ChannelUtils.isBackupPlayerBlockedChannel()
                || AppConfig.ChannelUtils.isBackupPlayerUnsupportedChannel()) {
            // 这些渠道不开启备播
            MediaProperties.getInstance().enableFlowAnimationBackupPlayer = false;
        }
        // For audio read wait channels, this turns on both the read wait session flag (through
        // enableAudioReadWait) and vocal pitch.
        if (AppConfig.ChannelUtils.isAudioReadWaitChannel()) {
            getInstance().enableAudioReadWait(true);
            GlobalConfig.INSTANCE.setEnableVocalPitch(true);
        }
    }

    public static KtvPlayerConfig getInstance() {
        return INSTANCE;
    }

    /**
     * 是否开启录音权限检测
     * 如果关闭了，需要调用方注意录音权限
     *
     * @param enable
     */
    public KtvPlayerConfig enableRecordPermissionCheck(boolean enable) {
        // The flag lives in MediaProperties, so the getter below reads the shared value rather
        // than a field of this class.
        MediaProperties.getInstance().recordPermissionCheck.set(enable);
        return INSTANCE;
    }

    /**
     * @see KtvPlayerConfig#enableRecordPermissionCheck(boolean)
     */
    public boolean isEnableRecordPermissionCheck() {
        return MediaProperties.getInstance().recordPermissionCheck.get();
    }

    /**
     * 是否开启低cpu模式
     */
    public KtvPlayerConfig setEnableLowCpuMode(boolean enable) {
        GlobalConfig.INSTANCE.setEnableLowCpuMode(enable);
        return INSTANCE;
    }

    /**
     * @see KtvPlayerConfig#setEnableLowCpuMode(boolean)
     */
    public boolean isEnableLowCpuMode() {
        return GlobalConfig.INSTANCE.isEnableLowCpuMode();
    }

    /**
     * 设置是否开启FlowAnimation备播播放器
     */
    public KtvPlayerConfig setEnableFlowAnimationBackupPlayer(boolean enable) {
        MediaProperties.getInstance().enableFlowAnimationBackupPlayer = enable;
        return INSTANCE;
    }

    /**
     * @see KtvPlayerConfig#setEnableFlowAnimationBackupPlayer(boolean)
     */
    public boolean isEnableFlowAnimationBackupPlayer() {
        return MediaProperties.getInstance().enableFlowAnimationBackupPlayer;
    }

    /**
     * 设置audioRecord的采集来源，默认为{@link MediaRecorder.AudioSource#DEFAULT}
     *
     * @param audioSource 录音来源，例如
     *                    {@link MediaRecorder.AudioSource#DEFAULT}
     *                    {@link MediaRecorder.AudioSource#MIC}
     *                    {@link MediaRecorder.AudioSource#VOICE_RECOGNITION}
     */
    public KtvPlayerConfig setAudioRecordSource(int audioSource) {
        this.audioSource = audioSource;
        return INSTANCE;
    }

    /**
     * 配置AudioRecord的speakerId(通过AudioDeviceInfo获取id）
     *
     * @param info 当前只支持Android6.0及以上版本生效
     */
    public KtvPlayerConfig setPreferredDevice(AudioDeviceInfo info) {
        // Stored statically on the recorder installer, so it affects recorder receivers created
        // after this call.
        AudioRecorderReceiverInstaller.setPreferredDevice(info);

        return INSTANCE;
    }

    /**
     * 设置audioTrack的streamType
     *
     * @param streamType legacy stream type
     */
    public KtvPlayerConfig setStreamType(int streamType) {
        // Wraps the legacy stream type in AudioAttributes and routes it through
        // setAudioAttributes, so both audio attribute holders receive the same value.
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setLegacyStreamType(streamType)
                .build();
        setAudioAttributes(attributes);
        return INSTANCE;
    }

    /**
     * Writes to the track installer and to AudioAttributesHolder together; setting only one would
     * leave the two holders with different attributes.
     */
    public KtvPlayerConfig setAudioAttributes(AudioAttributes attributes) {
        AudioTrackInstaller.setAudioAttributes(attributes);
        AudioAttributesHolder.setAudioAttributes(attributes);
        return INSTANCE;
    }

    /**
     * 设置是否录歌
     */
    public KtvPlayerConfig setSupportAudioRecordReceiver(boolean enable) {
        // Only stored here; callers read it back through getSupportAudioRecordReceiver.
        enableAudioRecord = enable;
        return INSTANCE;
    }

    /**
     * 设置force use system audio output
     */
    public KtvPlayerConfig forceUseSystemAudioOutput(boolean enable) {
        AudioSettings.setEchoEnabled(enable);
        return INSTANCE;
    }

    /**
     * 设置是否通过Surface绘制打分
     */
    public KtvPlayerConfig setEnableDrawScoreBySurface(boolean useOpenSL) {
        GlobalConfig.INSTANCE.setDrawScoreBySurface(useOpenSL);
        return INSTANCE;
    }

    /**
     * 返回是否录歌
     */
    public boolean getSupportAudioRecordReceiver() {
        return enableAudioRecord;
    }

    /**
     * Calling this before init has no lasting effect, because initMedia overwrites the flag with
     * true.
     */
    public KtvPlayerConfig enableDebugLog(boolean enableDebug) {
        isOpenLog = enableDebug;
        return INSTANCE;
    }

    /**
     * Same as useOpen(use, false), which gives surface type 3 when enabled and 0 when disabled.
     */
    public KtvPlayerConfig useOpenGL(boolean use) {
        return useOpen(use, false);
    }

    /**
     * Surface types: enabled on the main thread gives 4, enabled otherwise gives 3, and disabled
     * gives 0. Because resetConfig lowers values above 3 to 0, the main-thread variant only
     * survives if it is set after init.
     */
    public KtvPlayerConfig useOpen(boolean use, boolean isMainThread) {
        if (use) {
            if (isMainThread) {
                MediaProperties.getInstance().setLocalSurfaceType(4);
            } else {
                MediaProperties.getInstance().setLocalSurfaceType(3);
            }
        } else {
            MediaProperties.getInstance().setLocalSurfaceType(0);
        }

        return INSTANCE;
    }

    /**
     * 打开统一的GLContext
     */
    public KtvPlayerConfig setUseSharedGLContext(boolean useSharedGLContext) {
        MediaProperties.getInstance().setUseSharedGLContext(useSharedGLContext);
        return INSTANCE;
    }

    public boolean getUseSharedGLContext() {
        return MediaProperties.getInstance().isUseSharedGLContext();
    }

    /**
     * Sets surface type 2, the same number as VIEW_TYPE_TEXTURE.
     */
    public KtvPlayerConfig useTextureView() {
        MediaProperties.getInstance().setLocalSurfaceType(2);
        return INSTANCE;
    }

    /**
     * Returns this, which is the same object as INSTANCE because the constructor is private.
     */
    public KtvPlayerConfig setDecoderType(int type) {
        MediaProperties.getInstance().setDecodeType(type);
        return this;
    }

    public int getDecoderType() {
        return MediaProperties.getInstance().getDecodeType();
    }

    /**
     * 当下载出现异常的时候，会直接尝试重试下载，
     * 这个方法 为设置重试次数，默认为{@link #downloadRetryCount}
     *
     * @param count 失败重试次数
     */
    public KtvPlayerConfig downloadRetryCount(int count) {
        // Zero is allowed (no retries) and negatives throw. The value is read only when commit
        // builds the DownloadManager, so changes made after commit do not reach it.
        if (count < 0) {
            throw new IllegalArgumentException("download maxRetryTimeout is bad number");
        }
        this.downloadRetryCount = count;
        return INSTANCE;
    }

    /**
     * Defaults to 0; the setter and getter below only store and return it.
     */
    private long mSpeedLimitKB = 0L;

    public KtvPlayerConfig setDownloadSpeedLimit(long speedLimit) {
        // Negative limits throw; zero is accepted.
        if (speedLimit < 0) {
            throw new IllegalArgumentException("download speed limit must be >= 0");
        }
        mSpeedLimitKB = speedLimit;
        return INSTANCE;
    }

    public long getDownloadSpeedLimit() {
        return mSpeedLimitKB;
    }

    /**
     * 配置下载超时，目前只使用connectTimeout
     *
     * @param connectTimeout 连接超时
     * @param readTimeout    读取超时
     */
    public KtvPlayerConfig setDownloadTimeout(long connectTimeout, long readTimeout) {
        // Both values are checked for being non-negative, but only connectTimeout is stored, as
        // the method doc states; this shares a store with setDownloadConnectTimeoutMs, so the last
        // call wins.
        if (connectTimeout < 0 || readTimeout < 0) {
            throw new IllegalArgumentException("download time is bad number");
        }
        GlobalConfig.INSTANCE.setLocalDownloadConnectTimeout(connectTimeout);
        return INSTANCE;
    }

    /**
     * 是否开启预加载超时
     */
    public KtvPlayerConfig setEnablePreloadTimeout(boolean isEnable) {
        this.isEnablePreloadTimeout = isEnable;
        return INSTANCE;
    }

    public boolean isEnablePreloadTimeout() {
        return isEnablePreloadTimeout;
    }

    /**
     * Unlike the download setters, this accepts any value, including negatives.
     */
    public KtvPlayerConfig setPreloadTimeout(long preloadTimeout) {
        this.preloadTimeout = preloadTimeout;
        return INSTANCE;
    }

    public long getPreloadTimeout() {
        return preloadTimeout;
    }

    /**
     * Reads the asset properties file into a map, skipping entries whose key or value is null or
     * empty and lowercasing keys. This means keys "A" and "a" collapse into one entry, and
     * whichever the Properties iteration reaches last wins. An IOException is logged and
     * swallowed, and the stream is always closed in finally.
     */
    private void loadProperties(Application app) {
        InputStream in = null;
        try {
            Map<String, String> envs = new HashMap<>();
            in = app.getAssets().open(CONFIG_PROPERTIES_FILE_NAME);
            Properties properties = new Properties();
            properties.load(in);
            Set<Map.Entry<Object, Object>> propParis = properties.entrySet();
            for (Map.Entry<Object, Object> obj : propParis) {
                if (obj == null || obj.getKey() == null || obj.getValue() == null) {
                    continue;
                }
                String key = obj.getKey().toString();
                String value = obj.getValue().toString();

                // The second check catches keys or values that become empty strings after
                // toString, which the null check above lets through.
                if (obj == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    continue;
                }
                envs.put(key.toLowerCase(), value);
            }

            System.getenv().putAll(envs);
        } catch (IOException e) {
            KtvLog.logError(TAG, "loadProperties error: " + e);
        } finally {
            ResourceUtils.closeQuietly(in);
        }
    }

    /**
     * Sets up the cache directory layout under app.getCacheDir(). The media cache directory must
     * be set before commit, because getDefaultCacheDir reads it back from MediaCacheStorage. The
     * stream directory set here is later read in commit through MobileAudioFileUtils.getRootDir.
     */
    public void initMedia(Application app) {
        isOpenLog = true;

        File cacheDirPath = app.getCacheDir();

        File mediaCacheDir = new File(cacheDirPath, FILE_MEDIA_CACHE_DIR);

        // 媒体播放相关的配置
        MediaCacheStorage.setCacheDir(mediaCacheDir);

        File pcmCacheDir = new File(cacheDirPath, FILE_PCM_CACHE_DIR);
        // The same pcm_caches path is passed for both arguments.
        MixRequestManager.init(
                pcmCacheDir.getAbsolutePath(),
                pcmCacheDir.getAbsolutePath()
        );

        File streamCacheDir = new File(mediaCacheDir, STREAM_CACHE_DIR);
        MobileAudioFileUtils.setRootDir(streamCacheDir.getAbsolutePath());
    }

    /**
     * Prefers the external cache directory when its storage state is MEDIA_MOUNTED; otherwise it
     * falls back to the internal cache directory.
     */
    private File getExternalCacheDir(Application context) {
        File cacheDir = context.getExternalCacheDir();
        if (isExternalStorageMounted(context, cacheDir)) {
            return cacheDir;
        }
        return context.getCacheDir();
    }

    private boolean isExternalStorageMounted(Context context, File dir) {
        String result = Environment.getExternalStorageState(dir);
        return Environment.MEDIA_MOUNTED.equals(result);
    }

    /**
     * 安装audioOutput
     *
     * @deprecated 建议使用 installAudioInstaller
     */
    @Deprecated
    public KtvPlayerConfig installAudioOutput(AudioOutputInstaller output) {
        return INSTANCE.installAudioInstaller(null, output);
    }

    /**
     * 安装AudioReceiver
     *
     * @deprecated 建议使用 installAudioInstaller
     */
    @Deprecated
    public KtvPlayerConfig installAudioInput(AudioReceiverInstaller receiver) {
        return INSTANCE.installAudioInstaller(receiver, null);
    }

    /**
     * 安装AudioInstaller，input和output需同时提供，需在{@link #commit()}之前调用
     */
    public KtvPlayerConfig installAudioInstaller(AudioReceiverInstaller receiver,
                                                 AudioOutputInstaller output) {
        // Checks run in this order: a null receiver, then a null output, then the commit state.
        // Each failure throws before the map is touched.
        if (receiver == null) {
            throw new IllegalArgumentException("AudioReceiverInstaller can not be NULL");
        }

        if (output == null) {
            throw new IllegalArgumentException("AudioOutputInstaller can not be NULL");
        }

        if (hasCommitted()) {
            throw new IllegalStateException("can not call 'installAudioInstaller' after commit() has called");
        }

        // The lock matches the one in onReset, so this put cannot land between that loop and its
        // clear(); without the lock, an installer added in that window would be wiped without
        // being registered.
        synchronized (audioInstallerMap) {
            audioInstallerMap.put(receiver, output);
        }

        return INSTANCE;
    }

    /**
     * 设置是否将录音输出到AudioTrack
     */
    public KtvPlayerConfig setAudioRecordToAudioTrack(boolean enable) {
        AudioSettings.setMixEnabled(enable);
        return INSTANCE;
    }

    /**
     * Private; used by init to install PlayerSettings as the DeviceInfo2 provider.
     */
    private KtvPlayerConfig setAudioDeviceConfig(DeviceProvider provider) {
        DeviceInfo2.getInstance().setProvider(provider);
        return INSTANCE;
    }

    @Deprecated
    public KtvPlayerConfig setAppInfoProvider(AppInfo.AppInfoProvider appInfoProvider) {
        this.appInfoProvider = appInfoProvider;
        AppInfo.getInstance().setInfoProvider(appInfoProvider);
        return INSTANCE;
    }

    /**
     * Pushes audioSource to the recorder installer first, so setAudioRecordSource only has an
     * effect if it is called before commit. The device setup lives in the listener's onReset; the
     * listener is registered before notifyReady, so it is in place when the factory signals
     * readiness.
     */
    private void initAudioChannel() {
        AudioRecorderReceiverInstaller.setAudioSource(audioSource);

        AudioSpeakerFactory audioSpeakerFactory = AudioSpeakerFactory.getInstance()
                .addListener(new AudioSpeakerFactory.SpeakerListener() {

                    // Intentionally empty; this listener only reacts to resets.
                    @Override
                    public void onAttachInterceptors(List<AudioInterceptor> interceptors, boolean start) {
                    }

                    @Override
                    public void onReset() {
                        // Each phase is timed with uptimeMillis and logged, so slow device setup
                        // shows up in the logs.
                        long stamp = SystemClock.uptimeMillis();
                        AudioDeviceDriverManager manager = AudioDeviceDriverManager.getInstance();
                        // The manager is initialised with the SDK's app context before any
                        // installer is registered.
                        manager.init(SdkConfig.getAppContext(), false);

                        KtvLog.logInfo(TAG, "initAudioChannel init cost " + (SystemClock.uptimeMillis() - stamp) + "ms");

                        stamp = SystemClock.uptimeMillis();
                        // 先安装厂商的
                        synchronized (audioInstallerMap) {
                            // Third-party installers are registered before the built-in ones, then
                            // the map is cleared. A later onReset therefore finds the map empty
                            // and registers only the built-in channel.
                            for (Map.Entry<AudioReceiverInstaller, AudioOutputInstaller> entry : audioInstallerMap.entrySet()) {
                                KtvLog.logInfo(TAG, "install " + entry);
                                manager.registerInstaller(entry.getKey(), entry.getValue());
                            }
                            audioInstallerMap.clear();
                        }

                        KtvLog.logInfo(TAG, "initAudioChannel: thirdParty cost " + (SystemClock.uptimeMillis() - stamp) + "ms");

                        // 再安装内置的
                        stamp = SystemClock.uptimeMillis();
                        BuiltInAudioChannelInstaller.installBuiltInAudioChannel(manager, SdkConfig.getAppContext());
                        KtvLog.logInfo(TAG, "initAudioChannel: built-in cost " + (SystemClock.uptimeMillis() - stamp) + "ms");

                        // The route callback only logs receiver and output availability changes;
                        // it does not change routing.
                        AudioDeviceDriverManager.getInstance()
                                .setListener(new AudioRouteCallback() {
                                    @Override
                                    public void onReceiverChanged(AudioDeviceDriverManager manager, AudioReceiver receiver, boolean available) {
                                        KtvLog.logInfo(TAG, "onAudioReceiverStateChanged " + receiver.getClass().getSimpleName() + ", state: " + available);
                                    }

                                    @Override
                                    public void onOutputChanged(AudioDeviceDriverManager manager, AudioOutput output, boolean available) {
                                        KtvLog.logInfo(TAG, "onAudioOutputStateChanged " + output.getClass().getSimpleName() + ", state: " + available);
                                    }
                                });
                        // commit runs after all installers and the listener are in place. stamp
                        // was last reset before the built-in install, so the logged "total" covers
                        // the built-in install, listener setup and commit, not the whole reset.
                        manager.commit();
                        KtvLog.logInfo(TAG, "initAudioChannel total cost " + (SystemClock.uptimeMillis() - stamp) + "ms");
                    }
                });

        audioSpeakerFactory.notifyReady();
    }

    /**
     * 设置UserAgent
     */
    public KtvPlayerConfig setUserAgent(String value) {
        userAgent = value;
        return INSTANCE;
    }

    /**
     * 初始化 下载模块
     */
    private void initDownloadExecutor() {
        // createRetryClient asks HttpExecutor to create a download client, while getClient returns
        // its shared download client.
        MediaDataSources.setHttpProvider(new HttpClientProvider() {
            @Override
            public OkHttpClient createRetryClient() {
                return HttpExecutor.get().createDownloadHttpClient();
            }

            @Override
            public OkHttpClient getClient() {
                return HttpExecutor.get().getDownloadHttpClient();
            }
        });

        // Retries come from downloadRetryCount as it stands at commit, and the thread count of 1
        // is fixed. The ResumeStore maps save, clear and load onto the speed limit interceptor.
        // When that interceptor is null, save and clear do nothing and load returns 0.
        DownloadManager.Builder builder = DownloadManager.getInstance().getBuilder()
                .putHeader(1, 2)
                .putHeader(2, 2)
                .setThreadCount(1)
                .setMaxRetries(downloadRetryCount)
                .setDebug(GlobalConfig.INSTANCE.isEnableCacheFileMd5Check())
                .setClientFactory(new ClientFactory() {
                    @Override
                    public OkHttpClient createClient() {
                        return HttpExecutor.get().getDownloadHttpClient();
                    }
                })
                .setStore(new ResumeStore() {
                    @Override
                    public void save(String cacheKey, long lastModified) {
                        if (HttpExecutor.get().getSpeedLimitInterceptor() == null) {
                            return;
                        }
                        HttpExecutor.get().getSpeedLimitInterceptor().updateSpeedLimitRequest(cacheKey, lastModified);
                    }

                    @Override
                    public void clear(String cacheKey) {
                        if (HttpExecutor.get().getSpeedLimitInterceptor() == null) {
                            return;
                        }
                        HttpExecutor.get().getSpeedLimitInterceptor().removeSpeedLimitRequest(cacheKey);
                    }

                    @Override
                    public long load(String cacheKey) {
                        if (HttpExecutor.get().getSpeedLimitInterceptor() == null) {
                            return 0;
                        }
                        return HttpExecutor.get().getSpeedLimitInterceptor().getSpeedLimitForRequest(cacheKey);
                    }
                })
                .setUrlMapper(new UrlMapper() {
                    @Override
                    public List<HttpUrl> resolve(String url) {
                        return SpeedService.getInstance().selectCdnServers(url);
                    }
                });

        // The DNS pool is attached only when the feature flags report no restriction; otherwise
        // the builder keeps its own resolver.
        if (FeatureFlags.INSTANCE.isNotRestricted()) {
            builder.setDns(DnsPool.get());
        }
        builder.build();

        // The enableDownloadLog flag is checked on every header, and the header key is used as the
        // log tag.
        DownloadManager.getInstance().setLogger(new StringPairCallback() {
            @Override
            public void onHeader(String key, String value) {
                if (enableDownloadLog) {
                    KtvLog.logDebug(key, value);
                }
            }
        });
    }

    /**
     * 自定义CacheStrategy需要在{@link #commit()}调用之前设置
     * 默认为{@link LruCacheStrategy}，最大缓存空间为1GB
     */
    public KtvPlayerConfig setCacheStrategyFactory(CacheStrategyFactory cacheStrategyFactory) {
        // After commit this only warns and returns, unlike installAudioInstaller, which throws.
        if (hasCommitted()) {
            KtvLog.logWarn(TAG, "can not call 'setCacheStrategyFactory' after commit() has called");
            return INSTANCE;
        }
        this.cacheStrategyFactory = cacheStrategyFactory;
        return INSTANCE;
    }

    /**
     * A null factory returns null, which commit reads as "use the default LRU strategy".
     */
    private AbstractCacheStrategy createCacheStrategy(String cacheDir) {
        if (cacheStrategyFactory == null) {
            return null;
        }
        return cacheStrategyFactory.createCacheStrategy(cacheDir);
    }

    public KtvPlayerConfig setEnableCacheFileMd5Check(boolean enable) {
        GlobalConfig.INSTANCE.setEnableCacheFileMd5Check(enable);
        return INSTANCE;
    }

    public boolean isEnableCacheFileMd5Check() {
        return GlobalConfig.INSTANCE.isEnableCacheFileMd5Check();
    }

    private boolean hasCommitted() {
        return mCommited.get();
    }

    /**
     * Without a prior init, this logs an error and returns before touching mCommited, so commit
     * can still succeed after init runs. The audio channel and downloader are set up first. The
     * default cache directory is published before the strategy is created for it. One strategy
     * instance is then shared by DownloadCacheManager and the download service, and it also gets
     * the stream cache root as an extra path.
     */
    public void commit() {
        if (!sInited.get()) {
            KtvLog.logError(TAG, "can not call KtvPlayerConfig.commit() before KtvSdk.init()");
            return;
        }

        if (mCommited.compareAndSet(false, true)) {
            initAudioChannel();
            initDownloadExecutor();
            SongResDownService.ServiceBuilder serviceBuilder = new SongResDownService.ServiceBuilder();
            String cacheDir = getDefaultCacheDir();
            AbstractCacheStrategy.setDefaultCacheDir(cacheDir);

            AbstractCacheStrategy cacheStrategy = createCacheStrategy(cacheDir);
            if (cacheStrategy == null) {
                // 1073741824 bytes is 1024 × 1024 × 1024, i.e. 1 GB, the default cap when no
                // factory is set or the factory returns null.
                cacheStrategy = new LruCacheStrategy(
                        cacheDir,
                        1073741824L
                );
            }
            cacheStrategy.setExtraCachePath(MobileAudioFileUtils.getRootDir());
            this.cacheStrategy = cacheStrategy;
            DownloadCacheManager.getInstance().init(this.cacheStrategy);
            serviceBuilder.setStrategy(this.cacheStrategy);
            serviceBuilder.getService();
        } else {
            KtvLog.logError(TAG, "can not commit again！！！");
        }
    }

    /**
     * Resolves to the medias_caches directory set in initMedia, plus "resources"; it depends on
     * initMedia having already configured MediaCacheStorage.
     */
    public String getDefaultCacheDir() {
        String mediaCacheDir = MediaCacheStorage.getCacheDir();
        return new File(mediaCacheDir, "resources").getAbsolutePath();
    }

    /**
     * Null before a successful commit.
     */
    public AbstractCacheStrategy getCacheStrategy() {
        return cacheStrategy;
    }

    /**
     * 设置是否加密输入的音频
     */
    public KtvPlayerConfig setEncryptInputAudio(boolean isEncrypt) {
        MediaProperties.getInstance().inputEncrypted.set(isEncrypt);
        return INSTANCE;
    }

    public boolean isEncryptInputAudio() {
        return MediaProperties.getInstance().inputEncrypted.get();
    }

    /**
     * 是否使用系统解码器, MediaCodec
     *
     * @param enable
     */
    public KtvPlayerConfig setAudioUseSystemCodec(boolean enable) {
        GlobalConfig.INSTANCE.setAudioUseMediacodec(enable);
        return INSTANCE;
    }

    public boolean isAudioUseSystemCodec() {
        return GlobalConfig.INSTANCE.isAudioUseMediacodec();
    }

    public KtvPlayerConfig setDownloadUseHttps(boolean enable) {
        GlobalConfig.INSTANCE.setDownloadUseHttp(enable);
        return INSTANCE;
    }

    /**
     * The int is stored in the same connect timeout slot that setDownloadTimeout writes.
     */
    public KtvPlayerConfig setDownloadConnectTimeoutMs(int downloadConnectTimeoutMs) {
        GlobalConfig.INSTANCE.setLocalDownloadConnectTimeout(downloadConnectTimeoutMs);
        return INSTANCE;
    }

    public long getHttpReadTimeoutMs() {
        return GlobalConfig.INSTANCE.getLocalHttpReadTimeout();
    }

    public KtvPlayerConfig setHttpReadTimeoutMs(int downloadConnectTimeoutMs) {
        GlobalConfig.INSTANCE.setLocalHttpReadTimeout(downloadConnectTimeoutMs);
        return INSTANCE;
    }

    public long getHttpConnectTimeoutMs() {
        return GlobalConfig.INSTANCE.getLocalHttpConnectTimeout();
    }

    public KtvPlayerConfig setHttpConnectTimeoutMs(int downloadConnectTimeoutMs) {
        GlobalConfig.INSTANCE.setLocalHttpConnectTimeout(downloadConnectTimeoutMs);
        return INSTANCE;
    }

    public int getSettingPageBackgroundId() {
        return settingPageBackgroundId;
    }

    public void setSettingPageBackgroundId(int settingPageBackgroundId) {
        this.settingPageBackgroundId = settingPageBackgroundId;
    }

    /**
     * Video quality is read from, and written as, the video height in MediaProperties.
     */
    public int getVideoQuality() {
        return MediaProperties.getInstance().getVideoHeight();
    }

    public KtvPlayerConfig setVideoQuality(int videoQuality) {
        MediaProperties.getInstance().setVideoHeight(videoQuality);
        return INSTANCE;
    }

    /**
     * 设置视频播放surface类型
     *
     * @param surfaceType
     */
    public KtvPlayerConfig setSurfaceType(int surfaceType) {
        // No range check here; only init's resetConfig lowers values above 3, so a value set after
        // init is kept as is.
        MediaProperties.getInstance().setLocalSurfaceType(surfaceType);
        return INSTANCE;
    }

    public int getSurfaceType() {
        MediaProperties mediaProperties = MediaProperties.getInstance();
        return mediaProperties.getSurfaceType();
    }

    public int getAudioQuality() {
        return MediaProperties.getInstance().getRenderMode();
    }

    /**
     * 配置音频模式
     *
     * @param audioQuality
     */
    public KtvPlayerConfig setAudioQuality(int audioQuality) {
        MediaProperties.getInstance().setRenderMode(audioQuality);
        return INSTANCE;
    }

    public boolean getEnableSavePcm() {
        return MediaProperties.getInstance().savePcmEnabled.get();
    }

    public KtvPlayerConfig setEnableSavePcm(boolean enableSavePcm) {
        MediaProperties.getInstance().savePcmEnabled.set(enableSavePcm);
        return INSTANCE;
    }

    /**
     * 设置打分分数因子Q
     *
     * @param scoreFactor
     */
    public void setScoreFactor(float scoreFactor) {
        // Forwards to ScoreUtil and, unlike most setters, returns nothing to chain.
        ScoreUtil.setScoreFactor(scoreFactor);
    }

    /**
     * 是否支持打分.
     *
     * @param enable
     */
    public KtvPlayerConfig setEnableScore(boolean enable) {
        MediaProperties.getInstance().setOpenScore(enable);
        return INSTANCE;
    }

    public boolean isEnableScore() {
        return MediaProperties.getInstance().isOpenScore();
    }

    /**
     * 设置多场景打分开关
     *
     * @param enableMultiScore
     */
    public KtvPlayerConfig setEnableMultiScore(boolean enableMultiScore) {
        MediaProperties.getInstance().setOpenMultiScore(enableMultiScore);
        return INSTANCE;
    }

    public boolean isEnableMultiScore() {
        return MediaProperties.getInstance().isOpenMultiScore();
    }

    /**
     * 设置使用主从模式打分
     *
     * @param enableAOD
     */
    public KtvPlayerConfig setEnableScoreMasterSlaveMode(boolean enableAOD) {
        MediaProperties.getInstance().setScoreUseMasterSlaveMode(enableAOD);
        return INSTANCE;
    }

    public boolean isEnableScoreMasterSlaveMode() {
        return MediaProperties.getInstance().isScoreUseMasterSlaveMode();
    }

    /**
     * 设置使用轮询模式打分
     *
     * @param enablePoll
     */
    public KtvPlayerConfig setEnableScorePolling(boolean enablePoll) {
        MediaProperties.getInstance().setScoreUsePollMode(enablePoll);
        return INSTANCE;
    }

    public boolean isEnableScorePolling() {
        return MediaProperties.getInstance().isScoreUsePollMode();
    }

    /**
     * 设置当前本地是否开启升降调逻辑
     *
     * @param supportPitchShiftWhenNormalMode true 代表支持升降调 false 代表不支持升降调
     */
    public KtvPlayerConfig setSupportPitchShiftWhenNormalMode(boolean supportPitchShiftWhenNormalMode) {
        MediaProperties.getInstance().pitchInPriviNixListen.set(supportPitchShiftWhenNormalMode);
        return INSTANCE;
    }

    public boolean isSupportPitchShiftWhenNormalMode() {
        return MediaProperties.getInstance().pitchInPriviNixListen.get();
    }

    public boolean isEnableLoudnessBalance() {
        return MediaProperties.getInstance().loudnessEnabled.get();
    }

    public KtvPlayerConfig setEnableLoudness(boolean enableLoudness) {
        MediaProperties.getInstance().loudnessEnabled.set(enableLoudness);
        return INSTANCE;
    }

    public KtvPlayerConfig setAutoRestartWhenAudioDeviceChanged(boolean restartWhenDeviceChanged) {
        MediaProperties.getInstance().restartOnDeviceChange.set(restartWhenDeviceChanged);
        return INSTANCE;
    }

    public boolean isAutoRestartWhenAudioDeviceChanged() {
        return MediaProperties.getInstance().restartOnDeviceChange.get();
    }

    public KtvPlayerConfig setEnableBackupMV(boolean useGlSurface) {
        MediaProperties.getInstance().useGlSurface = useGlSurface;
        return INSTANCE;
    }

    /**
     * 是否使用新设备ID
     */
    public KtvPlayerConfig useNewDeviceId(boolean newId) {
        useNewDeviceId = newId;
        return INSTANCE;
    }

    /**
     * 使用新版设备ID还是旧版ID，渠道号为100102时也使用新版ID
     */
    public boolean isUseNewDeviceId() {
        // True when the flag is set or when the SDK channel id equals "100102"; TextUtils.equals
        // returns false for a null channel id.
        return useNewDeviceId || TextUtils.equals(SdkConfig.getInstance().getSdkChannelId(), "100102");
    }

    public KtvPlayerConfig closeScoreUi(boolean closeUi) {
        closeScoreUI = closeUi;
        return INSTANCE;
    }

    public boolean isCloseScoreUI() {
        return closeScoreUI;
    }

    public int getTokenExpiredMaxRetryTime() {
        return GlobalConfig.INSTANCE.getDisplayMode();
    }

    public KtvPlayerConfig setTokenExpiredMaxRetryTime(int tokenExpiredMaxRetryTime) {
        GlobalConfig.INSTANCE.setDisplayMode(tokenExpiredMaxRetryTime);
        return INSTANCE;
    }

    public int getSocketTimeoutMaxRetryTime() {
        return GlobalConfig.INSTANCE.getBufferMode();
    }

    public KtvPlayerConfig setSocketTimeoutMaxRetryTime(int socketTimeoutMaxRetryTime) {
        GlobalConfig.INSTANCE.setBufferMode(socketTimeoutMaxRetryTime);
        return INSTANCE;
    }

    public int getScoreVSyncTime() {
        return GlobalConfig.INSTANCE.getScoreViewVsyncTime();
    }

    public KtvPlayerConfig setScoreVSyncTime(int scoreVSyncTime) {
        GlobalConfig.INSTANCE.setScoreViewVsyncTime(scoreVSyncTime);
        return INSTANCE;
    }

    public KtvPlayerConfig setGroveFactor(float groveFactor) {
        AudioSettings.setVolumeScale(groveFactor);
        return INSTANCE;
    }

    public KtvPlayerConfig setEnableLargeOutputBuffer(boolean enableLargeBuffer) {
        AudioSettings.setAutoGainEnabled(enableLargeBuffer);
        return INSTANCE;
    }

    public boolean isEnableLargeOutputBuffer() {
        return AudioSettings.isAutoGainEnabled();
    }

    /**
     * Deprecated no-op: the threshold is discarded.
     */
    @Deprecated
    public void setAVSyncThresholdMs(int threshold) {
    }

    public KtvPlayerConfig setEnableAudioThreadPriority(boolean enable) {
        GlobalConfig.INSTANCE.setSessionFlagTwo(enable);
        return INSTANCE;
    }

    public boolean isEnableAudioThreadPriority() {
        return GlobalConfig.INSTANCE.isSessionFlagTwo();
    }

    public KtvPlayerConfig setEnableVideoThreadToAudioPriority(boolean enable) {
        GlobalConfig.INSTANCE.setSessionFlagThree(enable);
        return INSTANCE;
    }

    public boolean isEnableVideoThreadToAudioPriority() {
        return GlobalConfig.INSTANCE.isSessionFlagThree();
    }

    /**
     * Returns void rather than INSTANCE; resetConfig calls this for audio read wait channels
     * during init.
     */
    public void enableAudioReadWait(boolean enable) {
        GlobalConfig.INSTANCE.setSessionFlagOne(enable);
    }

    public boolean isEnableAudioReadWait() {
        return GlobalConfig.INSTANCE.isSessionFlagOne();
    }
}
