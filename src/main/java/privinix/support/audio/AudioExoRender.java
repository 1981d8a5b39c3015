/*
 * Plays audio through an ExoPlayer that lives on a private HandlerThread and serves the
 * AudioPlayer interface. Commands from any thread queue shared Runnable tasks on that thread's
 * handler; most queries read the player directly on that thread, otherwise post a ResultTask and
 * block for the answer. Player events arrive on the same looper and become listener calls,
 * filtered by the started, stopped, readyNotified and buffering flags. A run takes sources through
 * setTrackSelection, is prepared by release(), started by pause3(), stopped and emptied by
 * flush(), and ended by close().
 */
package privinix.support.audio;

import android.app.Application;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.webkit.URLUtil;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.amr.AmrExtractor;
import com.google.android.exoplayer2.extractor.flac.FlacExtractor;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.extractor.ts.Ac3Extractor;
import com.google.android.exoplayer2.extractor.ts.Ac4Extractor;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import quavolix.common.app.AppInfo;
import quavolix.common.download.DownloadManager;
import privinix.support.audio.devices.output.AudioTrackDevice;
import privinix.support.audio.exceptions.AudioPlayException;
import privinix.support.audio.utils.LogWriter;

import okhttp3.HttpUrl;

public class AudioExoRender implements AnalyticsListener, AudioPlayer {
    private static final LogWriter LOG = new LogWriter("AudioExoRender");
    /**
     * Log prefix only, written by setDataSource; empty until then.
     */
    private String tag = "";
    private final ExoPlayer player;
    private final Handler handler;
    private AudioPlayerCallback listener;
    private HandlerThread thread = null;
    /**
     * Last state seen by onPlaybackStateChanged; handlePlaybackException reads it to drop errors
     * that arrive after playback ended.
     */
    private int playbackState = Player.STATE_IDLE;
    /**
     * Set by notifyStopped and cleared only by prepareTask; while set, play and pause changes and
     * playback errors are not reported.
     */
    private boolean stopped = false;
    /**
     * True once the first switch to playing has been seen; it turns later switches into
     * onPlayingChanged and makes prepareTask skip. Reset by stopTask.
     */
    private boolean started = false;
    /**
     * Guards the single onPlayReady per run; reset by stopTask.
     */
    private boolean readyNotified = false;
    private int streamType;
    /**
     * Source-error retries left for the player's whole life, never reset. getAndDecrement compares
     * the old value, so the first source error sees 1 and retries, the second sees 0 and is
     * reported, leaving -1.
     */
    private AtomicInteger retryCount = new AtomicInteger(1);
    /**
     * True between a 701 and its 702, so repeated buffering or ready states send each code once.
     */
    private boolean buffering = false;
    /**
     * Keyed by each object's exact runtime class, so one object per class is kept and a later one
     * replaces it.
     */
    private final Map<Class<?>, Object> components = new ConcurrentHashMap<>();

    private AudioExoRender() {
        // The thread is started before its looper is read; getLooper waits for the looper to exist
        // and returns null on a thread that was never started.
        thread = new HandlerThread("AudioExoRender");
        thread.start();
        handler = new Handler(thread.getLooper());
        // Handler and player share this looper, so queued tasks and player callbacks run one at a
        // time on this thread, and the flags above are read and written only there.
        player = buildPlayer(thread.getLooper());
        logInfo("AudioExoRender " + player + " <init>");
    }

    public static AudioPlayer create(int songType, AudioPlayerCallback callback, Looper looper) {
        AudioExoRender exo = new AudioExoRender();
        // Stores songType in streamType; this call does not move the playback position.
        exo.seekTo(songType);
        // Callbacks go through an AudioCallbackDispatcher built with the caller's looper rather
        // than straight to the caller.
        exo.setListener(new AudioCallbackDispatcher(callback, looper));
        return exo;
    }

    private void setListener(AudioPlayerCallback listener) {
        this.listener = listener;
        // From here on the player's events reach this object's on* methods on the player thread.
        this.player.addAnalyticsListener(this);
    }

    @Override
    public void seekTo(int streamType) {
        this.streamType = streamType;
    }

