/*
 * Plays one or two decoded audio tracks through an output device, opens an input device when an
 * interceptor needs the microphone, and passes every decoded frame through an ordered chain of
 * interceptors before writing it. Almost all work runs as AudioTask subclasses queued on one
 * static worker thread that every instance shares. SetDataSourceTask builds the sources,
 * PrepareChannelTask opens the devices and creates PcmWriter and PcmReader, and WriteFrameTask
 * reads, intercepts and writes one frame per pass, re-posting itself while resumed. Public calls
 * mostly set fields on a reused task object and re-queue it, so several calls made before it runs
 * collapse into one run with the last values. The expected order is setDataSources, then release()
 * to prepare, then pause3() to request start; stop, end of stream and release all end in
 * releaseInternal.
 */
package privinix.support.audio;

import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.tencent.karaoke.audiobasesdk.MixConfig;
import com.tencent.karaoketv.audiochannel.AudioEffect;
import com.tencent.karaoketv.audiochannel.AudioOutput;
import com.tencent.karaoketv.audiochannel.AudioOutputInstaller;
import com.tencent.karaoketv.audiochannel.AudioParams;
import com.tencent.karaoketv.audiochannel.AudioReceiver;
import com.tencent.karaoketv.audiochannel.AudioReceiverInstaller;
import com.tencent.karaoketv.audiochannel.AudioReceiverInstallerCallback;
import com.tencent.karaoketv.audiochannel.DeviceInstaller;
import com.tencent.karaoketv.audiochannel.PlaybackTimeLine;
import com.lordaren.ktv.audio.mobile.stream.StreamM4aAudioSource;

import quavolix.common.utils.EmptyUtils;
import quavolix.common.utils.ResourceUtils;
import quavolix.common.utils.SafeTask;
import quavolix.common.utils.ThreadWorker;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import privinix.support.audio.devices.AudioDeviceDriverManager;
import privinix.support.audio.devices.DriverObserver;
import privinix.support.audio.devices.FlaggedPair;
import privinix.support.audio.devices.input.AudioRecorderReceiverInstaller;
import privinix.support.audio.devices.input.AudioRouteReceiver;
import privinix.support.audio.devices.input.AudioRouteReceiverInstaller;
import privinix.support.audio.devices.output.AudioClockOutputInstaller;
import privinix.support.audio.devices.output.AudioTrackInstaller;
import privinix.support.audio.configs.AudioConfigs;
import privinix.support.audio.exceptions.AudioPlayException;
import privinix.support.audio.interceptors.AudioAdditionalInterceptor;
import privinix.support.audio.interceptors.AudioLoudnessBalanceInterceptor;
import privinix.support.audio.interceptors.AudioPracticeScoreInterceptor;
import privinix.support.audio.interceptors.AudioScoreInterceptor;
import privinix.support.audio.interceptors.KaraokeSingInterceptor;
import privinix.support.audio.interceptors.PitchShiftInterceptor;
import privinix.support.audio.interceptors.SaveAccompanyAudioInterceptor;
import privinix.support.audio.interceptors.SaveAccompanyCompatInterceptor;
import privinix.support.audio.interceptors.SaveInputAudioInterceptor;
import privinix.support.audio.interceptors.SmartMixInterceptor;
import privinix.support.audio.source.AudioConfig;
import privinix.support.audio.source.AudioSource;
import privinix.support.audio.source.M4aAudioSource;
import privinix.support.audio.utils.AudioMixer;
import privinix.support.audio.utils.AudioSettings;
import privinix.support.audio.utils.AudioUtils;
import privinix.support.audio.utils.LogWriter;
import privinix.support.audio.utils.MediaCodecUtils;
import privinix.support.audio.utils.SilenceDetector;
import privinix.support.audio.utils.StopWatch;
import privinix.support.buffer.PooledSampleBuffer;

/**
 * Implements PlaybackTimeLine so that setAudioConfig can install this speaker as the timeline of
 * the shared AudioConfig; AudioPlayer supplies the public entry points, several of which forward
 * to differently named methods below.
 */
public class AudioSpeaker implements PlaybackTimeLine, AudioPlayer {
    /**
     * Static and mutable, so every instance reads the same value. It is the index into sources
     * that the smart-mix write path reads as its primary track and that SetDataSourceTask passes
     * to setCurrentSource; it defaults to 0.
     */
    public static int primarySourceIndex;
    /**
     * Index of the second track; in smart mix it is decoded into the second buffer, and
     * SwitchSourceTask opens smart mix only for an index below it, which with the default value 1
     * means only index 0.
     */
    public static int secondarySourceIndex = 1;
    /**
     * Single worker shared by all instances. Every AudioTask is posted here, so tasks of different
     * speakers run one after another on the same thread, and no two tasks of one speaker ever
     * overlap.
     */
    private static final ThreadWorker LOG = new ThreadWorker("Audio_output");
    private final LogWriter logger = new LogWriter("AudioSpeaker-" + hashCode());
    private final StopWatch audioLogger = new StopWatch(logger);
    /**
     * Points at the most recently constructed speaker; close clears it only when it still points
     * at the closing instance, so closing an older speaker leaves a newer one reachable.
     */
    private static WeakReference<AudioSpeaker> instanceRef = null;
    private boolean encryptInputAudio = false;
    private boolean globalAudioNode = false;
    /**
     * Installer pair from getThirdDriverInstaller, keyed to this instance. DeviceChangeTask may
     * replace it, RestartDeviceTask hands it to PrepareDeviceTask, and AudioTask.onError picks its
     * error detail code by whether it is null.
     */
    private FlaggedPair<? extends AudioReceiverInstaller, ? extends AudioOutputInstaller> thirdDriver = null;
    private FlaggedPair<? extends AudioReceiverInstaller, ? extends AudioOutputInstaller> defaultDriver = null;
    private AudioParams audioParams;
    private MixConfig mixConfig;
    private PcmWriter pcmWriter;
    private PcmReader pcmReader;
    private String tag;
    /**
     * Holds at most two sources, because SetDataSourceTask stops adding at two; index 0 becomes
     * currentSource first, and every source is closed in releaseInternal.
     */
    private List<AudioSource> sources = new ArrayList<>(2);
    /**
     * The track whose frames are written to the output; its time drives seek offsets, EOF checks
     * and the times recorded after each write pass.
     */
    private AudioSource currentSource = null;
    /**
     * Set to the first source only when persistence is enabled. The write loop and SeekTask read
     * it on every pass so its frames reach interceptPermanentAudioFrame even while another source
     * is current.
     */
    private AudioSource permanentSource = null;
    private AudioConfig audioConfig;
    private AudioMixer audioStats;
    /**
     * Becomes true only after PrepareChannelTask has started the writer and reader; pause, resume
     * and check-play tasks ignore or defer their work until then, and release() and
     * RestartDeviceTask do nothing once it is set.
     */
    private boolean prepared = false;
    /**
     * Each task object is created once and reused: execute() removes its pending post before
     * posting again, so a task is queued at most once and reads its input fields only when it
     * actually runs.
     */
    private SetDataSourceTask setDataSourceTask = new SetDataSourceTask();
    private CheckPlayTask startTask = new CheckPlayTask();
    private RetryDecodeTask retryDecodeTask = new RetryDecodeTask();
    private WriteFrameTask writeFrameTask = new WriteFrameTask();
    private ReleaseTask releaseTask = new ReleaseTask();

    private VolumeTask speedTask = new VolumeTask();
    private MicVolumeTask micVolumeTask = new MicVolumeTask();
    private SeekTask seekTask = new SeekTask();
    private DeviceChangeTask deviceChangeTask = new DeviceChangeTask();
    private SwitchSourceTask switchSourceTask = new SwitchSourceTask(0, false);
    private HumanPcmCheckTask humanPcmCheckTask = new HumanPcmCheckTask();

    private PrepareDeviceTask prepareDeviceTask = new PrepareDeviceTask();
    private PrepareChannelTask prepareChannelTask = new PrepareChannelTask();
    private RestartDeviceTask restartDeviceTask = new RestartDeviceTask();
    private PauseTask pauseTask = new PauseTask();
    private ResumeTask resumeTask = new ResumeTask();
    private StopTask stopTask = new StopTask();

    /**
     * Starts true, so playback begins as soon as start is requested unless a pause lands first.
     * PauseTask clears it and ResumeTask sets it; PrepareChannelTask starts devices paused when it
     * is false.
     */
    private boolean resumed = true;
    /**
     * One-shot suppression flag: when false, the next PauseTask skips its onPlayingChanged report
     * and sets the flag back to true, so later pauses report again.
     */
    private boolean notifyPlayingChanged = true;

    /**
     * The frame chain, run in list order by interceptFrame. Copy-on-write lets the worker iterate
     * while toggle methods on other threads add or remove members; each iteration sees the list as
     * it was when the loop began.
     */
    private List<AudioInterceptor> interceptors = new CopyOnWriteArrayList<>();
    private DriverObserver driverManagerSpeaker;
    /**
     * Set true by the first WriteFrameTask pass and read by isPlaying. It is separate from
     * PrepareDeviceTask.driverReady, which records whether the devices opened.
     */
    private boolean driverReady = false;
    /**
     * Volume waiting for the writer. VolumeTask stores a value here while no PcmWriter exists, and
     * PrepareChannelTask passes it to the new writer before starting it.
     */
    private float initialVolume = -1;
    /**
     * Mic volume most recently applied or pending. MicVolumeTask compares against it to skip
     * repeated values, and PrepareChannelTask hands it to the writer at creation.
     */
    private float initialMicVolume = -1;
    /**
     * Total jump in ms made by all seeks, added to the writer's playback time in
     * getBufferedPosition. For example, a seek that moves the source from 12400 to 30400 adds
     * 18000, so the reported position jumps by 18000 as well.
     */
    private long seekSkipMs = 0;
    private AudioPlayerCallback callback = null;
    /**
     * Makes setDataSources one-shot; the flag is set before the task is queued, so any later call
     * returns without effect even if the first task has not run yet.
     */
    private boolean sourcesSet = false;
    /**
     * Volatile because threads other than the worker read isExiting. It is set in
     * releaseInternal's finally, so it becomes true even if a release step throws.
     */
    private volatile boolean released = false;

    /**
     * When true, PrepareDeviceTask opens the default installers instead of thirdDriver, and
     * usingThirdAudioDevice reports false. The builder's OS-record option or the global audio node
     * config turns it on.
     */
    private boolean useSystemAudioDevice = false;
    /**
     * Mirrors the persistence option; SetDataSourceTask reads it to decide whether the first
     * source also becomes permanentSource.
     */
    private boolean needPermanentSource = false;
    /**
     * eof is set by checkEndOfFile and by every AudioTask error; eofSuccess is true only when
     * checkEndOfFile finds the decoder within 5000 ms of the duration. Both are handed to
     * interceptors on release and to onComplete and onReleased.
     */
    private boolean eof = false, eofSuccess = false;

    private boolean supportAdditionalVoice = true;
    private boolean supportPitchShift = true;
    private boolean supportLoudnessBalance = true;
    private boolean supportSmartMix = false;
    private AudioAdditionalInterceptor additionalInterceptor = new AudioAdditionalInterceptor();
    private AudioScoreInterceptor scoreInterceptor = new AudioScoreInterceptor();

    private KaraokeSingInterceptor karaokeSingInterceptor = new KaraokeSingInterceptor();
    private AudioPracticeScoreInterceptor practiceScoreInterceptor = new AudioPracticeScoreInterceptor();
    private PitchShiftInterceptor pitchShiftInterceptor = new PitchShiftInterceptor();
    private AudioLoudnessBalanceInterceptor loudnessBalanceInterceptor = new AudioLoudnessBalanceInterceptor();
    private SmartMixInterceptor smartMixInterceptor = new SmartMixInterceptor();
    private boolean checkEofEnabled = true;

    /**
     * Updated at the end of each completed write pass from the current source's time and decode
     * position; both stay -1 until the first such pass.
     */
    private long currentTimeMs = -1, playbackTimeMs = -1;
    /**
     * Upper bound for seeks, set by SetDataSourceTask to the shortest source duration minus 1000
     * ms. It is 0 before sources exist, so a seek that runs earlier is clamped to 0.
     */
    private long maxSeekTimeMs = 0;
    /**
     * Time of the last frame delivered to interceptPermanentAudioFrame; frames at or before it are
     * not delivered again, and no seek resets it.
     */
    private long permanentFrameTime = -1;
    /**
     * Logging budgets. Reads are logged while readFrameCount is above 0, that is the first 3 reads
     * and 5 more after each decode retry; writes are logged while the decremented count stays
     * above 0, so 10 gives the first 9 writes.
     */
    private AtomicInteger readFrameCount = new AtomicInteger(3),
            writeFrameCount = new AtomicInteger(10);

    /**
     * Only stored, by seekTo.
     */
    private int playbackPosition = -1;
    private boolean hasRecordPermission = false;
    /**
     * Taken from the opened output in PrepareChannelTask; stays -1 when no output was opened.
     */
    private int audioSessionId = -1;
    /**
     * Volatile because SwitchSourceTask writes it on the worker while isSmartMixOpen can be called
     * from any thread; the write loop samples it once at the start of each pass.
     */
    private volatile boolean smartMixOpen = false;

    /**
     * Cleared when the input installer reports a disconnect. PrepareChannelTask sets it true after
     * preparing, and the device callback is registered only while it is true.
     */
    private boolean deviceConnected = true;
    /**
     * Handed to the source factory by SetDataSourceTask; setPlayWhenReady sets it and must be
     * called before that task runs to have an effect.
     */
    private boolean persistenceSource = false;

    private long maxWriteBufferSize = -1;
    /**
     * One object per exact runtime class, filled by setTag. getComponent looks up the class it is
     * given, so an instance of a subclass is not found under its parent class.
     */
    private final Map<Class<?>, Object> typedObjects = new ConcurrentHashMap<>();

    /**
     * Four times the current source's frame size once sources are set, -1 before. seekOnRead stops
     * when fewer bytes than this remain and reads in chunks of this size when no writer exists; it
     * is also the writer's minimum buffer size.
     */
    private long frameSize = -1;
    /**
     * Supplies the accompaniment and mic file paths for the save interceptors; when it is null the
     * persistence option installs nothing.
     */
    private final MixFileRequest speaker;
    /**
     * Built once by setPersistenceSource and appended to the chain; the accompaniment saver is the
     * compat variant whenever useCompatSaveMode returns true.
     */
    private SaveInputAudioInterceptor saveInputInterceptor;
    private AudioInterceptor saveAccompanyInterceptor;

    /**
     * Collects options only; build() hands them to the private constructor, which applies them in
     * a fixed order that also fixes the interceptor order.
     */
    public static class Builder {
        String name;
        AudioPlayerCallback callback;
        Looper looper;
        boolean supportKaraokeSing = false;
        boolean supportScore = false;
        boolean supportAdditionalVoice = true;
        boolean supportPitchShift = true;
        boolean supportLoudnessBalance = false;
        boolean supportSmartMix = false;
        boolean useOsAudioRecord = false;
        boolean supportPersistenceSource = false;
        boolean supportPracticeScore = false;
        boolean encryptInputAudio = false;
        private MixFileRequest mixRequest;
        private List<AudioInterceptor> preInterceptors;
        private List<AudioInterceptor> postInterceptors;

        float volume = -1;
        float micVolume = -1;

