/*
 * Decodes the audio path named by the speaker's AudioSettings component into PCM at targetFile.
 * Device preparation schedules two checks, timed from the speaker's current position, on a handler
 * bound to the constructing thread. A check proceeds only when that component is enabled and has a
 * non-empty label, and then decodes the label path with PcmConverter. An atomic flag allows one
 * extraction at a time, and a non-zero decode result schedules another check. Release cancels
 * pending checks and may extract synchronously.
 */
package privinix.support.audio.interceptors;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.karaoketv.audiochannel.AudioOutput;
import com.lordaren.ktv.config2.SdkConfig;
import com.lordaren.ktv.thread.TaskDispatcher;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import privinix.support.audio.AudioInterceptor;
import privinix.support.audio.AudioSpeaker;
import privinix.support.audio.source.AudioConfig;
import privinix.support.audio.utils.AudioSettings;
import privinix.support.audio.utils.LogWriter;
import privinix.support.audio.utils.PcmConverter;

public class SaveAccompanyCompatInterceptor extends AudioInterceptor {
    private final AtomicBoolean mSaving = new AtomicBoolean(false);
    private final LogWriter LOG = new LogWriter("SingUtilInterceptor", SdkConfig.getInstance().isDevMode());
    /**
     * Looper.myLooper() binds the handler to the thread that constructs the interceptor, so the
     * delayed checks run on that thread.
     */
    private final Handler mHandler = new Handler(Looper.myLooper());
    private final File targetFile;

    private long mFirstCheckSaveInterval = DEFAULT_FIRST_CHECK_SAVE_INTERVAL;
    private long mLastCheckSaveInterval = DEFAULT_LAST_CHECK_SAVE_INTERVAL;

    public SaveAccompanyCompatInterceptor(File targetFile) {
        this.targetFile = targetFile;
    }

    @Override
    protected void onInterceptAudioDevicesPrepared(AudioSpeaker speaker, AudioConfig config, AudioConfig otherConfig, AudioOutput output) throws Throwable {
        mSaving.set(false);
        // Example: position 4000 gives a first check at 2000 and a last at 10000. Position 30000
        // gives 5000 and 20000. Position 8000 gives 5000 and 10000.
        long duration = speaker.getCurrentPosition();
        if (duration > 0 && duration < DEFAULT_FIRST_CHECK_SAVE_INTERVAL) {
            mFirstCheckSaveInterval = speaker.getCurrentPosition() / 2;
        } else {
            mFirstCheckSaveInterval = DEFAULT_FIRST_CHECK_SAVE_INTERVAL;
        }
        if (duration > DEFAULT_LAST_CHECK_SAVE_INTERVAL) {
            mLastCheckSaveInterval = duration - DEFAULT_LAST_CHECK_SAVE_INTERVAL;
        } else {
            mLastCheckSaveInterval = DEFAULT_LAST_CHECK_SAVE_INTERVAL;
        }
        LOG.write("interval: " + mFirstCheckSaveInterval + ", lastCheck: " + mLastCheckSaveInterval + ", duration: " + duration);
        mHandler.postDelayed(() -> checkSave(speaker, false), mFirstCheckSaveInterval);
        mHandler.postDelayed(() -> checkSave(speaker, false), mLastCheckSaveInterval);
    }

    private void checkSave(final AudioSpeaker speaker, final boolean immediate) {
        LOG.write("check " + immediate);
        final AudioSettings settings = speaker.getComponent(AudioSettings.class);
        if (settings == null || !settings.enabled || TextUtils.isEmpty(settings.label)) {
            LOG.write("isDownloadDone: " + (settings != null ? settings.enabled : "NULL"));
            return;
        }

        // getAndSet lets only one caller start an extraction. extractPcm clears the flag when it
        // finishes or returns early.
        if (mSaving.getAndSet(true)) {
            return;
        }
        final String path = settings.label;
        final String outputPath = targetFile.getAbsolutePath();
        // An immediate extraction runs synchronously on the caller; otherwise it is posted to
        // TaskDispatcher.
        if (immediate) {
            extractPcm(speaker, path, outputPath);
        } else {
            TaskDispatcher.INSTANCE.post(new Runnable() {
                @Override
                public void run() {
                    extractPcm(speaker, path, outputPath);
                }
            }, 64);
        }
    }

    private void extractPcm(final AudioSpeaker speaker, final String path, final String outputPath) {
        String songGroupId = path;
        try {
            // The third-from-last path segment is used only for logging: for example,
            // "a/b/c/d.m4a" gives "b".
            String[] split = path.split("/");
            if (split != null && split.length >= 3) {
                songGroupId = split[split.length - 3];
            }
            LOG.write("songGroupId: " + songGroupId);
        } catch (Exception e) {
            LOG.write("songGroupId(" + songGroupId + ") error: " + e);
        }
        try {
            // An existing output file counts as done: nothing is decoded and the saving flag is
            // cleared.
            if (targetFile.exists()) {
                LOG.write("pcmFile exists, return");
                mSaving.set(false);
                return;
            }
        } catch (Exception e) {
            LOG.write("checkSave: " + e);
        }
        int result = PcmConverter.INSTANCE.decodeToPcm(
                path,
                outputPath
        );
        LOG.write("pcm result: " + result);
        // A non-zero result schedules another check after the first interval. That retry decodes
        // again unless the file exists by then.
        if (result != 0) {
            mHandler.postDelayed(() -> checkSave(speaker,  false), mFirstCheckSaveInterval);
        }
        mSaving.set(false);
    }

    @Override
    protected void onInterceptAudioSpeakerRelease(AudioSpeaker speaker, boolean isFinal, boolean isForced) throws Throwable {
        // Cancels every pending check, including any retry, before deciding on a final extraction.
        mHandler.removeCallbacksAndMessages(null);
        if (speaker != null && speaker.getCurrentPosition() > 0) {
            // Extracts at release only when the buffered position is at most 3000 behind the
            // current one: for example, current 60000 with buffered 57500 qualifies.
            if (speaker.getBufferedPosition() >= speaker.getCurrentPosition() - 3000) {
                checkSave(speaker, true);
            }
        }
    }

    public static final long DEFAULT_FIRST_CHECK_SAVE_INTERVAL = 5 * 1000;
    public static final long DEFAULT_LAST_CHECK_SAVE_INTERVAL = 10 * 1000;
}