    public int getAudioSessionId() {
        // Shared shape of the query methods: on the player thread the value is read directly;
        // elsewhere the method re-runs itself there through runOnPlayerThread and blocks, and -1
        // is the fallback when no value comes back.
        if (isOnPlaybackThread()) {
            if (player != null) {
                return player.getAudioSessionId();
            }
        } else {
            Integer id = runOnPlayerThread(new ResultTask<Integer>() {
                @Override
                public Integer compute() {
                    return getAudioSessionId();
                }
            });
            if (id != null) {
                return id;
            }
        }
        return -1;
    }

    @Override
    public void setTag(Object component) {
        if (component == null) {
            return;
        }
        components.put(component.getClass(), component);
    }

    @Override
    public <T> T getComponent(Class<T> clazz) {
        if (clazz == null) {
            return null;
        }
        // Matches only the exact class setTag used as key; asking for a superclass or interface of
        // a stored object returns null.
        return (T) components.get(clazz);
    }

    private static ExoPlayer buildPlayer(Looper looper) {
        Application context = AppInfo.getCurrentApplication();
        // Buffers at least 6000 ms and at most 15000 ms ahead, starts playback after 1500 ms and
        // resumes after a rebuffer once 5000 ms is buffered; with time prioritized, these
        // durations win over the byte target. Memory comes in 32768-byte blocks (32 * 1024),
        // trimmed on reset.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setAllocator(new DefaultAllocator(true, 32 * 1024))
                .setBufferDurationsMs(6000, 15000, 1500, 5000)
                .setPrioritizeTimeOverSizeThresholds(true)
                .build();

        ExoPlayer.Builder builder = new ExoPlayer.Builder(context)
                .setRenderersFactory(new AudioRenderersFactory(AppInfo.getCurrentApplication()))
                .setSeekParameters(SeekParameters.CLOSEST_SYNC)
                .setLoadControl(loadControl)
                .setWakeMode(C.WAKE_MODE_NONE);
        // Binds the player to the private thread's looper, so its calls and listener callbacks
        // belong on that thread.
        builder.setLooper(looper);
        // With null attributes the player keeps its default audio attributes.
        android.media.AudioAttributes attr = AudioTrackDevice.getAudioAttributes();
        if (attr != null) {
            com.google.android.exoplayer2.audio.AudioAttributes.Builder b = new com.google.android.exoplayer2.audio.AudioAttributes.Builder()
                    .setContentType(attr.getContentType())
                    .setUsage(attr.getUsage())
                    .setFlags(attr.getFlags());
            // getAllowedCapturePolicy exists only from API 29 (Q), so older devices keep the
            // builder's default policy.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                b.setAllowedCapturePolicy(attr.getAllowedCapturePolicy());
            }
            com.google.android.exoplayer2.audio.AudioAttributes audioAttributes = b.build();
            // Force the platform usage onto the built attributes, bypassing the builder's mapping
            try {
                Field field = com.google.android.exoplayer2.audio.AudioAttributes.class.getDeclaredField("usage");
                field.setAccessible(true);
                field.set(audioAttributes, attr.getUsage());
            } catch (Exception e) {
                e.printStackTrace();
            }
            LOG.write("setAudioAttributes usage" + audioAttributes.usage + ", attributes " + audioAttributes);
            // The false leaves audio focus unmanaged by ExoPlayer.
            builder.setAudioAttributes(audioAttributes, false);
        }
        return builder.build();
    }

    private void logInfo(String string) {
        LOG.write("[" + tag + "] " + string);
    }

    @Override
    public AudioPlayer setDataSource(String tag) {
        // Only sets the log tag; no media is loaded. The factory passes labels such as "SongType:"
        // followed by the type.
        this.tag = tag;
        return this;
    }

    @Override
    public long getCurrentPosition() {
        // Reports the player's duration, not its playhead; 0 when no value comes back from the
        // player thread.
        if (isOnPlaybackThread()) {
            if (player != null) {
                return player.getDuration();
            }
        } else {
            Long pos = runOnPlayerThread(new ResultTask<Long>() {
                @Override
                public Long compute() {
                    return getCurrentPosition();
                }
            });
            if (pos != null) {
                return pos;
            }
        }
        return 0;
    }

    public boolean isOnPlaybackThread() {
        // True only on the private thread, since the handler was made from its looper.
        return Looper.myLooper() == handler.getLooper();
    }

    /**
     * Blocks the caller until the task has run on the player thread. Called on that thread itself
     * it would wait for a task queued behind the waiting call, so the query methods check
     * isOnPlaybackThread first.
     */
    public <V> V runOnPlayerThread(ResultTask<V> task) {
        if (task == null) {
            return null;
        }
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    task.runTask();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // If posting throws, cancel opens the latch so awaitResult returns at once with null,
            // which callers map to their default.
            task.cancel();
        }
        return task.awaitResult();
    }

    @Override
    public boolean isPlaying() {
        if (isOnPlaybackThread()) {
            if (player != null) {
                return player.isPlaying();
            }
        } else {
            Boolean isPlaying = runOnPlayerThread(new ResultTask<Boolean>() {
                @Override
                public Boolean compute() {
                    return isPlaying();
                }
            });
            if (isPlaying != null) {
                return isPlaying;
            }
        }
        return false;
    }

    @Override
    public void setOutputPath(String option) {
        setOption(option, false);
    }

    @Override
    public void setOption(String option, boolean chorus) {
        // Queues a pause whatever option and chorus hold; removing the pending pause first keeps
        // at most one queued, placed after everything already posted.
        handler.removeCallbacks(pauseTask);
        handler.post(pauseTask);
    }

    @Override
    public void pause3() {
        // Starts or resumes playback through startPlayback and the resume task.
        startPlayback();
    }

    @Override
    public void setPlayWhenReady(boolean pause) {
    }

    @Override
    public void start2() {
    }

    @Override
    public void prepare2() {
    }

    @Override
    public long getDuration2() {
        return 0;
    }


    @Override
    public void release() {
        // Queues a prepare, not a release; prepareTask runs it only while started is false, and
        // removing a pending one keeps a single prepare queued.
        handler.removeCallbacks(prepareTask);
        handler.post(prepareTask);
    }

    @Override
    public void stop() {
    }

    @Override
    public AudioPlayer setVolume(float left, float right) {
        // Only left is applied. The shared task reads volume when it runs, so several quick calls
        // each post a run and all apply the latest value; a negative value is skipped there.
        volumeTask.volume = left;
        handler.post(volumeTask);
        return this;
    }

    @Override
    public void close() throws IOException {
        // A queued resume is dropped so playback does not start just before the release; the
        // HandlerThread keeps running until finalize quits it.
        handler.removeCallbacks(resumeTask);
        handler.removeCallbacks(closeTask);
        handler.post(closeTask);
    }

    @Override
    public void reset() {

    }

    @Override
    public AudioPlayer setTrackSelection(String[] files, int[] tracks, float[] weights) {
        // Only files is used; tracks and weights are not read. A null array leaves the current
        // sources in place.
        if (files == null) {
            return this;
        }
        // The task reads sources when it runs, so calls made before it runs collapse into one
        // rebuild with the last array.
        concatTask.sources = files;
        handler.removeCallbacks(concatTask);
        handler.post(concatTask);
        return this;
    }

    @Override
    public AudioPlayer setSpeed(float level) {
        return null;
    }

    public void startPlayback() {
        // Passes null; setSessionId ignores its argument and only queues resumeTask.
        setSessionId(null);
    }

    @Override
    public void setSessionId(String id) {
        handler.removeCallbacks(resumeTask);
        handler.post(resumeTask);
    }

    @Override
    public void flush() {
        stopPlayback();
    }

    public void stopPlayback() {
        // Dropping a queued resume avoids starting playback just before the stop, and the pending
        // stop is replaced so only one runs.
        handler.removeCallbacks(resumeTask);
        handler.removeCallbacks(stopTask);
        handler.post(stopTask);
    }

    @Override
    public long getBufferedPosition() {
        if (isOnPlaybackThread()) {
            if (player != null) {
                // Reports the playhead, not the buffered position; 0 is the fallback.
                return player.getCurrentPosition();
            }
        } else {
            Long pos = runOnPlayerThread(new ResultTask<Long>() {
                @Override
                public Long compute() {
                    return getBufferedPosition();
                }
            });
            if (pos != null) {
                return pos;
            }
        }
        return 0;
    }

    @Override
    public int getState() {
        // Returns the audio session id, read on the calling thread without going through the
        // player thread.
        return player != null ? player.getAudioSessionId() : 0;
    }

    @Override
    public AudioPlayer withOptions() {
        return null;
    }

    @Override
    public void setTrackEnabled(int track, boolean enabled) {
        throw new IllegalStateException();
    }

    private static com.google.android.exoplayer2.audio.AudioAttributes buildAudioAttributes(int streamType) {
        // Maps a legacy stream type to usage and content type; for example C.STREAM_TYPE_MUSIC
        // gives C.USAGE_MEDIA and C.AUDIO_CONTENT_TYPE_MUSIC.
        int usage = Util.getAudioUsageForStreamType(streamType);
        int contentType = Util.getAudioContentTypeForStreamType(streamType);
        return new com.google.android.exoplayer2.audio.AudioAttributes.Builder()
                .setUsage(usage)
                .setContentType(contentType)
                .build();
    }

    @Override
    public float getSpeed() {
        if (isOnPlaybackThread()) {
            if (player != null) {
                // Reports the player's volume, not a playback speed; 0 is the fallback.
                return player.getVolume();
            }
        } else {
            Float speed = runOnPlayerThread(new ResultTask<Float>() {
                @Override
                public Float compute() {
                    return getSpeed();
                }
            });
            if (speed != null) {
                return speed;
            }
        }
        return 0;
    }

    @Override
    public void setPositionUs(long positionUs) {
        // The value reaches ExoPlayer.seekTo, which takes milliseconds. Replacing a pending seek
        // means only the latest target is applied.
        seekTask.position = positionUs;
        handler.removeCallbacks(seekTask);
        handler.post(seekTask);
    }

    @Override
    public void onPositionDiscontinuity(EventTime eventTime, int reason) {
        // Only seek-caused jumps count; jumps from moving on to the next concatenated source are
        // ignored.
        if (reason == Player.DISCONTINUITY_REASON_SEEK) {
            //seek成功
            notifySeekCompleted(eventTime);
        }
    }

    @Override
    public void onSeekStarted(EventTime eventTime) {
        logEvent(" onSeekStarted");
    }

    private void notifySeekCompleted(EventTime eventTime) {
        logEvent(" onSeekCompleted");
        if (listener != null) {
            try {
                // Reports the position at the time of the event; a throwing listener is caught so
                // the rest of the event dispatch goes on.
                listener.onSeekComplete(this, eventTime.currentPlaybackPositionMs);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void logEvent(String s) {
        LOG.write("[" + tag + "] " + s);
    }

    @Override
    public void onPlayerError(EventTime eventTime, PlaybackException error) {
        // Errors from the player itself arrive as ExoPlaybackException and go through retry
        // handling; any other PlaybackException is passed on with its error code and code name.
        if (error instanceof ExoPlaybackException) {
            handlePlaybackException(eventTime, (ExoPlaybackException) error);
        } else {
            if (listener != null) {
                listener.onError(this, new AudioPlayException(error.errorCode, 0, error.getErrorCodeName()));
            }
        }
    }

    public void handlePlaybackException(EventTime eventTime, ExoPlaybackException exception) {
        StringBuilder sb = new StringBuilder();
        // Only source errors list the sources; other types get just a label, and an unlisted type
        // gets none.
        switch (exception.type) {
            case ExoPlaybackException.TYPE_SOURCE:
                sb.append("ExoPlaybackException.TYPE_SOURCE: ");
                appendSourceInfo(sb, concatTask.sources);
                break;
            case ExoPlaybackException.TYPE_RENDERER:
                sb.append("ExoPlaybackException.TYPE_RENDERER: ");
                break;
            case ExoPlaybackException.TYPE_REMOTE:
                sb.append("ExoPlaybackException.TYPE_REMOTE: ");
                break;
            case ExoPlaybackException.TYPE_UNEXPECTED:
                sb.append("ExoPlaybackException.TYPE_UNEXPECTED: ");
                break;
        }
        sb.append(describeError(exception));
        logEvent("AudioExoRender onPlayerError : " + sb.toString());
        // Errors after a stop or after the end of playback are only logged.
        if (stopped || playbackState == Player.STATE_ENDED) {
            logEvent("stop or end");
            return;
        }
        // Behind-live-window errors are retried by preparing again without using up retryCount.
        if (isBehindLiveWindow(exception)) {
            logEvent("happen isBehindLiveWindow " + exception);
            player.prepare();
            player.setPlayWhenReady(true);
            return;
        } else if (exception.type == ExoPlaybackException.TYPE_SOURCE && retryCount.getAndDecrement() > 0) {
            logEvent("AudioExoRender retry once");
            player.prepare();
            player.setPlayWhenReady(true);
            return;
        } else {
            if (listener != null) {
                // Renderer, remote and unexpected errors, and source errors after the retry is
                // used up, reach the listener with the type and renderer index.
                listener.onError(AudioExoRender.this, new AudioPlayException(exception.type, exception.rendererIndex));
            }
        }
    }

    private static void appendSourceInfo(StringBuilder sb, String[] sources) {
        if (sources == null) {
            return;
        }
        for (String source : sources) {
            // Network URLs are listed with each URL the download manager's mapper resolves them
            // to; anything else is listed as a path.
            if (URLUtil.isNetworkUrl(source)) {
                sb.append("url ").append(source).append("\n");
                List<HttpUrl> cdnUrls = DownloadManager.getInstance().getUrlMapper().resolve(source);
                if (cdnUrls != null) {
                    for (HttpUrl url : cdnUrls) {
                        sb.append("cdnUrls = ").append(url).append("\n");
                    }
                }
            } else {
                sb.append("path ").append(source).append("\n");
            }
        }
    }

    private static boolean isBehindLiveWindow(ExoPlaybackException e) {
        // getSourceException may only be called on source errors, so the type is checked first.
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        // Walks the whole cause chain, so a BehindLiveWindowException wrapped at any depth is
        // found.
        Throwable cause = e.getSourceException();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    private String describeError(Throwable error) {
        if (error == null) {
            return "";
        }
        // Class name, message and full stack trace; an empty string for null.
        return error.getClass().getSimpleName() + ":" + error.getMessage() + "\n" + Log.getStackTraceString(error);
    }

    @Override
    public void onPlaybackStateChanged(EventTime eventTime, int state) {
        // Recorded before notifying so handlePlaybackException sees the newest state.
        this.playbackState = state;
        logEvent("AudioExoRender onPlayerStateChanged state = " + state);
        switch (state) {
            case Player.STATE_IDLE:
                logEvent("STATE_IDLE");
                break;
            case Player.STATE_ENDED:
                logEvent(" STATE_ENDED currentPlaybackPositionMs = " + eventTime.currentPlaybackPositionMs + ",eventPlaybackPositionMs = " + eventTime.eventPlaybackPositionMs);
                // At the end an open buffering spell is closed first, then the run is marked
                // stopped and completion is reported with eof true.
                notifyBufferingEnded();
                notifyStopped(true);
                break;
            case Player.STATE_READY:
                logEvent("STATE_READY");
                // Ready is reported before the matching 702.
                notifyReady();
                notifyBufferingEnded();
                break;
            case Player.STATE_BUFFERING:
                logEvent("STATE_BUFFERING");
                notifyBufferingStarted();
                break;
            default:
                break;
        }
    }

    /**
     * onOutputAttached is sent at most once per run (until a stop), on its first STATE_READY.
     */
    private void notifyReady() {
        if (readyNotified) return;
        readyNotified = true;
        if (listener != null) {
            try {
                listener.onPlayReady(this, null, null, null);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void notifyBufferingEnded() {
        // Sends 702 only after a 701, so a ready state with no buffering before it sends nothing;
        // the flag changes even with no listener.
        if (!buffering) return;
        buffering = false;
        if (listener != null) {
            // 702: buffering end
            listener.onBufferingInfo(this, 702, 0);
        }
    }

    private void notifyBufferingStarted() {
        // A second buffering state before the next ready or end sends no further 701.
        if (buffering) return;
        buffering = true;
        if (listener == null) {
            return;
        }
        // 701: buffering start
        listener.onBufferingInfo(this, 701, 0);
    }

    @Override
    public void onIsLoadingChanged(EventTime eventTime, boolean isLoading) {
        logEvent("isLoadingChanged=" + isLoading);
    }

    private void notifyStopped(boolean eof) {
        // Set before the callback, so onIsPlayingChanged ignores later events and error handling
        // stops reporting, until the next prepare.
        stopped = true;
        if (listener != null) {
            try {
                // The middle argument is always false here; eof is true at the end of media and
                // false for a stop.
                listener.onComplete(AudioExoRender.this, false, eof);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onIsPlayingChanged(EventTime eventTime, boolean isPlaying) {
        logEvent("onIsPlayingChanged isPlaying: " + isPlaying + ", isStop: " + stopped);
        // With no listener, started is still recorded so the first play is not later reported as
        // onPlaybackStart.
        if (stopped) {
            return;
        }
        if (listener == null) {
            if (isPlaying) {
                started = true;
            }
            return;
        }
        // The first transition to playing is reported as onPlaybackStart. Every later play or pause in
        // STATE_READY is reported as onPlayingChanged with isPlaying.
        if (!started) {
            if (isPlaying) {
                try {
                    listener.onPlaybackStart(AudioExoRender.this);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                started = true;
                return;
            }
            return;
        }
        // -1 stands for no player.
        int playState = -1;
        if (player != null) {
            playState = player.getPlaybackState();
        }
        logEvent("onIsPlayingChanged " + isPlaying + "  playState: " + playState);
        // A switch to not playing counts as a pause only while the player is still ready; for
        // example, playing then rebuffering gives isPlaying false with STATE_BUFFERING and is only
        // logged, as is reaching the end.
        if (!isPlaying && playState == Player.STATE_READY) {
            listener.onPlayingChanged(AudioExoRender.this, eventTime.eventPlaybackPositionMs, isPlaying);
        } else if (isPlaying) {
            listener.onPlayingChanged(AudioExoRender.this, eventTime.eventPlaybackPositionMs, isPlaying);
        } else if (playState == Player.STATE_BUFFERING) {
            logEvent("onIsPlayingChanged Buffering is Not pause");
        } else {
            logEvent("onIsPlayingChanged END is Not pause");
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Ends the private thread's looper after pending messages are handled, once this object is
        // collected.
        thread.quitSafely();
    }

    /**
     * Computes a value on the player thread while the calling thread waits for it.
     */
    abstract static class ResultTask<V> {
        /**
         * Written on the player thread and read after the latch opens; countDown and await make
         * the written value visible to the waiting thread.
         */
        V result;
        final CountDownLatch latch = new CountDownLatch(1);

        public abstract V compute();

        public void runTask() {
            try {
                // The finally opens the latch even when compute throws, so the caller stops
                // waiting and gets null.
                result = compute();
            } finally {
                latch.countDown();
            }
        }

        public V awaitResult() {
            try {
                // An interrupt ends the wait early, and result may still be null.
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return result;
        }

        public void cancel() {
            // Opens the latch without a result, for when the task could not be posted.
            latch.countDown();
        }
    }

    class ConcatSourceTask implements Runnable {
        String[] sources;

        @Override
        public void run() {
            // Copied once so the whole run works on one array even if a caller replaces the field
            // meanwhile.
            String[] sources = this.sources;
            if (sources == null) {
                return;
            }
            ExoPlayer player = AudioExoRender.this.player;
            // One factory serves every source; it makes new extractor instances on each call.
            ExtractorsFactory extractors = new ExtractorFactory();
            if (player != null) {
                ConcatenatingMediaSource cats = new ConcatenatingMediaSource();
                for (String source : sources) {
                    if (URLUtil.isNetworkUrl(source)) {
                        // Network URLs load through ExoDataSource's factory built for that URL;
                        // everything else goes through DefaultDataSource, which reads local files
                        // and content URIs.
                        DataSource.Factory factory = new ExoDataSource.ExoDataSourceFactory(source);
                        MediaSource src = new ProgressiveMediaSource.Factory(factory, extractors).createMediaSource(MediaItem.fromUri(source));
                        cats.addMediaSource(src);
                    } else {
                        DefaultDataSource.Factory factory = new DefaultDataSource.Factory(AppInfo.getCurrentApplication());
                        MediaSource localSource = new ProgressiveMediaSource.Factory(factory, extractors).createMediaSource(MediaItem.fromUri(source));
                        cats.addMediaSource(localSource);
                    }
                }
                // Replaces the playlist with the concatenation in array order but does not prepare
                // it; prepareTask does that.
                player.setMediaSource(cats);
            }
        }
    }

    private static class ExtractorFactory implements ExtractorsFactory {
        @Override
        public Extractor[] createExtractors() {
            // Only these six container formats are probed; input none of them recognizes fails as
            // a source error and goes through the retry in handlePlaybackException.
            return new Extractor[]{
                    new Mp4Extractor(),
                    new Mp3Extractor(),
                    new Ac3Extractor(),
                    new Ac4Extractor(),
                    new AmrExtractor(),
                    new FlacExtractor(),
            };
        }
    }

    class MediaItemsTask implements Runnable {
        File[] files;

        @Override
        public void run() {
            File[] files = this.files;
            if (files == null) {
                return;
            }
            ExoPlayer player = AudioExoRender.this.player;
            if (player != null) {
                List<MediaItem> items = new ArrayList<>();
                for (File file : files) {
                    // Each file becomes a media item from its absolute path.
                    MediaItem item = MediaItem.fromUri(file.getAbsolutePath());
                    items.add(item);
                }
                // Replaces the whole playlist without preparing it.
                player.setMediaItems(items);
            }
        }
    }

    class AudioAttributesTask implements Runnable {
        private int streamType;

        @Override
        public void run() {
            ExoPlayer player = AudioExoRender.this.player;
            if (player != null) {
                // Applies attributes derived from this task's streamType, without audio focus
                // handling.
                player.setAudioAttributes(buildAudioAttributes(streamType), false);
            }
        }
    }

    class UriTask implements Runnable {
        private Uri uri;

        @Override
        public void run() {
            Uri uri = this.uri;
            if (uri == null) {
                return;
            }
            ExoPlayer player = AudioExoRender.this.player;
            if (player != null) {
                // Replaces the playlist with this single URI; a null uri changes nothing.
                player.setMediaItems(Collections.singletonList(MediaItem.fromUri(uri)));
            }
        }
    }

    Runnable pauseTask = new Runnable() {
        @Override
        public void run() {
            logInfo("AudioExoRender  <pause()>");
            // pause() only clears play-when-ready; position and media stay.
            if (player != null) player.pause();
        }
    };
    Runnable resumeTask = new Runnable() {
        @Override
        public void run() {
            logInfo("AudioExoRender  <resume()>");
            // Sets play-when-ready; playback begins once the player is prepared and ready.
            if (player != null) player.setPlayWhenReady(true);
        }
    };
    Runnable stopTask = new Runnable() {
        @Override
        public void run() {
            // Stopping also clears the media items, so sources must be set again before the next
            // prepare. The stop ends the run, so that prepare is not skipped and its ready and
            // start are reported again.
            if (player != null) { player.stop(); player.clearMediaItems(); }
            notifyStopped(false);
            started = readyNotified = false;
        }
    };
    Runnable closeTask = new Runnable() {
        @Override
        public void run() {
            logInfo("AudioExoRender  <close()>");
            if (player != null) {
                // The listener is detached first, so release brings no further analytics callbacks
                // here; onReleased is sent directly instead.
                player.removeAnalyticsListener(AudioExoRender.this);
                player.release();
            }
            if (listener != null) {
                try {
                    listener.onReleased(AudioExoRender.this, false, false);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    };
    VolumeTask volumeTask = new VolumeTask();
    Runnable prepareTask = new Runnable() {
        @Override
        public void run() {
            logInfo("AudioExoRender  <prepare()>");
            // Skipped once playback has started, so a late prepare cannot restart a running
            // player. A prepare after a stop clears the stop, so the new run's events are reported.
            if (player != null && !started) { stopped = false; player.prepare(); }
        }
    };
    ConcatSourceTask concatTask = new ConcatSourceTask();
    MediaItemsTask mediaItemsTask = new MediaItemsTask();
    AudioAttributesTask audioAttributesTask = new AudioAttributesTask();
    UriTask uriTask = new UriTask();
    SeekTask seekTask = new SeekTask();

    class VolumeTask implements Runnable {
        private float volume = 0f;

        @Override
        public void run() {
            float volume = this.volume;
            // Starts at 0; a negative value is skipped.
            if (volume < 0) {
                return;
            }
            ExoPlayer player = AudioExoRender.this.player;
            if (player != null) {
                player.setVolume(volume);
            }
        }
    }

    class SeekTask implements Runnable {
        long position = 0;

        @Override
        public void run() {
            long position = this.position;
            // A negative target is ignored.
            if (position < 0) {
                return;
            }
            ExoPlayer player = AudioExoRender.this.player;
            if (player != null) {
                long duration = player.getDuration();
                // Targets at or past the duration are pulled back to 1 s before the end. For
                // example, 200000 with a duration of 180000 seeks to 179000. An unknown duration
                // (still preparing) leaves the target as it is.
                if (duration != C.TIME_UNSET && position >= duration) {
                    position = duration - 1000;
                }
                player.seekTo(position);
            }
        }
    }


}