        /**
         * Written to the speaker's log at construction, so every speaker's options appear in its
         * own log.
         */
        @Override
        public String toString() {
            return "Builder{" +
                    "supportKaraokeSing=" + supportKaraokeSing +
                    ", supportScore=" + supportScore +
                    ", supportAdditionalVoice=" + supportAdditionalVoice +
                    ", supportPitchShift=" + supportPitchShift +
                    ", supportLoudnessBalance=" + supportLoudnessBalance +
                    ", supportSmartMix=" + supportSmartMix +
                    ", useOsAudioRecord=" + useOsAudioRecord +
                    ", supportPersistenceSource=" + supportPersistenceSource +
                    ", supportPracticeScore=" + supportPracticeScore +
                    ", encryptInputAudio=" + encryptInputAudio +
                    ", name='" + name + '\'' +
                    ", volume=" + volume +
                    ", micVolume=" + micVolume +
                    '}';
        }

        /**
         * The looper travels with the callback into AudioCallbackDispatcher, which the constructor
         * installs even when both are null.
         */
        public Builder setCallback(AudioPlayerCallback callback, Looper looper) {
            this.callback = callback;
            this.looper = looper;
            return this;
        }

        /**
         * Persistence installs the save interceptors only if mixRequest is also non-null;
         * otherwise only the flag is kept.
         */
        public Builder setPersistenceSource(boolean supportPersistenceSource, MixFileRequest mixRequest) {
            this.supportPersistenceSource = supportPersistenceSource;
            this.mixRequest = mixRequest;
            return this;
        }

        public Builder setScoreEnabled(boolean supportScore) {
            this.supportScore = supportScore;
            return this;
        }

        public Builder setInputEncrypted(boolean encryptInputAudio) {
            this.encryptInputAudio = encryptInputAudio;
            return this;
        }

        public Builder setKaraokeSing(boolean supportKaraokeSing) {
            this.supportKaraokeSing = supportKaraokeSing;
            return this;
        }

        public Builder setAdditionalVoice(boolean supportAdditionalVoice) {
            this.supportAdditionalVoice = supportAdditionalVoice;
            return this;
        }

        public Builder setPitchShift(boolean supportPitchShift) {
            this.supportPitchShift = supportPitchShift;
            return this;
        }

        public Builder setLoudnessBalance(boolean supportLoudnessBalance) {
            this.supportLoudnessBalance = supportLoudnessBalance;
            return this;
        }

        /**
         * Stored as initialVolume; if no setVolumes call intervenes, PrepareChannelTask passes
         * this value unchanged to the new writer.
         */
        public Builder setVolume(float volume) {
            this.volume = volume;
            return this;
        }

        public Builder setMicVolume(float micVolume) {
            this.micVolume = micVolume;
            return this;
        }

        public Builder setSmartMix(boolean smartMix) {
            this.supportSmartMix = smartMix;
            return this;
        }

        public Builder setPracticeScore(boolean supportScoreOnPractice) {
            this.supportPracticeScore = supportScoreOnPractice;
            return this;
        }

        public Builder setUseOsAudioRecord(boolean supportOsAudioRecord) {
            this.useOsAudioRecord = supportOsAudioRecord;
            return this;
        }

        public AudioSpeaker build() {
            return new AudioSpeaker(this);
        }

        /**
         * Drops nulls and duplicates while keeping the given order; the constructor inserts this
         * list at index 0, ahead of every built-in interceptor.
         */
        public Builder addInterceptors(List<AudioInterceptor> interceptors) {
            if (interceptors != null && !interceptors.isEmpty()) {
                if (preInterceptors == null) {
                    preInterceptors = new ArrayList<>(interceptors.size());
                }
                for (AudioInterceptor interceptor : interceptors) {
                    if (interceptor != null && !preInterceptors.contains(interceptor)) {
                        preInterceptors.add(interceptor);
                    }
                }
            }
            return this;
        }

        /**
         * Same filtering as addInterceptors; the constructor appends this list after every
         * built-in interceptor, so these see frames last.
         */
        public Builder addPostInterceptors(List<AudioInterceptor> interceptors) {
            if (interceptors != null && !interceptors.isEmpty()) {
                if (postInterceptors == null) {
                    postInterceptors = new ArrayList<>(interceptors.size());
                }
                for (AudioInterceptor interceptor : interceptors) {
                    if (interceptor != null && !postInterceptors.contains(interceptor)) {
                        postInterceptors.add(interceptor);
                    }
                }
            }
            return this;
        }
    }

    /**
     * The setters run in a fixed order that decides the chain: with every option on, the order
     * becomes pre interceptors, input saver, accompaniment saver, karaoke sing, score, practice
     * score, smart mix, additional voice, loudness balance, pitch shift, then post interceptors.
     */
    private AudioSpeaker(Builder b) {
        // Applies to the shared worker thread, so each new speaker sets the priority again.
        LOG.setThreadPriority(-16);
        logger.write("createPlayer " + b.toString());

        initialVolume = b.volume;
        initialMicVolume = b.micVolume;

        speaker = b.mixRequest;
        encryptInputAudio = b.encryptInputAudio;

        // Runs before the feature setters so the two save interceptors sit ahead of them in the
        // chain.
        setPersistenceSource(b.supportPersistenceSource, speaker);

        setKaraokeSing(b.supportKaraokeSing);
        setScoreEnabled(b.supportScore);
        // setPracticeScore toggles the practice-score interceptor. Real pitch shift
        // is handled by setPitchShiftEnabled.
        setPracticeScore(b.supportPracticeScore);
        setSmartMix(b.supportSmartMix);

        setAdditionalVoice(b.supportAdditionalVoice);
        setLoudnessBalance(b.supportLoudnessBalance);
        setPitchShiftEnabled(b.supportPitchShift);

        maxWriteBufferSize = readMaxWriteBufferSize();
        globalAudioNode = readPersistenceConfig();

        // Either the OS-record option or the global audio node forces the default installers for
        // every later device open.
        if (b.useOsAudioRecord || globalAudioNode) {
            enableSystemAudio();
        }

        List<AudioInterceptor> preInterceptors = b.preInterceptors;
        List<AudioInterceptor> postInterceptors = b.postInterceptors;

        if (preInterceptors != null) {
            interceptors.addAll(0, preInterceptors);
        }
        if (postInterceptors != null) {
            interceptors.addAll(postInterceptors);
        }

        // Only stores the name as the log tag; no source is opened here.
        if (!TextUtils.isEmpty(b.name)) {
            setDataSource(b.name);
        }
        // Installs an AudioCallbackDispatcher around the given callback and looper even when both
        // are null.
        setCallback(b.callback, b.looper);
        // Fetches the installer pairs and registers the driver observer; no device opens until
        // release() queues PrepareChannelTask.
        initAudioDevice();

        // Publishes this speaker for getInstance under the class lock that close also takes.
        synchronized (AudioSpeaker.class) {
            instanceRef = new WeakReference<>(this);
        }
    }

    /**
     * Switches to the default installers; it takes effect at the next device open, not on devices
     * already open.
     */
    @Override
    public AudioPlayer withOptions() {
        return enableSystemAudio();
    }

    /**
     * Forwards the value to setMicVolume, so it reaches the mic volume task.
     */
    @Override
    public AudioPlayer setSpeed(float volume) {
        return setMicVolume(volume);
    }

    /**
     * Only left is used; see setVolumes.
     */
    @Override
    public AudioPlayer setVolume(float left, float right) {
        return setVolumes(left, right);
    }

    /**
     * Forwards to setDataSources, so only the first call has an effect.
     */
    @Override
    public AudioPlayer setTrackSelection(String[] params, int[] trackIndex, float[] weights) {
        return setDataSources(params, trackIndex, weights);
    }

    /**
     * Stores a tag that logTagged puts before its messages; no source is opened.
     */
    @Override
    public AudioPlayer setDataSource(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Read by SetDataSourceTask when it creates sources, so it must be called before that task
     * runs.
     */
    @Override
    public void setPlayWhenReady(boolean enablePersistence) {
        this.persistenceSource = enablePersistence;
    }

    /**
     * If either save interceptor is missing, both are rebuilt; the contains checks keep each one
     * in the chain only once on repeated calls.
     */
    private AudioSpeaker setPersistenceSource(boolean enabled, MixFileRequest speaker) {
        needPermanentSource = enabled;
        if (enabled && speaker != null) {
            if (saveInputInterceptor == null || saveAccompanyInterceptor == null) {
                // The files are only wrapped and their writability logged; nothing is created on
                // disk here.
                File accomFilePath = new File(speaker.getAccompFilePath());
                File micFilePath = new File(speaker.getMicFilePath());
                boolean useCompatSaveAccompanyMode = useCompatSaveMode();
                logger.write("MixRequest add accomFilePath " + accomFilePath.getAbsolutePath() + ", canWrite: " + accomFilePath.canWrite());
                logger.write("MixRequest add micFilePath: " + micFilePath.getAbsolutePath() + ", canWrite: " + micFilePath.canWrite() +
                        ", useCompatSaveAccompanyMode: " + useCompatSaveAccompanyMode);
                saveInputInterceptor = new SaveInputAudioInterceptor(micFilePath, encryptInputAudio);
                if (useCompatSaveAccompanyMode) {
                    saveAccompanyInterceptor = new SaveAccompanyCompatInterceptor(accomFilePath);
                } else {
                    saveAccompanyInterceptor = new SaveAccompanyAudioInterceptor(accomFilePath);
                }
            }
            if (!interceptors.contains(saveInputInterceptor)) {
                interceptors.add(saveInputInterceptor);
            }

            if (!interceptors.contains(saveAccompanyInterceptor)) {
                interceptors.add(saveAccompanyInterceptor);
            }
        } else {
            logger.write("Error: supportPersistenceSource Do not Support plug");
        }
        return this;

    }

    /**
     * True when the config forces compat save mode, or when the device model equals one of two
     * listed values.
     */
    private static boolean useCompatSaveMode() {
        if (AudioConfigs.useCompatAccompanySaveMode())
            return true;

        String model = Build.MODEL;
        return "antora1000_e245".equals(model) || "tcl_mt5879_cn".equals(model);
    }

    /**
     * The max buffer size config is kept in maxWriteBufferSize and later passed to
     * PcmWriter.setMaxBufferSize.
     */
    private long readMaxWriteBufferSize() {
        return AudioConfigs.getWriteMaxBufferSize();
    }

    private static boolean readPersistenceConfig() {
        return AudioConfigs.isGlobalAudioNode();
    }

    /**
     * The third pair is requested under a key built from this instance's hash code.
     * prepareDeviceTask receives both pairs now but opens nothing until it runs.
     */
    private void initAudioDevice() {
        AudioDeviceDriverManager manager = AudioDeviceDriverManager.getInstance();
        this.driverManagerSpeaker = createDeviceDriver();
        thirdDriver = manager.getThirdDriverInstaller("AudioSpeaker" + hashCode());
        defaultDriver = manager.getDefaultDriver();
        hasRecordPermission = manager.hasRecordPermission();
        // The observer stays registered until stopInternal removes it; the path through close and
        // releaseInternal leaves it registered.
        manager.addObserver(driverManagerSpeaker);

        prepareDeviceTask.setInstallers(thirdDriver, defaultDriver);
        logger.write("initAudioDeviceDriver isUseSystem=" + useSystemAudioDevice + ",current=" + thirdDriver + ",default=" + defaultDriver);
    }

    /**
     * Returns a new observer on each call; initAudioDevice keeps the one it registers so
     * stopInternal can remove that same object.
     */
    public DriverObserver createDeviceDriver() {
        return new DriverObserver() {
            @Override
            public void onDriverResult(DriverObserver.DriverResultPair result) {
                // Captures what the shared worker is doing at the moment a driver change arrives,
                // before the change is queued on it.
                String callStacktrace = threadStackTrace(LOG.getHandlerThread());
                logger.write("AudioDeviceDriverManager AudioSpeaker.onUpdate \n" + callStacktrace);
                onDeviceUpdate(result);
            }
        };
    }

    /**
     * Returns null for a null thread; otherwise a header with thread state and liveness followed
     * by one line per stack frame, written as class#method (file:line).
     */
    public static String threadStackTrace(Thread thread) {
        if (thread == null) {
            return null;
        }
        StackTraceElement[] stackTrace = thread.getStackTrace();
        StringBuilder sb = new StringBuilder();
        sb.append("Call Stacktrace :").append(thread).append(" \n");
        if (stackTrace != null) {
            sb.append("   ThreadState: " + thread.getState()).append(", isAlive=").append(thread.isAlive()).append("\n");
            for (StackTraceElement s : stackTrace) {
                sb.append("   ").append(s.getClassName()).append("#").append(s.getMethodName());
                sb.append(" (").append(s.getFileName()).append(":").append(s.getLineNumber()).append(")\n");
            }
        }
        return sb.toString();
    }

    /**
     * Handles driver changes on the worker. onDeviceUpdate re-queues this one object, so only the
     * latest pending result is processed.
     */
    private class DeviceChangeTask extends AudioTask {
        public DriverObserver.DriverResultPair pendingResult = null;
        private DriverObserver.DriverResultPair lastResult;

        @Override
        protected void onExecute() throws Throwable {
            // Copied into a local first because onDeviceUpdate can overwrite pendingResult from
            // another thread while this runs.
            DriverObserver.DriverResultPair result = pendingResult;
            lastResult = result;
            logger.write("handle AudioDeviceDriverManager Message " + result);
            // Ignored once stop has finished, while exiting, or for a null result.
            if (stopTask.finished.get() || isExiting() || result == null) {
                logger.write("DO NOT NEED THIRD AUDIO DEVICE,cause exit");
                return;
            }
            FlaggedPair third = result.getThirdDriverResult();
            FlaggedPair driver = result.getDefaultDriverResult();
            boolean isReady = prepareDeviceTask.isDriverReady();
            // Devices are not open yet, so the new pairs are simply adopted and the coming open
            // uses them.
            if (!isReady) {
                logger.write("ERROR STATE: Driver is not READY,should wait to use it directly");
                thirdDriver = third;
                defaultDriver = driver;
                prepareDeviceTask.setInstallers(thirdDriver, defaultDriver);
                return;
            }
            // The third route counts as in play when either the current or the new third pair is
            // non-null.
            boolean isThirdDriverNull = thirdDriver == null && third == null;
            logger.write("isUseSystem=" + useSystemAudioDevice + ",isThirdDriverNull=" + isThirdDriverNull + ",defaultDriverInstaller=" + defaultDriver + ">>> currentThirdDriverInstaller=" + thirdDriver);
            // Third-route branch: the default pair is adopted without notice. A changed third pair
            // is sent as message what=2, arg1=1, with arg2=1 when the new pair's first flag is
            // set; a callback that consumes it leaves thirdDriver unchanged, otherwise the new
            // pair is stored. No device restarts in either case.
            if (!useSystemAudioDevice && !isThirdDriverNull) {
                logger.write("Check Default Driver isFinish,without a correct condition ,check third current=" + thirdDriver);
                defaultDriver = driver;
                if (AudioDeviceDriverManager.isDriverChanged(thirdDriver, third)) {
                    logger.write("Third Driver isDifferentDriver=" + true);
                    Message message = Message.obtain();
                    message.what = 2;
                    message.obj = third;
                    message.arg1 = 1;
                    if (third != null && third.isFirstFlag()) {
                        message.arg2 = 1;
                    } else {
                        message.arg2 = 0;
                    }
                    if (callback != null && callback.onMessage(message)) {
                        logger.write("THIRD: send to -> onAudioDeviceMessage");
                        return;
                    }
                    thirdDriver = third;
                    logger.write("TODO: replay ,but no way to restart ");
                }
                logger.write("Check Third  Driver isFinish ,without a correct condition ");
                return;
            }
            // Default-route branch: the third pair is adopted unconditionally, then only a change
            // of the default pair leads to a message.
            thirdDriver = third;
            boolean isDifferentDriver = AudioDeviceDriverManager.isDriverChanged(driver, defaultDriver);
            logger.write("DO NOT NEED THIRD AUDIO DEVICE cause use system or Third is Null,isDifferentDriver=" + isDifferentDriver);
            if (!isDifferentDriver) {
                logger.write("Default Driver May be SAME ");
                return;
            }
            logger.write("Default Driver is Changed=" + true + ",hasAudioRecordPermission=" + hasRecordPermission);
            int type;
            // Compared with the manager's current answer; when it differs, the stored flag flips
            // and the message type becomes 4 instead of 2.
            boolean isChangeRecordPermission = hasRecordPermission != AudioDeviceDriverManager.getInstance().hasRecordPermission();
            Message message = Message.obtain();
            if (isChangeRecordPermission) {
                hasRecordPermission = !hasRecordPermission;
                type = 4;
            } else {
                type = 2;
            }
            // arg1 is 0 here against 1 on the third-route branch, and the new default pair travels
            // in obj.
            message.what = type;
            message.arg1 = 0;
            message.obj = driver;
            if (driver != null && driver.isFirstFlag()) {
                message.arg2 = 1;
            } else {
                message.arg2 = 0;
            }
            // As on the third-route branch, a consuming callback leaves defaultDriver unchanged;
            // otherwise the new pair is stored without reopening devices.
            if (callback != null && callback.onMessage(message)) {
                logger.write("DEFAULT: send to -> onAudioDeviceMessage");
                return;
            }
            defaultDriver = driver;
            logger.write("TODO: replay ,but no way to restart ");
        }
    }

    /**
     * May be called off the worker. Cancel-then-execute coalesces a burst of updates so the task
     * runs once, with the last result.
     */
    public void onDeviceUpdate(DriverObserver.DriverResultPair result) {
        deviceChangeTask.pendingResult = result;
        deviceChangeTask.cancel();
        deviceChangeTask.execute();
    }

    /**
     * Toggles membership of the shared pitch-shift interceptor. Re-enabling after construction
     * appends it at the end of the chain, so later toggles can change the order set by the
     * constructor.
     */
    public AudioSpeaker setPitchShiftEnabled(boolean pitchShiftEnabled) {
        supportPitchShift = pitchShiftEnabled;
        if (supportPitchShift) {
            if (!interceptors.contains(pitchShiftInterceptor)) {
                interceptors.add(pitchShiftInterceptor);
            }
        } else {
            interceptors.remove(pitchShiftInterceptor);
        }
        return this;
    }

    /**
     * Same add-once or remove pattern, recording the support flag as well; enabling after
     * construction appends at the chain's end.
     */
    public AudioSpeaker setAdditionalVoice(boolean additionalVoice) {
        supportAdditionalVoice = additionalVoice;

        if (supportAdditionalVoice) {
            if (!interceptors.contains(additionalInterceptor)) {
                interceptors.add(additionalInterceptor);
            }
        } else {
            interceptors.remove(additionalInterceptor);
        }
        return this;
    }

    /**
     * Score, karaoke sing and practice score keep no flag of their own: chain membership is their
     * only state, and needsInputDevice inspects it to decide whether an input device opens.
     */
    public AudioSpeaker setScoreEnabled(boolean scoreEnabled) {
        if (scoreEnabled) {
            if (!interceptors.contains(scoreInterceptor)) {
                interceptors.add(scoreInterceptor);
            }
        } else {
            interceptors.remove(scoreInterceptor);
        }
        return this;
    }

    public AudioSpeaker setKaraokeSing(boolean enabled) {
        if (enabled) {
            if (!interceptors.contains(karaokeSingInterceptor)) {
                interceptors.add(karaokeSingInterceptor);
            }
        } else {
            interceptors.remove(karaokeSingInterceptor);
        }
        return this;
    }

    public AudioSpeaker setPracticeScore(boolean practiceScore) {
        if (practiceScore) {
            if (!interceptors.contains(practiceScoreInterceptor)) {
                interceptors.add(practiceScoreInterceptor);
            }
        } else {
            interceptors.remove(practiceScoreInterceptor);
        }
        return this;
    }

    public AudioSpeaker setLoudnessBalance(boolean loudnessBalance) {
        supportLoudnessBalance = loudnessBalance;
        if (supportLoudnessBalance) {
            if (!interceptors.contains(loudnessBalanceInterceptor)) {
                interceptors.add(loudnessBalanceInterceptor);
            }
        } else {
            interceptors.remove(loudnessBalanceInterceptor);
        }
        return this;
    }

    /**
     * currentTimeMs is refreshed at the end of each write pass that reaches it, so the value is -1
     * before the first pass.
     */
    public long getSourceTime() {
        return this.currentTimeMs;
    }

    /**
     * Null is ignored; a second tag of the same class replaces the first.
     */
    @Override
    public void setTag(Object tag) {
        if (tag == null) {
            return;
        }
        this.typedObjects.put(tag.getClass(), tag);
    }

    @Override
    public <T> T getComponent(Class<T> clz) {
        if (clz == null) {
            return null;
        }
        return (T) this.typedObjects.get(clz);
    }

    /**
     * Posts a task that detaches the score interceptor and sends it a release notice with both
     * flags false; playback and the other interceptors are left as they are.
     */
    @Override
    public void stop() {
        RemoveInterceptorTask task = new RemoveInterceptorTask();
        task.interceptor = this.scoreInterceptor;
        task.execute();
    }

    public AudioSpeaker setSmartMix(boolean smartMix) {
        supportSmartMix = smartMix;

        if (supportSmartMix) {
            if (!interceptors.contains(smartMixInterceptor)) {
                interceptors.add(smartMixInterceptor);
            }
        } else {
            interceptors.remove(smartMixInterceptor);
        }
        return this;
    }

    private AudioSpeaker setCallback(AudioPlayerCallback callback, Looper looper) {
        this.callback = new AudioCallbackDispatcher(callback, looper);
        return this;
    }

    /**
     * One-shot: sourcesSet is raised before the task is queued. Track indexes are widened to long,
     * while weights and URLs are passed on as given.
     */
    public final AudioSpeaker setDataSources(String[] params, int[] trackIndex, float[] weights) {
        if (this.sourcesSet) {
            return this;
        }

        logger.write("call setDataSources1");
        logTagged("setDataSources");
        this.sourcesSet = true;

        setDataSourceTask.dataSources = params;
        if (trackIndex != null && trackIndex.length > 0) {
            setDataSourceTask.trackIndexes = new long[trackIndex.length];
            for (int i = 0; i < trackIndex.length; i++) {
                setDataSourceTask.trackIndexes[i] = trackIndex[i];
            }
        }
        setDataSourceTask.weights = weights;
        setDataSourceTask.execute();

        return this;
    }

    /**
     * Index and mode are read when SwitchSourceTask runs, so rapid calls keep only the last pair.
     */
    @Override
    public final void setTrackEnabled(int index, boolean isSmartMix) {
        logger.write("call switchToSource " + index + ",isSmartMix=" + isSmartMix);
        switchSourceTask.index = index;
        switchSourceTask.smartMix = isSmartMix;
        switchSourceTask.execute();
    }

    /**
     * Same source with sync on: every other source is moved to the current time plus 1 ms. A
     * different source becomes current and, if another was playing, is seeked to that source's
     * time plus 1 ms; with no previous source it starts where it is.
     */
    private void switchSourceInternal(AudioSource sources, boolean isSynchronizeSourcePts) throws Throwable {
        AudioSource previousSource = this.currentSource;
        if (sources == previousSource) {
            logger.write("switchSourceInternal#1 invalid = " + this.currentSource.toString() + ", isSynchronizeSourcePts=" + isSynchronizeSourcePts);
            if (sources == null || previousSource == null || !isSynchronizeSourcePts) {
                return;
            }
            long presentationTimeMs = getSourceTimeOf(previousSource);
            for (AudioSource audioSource : this.sources) {
                if (audioSource != this.currentSource && audioSource != null) {
                    long currentTimeSafe = audioSource.getCurrentTimeSafe();
                    if (currentTimeSafe != presentationTimeMs) {
                        audioSource.seekTo(presentationTimeMs + 1);
                        currentTimeSafe = audioSource.getCurrentTimeSafe();
                        logger.write("switchSourceInternal#1 presentationTime = " + presentationTimeMs + ",currentTime=" + currentTimeSafe);
                    }
                }
            }
            return;
        }

        logger.write("switchSourceInternal preSourceFile = " + AudioUtils.getAudioSourceInfo(previousSource) + ",sourceFile = " + AudioUtils.getAudioSourceInfo(sources));
        this.currentSource = sources;

        if (previousSource == null) {
            return;
        }
        // keep the new source in step with the one that was playing
        long presentationTimeMs = getSourceTimeOf(previousSource);
        this.currentSource.seekTo(presentationTimeMs + 1);
        long currentTimeSafe = this.currentSource.getCurrentTimeSafe();
        logger.write("switchSourceInternal preTime = " + presentationTimeMs + ",currentTime=" + currentTimeSafe);
    }

    /**
     * Prefers the source's own time; when that is negative or the source is null it asks
     * callback.onGetCurrentTime, and without a callback returns -1.
     */
    private long getSourceTimeOf(AudioSource sources) {
        long presentationTimeMs = -1;
        if (sources != null) {
            presentationTimeMs = sources.getCurrentTimeSafe();
            logger.write("getCurrentTime preTime = " + presentationTimeMs);
        }
        AudioPlayerCallback callback = this.callback;
        if (presentationTimeMs < 0 && callback != null) {
            presentationTimeMs = callback.onGetCurrentTime(this);
            logger.write("onAudioSpeakerGetCurrentTime preTime = " + presentationTimeMs);
        }
        return presentationTimeMs;
    }

    /**
     * Null before PrepareChannelTask creates the writer.
     */
    public AudioOutput getOutput() {
        PcmWriter pcmWriter = this.pcmWriter;
        if (pcmWriter == null) {
            return null;
        }
        return pcmWriter.getOutput();
    }

    public AudioOutputInstaller getOutputInstaller() {
        PcmWriter pcmWriter = this.pcmWriter;
        if (pcmWriter == null) {
            return null;
        }
        return pcmWriter.getInstaller();
    }

    /**
     * Does not wait for release: it only unpublishes the static instance and queues ReleaseTask,
     * which runs later on the worker.
     */
    @Override
    public void close() throws IOException {
        logger.write("call close ");
        synchronized (AudioSpeaker.class) {
            if (instanceRef != null && instanceRef.get() == this) {
                instanceRef.clear();
                instanceRef = null;
            }
        }

        releaseTask.execute();
    }

    /**
     * Idempotent through released. Interceptors hear of the release first, with the eof flags,
     * then the mixer, reader and writer close, queued tasks are cancelled, write buffers go back
     * to the pool and sources close; onReleased fires in finally even if a step throws.
     */
    private void releaseInternal() throws Throwable {
        logger.write("releaseInternal start");
        if (this.released) {
            logger.write("releaseInternal ignore");
            return;
        }
        try {
            logger.write(AudioUtils.getCacheStats());

            prepareChannelTask.unregisterDeviceCallback();

            interceptRelease();
            ResourceUtils.closeQuietly(audioStats);

            ResourceUtils.closeQuietly(pcmReader);
            ResourceUtils.closeQuietly(pcmWriter);

            logger.write("interceptAudioSpeakerRelease over");

            logger.write("notifyAudioSpeakerReleased over");


            prepareChannelTask.cancel();
            prepareDeviceTask.cancel();

            restartDeviceTask.cancel();
            writeFrameTask.cancel();
            // The write task is cancelled just above, so no queued pass picks up the recycled
            // buffers.
            writeFrameTask.releaseBuffers();

            startTask.cancel();
            setDataSourceTask.cancel();
            seekTask.cancel();
            speedTask.cancel();

            stopTask.cancel();

            for (AudioSource item : this.sources) {
                ResourceUtils.closeQuietly(item);
            }

            interceptors.clear();
            sources.clear();

            // Detaches the voice detector from the reader, if any.
            humanPcmCheckTask.stopHumanCheck();

            logger.write("release AudioSource over");

            logger.write("close notifyAudioSpeakerReleased over");
        } finally {
            // onReleased reads isEof and eofSuccess as the last end-of-stream check or error left
            // them.
            notifyReleased();
            released = true;
        }

        logger.write("releaseInternal end");
    }

    /**
     * The smart-mix buffer holding the first track's frame; null outside smart mix or after
     * releaseBuffers.
     */
    public PooledSampleBuffer getMicDataCallback() {
        return this.writeFrameTask.readBuffer;
    }

    /**
     * The smart-mix buffer holding the second track's frame; null outside smart mix or after
     * releaseBuffers.
     */
    public PooledSampleBuffer getVolumeCallback() {
        return this.writeFrameTask.writeBuffer;
    }

    /**
     * True only while the builder option allows smart mix and SwitchSourceTask has switched it on.
     */
    public boolean isSmartMixOpen() {
        return isSmartMixSupported() && smartMixOpen;
    }

    /**
     * Runs before the writer and reader close, with the eof flags as they stand.
     */
    private void interceptRelease() {
        for (AudioInterceptor interceptor : interceptors) {
            interceptor.interceptAudioSpeakerRelease(this, eof, eofSuccess);
        }
    }

    private boolean isSmartMixSupported() {
        return supportSmartMix;
    }

    /**
     * isCurrent is true when ResumeTask reports and false when PauseTask reports.
     */
    private void notifySeek(long playTimeOfSeekingMs, boolean isCurrent) {
        if (callback == null) {
            return;
        }

        callback.onPlayingChanged(this, playTimeOfSeekingMs, isCurrent);
    }

    /**
     * Synchronized, so the worker's StopTask and the fallback thread from flush never run it
     * together; the second caller finds isExiting true and only marks stop finished.
     */
    private synchronized void stopInternal(String from, String reason) {
        if (isExiting()) {
            stopTask.finished.set(true);
            return;
        }

        logger.write("Stop.onExecute : from " + from + ", cause " + reason);
        // stopping is raised before release starts, so every task that checks isExiting stops
        // doing work from here on.
        stopTask.stopping = true;
        stopTask.finished.set(true);
        AudioDeviceDriverManager.getInstance().removeObserver(driverManagerSpeaker);
        try {
            // onComplete receives eof and eofSuccess as checkEndOfFile or an error set them,
            // before any resource closes; any throwable from here on is swallowed.
            notifyPlayStateChanged(eof, eofSuccess);
            releaseInternal();
        } catch (Throwable ignore) {
        }
    }

    /**
     * Starts voice detection on the mic reader; without a reader the task switches checking off.
     */
    @Override
    public void start2() {
        humanPcmCheckTask.startHumanCheck();
    }

    /**
     * Runs on the worker in chain order, timing and logging each interceptor; audioSecond is the
     * second source's config, or null with one source.
     */
    private void notifyDevicesPrepared(AudioConfig audioConfig, AudioConfig audioSecond, AudioOutput output) {
        for (AudioInterceptor interceptor : interceptors) {
            logger.write("interceptAudioDevicesPrepared start " + interceptor);

            long start = SystemClock.uptimeMillis();

            logTagged("begin interceptDevicesPrepared interceptor " + interceptor.getClass().getSimpleName());

            interceptor.interceptAudioDevicesPrepared(this, audioConfig, audioSecond, output);

            logTagged("end interceptDevicesPrepared interceptor " + interceptor.getClass().getSimpleName() + " use " + (SystemClock.uptimeMillis() - start) + " ms");
            logger.write("interceptAudioDevicesPrepared end " + interceptor);
        }
    }

    private void setSmartMixOpen(boolean smartMixOpen) {
        this.smartMixOpen = smartMixOpen;
        logger.write("OpenSmartMix " + smartMixOpen);
    }

    /**
     * Records the file path as the label of the AudioSettings component, reusing an existing one;
     * a source without a file leaves the component untouched.
     */
    private void setCurrentSource(AudioSource source) {
        File sourceFile = source.getFile();
        if (sourceFile == null) {
            return;
        }
        synchronized (AudioSettings.class) {
            AudioSettings audioSettings = getComponent(AudioSettings.class);
            if (audioSettings == null) {
                audioSettings = new AudioSettings();
            }
            audioSettings.label = sourceFile.getAbsolutePath();
            setTag(audioSettings);
        }
    }

    /**
     * Requests start: raises requested, which the write loop checks on every pass, and queues
     * CheckPlayTask to start or defer playback.
     */
    @Override
    public void pause3() {
        logger.write("call start()");
        startTask.requested = true;
        startTask.execute();
    }

    public final boolean isEof() {
        return eof;
    }

    /**
     * Throws on null. The first config object is kept and later calls copy five fields into it, so
     * holders of the earlier reference see the new values; audioParams takes its channels and
     * sample rate from it.
     */
    private final void setAudioConfig(AudioConfig config) {
        if (config == null) {
            throw new NullPointerException("config is null");
        }

        logger.write("setAudioConfig " + config);

        if (audioConfig == null) {
            audioConfig = config;
        } else {
            audioConfig.duration = config.duration;
            audioConfig.channels = config.channels;
            audioConfig.bitRate = config.bitRate;
            audioConfig.loudness = config.loudness;
            audioConfig.sampleRate = config.sampleRate;
        }

        audioConfig.timeline = this;
        if (this.audioParams == null) {
            this.audioParams = new AudioParams();
        }

        audioParams.bitDepth = 2;
        audioParams.channelCount = audioConfig.channels;
        audioParams.sampleRate = audioConfig.sampleRate;
    }

    /**
     * Brings every source other than the reference to seekTime with seekExact, skipping those
     * already there.
     */
    private void alignSeekTime(AudioSource sources, long seekTime) throws Throwable {
        for (AudioSource audioSource : this.sources) {
            if (audioSource != sources) {
                long currentTimeSafe = audioSource.getCurrentTimeSafe();
                if (currentTimeSafe != seekTime) {
                    seekExact(audioSource, seekTime);
                    currentTimeSafe = sources.getCurrentTimeSafe();
                    logger.write("alignSeekTimeMs seekValue=" + seekTime + ", currentTime=" + currentTimeSafe);
                }
            }
        }
    }

    /**
     * Does nothing for a null source, a negative target or a source already at it. After a coarse
     * seekTo, a positive byte offset from computeSeekByteOffset is decoded and discarded;
     * otherwise the offset is computed again, but only while the source is still short of the
     * target.
     */
    private void seekExact(AudioSource sources, long seekToTimeMs) throws Throwable {
        if (sources == null) {
            return;
        }
        if (seekToTimeMs < 0) {
            logger.write("seekExact Error ,seekToTimeMs < 0 ");
            return;
        }
        long currentTimeSafe = sources.getCurrentTimeSafe();

        logger.write("seekExact " + sources + ", seekToTimeMs=" + seekToTimeMs + ",currentTimeOfSource=" + currentTimeSafe);
        if (currentTimeSafe == seekToTimeMs) {
            return;
        }

        sources.seekTo(seekToTimeMs);

        int makeUpSeekBytes = AudioUtils.computeSeekByteOffset(sources, seekToTimeMs);
        logger.write("seekExact " + sources + ", seekToTimeMs=" + seekToTimeMs + ",makeUpSeekTimeMsByteSize=" + makeUpSeekBytes);
        if (makeUpSeekBytes > 0) {
            seekOnRead(sources, seekToTimeMs, makeUpSeekBytes, false);
        } else {
            currentTimeSafe = sources.getCurrentTimeSafe();
            if (currentTimeSafe >= seekToTimeMs) {
                logger.write("seekExact Interrupt currentTime=" + currentTimeSafe + ",seekToTimeMs=" + seekToTimeMs);
                return;
            }
            seekOnRead(sources, seekToTimeMs, AudioUtils.computeSeekByteOffset(sources, seekToTimeMs), false);
        }
    }

    /**
     * Decides whether PrepareDeviceTask opens an input device and PrepareChannelTask creates a
     * PcmReader: any of these four interceptor types in the chain needs one.
     */
    public boolean needsInputDevice() {
        for (AudioInterceptor interceptor : this.interceptors) {
            if (interceptor instanceof AudioScoreInterceptor || interceptor instanceof SaveInputAudioInterceptor ||
                    interceptor instanceof AudioPracticeScoreInterceptor || interceptor instanceof KaraokeSingInterceptor) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decodes and discards bytes until the target is consumed. Assuming each read fills its
     * buffer: 10000 bytes with buffer 4096 and frameSize 2048 reads 4096, then 4096, leaving 1808,
     * which is below frameSize, so the loop stops with 1808 unread. It also stops on a closed
     * source or an empty or failed read.
     */
    private void seekOnRead(AudioSource audioSource, long finalSeek, int targetConsumeByteCount, boolean needPersistenceSource) throws Throwable {
        logger.write("seekOnRead seek to " + finalSeek + " ms ,needPersistenceSource = " + needPersistenceSource);

        if (audioSource == null) {
            logger.write("seekOnRead source is null");
            return;
        }
        long pretime = audioSource.getCurrentTimeSafe();

        logger.write("seekOnRead begin seek targetConsumeByteCount = " + targetConsumeByteCount + " pretime = " + pretime + " ms");

        if (targetConsumeByteCount <= 0) {
            return;
        }

        PooledSampleBuffer readBuffer = null;
        try {
            // Before prepare there is no pcmWriter, so reads then use frameSize chunks.
            int buffSize = this.pcmWriter != null ? this.pcmWriter.getBufferSize() : (int) frameSize;
            while (targetConsumeByteCount > 0) {
                if (audioSource.isClosed()) {
                    logger.write("seekOnRead released");
                    break;
                }
                if (targetConsumeByteCount < frameSize) {
                    logger.write("seekOnRead consumeByteCount < audioFrameSize");
                    break;
                }

                readBuffer = PooledSampleBuffer.obtain(Math.min(buffSize, targetConsumeByteCount), false);
                long presentationTimeMs = audioSource.getCurrentTimeSafe();

                int amount = audioSource.read(readBuffer);
                if (amount <= 0) {
                    logger.write("seekOnRead Happen " + amount);
                    break;
                }

                if (readBuffer.getEffectiveSize() <= 0) {
                    break;
                }

                // During a seek of the permanent source, the skipped frames still reach
                // interceptPermanentAudioFrame, subject to its rising-time check.
                if (needPersistenceSource) {
                    notifyPermanentFrame(presentationTimeMs, audioSource, readBuffer);
                }

                targetConsumeByteCount -= readBuffer.getEffectiveSize();
                readBuffer.release();
                readBuffer = null;
            }
        } finally {
            if (readBuffer != null) {
                readBuffer.release();
            }
        }
    }

    /**
     * A failed write on a third-route device asks the manager to refresh that driver, then
     * rethrows so AudioTask.onError reports it with code 92.
     */
    private boolean writeToOutput(PcmWriter writer, PooledSampleBuffer data) throws IOException {
        boolean success;
        try {
            success = writer.write(data);
        } catch (IOException e) {
            boolean usingThirdAudioDevice = prepareChannelTask.usingThirdAudioDevice();
            logger.write("usingThirdAudioDevice = " + usingThirdAudioDevice);
            if (usingThirdAudioDevice) {
                AudioDeviceDriverManager.getInstance().requestRefresh(thirdDriver);
            }
            throw e;
        }
        return success;
    }

    private int indexOfSource(AudioSource source) {
        return sources.indexOf(source);
    }

    /**
     * duration is the config duration from getCurrentPosition. Within 5000 ms counts as a clean
     * end: 180000 against 179200 differs by 800, so eofSuccess is set and the speaker stops. At
     * decoder time 60000 the gap is 120000: a -22 with retries left schedules a retry, otherwise
     * eof is set and error -1004 reported, or the speaker stops without a callback.
     */
    private void checkEndOfFile(int returnResult) throws Throwable {
        if (!checkEofEnabled)
            return;

        long duration = getCurrentPosition();
        long presentationTimeMs = getDecoderTimeMs();
        int playbackTimeMs = getPlaybackTimeMs();

        logger.write("checkEof getDuration = " + duration + ",getDecoderTime = " + presentationTimeMs + ",playbackTime=" + playbackTimeMs);

        if (Math.abs(duration - presentationTimeMs) > 5000) {
            if (hasRetryCode(returnResult)) return;

            eof = true;
            this.eofSuccess = false;

            if (this.callback == null) {
                releaseStopping("checkEof() and not eof ");
            } else {
                notifyError(new AudioPlayException(91, -1004, "checkEof: " + returnResult));
            }
        } else {
            eof = false;
            this.eofSuccess = true;

            releaseStopping("checkEof() and eof ");
        }
    }

    /**
     * Only -22 qualifies. The budget starts at 1 and every successful read sets it to 0 through
     * reset, so a retry is available only when no read has succeeded yet.
     */
    private boolean hasRetryCode(int returnResult) {
        logger.write("checkEof call retryDecodeOnUnderData");

        if (returnResult == -22) {
            if (retryDecodeTask.hasRetries()) {
                logger.write("checkEof retry decode");
                retryDecodeTask.scheduleRetry();
                return true;
            }
        }

        return false;
    }

    /**
     * Delivers only strictly rising times: with 5000 already delivered, a frame at 4800 after a
     * backward seek is skipped, and later frames are skipped too until one passes 5000.
     */
    private void notifyPermanentFrame(long presentationTimeMs, AudioSource source, PooledSampleBuffer pcmBuffer) {
        if (presentationTimeMs <= permanentFrameTime) {
            return;
        }

        permanentFrameTime = presentationTimeMs;


        for (AudioInterceptor interceptor : interceptors) {
            interceptor.interceptPermanentAudioFrame(this, source, pcmBuffer);
        }
    }

    /**
     * Each interceptor receives the previous one's output; a null or empty buffer stops the chain
     * and is returned as is. The write loop treats a null result as end of data.
     */
    private final PooledSampleBuffer interceptFrame(AudioSource sources, PooledSampleBuffer buffer) {
        for (AudioInterceptor interceptor : interceptors) {
            buffer = interceptor.intercept(this, sources, buffer);
            if (buffer == null || buffer.getEffectiveSize() <= 0) {
                break;
            }
        }
        return buffer;
    }

    public final void resume() {
        setSessionId(null);
    }

    /**
     * A non-empty text becomes the resume reason, which ResumeTask consumes when it runs; null or
     * empty keeps any reason already waiting.
     */
    @Override
    public final void setSessionId(String resumeText) {
        if (isExiting()) {
            return;
        }
        logTagged("resume()");
        logger.write("call resume " + resumeText);
        if (!TextUtils.isEmpty(resumeText)) {
            this.resumeTask.reason = resumeText;
        }
        resumeTask.cancel();
        resumeTask.execute();
    }

    /**
     * True once a stop has begun or release has completed.
     */
    private boolean isExiting() {
        return stopTask.stopping || released;
    }

    /**
     * Blocks the caller for up to 20 polls of 50 ms, 1000 ms in all, waiting for StopTask. If stop
     * has not finished by then, a daemon thread runs stopInternal directly.
     */
    @Override
    public final void flush() {
        logger.write("call stopSyncMayWait ");
        if (isExiting()) {
            return;
        }

        // Stops the write loop and drops a queued seek first, so no frames are written while the
        // stop waits in the queue.
        writeFrameTask.stopped = true;
        writeFrameTask.cancel();
        seekTask.cancel();

        stopTask.setReason("stopSyncMayWait");
        stopTask.execute();

        waitForStop(20, 50);

        logger.write("call stopSyncMayWait result  " + stopTask.finished.get());
        if (!stopTask.finished.get()) {
            runSafelyRelease(new ForceStopRunnable());
        }
    }

    /**
     * Stops early on interrupt and restores the interrupt flag for the caller.
     */
    private void waitForStop(int maxTimes, int intervalMs) {
        int count = 0;
        while (!stopTask.finished.get() && count < maxTimes) {
            try {
                Thread.sleep(intervalMs);
                count++;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
    }

    /**
     * Checks finished again, since the worker may have completed the stop after flush gave up
     * waiting.
     */
    class ForceStopRunnable implements Runnable {
        @Override
        public void run() {
            logger.write("ForceStopAudioSpeaker  after result  " + stopTask.finished.get());
            if (!stopTask.finished.get()) {
                stopInternal("SAFELY_RELEASE_THREAD", "stopSyncMayWait");
            }
        }
    }

    /**
     * Daemon thread, so it does not hold up VM shutdown; a null runnable is ignored.
     */
    private static void runSafelyRelease(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        Thread thread = new Thread(runnable, "AudioSpeakerSafeRelease");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Stops through the queue rather than directly: it ends the write loop, removes queued seek,
     * start, resume and volume tasks, then posts StopTask with the reason.
     */
    private final void releaseStopping(String reason) {
        if (isExiting()) {
            return;
        }

        writeFrameTask.stopped = true;
        writeFrameTask.cancel();
        seekTask.cancel();

        startTask.cancel();
        resumeTask.cancel();
        speedTask.cancel();

        stopTask.cancel();
        stopTask.setReason(reason);
        stopTask.execute();
    }

    /**
     * The value is taken in milliseconds; SeekTask clamps it to maxSeekTimeMs when it runs.
     */
    @Override
    public final void setPositionUs(long timeMs) {
        if (isExiting()) {
            return;
        }

        logger.write("call seek " + timeMs);

        seekTask.position = timeMs;
        seekTask.execute();
    }

    /**
     * 0 while exiting or without a source.
     */
    public final long getDecoderTimeMs() {
        if (isExiting()) {
            return 0;
        }

        AudioSource source = this.currentSource;
        if (source != null) {
            return source.getCurrentTimeSafe();
        }

        return 0;
    }

    /**
     * The current source's config duration in ms, 0 without a source or config; SetDataSourceTask
     * treats 0 as an invalid file.
     */
    @Override
    public final long getCurrentPosition() {
        AudioSource source = this.currentSource;
        if (source == null) {
            return 0;
        }

        AudioConfig audioConfig = source.getConfig();
        if (audioConfig != null) {
            return audioConfig.duration;
        }

        return 0;
    }

    /**
     * Queues a pause with its playing-changed report left on.
     */
    public void resumeAndPlay() {
        setOption(null, true);
    }

    @Override
    public void setOutputPath(String resumeText) {
        setOption(resumeText, true);
    }

    /**
     * Removes a queued write pass at once and queues PauseTask; a non-empty text becomes the pause
     * reason. Passing false suppresses only the next onPlayingChanged.
     */
    @Override
    public void setOption(String resumeText, boolean notifyIsPlayingChanged) {
        if (isExiting()) {
            logger.write("call pause but isExit ");
            return;
        }
        logTagged("pause()");
        logger.write("call pause " + resumeText + ", suppressCallback=" + notifyIsPlayingChanged);
        this.notifyPlayingChanged = notifyIsPlayingChanged;

        writeFrameTask.cancel();

        pauseTask.cancel();
        if (!TextUtils.isEmpty(resumeText)) {
            pauseTask.reason = resumeText;
        }
        pauseTask.execute();
    }

    /**
     * The writer's jitter count, 0 without a writer.
     */
    @Override
    public long getDuration2() {
        PcmWriter pcmWriter = this.pcmWriter;
        if (pcmWriter == null) {
            return 0;
        }
        return pcmWriter.getJitterCount();
    }


    public DeviceInstaller getDeviceInstaller() {
        DeviceInstaller deviceInstaller = prepareChannelTask.getDeviceInstaller();

        return deviceInstaller == null ? null : deviceInstaller;
    }

    /**
     * The receiver from the last successful device open; null when no input was opened.
     */
    public AudioReceiver getAudioReceiver() {
        return prepareDeviceTask.getReceiverDevice();
    }

    /**
     * Null when the index is at or past the number of sources.
     */
    private AudioSource getSourceAt(int index) {
        if (sources.size() <= index) {
            return null;
        }
        return sources.get(index);
    }

    /**
     * Deletes the current source's file if it exists on disk; SetDataSourceTask calls this when
     * the file reports a zero duration.
     */
    private void deleteSourceFile() {
        AudioSource source = this.currentSource;
        if (source != null && source.getFile() != null) {
            if (this.currentSource.getFile().exists()) {
                this.currentSource.getFile().delete();
            }
            return;
        }
        logger.write("deleteSourceFile currentSource is null");
    }

    /**
     * This and the notify helpers below read callback into a local once, so the null check and the
     * call use the same object.
     */
    private void notifyPlaybackStart() throws Throwable {
        logger.write("notifyAudioSpeakerPlaybackStart");
        AudioPlayerCallback callback = this.callback;
        if (callback != null) {
            callback.onPlaybackStart(this);
        }
    }

    private void notifyStateChange(int sourceIndex) {
        AudioPlayerCallback callback = this.callback;
        if (callback != null) {
            callback.onSourceSwitched(this, sourceIndex);
        }
    }

    private void notifySourceReady() throws Throwable {
        AudioPlayerCallback callback = this.callback;
        if (callback != null) {
            callback.onSetDataSource(this);
        }
    }

    private void notifyDeviceOpened(AudioOutput output, AudioReceiver audioReceiver, AudioParams audioParams) throws Throwable {
        AudioPlayerCallback callback = this.callback;
        if (callback != null) {
            callback.onDevicesOpened(this, output, audioReceiver, audioParams);
        }
    }

    private void notifyDeviceReady(AudioOutput output, AudioReceiver audioReceiver, AudioParams audioParams) throws Throwable {
        AudioPlayerCallback callback = this.callback;
        if (callback != null) {
            callback.onPlayReady(this, output, audioReceiver, audioParams);
        }
    }

    private void notifyDataSourceSet() throws Throwable {
        AudioPlayerCallback callback = this.callback;
        if (callback != null) {
            callback.onDataSourceReady(this);
        }
    }

    /**
     * Any throwable that is not an AudioPlayException is wrapped in one before it is reported.
     */
    private void notifyError(Throwable e) {
        if (callback == null) {
            return;
        }

        if (AudioPlayException.class.isInstance(e)) {
            callback.onError(this, (AudioPlayException) e);
        } else {
            callback.onError(this, new AudioPlayException(e));
        }
    }

    private void notifySeekOver(long actualTimeMs) throws Throwable {
        logger.write("notifyAudioSpeakerSeekOver " + actualTimeMs + " ms");

        AudioPlayerCallback callback = this.callback;
        if (callback != null) {
            callback.onSeekComplete(this, actualTimeMs);
        }
    }

    /**
     * The isError argument receives eof.
     */
    private void notifyPlayStateChanged(boolean isError, boolean success) throws Throwable {
        AudioPlayerCallback callback = this.callback;
        if (callback != null) {
            callback.onComplete(this, isError, success);
        }
    }

    private void notifyReleased() throws Throwable {
        AudioPlayerCallback callback = this.callback;
        if (callback != null) {
            callback.onReleased(this, isEof(), this.eofSuccess);
        }
    }

    public final AudioMixer getFile() {
        return audioStats;
    }

    public final MixConfig getMixConfig() {
        return this.mixConfig;
    }

    /**
     * The writer's audio session id; 0 while exiting, before the writer exists, or whenever the
     * call throws.
     */
    @Override
    public final int getState() {
        if (isExiting()) {
            return 0;
        }

        try {
            return this.pcmWriter.getAudioSessionId();
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * driverReady here is set by the first write pass, so this stays false until the write loop
     * has run once.
     */
    @Override
    public final boolean isPlaying() {
        return this.resumed && !isExiting() && this.driverReady;
    }

    /**
     * Only left reaches VolumeTask; the value is queued even before preparation so the writer can
     * get it later.
     */
    public final AudioSpeaker setVolumes(float left, float right) {
        if (isExiting()) {
            return this;
        }

        speedTask.volume = left;
        speedTask.execute();
        return this;
    }

    @Override
    public final float getSpeed() {
        return speedTask.volume;
    }

    /**
     * Before the writer exists the value is stored for PrepareChannelTask, even if negative;
     * afterwards only values of 0 or more reach the writer.
     */
    private class VolumeTask extends AudioTask {
        float volume = -1;

        @Override
        protected void onExecute() throws Throwable {
            if (AudioSpeaker.this.pcmWriter != null) {
                if (volume >= 0) {
                    AudioSpeaker.this.pcmWriter.setVolume(volume);
                }
            } else {
                AudioSpeaker.this.initialVolume = volume;
            }
        }
    }

    /**
     * Skips a value equal to the stored one; otherwise applies it to the writer if one exists and
     * stores it, so a value set before preparation is applied at prepare.
     */
    private class MicVolumeTask extends AudioTask {

        float volume = -1;

        @Override
        protected void onExecute() throws Throwable {
            float targetValue = volume;

            if (AudioSpeaker.this.initialMicVolume == targetValue) {
                return;
            }

            if (AudioSpeaker.this.pcmWriter != null) {
                AudioSpeaker.this.pcmWriter.setMicVolume(targetValue);
            }
            AudioSpeaker.this.initialMicVolume = targetValue;
        }
    }

    /**
     * Seeks by decode time, correcting for data the source has decoded beyond the position being
     * heard; errors are only logged on top of the base handling.
     */
    private class SeekTask extends AudioTask {
        long position = 0;

        @Override
        protected void onError(Throwable t) {
            super.onError(t);
            AudioSpeaker.this.logger.write("Seek.onExecute error " + Log.getStackTraceString(t));
        }

        @Override
        protected void onExecute() throws Throwable {
            if (isExiting()) {
                AudioSpeaker.this.logger.write("Seek.onExecute seek can't");
                return;
            }
            // e.g. maxSeekTimeMs 213300 turns a request for 250000 into 213300.
            long seekValue = Math.min(position, maxSeekTimeMs);

            long beginTime = SystemClock.elapsedRealtime();
            AudioSpeaker.this.logger.write("Seek.onExecute seek  target = " + seekValue);
            if (currentSource == null) {
                return;
            }

            // The position being heard: writer time plus the seek skip so far. An equal target
            // only reports completion.
            final long presentationTimeMs = getBufferedPosition();
            if (presentationTimeMs == seekValue) {
                AudioSpeaker.this.logger.write("The same Seek time ");
                AudioSpeaker.this.notifySeekOver(seekValue);
                return;
            }
            long currentTimeOfSource = AudioSpeaker.this.currentSource.getCurrentTimeSafe();
            // How far the source's decode time runs ahead of that position: source at 12400 with
            // position 12000 gives 400, so a seek to 30000 targets 30400. A source behind the
            // position gives 0.
            long makeUpTimeMsOffset = currentTimeOfSource >= presentationTimeMs ? currentTimeOfSource - presentationTimeMs : 0;

            long finalSeek = seekValue + makeUpTimeMsOffset;

            logger.write("Seek.onExecute seek = " + seekValue + ", final Seek " + finalSeek + ",makeUpTimeMsOffset=" + makeUpTimeMsOffset + " presentationTimeMs=" + presentationTimeMs);

            // Permanent path: the permanent source is moved first, and when the byte offset is
            // positive it is decoded through so the permanent interceptors still receive the
            // skipped frames; the other source then aligns to it.
            if (AudioSpeaker.this.permanentSource != null) {
                long oldTime = AudioSpeaker.this.permanentSource.getCurrentTimeSafe();

                int totalSeekRangeSize = AudioUtils.computeSeekByteOffset(AudioSpeaker.this.permanentSource, finalSeek);

                AudioSpeaker.this.logger.write("Seek.onExecute post seekOnRead " + finalSeek + ", totalSeekRangeSize = " + totalSeekRangeSize);

                // Negative offset: reposition with seekTo, and decode forward only if that landed
                // short of the target.
                if (totalSeekRangeSize < 0) {
                    AudioSpeaker.this.permanentSource.seekTo(finalSeek);
                    if (AudioSpeaker.this.permanentSource.getCurrentTimeSafe() < finalSeek) {
                        int makeUpSeekBytes = AudioUtils.computeSeekByteOffset(AudioSpeaker.this.permanentSource, finalSeek);
                        seekOnRead(AudioSpeaker.this.permanentSource, finalSeek, makeUpSeekBytes, false);
                    }
                } else if (totalSeekRangeSize > 0) {
                    seekOnRead(AudioSpeaker.this.permanentSource, finalSeek, totalSeekRangeSize, true);
                }
                long currentPermanent = AudioSpeaker.this.permanentSource.getCurrentTimeSafe();

                long preSeekSkip = AudioSpeaker.this.seekSkipMs;

                // Adds the real jump: moving from 12400 to 30400 adds 18000, so
                // getBufferedPosition moves by the same amount.
                seekSkipMs += currentPermanent - oldTime;

                AudioSpeaker.this.logger.write("Seek after  preSeekSkip = " + preSeekSkip + ",current skip = " + seekSkipMs + ",currentPermanent = " + currentPermanent + ",totalRangeSize = " + totalSeekRangeSize + ", use " + (SystemClock.elapsedRealtime() - beginTime) + " ms");

                alignSeekTime(AudioSpeaker.this.permanentSource, currentPermanent);

                if (AudioSpeaker.this.pcmReader != null) {
                    // The reader restarts at the time reached, and onSeekComplete reports the
                    // permanent source's actual time rather than the requested one.
                    AudioSpeaker.this.pcmReader.reset(currentPermanent);
                }
                notifySeekOver(currentPermanent);
            } else {
                // Plain path: exact seek on the current source, align the other source to the time
                // reached, add the jump to seekSkipMs, reset the reader and report.
                long oldTime = AudioSpeaker.this.currentSource.getCurrentTimeSafe();
                seekExact(AudioSpeaker.this.currentSource, finalSeek);

                long currentTimeOfSource2 = AudioSpeaker.this.currentSource.getCurrentTimeSafe();
                alignSeekTime(AudioSpeaker.this.currentSource, currentTimeOfSource2);

                seekSkipMs += currentTimeOfSource2 - oldTime;
                if (AudioSpeaker.this.pcmReader != null) {
                    AudioSpeaker.this.pcmReader.reset(currentTimeOfSource2);
                }
                logger.write("Seek.onExecute after seek playTimeOfSeekSkip=" + seekSkipMs + ", seek=" + position + ",currentSourceTime= " + currentTimeOfSource2 + ",preTime=" + currentTimeOfSource + ", use " + (SystemClock.elapsedRealtime() - beginTime) + " ms");
                notifySeekOver(currentTimeOfSource2);
            }
        }
    }

    /**
     * Opens the output and, when needsInputDevice says so, the input. retryCount moves from 0 to 1
     * after a third-route failure; PrepareChannelTask sets it to 32767 after a failed start, which
     * forces the default installers.
     */
    private class PrepareDeviceTask extends AudioTask {
        private long startTime;
        private boolean started = false;
        private int retryCount = 0;
        /**
         * Volatile because other tasks read it through isDriverReady; true only after an open
         * succeeded.
         */
        private volatile boolean driverReady = false;
        private boolean restartPending = false;

        private AudioReceiver receiver;
        private FlaggedPair<? extends AudioReceiverInstaller, ? extends AudioOutputInstaller> failedInstaller;
        private FlaggedPair<? extends AudioReceiverInstaller, ? extends AudioOutputInstaller> thirdInstaller;
        private FlaggedPair<? extends AudioReceiverInstaller, ? extends AudioOutputInstaller> defaultInstaller;
        private AudioOutput output;

        public AudioOutput getOutput() {
            return output;
        }

        public AudioReceiver getReceiver() {
            return receiver;
        }

        public AudioReceiver getReceiverDevice() {
            return receiver;
        }

        @Override
        protected void onPreExecute() throws Throwable {
            super.onPreExecute();
            startTime = SystemClock.uptimeMillis();
        }

        @Override
        protected void onPostExecute() throws Throwable {
            super.onPostExecute();

            AudioSpeaker.this.logger.write("PrepareAudioDevice cost time : " + (SystemClock.uptimeMillis() - startTime));
        }

        @Override
        protected void onExecute() throws Throwable {
            if (isExiting()) {
                return;
            }
            int code;

            // Cleared first, so a failed attempt leaves no device from an earlier attempt
            // referenced.
            this.output = null;
            this.receiver = null;

            boolean useDefaultDevice = useSystemAudioDevice;
            boolean shouldOpenAudioInputDevice = needsInputDevice();

            logger.write("audioInit current=" + thirdInstaller + ",default=" + defaultInstaller + ",isUseSystemAudioDevice=" + useSystemAudioDevice + ",shouldOpenAudioInputDevice=" + shouldOpenAudioInputDevice);

            // With no third pair, or when the manager reports it registered, the open goes to the
            // default installers.
            if (thirdInstaller == null) {
                logger.write("AudioDeviceDriverInitializer: currentThirdDriverInstaller is null,need use defaultDriverInstaller");
                useDefaultDevice = true;
            }
            if (!useDefaultDevice && AudioDeviceDriverManager.getInstance().isDriverRegistered(thirdInstaller)) {
                useDefaultDevice = true;
            }
            if (this.retryCount == 32767) {
                logger.write("Audio Installer happen Error when call start");
                useDefaultDevice = true;
            }

            logger.write("AudioDeviceDriverInitializer: step1 initAudioDeviceDriver retryCount=" + this.retryCount);
            code = openDevices(useDefaultDevice, shouldOpenAudioInputDevice);
            logger.write("AudioDeviceDriverInitializer: step1 initAudioDeviceDriver code=" + code + ",useDefaultDevice=" + useDefaultDevice);
            // On success a fallback message goes out when this was the forced-default retry or the
            // receiver is an AudioRouteReceiver.
            if (code == 0) {
                if (this.retryCount == 32767 || receiver instanceof AudioRouteReceiver) {
                    notifyUserFallback(true, shouldOpenAudioInputDevice);
                }

                this.driverReady = true;
                return;
            }

            // First failure on the third route: message what=1 carries the open code and the
            // failed pair, and retryCount is already 1 when the callback sees it. A consuming
            // callback ends the task with driverReady false, so a later reset() can run the open
            // again.
            if (this.retryCount == 0 && !useDefaultDevice) {
                this.failedInstaller = thirdInstaller;
                logger.write("AudioDeviceDriverInitializer: step2 cancel prepareDeviceAndDecoder");
                Message message = Message.obtain();
                message.what = 1;
                message.arg1 = code;
                message.obj = thirdInstaller;
                this.retryCount++;
                if (callback != null && callback.onMessage(message)) {
                    logger.write("AudioDeviceDriverInitializer: step2 , User handle ");
                    return;
                } else {
                    logger.write("AudioDeviceDriverInitializer: step2 , auto handle ");
                }
            }

            // Automatic fallback: one more open on the default installers. If that fails too, or
            // the default route failed to begin with, an AudioPlayException with code 1005 is
            // thrown.
            if (this.retryCount == 1 && !useDefaultDevice) {
                logger.write("AudioDeviceDriverInitializer: step2 cancel force use default");
                code = openDevices(true, shouldOpenAudioInputDevice);
                if (code == 0) {
                    this.driverReady = true;
                    if (!notifyUserFallback(true, shouldOpenAudioInputDevice)) {
                        logger.write("AudioDeviceDriverInitializer: step4 , Auto handle");
                    }
                    return;
                }
            }
            throw new AudioPlayException(91, 1005, "Audio Device Driver InitError: " + code);
        }

        /**
         * Sends message what=3 only when the default route was used and input is needed; arg1 is 1
         * for an AudioRouteReceiver. Returns whether the callback consumed it.
         */
        private boolean notifyUserFallback(boolean useDefaultDevice, boolean shouldOpenAudioInputDevice) {

            if (useDefaultDevice) {
                if (shouldOpenAudioInputDevice) {
                    boolean isUserRouteInputInstaller = receiver instanceof AudioRouteReceiver;
                    Message message = Message.obtain();
                    message.what = 3;
                    message.arg1 = isUserRouteInputInstaller ? 1 : 0;
                    message.obj = thirdInstaller;
                    if (callback != null && callback.onMessage(message)) {
                        logger.write("AudioDeviceDriverInitializer: step3 , User handle ");
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Return codes as produced here: 0 opened, 5 no output installer, 1 output failed, 6 no
         * input installer, 3 both failed, 2 receiver failed. When only one side opens it is closed
         * again before returning.
         */
        private int openDevices(boolean useDefaultDevice, boolean shouldOpenAudioInputDevice) {
            long start = SystemClock.uptimeMillis();
            AudioReceiverInstaller inputDriver;
            AudioOutputInstaller outputDriver;
            AudioDeviceDriverManager manager = AudioDeviceDriverManager.getInstance();

            if (!useDefaultDevice) {
                if (thirdInstaller.isSecondFlag()) {
                    outputDriver = thirdInstaller.getSecond();
                } else {
                    outputDriver = null;
                }
            } else {
                // With the global node, the manager's own installers replace the default pair.
                if (globalAudioNode) {
                    outputDriver = manager.getOutputInstaller();
                } else {
                    if (defaultInstaller.isSecondFlag()) {
                        outputDriver = defaultInstaller.getSecond();
                    } else {
                        outputDriver = null;
                    }
                }
            }

            logger.write("initAudioDevice outputDriver=" + outputDriver + ",shouldOpenAudioInputDevice=" + shouldOpenAudioInputDevice);
            if (outputDriver == null) {
                return 5;
            }

            // Output-only open when no interceptor needs the microphone.
            if (!shouldOpenAudioInputDevice) {
                AudioOutput audioOutput = manager.openOutput(outputDriver, audioParams);
                if (audioOutput != null) {
                    this.receiver = null;
                    this.output = audioOutput;
                    logger.write("initAudioDevice AudioOutput=" + audioOutput + ",shouldOpenAudioInputDevice=" + false);
                    return 0;
                } else {
                    return 1;
                }
            }

            if (!useDefaultDevice) {
                if (thirdInstaller.isFirstFlag()) {
                    inputDriver = thirdInstaller.getFirst();
                } else {
                    inputDriver = null;
                }
            } else {
                if (globalAudioNode) {
                    inputDriver = manager.getReceiverInstaller();
                } else {
                    if (defaultInstaller.isFirstFlag()) {
                        inputDriver = defaultInstaller.getFirst();
                    } else {
                        inputDriver = null;
                    }
                    if (inputDriver == null) {
                        inputDriver = manager.getReceiverInstaller();
                    }
                }
            }

            logger.write("initAudioDevice inputDriver=" + inputDriver);
            if (inputDriver == null) {
                return 6;
            }

            AudioOutput audioOutput = manager.openOutput(outputDriver, audioParams);
            AudioReceiver audioReceiver = null;

            // Installers the manager counts as third receivers are not opened directly; on the
            // default route a missing receiver is replaced by openThirdReceiver.
            boolean isUserRouteInputInstaller = manager.isThirdReceiver(inputDriver);
            if (!isUserRouteInputInstaller) {
                logger.write("initAudioDevice createAudioReceiver ,isUserRouteInputInstaller=" + false);
                audioReceiver = manager.openReceiver(inputDriver, audioConfig);
            }
            if (audioReceiver == null && useDefaultDevice) {
                logger.write("initAudioDevice default  audioReceiver=null -> call createLogicRouteReceiver");
                audioReceiver = manager.openThirdReceiver(audioConfig);
            }
            logger.write("AudioDeviceInitializer check: AudioOutput=" + audioOutput + ", audioReceiver=" + audioReceiver);
            if (audioOutput == null && audioReceiver == null) {
                return 3;
            } else if (audioOutput == null) {
                manager.closeReceiver(audioReceiver);
                return 1;
            } else if (audioReceiver == null) {
                manager.closeOutput(audioOutput);
                return 2;
            } else {
                logger.write("AudioDeviceInitializer final: AudioOutput=" + audioOutput + ", audioReceiver=" + audioReceiver);

                this.output = audioOutput;
                this.receiver = audioReceiver;

                // Publishes the installers actually in use to the shared devices manager, or null
                // when the device has none.
                if (receiver != null && receiver.getInstaller() instanceof AudioReceiverInstaller) {
                    AudioDevicesManager.getInstance().setCurrentAudioReceiverInstaller(((AudioReceiverInstaller) receiver.getInstaller()));
                } else {
                    AudioDevicesManager.getInstance().setCurrentAudioReceiverInstaller(null);
                }

                if (output != null && output.getInstaller() instanceof AudioOutputInstaller) {
                    AudioDevicesManager.getInstance().setCurrentAudioOutputInstaller(((AudioOutputInstaller) output.getInstaller()));
                } else {
                    AudioDevicesManager.getInstance().setCurrentAudioOutputInstaller(null);
                }

                logger.write("AudioDeviceInitializer COST :  " + (SystemClock.uptimeMillis() - start));
                return 0;
            }
        }

        public boolean isDriverReady() {
            return this.driverReady;
        }

        /**
         * Records a restart flag; prepare2 sets it after closing the reader.
         */
        public void setRestartPending(boolean async) {
            this.restartPending = async;
        }

        public void setInstallers(FlaggedPair<? extends AudioReceiverInstaller, ? extends AudioOutputInstaller> third,
                                  FlaggedPair<? extends AudioReceiverInstaller, ? extends AudioOutputInstaller> driver) {
            this.thirdInstaller = third;
            this.defaultInstaller = driver;
        }
    }

    /**
     * Opens the devices inline on first use, then builds PcmWriter and PcmReader, starts them
     * paused if a pause came first, and sends the device-open, ready and interceptor notices.
     */
    private class PrepareChannelTask extends AudioTask implements AudioReceiverInstallerCallback {
        int debugPoint = 0;
        private DeviceInstaller outputInstaller, inputInstaller;

        @Override
        protected void onPreExecute() throws Throwable {
            super.onPreExecute();
            logger.write("PrepareChannelAndDecoder.onExecute start");

            // run() executes the device task on this thread at once, so its result is known in
            // onExecute; started limits it to once per attempt.
            if (!AudioSpeaker.this.prepareDeviceTask.started) {
                AudioSpeaker.this.prepareDeviceTask.started = true;
                AudioSpeaker.this.prepareDeviceTask.run();
            }
        }

        @Override
        protected void onExecute() throws Throwable {
            // Without open devices, when already prepared, or with no sources yet, nothing
            // happens; another release() or reset() queues this again.
            if (!AudioSpeaker.this.prepareDeviceTask.isDriverReady()) {
                return;
            }
            if (prepared) {
                return;
            }
            int size = sources.size();
            if (size == 0) {
                return;
            }

            AudioOutput output = AudioSpeaker.this.prepareDeviceTask.getOutput();
            if (output != null) {
                audioSessionId = output.getAudioSessionId();
            }

            AudioSpeaker.this.audioLogger.start();

            // audioParams exists here because SetDataSourceTask ran setAudioConfig when it created
            // the sources.
            pcmWriter = new PcmWriter(output, (int) audioParams.sampleRate);


            pcmWriter.setMaxBufferSize(maxWriteBufferSize);
            // Minimum buffer is four source frames, as computed in SetDataSourceTask.
            pcmWriter.setMinBufferSize(frameSize);

            outputInstaller = output.getInstaller();

            AudioReceiver receiverDevice = AudioSpeaker.this.prepareDeviceTask.getReceiver();
            audioLogger.lap("open finish audio output pcmWriter = " + pcmWriter + ", receiverDevice = " + receiverDevice + ", finalOutputInstaller = " + outputInstaller);

            if (receiverDevice != null && needsInputDevice()) {
                inputInstaller = receiverDevice.getInstaller();
                pcmReader = new PcmReader(AudioSpeaker.this, receiverDevice, audioParams);
                audioLogger.lap("open finish audio input pcmReader = " + pcmReader + ", finalInputInstaller = " + inputInstaller);
            }

            logger.write("debugPoint = " + debugPoint);

            AudioOutput finalOutput;
            AudioReceiver finalReceiver;
            try {
                finalOutput = null;
                finalReceiver = null;
                if (pcmWriter != null) {
                    pcmWriter.setVolume(initialVolume).setMicVolume(initialMicVolume);
                    pcmWriter.start();

                    // resumed false means a pause ran before preparation, so the devices start
                    // paused.
                    if (!resumed) {
                        pcmWriter.pause();
                    }
                    finalOutput = pcmWriter.getOutput();
                }
                // debugPoint 1 or 2 throws once after the writer or reader starts and is then made
                // negative, which exercises the recovery below.
                if (debugPoint == 1) {
                    debugPoint = -1;
                    throw new IOException("PCMWriter start IOException");
                }
                if (pcmReader != null) {
                    pcmReader.registerReceiver();
                    if (!resumed) {
                        pcmReader.pause();
                    }
                    finalReceiver = pcmReader.getAudioReceiver();
                }
                if (debugPoint == 2) {
                    debugPoint = -2;
                    throw new IOException("PCMReader start IOException");
                }
            } catch (Throwable t) {
                // On a third-route device the failed writer and reader are dropped, started is
                // cleared and retryCount set to 32767, then this task is queued at the front: its
                // rerun opens devices again on the default route. On the default route the error
                // is rethrown to onError.
                logger.write("start failed : " + Log.getStackTraceString(t));
                if (pcmWriter != null) {
                    ResourceUtils.closeQuietly(pcmWriter);
                }
                if (pcmReader != null) {
                    ResourceUtils.closeQuietly(pcmReader);
                }

                boolean usingThirdAudioDevice = usingThirdAudioDevice();
                logger.write("usingThirdAudioDevice = " + usingThirdAudioDevice);

                if (usingThirdAudioDevice) {
                    pcmWriter = null;
                    pcmReader = null;
                    AudioSpeaker.this.prepareDeviceTask.started = false;
                    AudioSpeaker.this.prepareDeviceTask.retryCount = 32767;

                    audioLogger.lap("Restart PcmReader and PcmWriter");
                    executeAtFront();
                } else {
                    throw t;
                }
                return;
            }

            // prepared is set before the notices, so tasks they trigger see a prepared speaker.
            prepared = true;
            notifyDeviceOpened(finalOutput, finalReceiver, audioParams);

            audioLogger.lap("start audio output = " + pcmWriter + ", outputDevice = " + finalOutput);
            audioLogger.lap("open  audio input = " + pcmReader + ", inputDevice = " + finalReceiver);

            // A new mixer and MixConfig are created per prepare; releaseInternal closes the mixer.
            audioStats = new AudioMixer();
            mixConfig = new MixConfig();
            audioStats.init(mixConfig);

            notifyDeviceReady(finalOutput, finalReceiver, audioParams);

            AudioConfig secondConfig = null;
            if (AudioSpeaker.this.sources.size() > 1) {
                AudioSource audioSource = AudioSpeaker.this.sources.get(1);
                if (audioSource != null) {
                    secondConfig = audioSource.getConfig();
                }
            }

            notifyDevicesPrepared(audioConfig, secondConfig, pcmWriter.getOutput());

            deviceConnected = true;

            // A start that CheckPlayTask deferred because preparation had not finished is replayed
            // here.
            boolean isCheckPlay = startTask.requested && startTask.deferred;
            logger.write("prepare finish isCheckPlay = " + isCheckPlay);
            if (isCheckPlay) {
                pause3();
            }
        }

        /**
         * False on the system route or with no installers at all. With a recorder or route input
         * installer it is true only when the output is neither AudioTrackInstaller nor
         * AudioClockOutputInstaller; any other installer counts as third.
         */
        private boolean usingThirdAudioDevice() {
            if (AudioSpeaker.this.useSystemAudioDevice) {
                return false;
            }

            if (prepareChannelTask.inputInstaller == null &&
                    prepareChannelTask.outputInstaller == null) {
                return false;
            }

            if ((prepareChannelTask.inputInstaller instanceof AudioRecorderReceiverInstaller) ||
                    (prepareChannelTask.inputInstaller instanceof AudioRouteReceiverInstaller)) {
                return !((prepareChannelTask.outputInstaller instanceof AudioTrackInstaller) ||
                        (prepareChannelTask.outputInstaller instanceof AudioClockOutputInstaller));
            }
            return true;
        }

        /**
         * Registers for input connection changes only while the device counts as connected.
         */
        @Override
        protected void onPostExecute() throws Throwable {
            super.onPostExecute();
            logger.write("PrepareChannelAndDecoder.onExecute end");

            if (deviceConnected) {
                registerDeviceCallback();
            }
        }

        /**
         * Unregisters first so the installer never holds this callback twice.
         */
        private void registerDeviceCallback() {
            if (inputInstaller instanceof AudioReceiverInstaller) {
                AudioReceiverInstaller inputDriver = (AudioReceiverInstaller) inputInstaller;
                inputDriver.unRegisterCallback(this);
                inputDriver.registerCallback(this);
            }
        }

        /**
         * Ignores repeats. On disconnect it stops listening, so a reconnect is only seen after a
         * later prepare registers again.
         */
        @Override
        public void onReceiverDeviceConnectChanged(boolean isDeviceConnected) {
            logger.write("onReceiverDeviceConnectChanged isDeviceConnected=" + isDeviceConnected);
            if (AudioSpeaker.this.deviceConnected == isDeviceConnected) {
                return;
            }

            if (!isDeviceConnected) {
                unregisterDeviceCallback();
            }

            AudioSpeaker.this.deviceConnected = isDeviceConnected;
        }

        @Override
        public void onReceiveError(int version, int errorCode) {

        }

        @Override
        public void onMicOpenChanged(boolean open) {

        }

        @Override
        public void onAudioControlNotify(String springId, String action, Object[] args) {

        }

        @Override
        public void onAudioEffectChanged(AudioEffect oldEffect, AudioEffect newEffect) {

        }

        private void unregisterDeviceCallback() {
            if (inputInstaller instanceof AudioReceiverInstaller) {
                AudioReceiverInstaller inputDriver = (AudioReceiverInstaller) inputInstaller;
                inputDriver.unRegisterCallback(this);
            }
        }

        public DeviceInstaller getDeviceInstaller() {
            return this.inputInstaller;
        }
    }

    /**
     * Reopens devices only when none are ready and nothing is prepared, using the latest installer
     * pairs; the channel task is queued right after.
     */
    private class RestartDeviceTask extends AudioTask {

        @Override
        protected void onExecute() throws Throwable {
            if (isExiting()) {
                logger.write("RestartAudioDevice isExit=true ");
                return;
            }
            if (AudioSpeaker.this.prepareDeviceTask.isDriverReady()) {
                logger.write("RestartAudioDevice call isDriverReady=true");
                return;
            }
            if (AudioSpeaker.this.prepared) {
                logger.write("RestartAudioDevice call isPrepared=true");
                return;
            }
            logger.write("RestartAudioDevice start");
            AudioSpeaker.this.prepareDeviceTask.setInstallers(thirdDriver, defaultDriver);
            AudioSpeaker.this.prepareDeviceTask.cancel();
            AudioSpeaker.this.prepareDeviceTask.execute();

            AudioSpeaker.this.prepareChannelTask.cancel();
            AudioSpeaker.this.prepareChannelTask.execute();
        }

    }

    /**
     * e.g. writer at 5000 ms with seekSkipMs 18000 gives 23000; a negative sum becomes 0.
     */
    @Override
    public final long getBufferedPosition() {
        long bufferedPosition = getPlaybackTimeMs() + getSeekSkipMs();
        if (bufferedPosition < 0) {
            bufferedPosition = 0;
        }
        return bufferedPosition;
    }


    /**
     * The writer's time truncated to int; 0 without a writer.
     */
    public final int getPlaybackTimeMs() {
        PcmWriter pcmWriter = this.pcmWriter;
        if (pcmWriter != null) {
            return (int) pcmWriter.getPlaybackTimeMs();
        }
        return 0;
    }

    /**
     * playbackTimeMs is the source's decode position from the last completed write pass; negative
     * values, including the initial -1, give 0.
     */
    public final int getPlaybackSecondsInt() {
        int position = (int) this.playbackTimeMs;
        if (position >= 0) {
            return position;
        }

        return 0;
    }

    /**
     * Prefers the writer's position and falls back to the last recorded decode position before the
     * writer exists.
     */
    @Override
    public final int getPlaybackPosition() {
        PcmWriter pcmWriter = this.pcmWriter;
        if (pcmWriter != null) {
            return (int) pcmWriter.getPlaybackPosition();
        }
        return getPlaybackSecondsInt();
    }

    public final long getSeekSkipMs() {
        return seekSkipMs;
    }

    private class ReleaseTask extends AudioTask {

        @Override
        protected void onExecute() throws Throwable {
            releaseInternal();
        }

    }

    /**
     * finished is set by stopInternal and by a failed run, so flush's wait ends either way.
     */
    private class StopTask extends AudioTask {
        private volatile boolean stopping = false;
        private AtomicBoolean finished = new AtomicBoolean(false);
        private String reason;

        public void setReason(String reason) {
            this.reason = reason;
        }

        @Override
        protected void onError(Throwable t) {
            super.onError(t);
            finished.set(true);
        }

        @Override
        protected void onPreExecute() throws Throwable {
            AudioSpeaker.this.logger.write("Stop.onExecute start isError = " + eof + ": speaker = " + AudioSpeaker.this);
        }

        @Override
        protected void onPostExecute() throws Throwable {
            AudioSpeaker.this.logger.write("Stop.onExecute end");
        }

        @Override
        protected void onExecute() throws Throwable {
            stopInternal("AudioSpeakerThread", reason);
        }
    }

    /**
     * The reason is consumed at the start of each run, so it applies to a single resume.
     */
    private class ResumeTask extends AudioTask {
        public String reason;

        @Override
        protected void onExecute() throws Throwable {
            String reason = this.reason;

            this.reason = null;

            if (isExiting()) {
                return;
            }

            // Not prepared or no sources: only marks resumed, so preparation later starts the
            // devices running.
            if (!prepared) {
                AudioSpeaker.this.resumed = true;
                logger.write("resume ignore by not prepare");
                return;
            }

            if (AudioSpeaker.this.sources.size() <= 0) {
                AudioSpeaker.this.resumed = true;
                logger.write("resume ignore by no sources");
                return;
            }

            if (AudioSpeaker.this.resumed) {
                logger.write("resume ignore because is resumed");
            } else {
                // Reports onPlayingChanged only on a real change from paused to playing.
                notifySeek(getBufferedPosition(), true);
            }
            AudioSpeaker.this.resumed = true;
            logger.write("call resume so isResumed=true");
            // This particular reason restarts the write loop without touching the writer or
            // reader.
            if (!"audio_resume_write_frame".equals(reason)) {
                if (AudioSpeaker.this.pcmWriter != null) {
                    pcmWriter.resume(reason);
                }

                if (AudioSpeaker.this.pcmReader != null) {
                    pcmReader.resume(reason);
                }
            }

            // The write loop starts here; its first pass returns at once if start was never
            // requested.
            writeFrameTask.execute();
        }
    }

    /**
     * Every exit path clears resumed, so a pause that runs before preparation still makes the
     * devices start paused.
     */
    private class PauseTask extends AudioTask {
        public String reason;

        @Override
        protected void onExecute() throws Throwable {
            final String reason = this.reason;

            this.reason = null;

            if (isExiting()) {
                AudioSpeaker.this.resumed = false;
                return;
            }

            if (!prepared) {
                AudioSpeaker.this.resumed = false;
                return;
            }

            if (sources.size() <= 0) {
                AudioSpeaker.this.resumed = false;
                logger.write("Pause.onExecute ignore by sources empty");
                return;
            }

            // Reports only when it was playing; a suppressed report re-arms notifyPlayingChanged
            // for the next pause.
            if (AudioSpeaker.this.resumed) {
                if (notifyPlayingChanged) {
                    notifySeek(getBufferedPosition(), false);
                } else {
                    logger.write("isResumed but not notifyIsPlayingChanged");
                    notifyPlayingChanged = true;
                }
            }

            AudioSpeaker.this.resumed = false;
            logger.write("call pause so isResumed=false");

            if (AudioSpeaker.this.pcmWriter != null) {
                pcmWriter.pause(reason);
            }

            if (AudioSpeaker.this.pcmReader != null) {
                pcmReader.pause(reason);
            }
            writeFrameTask.cancel();
        }
    }


    /**
     * Builds up to two sources from URLs or from presetSources, then derives the seek bound, frame
     * size and audio config from them.
     */
    private class SetDataSourceTask extends AudioTask {
        long[] trackIndexes;
        String[] dataSources;
        float[] weights = null;
        AudioSource[] presetSources;

        @Override
        protected void onPreExecute() throws Throwable {
            AudioSpeaker.this.logger.write("SetDataSource.onExecute start, threadPriority: " + android.os.Process.getThreadPriority(android.os.Process.myTid()));
        }

        @Override
        protected void onPostExecute() throws Throwable {
            AudioSpeaker.this.logger.write("SetDataSource.onExecute end");
            super.onPostExecute();
        }

        @Override
        protected void onExecute() throws Throwable {
            // Runs once: any existing source turns it into a no-op.
            if (!sources.isEmpty()) {
                return;
            }

            // onSetDataSource fires before the sources exist, onDataSourceReady after they are
            // configured.
            notifySourceReady();

            if (EmptyUtils.isEmpty(presetSources)) {
                AudioSource.SourceFactory sourceFactory = null;
                // The factory is chosen from the first non-empty entry among the first two URLs
                // and then builds every source.
                for (int i = 0; dataSources != null && i < Math.min(dataSources.length, 2); i++) {
                    if (!TextUtils.isEmpty(dataSources[i])) {
                        sourceFactory = createSourceFactory(dataSources[i]);
                        break;
                    }
                }

                AudioSource[] newSources = sourceFactory.createSources(dataSources, trackIndexes, weights, persistenceSource);
                if (newSources != null) {
                    for (AudioSource source : newSources) {
                        if (source != null) {
                            AudioSpeaker.this.sources.add(source);
                            if (AudioSpeaker.this.sources.size() >= 2) {
                                break;
                            }
                        }
                    }
                }
            } else {
                for (AudioSource source : presetSources) {
                    if (source != null) {
                        AudioSpeaker.this.sources.add(source);
                        if (AudioSpeaker.this.sources.size() >= 2) {
                            break;
                        }
                    }
                }
            }

            AudioSpeaker.this.currentSource = AudioSpeaker.this.sources.get(0);

            long duration = Long.MAX_VALUE;
            long frameSize = 0;

            for (AudioSource source : AudioSpeaker.this.sources) {
                source.updateConfig();

                if (source.getDuration() < duration) {
                    duration = source.getDuration();
                }

                frameSize = Math.max(AudioSpeaker.this.currentSource.getConfig().frameSize, frameSize);
            }

            // e.g. durations 215000 and 214300 give a seek bound of 213300; frameSize is stored
            // four times over.
            AudioSpeaker.this.maxSeekTimeMs = duration - 1000;
            AudioSpeaker.this.frameSize = frameSize * 4;

            logger.write("needPermanentSource=" + needPermanentSource + ",source_size: " + AudioSpeaker.this.sources.size());

            // With persistence, the first source is also the permanent one, so both the write loop
            // and SeekTask drive it.
            if (needPermanentSource) {
                AudioSpeaker.this.permanentSource = AudioSpeaker.this.currentSource;
            }

            setCurrentSource(AudioSpeaker.this.getSourceAt(primarySourceIndex));
            AudioSpeaker.this.setAudioConfig(AudioSpeaker.this.currentSource.getConfig());

            notifyDataSourceSet();
            // A zero duration deletes the file and reports error -1007; the sources stay in the
            // list.
            if (AudioSpeaker.this.getCurrentPosition() == 0) {
                logger.write("setDataSource getDuration()==0");
                deleteSourceFile();
                notifyError(new AudioPlayException(91, -1007, "invalid audioFile"));
            }
        }

        /**
         * With MediaCodec force-disabled the stream factory is used; otherwise network URLs use it
         * and everything else the local M4a factory.
         */
        private AudioSource.SourceFactory createSourceFactory(String dataSource) {
            boolean forceMediaCodec = MediaCodecUtils.isForceDisable();
            logger.write("forceUseMediaCodec=" + forceMediaCodec);
            if (!forceMediaCodec) {
                return URLUtil.isNetworkUrl(dataSource) ? new StreamM4aAudioSource.Factory() : new M4aAudioSource.Factory();
            } else {
                return new StreamM4aAudioSource.Factory();
            }
        }
    }

    /**
     * Ignored once exiting; the task itself skips a value equal to the stored one.
     */
    public final AudioSpeaker setMicVolume(final float volume) {
        if (isExiting()) {
            return this;
        }

        logTagged("setMicVolume " + volume);

        micVolumeTask.volume = volume;
        micVolumeTask.execute();

        return this;
    }

    /**
     * Queues RestartDeviceTask, which acts only when devices are not ready and nothing is
     * prepared.
     */
    @Override
    public void reset() {
        restartDeviceTask.cancel();
        restartDeviceTask.execute();
    }

    /**
     * Only stores the value in playbackPosition.
     */
    @Override
    public void seekTo(int playbackSeconds) {
        this.playbackPosition = playbackSeconds;
    }

    /**
     * Closes the current reader when there is one and marks a restart pending on the device task.
     */
    @Override
    public void prepare2() {
        PcmReader reader = this.pcmReader;
        if (reader == null) {
            return;
        }

        ResourceUtils.closeQuietly(reader);

        prepareDeviceTask.setRestartPending(true);
    }

    /**
     * Queues preparation unless exiting or already prepared; this is the call that opens the
     * devices.
     */
    @Override
    public final void release() {
        if (isExiting()) {
            return;
        }

        if (this.prepared) {
            return;
        }

        logger.write("call prepare ");
        prepareChannelTask.execute();
    }


    /**
     * Affects only the next device open.
     */
    public final AudioSpeaker enableSystemAudio() {
        useSystemAudioDevice = true;
        logger.write("useSystemAudioDevice------> " + true);
        return this;
    }

    /**
     * Null when no speaker is published or the published one was garbage collected.
     */
    public static AudioSpeaker getInstance() {
        WeakReference<AudioSpeaker> ref = instanceRef;
        if (ref == null) {
            return null;
        }
        return ref.get();
    }

    /**
     * Base for every worker task. Any error sets eof; an IOException from the write or channel
     * task is wrapped with code 92 or 91, and detail -1006 when thirdDriver is set or 5001 when it
     * is not.
     */
    private abstract class AudioTask extends SafeTask {
        @Override
        protected void onError(Throwable t) {
            String stack = Log.getStackTraceString(t);
            logger.write("onError " + stack);
            logger.write("onError isDeviceConnected = " + deviceConnected + ", isStart=" + startTask.requested);
            eof = true;
            if (t instanceof IOException) {
                if (this == writeFrameTask || this == prepareChannelTask) {
                    int code = this == prepareChannelTask ? 91 : 92;
                    AudioPlayException e;
                    if (thirdDriver != null) {
                        e = new AudioPlayException(t, code, -1006);
                    } else {
                        e = new AudioPlayException(t, code, 5001);
                    }
                    notifyError(e);
                    return;
                }
            }
            notifyError(t);
        }

        /**
         * Removes its pending post before posting, so each task object sits in the queue at most
         * once.
         */
        public final void execute() {
            cancel();
            LOG.post(this);
        }

        public final void executeDelayed(long delays) {
            cancel();
            LOG.postDelayed(this, delays);
        }

        public final void executeAtFront() {
            cancel();
            LOG.postAtFrontOfQueue(this);
        }

        public final void cancel() {
            LOG.removeCallbacks(this);
        }
    }

    /**
     * One pass reads a frame, runs the chain, writes it and re-posts itself while resumed; any
     * error releases its pooled buffers.
     */
    private class WriteFrameTask extends AudioTask {

        public PooledSampleBuffer readBuffer;
        public PooledSampleBuffer writeBuffer;
        private PooledSampleBuffer pendingBuffer = null;

        private volatile boolean stopped = false;
        private volatile boolean firstWritten = false;
        private volatile boolean started = false;

        private boolean flagged = false;

        /**
         * Buffers are recycled on any error, but the error is reported only when the loop was not
         * stopped deliberately.
         */
        @Override
        protected void onError(Throwable t) {
            AudioSpeaker.this.logger.write("WriteAudioFrame.onError " + t);
            releaseBuffers();
            if (!stopped) {
                super.onError(t);
            }
        }

        private void releaseBuffers() {
            recycle(this.readBuffer);
            recycle(this.writeBuffer);

            // pendingBuffer may alias one of the smart-mix buffers; skipping it here avoids
            // releasing the same buffer twice.
            if (pendingBuffer != readBuffer && pendingBuffer != writeBuffer) {
                recycle(this.pendingBuffer);
            }

            pendingBuffer = null;
            writeBuffer = null;
            readBuffer = null;
        }

        private void recycle(PooledSampleBuffer pooledSampleBuffer) {
            if (pooledSampleBuffer != null) {
                pooledSampleBuffer.release();
            }
        }

        @Override
        protected void onExecute() throws Throwable {
            if (isExiting()) {
                return;
            }

            // Nothing plays until pause3 raises requested.
            if (startTask.requested == false) {
                AudioSpeaker.this.logger.write("audio speaker is not started");
                return;
            }

            boolean hasOpenSmartMix = smartMixOpen;
            int ret = 0;
            driverReady = true;
            boolean needsLog = AudioSpeaker.this.readFrameCount.get() > 0;
            // The writer's buffer size is read every pass, and each buffer is reallocated when its
            // requested size no longer matches.
            int buffSize = AudioSpeaker.this.pcmWriter.getBufferSize();
            if (hasOpenSmartMix) {
                // smart mix decodes both tracks and plays the one matching the current source
                if (readBuffer != null && buffSize != readBuffer.getRequestedSize()) {
                    recycle(this.readBuffer);
                    this.readBuffer = null;
                }

                if (this.readBuffer == null) {
                    this.readBuffer = new PooledSampleBuffer(buffSize);
                } else {
                    this.readBuffer.reset(false);
                }

                if (this.writeBuffer != null && buffSize != writeBuffer.getRequestedSize()) {
                    recycle(this.writeBuffer);
                    this.writeBuffer = null;
                }

                if (this.writeBuffer == null) {
                    this.writeBuffer = new PooledSampleBuffer(buffSize);
                } else {
                    this.writeBuffer.reset(false);
                }

                // The permanent source fills the first buffer and feeds the permanent-frame hook;
                // the second source is read only if the first read did not end with -1 or -22.
                if (AudioSpeaker.this.permanentSource != null) {
                    long presentationTimeMs = AudioSpeaker.this.permanentSource.getCurrentTimeSafe();

                    ret = AudioSpeaker.this.permanentSource.read(readBuffer);

                    notifyPermanentFrame(presentationTimeMs, AudioSpeaker.this.permanentSource, readBuffer);

                    if (-1 != ret && -22 != ret) {
                        AudioSource source2 = getSourceAt(AudioSpeaker.secondarySourceIndex);
                        if (source2 != null) {
                            ret = source2.read(writeBuffer);
                        }
                    }

                } else {
                    AudioSource source = getSourceAt(AudioSpeaker.primarySourceIndex);

                    if (source != null) {
                        ret = source.read(readBuffer);
                    }

                    if (-1 != ret && -22 != ret) {
                        AudioSource source2 = getSourceAt(AudioSpeaker.secondarySourceIndex);
                        if (source2 != null) {
                            ret = source2.read(writeBuffer);
                        }
                    }
                }

                // The buffer whose track matches the current source's index is written; the other
                // track is decoded alongside so both stay in step.
                if (indexOfSource(AudioSpeaker.this.currentSource) == secondarySourceIndex) {
                    pendingBuffer = writeBuffer;
                } else {
                    pendingBuffer = readBuffer;
                }
            } else {
                // Leaving smart mix: a pendingBuffer that is one of the smart-mix buffers is
                // dropped rather than recycled, because those fields still own it.
                if (pendingBuffer != null && (pendingBuffer == this.readBuffer || pendingBuffer == this.writeBuffer)) {
                    pendingBuffer = null;
                }

                if (pendingBuffer != null && buffSize != pendingBuffer.getRequestedSize()) {
                    recycle(pendingBuffer);
                    pendingBuffer = null;
                }

                if (pendingBuffer == null) {
                    pendingBuffer = new PooledSampleBuffer(buffSize);
                } else {
                    pendingBuffer.reset(false);
                }

                if (AudioSpeaker.this.permanentSource != null) {
                    long presentationTimeMs = AudioSpeaker.this.permanentSource.getCurrentTimeSafe();
                    ret = AudioSpeaker.this.permanentSource.read(pendingBuffer);
                    notifyPermanentFrame(presentationTimeMs, AudioSpeaker.this.permanentSource, pendingBuffer);
                }

                // When current differs from permanent, the permanent frame served only the
                // interceptors; the same buffer is cleared and refilled from the current source.
                if (AudioSpeaker.this.permanentSource != AudioSpeaker.this.currentSource) {
                    pendingBuffer.reset(false);
                    ret = AudioSpeaker.this.currentSource.read(pendingBuffer);
                }
            }

            // End of data. A stream source not backed by a file goes straight to the EOF check;
            // otherwise the callback may claim the shortage through onLackOfAudioResource, and the
            // loop then stops without stopping the speaker.
            if (-1 == ret || -22 == ret) {
                logger.write("buffer read eof ret = " + ret + ", hasOpenSmartMix=" + hasOpenSmartMix + ", source=" + AudioSpeaker.this.currentSource);
                logger.write("buffer eof file info" + AudioSpeaker.this.currentSource.describe());

                if (AudioSpeaker.this.currentSource instanceof StreamM4aAudioSource && !((StreamM4aAudioSource) AudioSpeaker.this.currentSource).isFileSource()) {
                    checkEndOfFile(ret);
                } else if (callback != null && callback.onLackOfAudioResource(AudioSpeaker.this)) {
                    AudioSpeaker.this.logger.write("onAudioSpeakerCheckBuffering");
                } else {
                    checkEndOfFile(ret);
                }
            } else {
                // A successful read clears any pending retry and the retry budget.
                retryDecodeTask.reset();

                // Empty but not ended: try again while resumed; this path returns before the time
                // fields at the end are updated.
                if (pendingBuffer.getEffectiveSize() <= 0) {
                    if (resumed) {
                        execute();
                    }
                    return;
                }

                if (needsLog) {
                    readFrameCount.decrementAndGet();
                    logTagged("read pcm data " + pendingBuffer.getEffectiveSize());
                }

                pendingBuffer = interceptFrame(AudioSpeaker.this.currentSource, pendingBuffer);
                if (pendingBuffer != null) {
                    if (stopped) {
                        return;
                    }

                    if (needsLog) {
                        logTagged("writeToAudioOutputDevice start...");
                    }

                    // onPlaybackStart fires once per WriteFrameTask, after the first write the
                    // writer accepts.
                    if (AudioSpeaker.this.writeToOutput(pcmWriter, pendingBuffer)) {
                        if (!firstWritten) {
                            logTagged("isWriteFirstBuffer: true");
                            firstWritten = true;
                        }
                    }

                    if (!started && firstWritten) {
                        started = true;
                        notifyPlaybackStart();
                    }

                    int writeCount = AudioSpeaker.this.writeFrameCount.decrementAndGet();
                    if (writeCount > 0) {
                        logger.write("write audio frame count = " + pendingBuffer.getEffectiveSize());
                    }

                    // A stop requested during the write ends the loop here.
                    if (stopped) {
                        return;
                    }

                    if (resumed) {
                        execute();
                    }
                } else {
                    // The interceptors consumed the frame entirely, which is handled as end of
                    // data with code 0.
                    logger.write("interceptAudioFrame buffer empty!");
                    logTagged("eof !");
                    checkEndOfFile(0);
                }
            }

            // Refreshes the times read by getSourceTime and getPlaybackSecondsInt.
            if (AudioSpeaker.this.currentSource != null) {
                AudioSpeaker.this.currentTimeMs = AudioSpeaker.this.currentSource.getCurrentTimeSafe();
                AudioSpeaker.this.playbackTimeMs = AudioSpeaker.this.currentSource.getDecodePositionSafe();
            }
        }
    }

    /**
     * requested stays true once start is asked for; deferred marks a start seen before preparation
     * so PrepareChannelTask can replay it.
     */
    private class CheckPlayTask extends AudioTask {
        private volatile boolean requested = false;
        private volatile boolean deferred = false;

        @Override
        protected void onExecute() throws Throwable {
            deferred = false;

            if (sources.size() == 0) {
                logger.write("CheckPlay ignore by sources empty");
                return;
            }

            if (!prepared) {
                deferred = true;
                logger.write("CheckPlay ignore by not prepare");
                return;
            }

            logger.write("CheckPlay isResumed = " + resumed);
            // A resumed speaker goes through ResumeTask; otherwise resumeAndPlay queues PauseTask.
            if (resumed) {
                AudioSpeaker.this.resume();
            } else {
                AudioSpeaker.this.resumeAndPlay();
            }
        }
    }

    /**
     * Runs on the worker, so a source switch never interleaves with a write pass of the same
     * speaker.
     */
    private class SwitchSourceTask extends AudioTask {
        int index;
        boolean smartMix;

        public SwitchSourceTask(int index, boolean smartMix) {
            this.index = index;
            this.smartMix = smartMix;
            logger.write("SwitchSource=" + index + ", isSmartMix=" + smartMix);
        }

        @Override
        protected void onExecute() throws Throwable {
            if (isExiting()) {
                return;
            }
            int index = this.index;
            boolean smartMix = this.smartMix;

            if (index < 0 || index >= AudioSpeaker.this.sources.size()) {
                logger.write("IGNORE: SwitchSource = " + index + ", size = " + AudioSpeaker.this.sources.size());
            } else {
                AudioSource targetSource = AudioSpeaker.this.sources.get(index);
                int size = sources.size();

                // Smart mix opens only when asked for, allowed by the options, with two sources
                // and an index below the secondary index, and that switch also syncs the other
                // source's time. Every other case switches plainly and closes smart mix.
                if (smartMix && isSmartMixSupported() && size > 1 && index < AudioSpeaker.secondarySourceIndex) {
                    switchSourceInternal(targetSource, true);
                    setSmartMixOpen(true);
                } else {
                    switchSourceInternal(targetSource, false);
                    setSmartMixOpen(false);
                }
            }
        }

        @Override
        protected void onPostExecute() throws Throwable {
            super.onPostExecute();
            // Reports the requested index through onSourceSwitched.
            notifyStateChange(this.index);
        }
    }

    /**
     * Retries decoding once, 1000 ms after a -22 end, by re-posting the write loop; scheduled
     * blocks duplicate posts in the meantime.
     */
    private class RetryDecodeTask extends AudioTask {
        private AtomicInteger retryCount = new AtomicInteger(1);
        private final long retryDelayMs = 1000;
        private volatile boolean scheduled = false;

        @Override
        protected void onExecute() throws Throwable {
            logger.write("RetryDecoder writeAudioFrame post isResumed=" + AudioSpeaker.this.resumed);
            scheduled = false;
            if (isExiting()) {
                retryCount.set(0);
                return;
            }
            // Reopens read logging for the next 5 reads.
            AudioSpeaker.this.readFrameCount.set(5);
            if (AudioSpeaker.this.resumed) {
                AudioSpeaker.this.writeFrameTask.execute();
            }
            retryCount.decrementAndGet();
        }

        private boolean hasRetries() {
            return retryCount.get() > 0;
        }

        private void scheduleRetry() {
            if (scheduled) return;
            scheduled = true;
            executeDelayed(retryDelayMs);
        }

        /**
         * Called on every successful read: removes a pending retry and sets the budget to 0.
         */
        public void reset() {
            cancel();
            if (retryCount.get() != 0) {
                retryCount.set(0);
            }
            if (scheduled) {
                this.scheduled = false;
            }
        }
    }

    /**
     * Switches the end-of-file check on or off. When off, end of stream neither stops nor
     * reports.
     */
    public AudioSpeaker setCheckEofEnabled(boolean enabled) {
        this.checkEofEnabled = enabled;
        return this;
    }

    private void logTagged(String content) {
        if (TextUtils.isEmpty(tag)) {
            logger.write(content);
        } else {
            logger.write("[" + tag + "]: " + content);
        }
    }

    /**
     * Listens to mic frames until it hears voice, posting state 3 and detaching, or until 50
     * frames were processed without voice, posting state 2 and calling setRemaining(10). States go
     * to the callback as message what=5 with the receiver in obj.
     */
    private class HumanPcmCheckTask extends AudioTask implements PcmReader.PcmStateListener, PcmReader.FrameListener {
        private boolean checking = false;
        private SilenceDetector detector;

        public void stopHumanCheck() {
            checking = false;
            cancel();
            PcmReader reader = pcmReader;
            if (reader != null) {
                reader.removeListener(this);
            }
        }

        public void startHumanCheck() {
            this.checking = true;
            execute();
        }

        @Override
        protected void onExecute() throws Throwable {
            if (pcmReader == null) {
                this.checking = false;
                return;
            }
            PcmReader reader = pcmReader;
            if (checking) {
                reader.addListener(this);
            } else {
                reader.removeListener(this);
            }
        }

        @Override
        public void onReceiveAudioFrame(final PooledSampleBuffer pcmBuffer, int recordedBytes, int duration, boolean endOfStream) {
            PcmReader reader = pcmReader;
            if (callback == null || isExiting()) {
                if (reader != null) reader.removeListener(this);
                logger.write("remove  HumanPcmDataChecker callback=" + callback);
                return;
            }
            if (!checking || !startTask.requested) {
                logger.write("isStartCheckHumanPcm is false ! HumanPcmDataChecker will not work");
                return;
            }
            // Looks at no more than 1024 bytes of each frame; frames of 16 bytes or fewer are
            // skipped.
            int byteSize = Math.min(pcmBuffer.getEffectiveSize(), 1024);
            if (byteSize <= 16) return;
            // Created on the first usable frame and kept for later frames.
            if (detector == null) {
                detector = new SilenceDetector(0, 10, 100L);
            }
            if (!detector.shouldRun()) return;
            boolean isHumanVoiceFrame = detector.feed(pcmBuffer.getData(), 0, byteSize);
            if (isHumanVoiceFrame) {
                logger.write("AudioSpeaker STATE_HUMAN_PCM ,current volume DB " + SilenceDetector.volumeOf(pcmBuffer.getData()));
                postState(3);
                if (reader != null) reader.removeListener(this);
            } else {
                int processedCount = detector.getProcessedCount();
                if (processedCount >= 50) {
                    logger.write("AudioSpeaker STATE_NO_HUMAN_PCM");
                    postState(2);
                    detector.setRemaining(10);
                }
            }
        }

        private void postState(int state) {
            AudioPlayerCallback callback = AudioSpeaker.this.callback;
            if (callback == null) return;
            Message message = new Message();
            message.what = 5;
            message.arg1 = state;
            message.obj = getAudioReceiver();
            callback.onMessage(message);
        }

        /**
         * A reader that stops working is reported as state 2, the same as no voice.
         */
        @Override
        public void onNotWorkPcmReader() {
            logger.write("AudioSpeaker onNotWorkPcmReader STATE_NO_HUMAN_PCM");
            postState(2);
        }

        @Override
        public void onSeekPcmReader(long time) {

        }
    }

    /**
     * The current mic reader; null before prepare or when no input was opened.
     */
    public PcmReader getSpeakerInstance() {
        return pcmReader;
    }


    /**
     * Detaches one interceptor on the worker and sends it the release notice with both flags
     * false; a null interceptor or one not in the chain is ignored.
     */
    private class RemoveInterceptorTask extends AudioTask {
        private AudioInterceptor interceptor;

        @Override
        protected void onExecute() throws Throwable {
            if (interceptor == null) {
                return;
            }
            if (!interceptors.contains(interceptor)) {
                return;
            }
            interceptors.remove(interceptor);
            interceptor.onInterceptAudioSpeakerRelease(AudioSpeaker.this, false, false);
        }

    }

}
