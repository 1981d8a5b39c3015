/*
 * Plays PCM frames through an Android AudioTrack in streaming mode and reports playback position,
 * state and buffer problems to the audio channel framework. The constructor sizes the buffer from
 * the platform minimum and AudioSettings, creates the track and attaches an
 * AudioTrackPositionTracker. Each write feeds both the track and the tracker and counts the bytes
 * the track accepted. Play state changes only through synchronized updates: 0 after creation, 3
 * playing, 2 paused, 1 stopped, 1024 released; once stopped, only release can still change it.
 * Position comes either from the tracker or from the track's head counter extended past wrap,
 * chosen by AudioSettings.isDebugEnabled().
 */
package privinix.support.audio.devices.output;

import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;

import com.google.android.exoplayer2.audio.DefaultAudioTrackBufferSizeProvider;
import com.tencent.karaoketv.audiochannel.AudioChannelEvent;
import com.tencent.karaoketv.audiochannel.AudioFrame;
import com.tencent.karaoketv.audiochannel.AudioOutput;
import com.tencent.karaoketv.audiochannel.AudioParams;
import com.tencent.karaoketv.audiochannel.AudioPlayState;
import com.lordaren.ktv.log.KtvLog;

import quavolix.common.utils.ResourceUtils;

import java.io.IOException;

import privinix.support.audio.AudioSettings;

public class AudioTrackDevice extends AudioOutput implements AudioPlayState, AudioTrackPositionTracker.Listener {

    private static final String TAG = "AudioTrackDevice";
    /**
     * Event codes sent through notifyMicEvent once underrun or overrun counts pass their
     * thresholds.
     */
    private static final String MIC_EVENT_UNDERRUN = "201";
    private static final String MIC_EVENT_OVERRUN = "202";
    // buffer underRun超过阈值时上报事件
    private static final int UNDER_RUN_COUNT_THRESHOLD = 128;
    private static final int OVER_RUN_COUNT_THRESHOLD = 128;
    private static final int ERROR_NATIVE_DEAD_OBJECT = -32;
    /**
     * Static, so attributes and stream type apply to every device created after they are set, not
     * to existing tracks.
     */
    private static AudioAttributes sAudioAttributes;
    private static int sStreamType = AudioManager.STREAM_MUSIC;
    private AudioTrack mAudioTrack;
    /**
     * Changed only inside synchronized methods but read without a lock by write, canFlush and
     * getPlayState, hence volatile.
     */
    private volatile int mPlayState = 0;
    private int mPlaybackBufferSize;
    /**
     * Running total of what the track reported as written; written frames, the overrun check and
     * the position clamps all derive from it. allWriteBytesSize instead totals the requested frame
     * sizes.
     */
    private long allFinalWriteBytesSize = 0;
    private long allWriteBytesSize = 0;
    /**
     * Stays true unless init created a track in an initialized state; while true, start throws and
     * updatePlayState refuses every change.
     */
    private volatile boolean trackIsNotInitialized = true;
    private AudioTrackPositionTracker audioTrackPositionTracker;
    private static int PLAYSTATE_RELEASED = 1024;


    /**
     * Bytes per PCM frame and frames per second, replaced in init and used to turn written bytes
     * into frames and microseconds.
     */
    private int outputPcmFrameSize = 4; // default
    private long outputPcmSampleRate = 44100; // default
    private long lastPlaybackHeadPosition = 0;
    /**
     * Number of times the raw head reading went down, each counted as one wrap of the counter.
     */
    private long rawPlaybackHeadWrapCount = 0;
    private int underRunCount = 0;
    private final Object writeBlocking = new Object();
    private int bufferSizeMultipler = 2;

    /**
     * buffer overrun 计数，超过阈值后上报事件
     */
    private int overrunCount = 0;


    public AudioTrackDevice(AudioParams audioParams) {
        init(audioParams);
    }

    public static AudioAttributes getAudioAttributes() {
        return sAudioAttributes;
    }

    /**
     * O 以下通过反射调用 AudioAttributes.toVolumeStreamType 得到 streamType
     **/
    protected static void setAudioAttributes(AudioAttributes sAudioAttributes) {
        KtvLog.logInfo(TAG, "setAudioAttributes " + sAudioAttributes);
        AudioTrackDevice.sAudioAttributes = sAudioAttributes;
        // Any failure, such as null attributes on O and later, is caught here, leaving the
        // previous stream type in place even though the attributes were already stored.
        try {
            // From O the stream type comes from the public getVolumeControlStream; below O the
            // static toVolumeStreamType(false, attributes) is called by reflection.
            int stream = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? sAudioAttributes.getVolumeControlStream() :
                    ((Integer) AudioAttributes.class.getMethod("toVolumeStreamType", boolean.class, AudioAttributes.class).invoke((Object) null, false, sAudioAttributes)).intValue();
            setStreamType(stream);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected static void setStreamType(int sStreamType) {
        KtvLog.logInfo(TAG, "setStreamType " + sStreamType);
        AudioTrackDevice.sStreamType = sStreamType;
    }

    public static int getStreamType() {
        return sStreamType;
    }

    /**
     * Stopped (1) and released (1024) count as terminal states for updatePlayState.
     */
    private synchronized boolean isEnd() {
        return mPlayState == 1 || mPlayState == PLAYSTATE_RELEASED;
    }

    /**
     * Returns true only when the state actually changes, so callers act once: a second pause, or a
     * start or resume after stop, does nothing.
     */
    private synchronized boolean updatePlayState(int state) {
        if (trackIsNotInitialized) {
            return false;
        }
        if (isEnd()) {
            return false;
        }

        if (mPlayState != state) {
            mPlayState = state;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs only from the constructor; a null parameter object or an already sized buffer leaves
     * the device without a track, so start will throw.
     */
    private void init(AudioParams audioParams) {
        if (audioParams == null) {
            return;
        }

        if (mPlaybackBufferSize > 0) {
            return;
        }

        long sampleRate = audioParams.sampleRate;
        int channel = audioParams.channelCount;
        int bitdepth = audioParams.bitDepth;

        // bitDepth is treated as bytes per sample, matching the 8-bit check below: 2 channels at 2
        // bytes give a 4-byte frame.
        outputPcmFrameSize = (channel * bitdepth);
        outputPcmSampleRate = sampleRate;

        int channelConfiguration = AudioFormat.CHANNEL_IN_STEREO;
        switch (channel) {
            case 2:
                channelConfiguration = AudioFormat.CHANNEL_OUT_STEREO;
                break;
            case 1:
                channelConfiguration = AudioFormat.CHANNEL_OUT_MONO;
                break;
            case 6:
                channelConfiguration = AudioFormat.CHANNEL_OUT_5POINT1;
                break;
            case 8:
                channelConfiguration = AudioFormat.CHANNEL_OUT_7POINT1;
                break;

        }

        int audioFormat = bitdepth == 1 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
        KtvLog.logError(TAG, "create track sampleRate = " + sampleRate + ", channelConfiguration = "
                + channelConfiguration + ",audioFormat = " + audioFormat);
        // The platform minimum is raised to the AudioSettings buffer size, or to 4096 when that
        // setting is zero or negative.
        mPlaybackBufferSize = AudioTrack.getMinBufferSize((int) sampleRate, channelConfiguration, audioFormat);
        KtvLog.logError(TAG, "create track buffersize = " + mPlaybackBufferSize);
        Integer bufferSize = (Integer) AudioSettings.getBufferSize().getValue();
        if (bufferSize <= 0) {
            bufferSize = 4096;
        }

        if (mPlaybackBufferSize < bufferSize) {
            mPlaybackBufferSize = bufferSize;
            KtvLog.logError(TAG, "use min track buffersize = " + mPlaybackBufferSize);
        }

        // sizeinbyte must be multi times of audioFormat len;
        if (mPlaybackBufferSize % 2 != 0) {
            mPlaybackBufferSize = (mPlaybackBufferSize + 1);
        }
        // Rounds the size up to a multiple of 4 bytes: 4097 becomes 4098 after the odd check, then
        // 4100 here.
        while (mPlaybackBufferSize % 4 != 0) {
            mPlaybackBufferSize += 2;
        }

        // A missing multiplier setting defaults to 2, and zero or negative values become 1, so the
        // track buffer is never smaller than mPlaybackBufferSize.
        Integer multiplier = (Integer) AudioSettings.getChannelMode().getValue();
        bufferSizeMultipler = multiplier == null ? 2 : multiplier;
        if (bufferSizeMultipler <= 0) {
            bufferSizeMultipler = 1;
        }


        // With the large output buffer on, the size comes from ExoPlayer's provider with at least 600 ms of PCM,
        // and the multiplier is forced to 1.
        if (AudioSettings.isAutoGainEnabled()) {
            mPlaybackBufferSize = new DefaultAudioTrackBufferSizeProvider.Builder()
                            .setMinPcmBufferDurationUs(600000)
                            .build()
                            .getBufferSizeInBytes(
                                    mPlaybackBufferSize,
                                    audioFormat,
                                    AudioFormat.ENCODING_INVALID,
                                    outputPcmFrameSize,
                                    (int) outputPcmSampleRate,
                                    127200,
                                    1f);
            bufferSizeMultipler = 1;
        }

        // The track gets mPlaybackBufferSize times the multiplier, e.g. 4100 x 2 = 8200 bytes, and
        // the tracker below is set up with the same total.
        mAudioTrack = AudioTrackFactory.createAudioTrack((int) sampleRate, channelConfiguration, audioFormat,
                mPlaybackBufferSize * bufferSizeMultipler, AudioTrack.MODE_STREAM, false,
                AudioManager.AUDIO_SESSION_ID_GENERATE, sAudioAttributes, sStreamType);


        // setPreferredDevice exists only from M, so older platforms skip routing.
        if (getPreferredDevice() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mAudioTrack.setPreferredDevice(getPreferredDevice());
        }

        audioTrackPositionTracker = new AudioTrackPositionTracker(this);
        audioTrackPositionTracker.setPlaybackRate(1);

        KtvLog.logError(TAG, "create audio track state=" + mAudioTrack.getState()
                + ",mPlaybackBufferSize=" + mPlaybackBufferSize + " x " + bufferSizeMultipler +
                " attributes=" + sAudioAttributes + ", streamType= " + sStreamType + ", preferredDevice= " + getPreferredDevice());


        // A track that failed to initialize is released and dropped here, leaving
        // trackIsNotInitialized true and every later state change refused.
        if (mAudioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
            KtvLog.logError(TAG, "create audio track error!!");
            ResourceUtils.stopAndReleaseTrack(mAudioTrack);
            mAudioTrack = null;
            trackIsNotInitialized = true;
            return;
        } else {
            trackIsNotInitialized = false;
        }

        // The tracker is set up only for a successfully created track, with the same encoding and
        // frame size as the track.
        audioTrackPositionTracker.setup(mAudioTrack, false,
                bitdepth == 1 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT,
                outputPcmFrameSize, mPlaybackBufferSize * bufferSizeMultipler);

    }


    @Override
    public void start() throws IOException {
        // A device whose track was never created cannot start. Only the first transition into
        // state 3 starts the tracker and the track. A later call while playing is ignored.
        if (trackIsNotInitialized) {
            throw new IOException("start AudioTrack failed");
        }
        if (updatePlayState(3)) {
            if (mAudioTrack == null) {
                throw new IOException("start AudioTrack failed");
            }

            audioTrackPositionTracker.start();
            mAudioTrack.play();
            notifyPlayStateChanged(mPlayState);
        }
    }

    @Override
    public void stop() throws IOException {
        KtvLog.logInfo(TAG, "call stop()");
        AudioTrack audioTrack = mAudioTrack;
        // The tracker is stopped with the frames written so far so it can finish measuring the
        // drained tail; errors from either stop are only printed.
        if (updatePlayState(1) && audioTrack != null) {
            try {
                audioTrackPositionTracker.stop(getWrittenFrames());
                audioTrack.stop();
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
            // A zero buffer size makes write skip the overrun check from now on and makes
            // getPlaybackBufferSize report 0.
            mPlaybackBufferSize = 0;
            notifyPlayStateChanged(mPlayState);
        }

    }

    @Override
    public void resume() throws IOException {
        AudioTrack audioTrack = mAudioTrack;
        if (updatePlayState(3) && audioTrack != null) {
            KtvLog.logInfo(TAG, "call resume()");
            audioTrack.play();
            notifyPlayStateChanged(mPlayState);
        }
    }

    @Override
    public void pause() throws IOException {
        AudioTrack audioTrack = mAudioTrack;
        if (updatePlayState(2) && audioTrack != null) {
            KtvLog.logInfo(TAG, "call pause()");
            audioTrackPositionTracker.pause();
            audioTrack.pause();
            notifyPlayStateChanged(mPlayState);
        }
    }

    @Override
    public void flush() throws IOException {
        // Flushing happens only in the stopped state, so pending data of a playing or paused track
        // is never discarded here.
        boolean canFlush = canFlush();

        KtvLog.logError(TAG, "call flush()  canFlush=" + canFlush);
        if (!canFlush) {
            return;
        }

        if (mAudioTrack != null) {
            try {
                audioTrackPositionTracker.flush();
                mAudioTrack.flush();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


    }

    public boolean canFlush() {
        return mPlayState == 1;
    }

    @Override
    public void release() throws IOException {
        // Flushes first, which only has an effect if the device was already stopped.
        flush();
        long startTime = SystemClock.uptimeMillis();
        KtvLog.logError(TAG, "call release start " + mPlayState);

        AudioTrack audioTrack = mAudioTrack;
        // updateReleaseState sets 1024 at most once, so the track is released and the change
        // reported only on the first call; a device whose track was never created keeps its state.
        if (audioTrack != null && updateReleaseState()) {
            audioTrack.release();
            notifyPlayStateChanged(mPlayState);
        }
        KtvLog.logError(TAG, "call release end  " + (SystemClock.uptimeMillis() - startTime));
        // Cleared even when release was skipped, so later writes, volume calls and session queries
        // see no track.
        mAudioTrack = null;
        mPlaybackBufferSize = 0;
        overrunCount = 0;
    }

    private synchronized boolean updateReleaseState() {
        if (mPlayState != PLAYSTATE_RELEASED) {
            mPlayState = PLAYSTATE_RELEASED;
            return true;
        }
        return false;
    }

    @Override
    public int write(AudioFrame audioFrame) throws IOException {
        int out = 0;
        // Null or empty frames write nothing and return 0.
        if (audioFrame != null && audioFrame.size > 0) {
            AudioTrack audioTrack = mAudioTrack;
            if (audioTrack != null) {
                // The tracker is told the frame count written before this frame, taken before the
                // counters below are updated.
                audioTrackPositionTracker.updateWritten(getWrittenFrames());
                out = audioFrame.isByteData()
                        ? audioTrack.write(audioFrame.byteBuffer, 0, audioFrame.size)
                        : audioTrack.write(audioFrame.buffer, 0, audioFrame.size);
                // Only a positive result advances the counters; a zero or negative result is
                // logged and returned to the caller unchanged.
                if (out > 0) {
                    int singlePcmSize = audioFrame.isByteData() ? 1 : 2;
                    this.allWriteBytesSize += (long) (audioFrame.size * singlePcmSize);
                    this.allFinalWriteBytesSize += out;
                } else {
                    // A dead-object error is logged differently depending on whether any data had
                    // been accepted before it.
                    if (isAudioTrackDeadObject(out) && allFinalWriteBytesSize > 0) {
                        KtvLog.logError(TAG, "AudioTrack Object die , but is isRecoverable");
                    } else {
                        KtvLog.logError(TAG, "AudioTrack Object die , but is not isRecoverable");
                    }
                }

                // The overrun check runs only while playing and before stop or release has cleared
                // the buffer size.
                if (mPlaybackBufferSize <= 0) {
                    return out;
                }

                if (mPlayState != 3) {
                    return out;
                }

                int bufferSize = mPlaybackBufferSize * bufferSizeMultipler;
                if (audioTrackPositionTracker.checkOverrun(allFinalWriteBytesSize) < 0) {
                    // Buffer duration for the report: 8200 bytes / 4-byte frames = 2050 frames,
                    // 2050 x 1000000 / 44100 = 46485 us, so 46 ms.
                    long timeMillis = framesToDurationUs(bufferSize / outputPcmFrameSize) / 1000;
                    onOverrun(bufferSize, timeMillis);
                }
            }
        }
        return out;
    }

    private void waitingForBlocking() {
        try {
            synchronized (writeBlocking) {
                writeBlocking.wait(10);
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }


    @Override
    public void setVolume(float vol) throws IOException {

        AudioTrack audioTrack = mAudioTrack;
        if (audioTrack == null) {
            return;
        }
        setVolumeInternalV21(audioTrack, vol);

    }

    private static void setVolumeInternalV21(AudioTrack audioTrack, float vol) {
        audioTrack.setVolume(vol);
    }

    private static void setVolumeInternalV3(AudioTrack audioTrack, float vol) {
        audioTrack.setStereoVolume(vol, vol);
    }

    @Override
    public void setMicVolume(float vol) throws IOException {

    }

    /**
     * With debug enabled, the tracker's position in microseconds is mapped back by the tracker;
     * otherwise the extended head counter is used. Either way the result is cut to int.
     */
    @Override
    public int getPlaybackHeadPosition() throws IOException {
        long pos;
        if (AudioSettings.isDebugEnabled()) {
            long positionUs = this.getCurrentPositionUs();
            pos = this.audioTrackPositionTracker.mapPosition(positionUs);
        } else {
            pos = getAudioTrackPlayPosition();
        }
        return (int) pos;
    }

    @Override
    public void onInvalidLatency(long l) {

    }

    @Override
    public void onPositionAdvancing(long l) {

    }

    @Override
    public void onPositionFramesMismatch(long audioTimestampPositionFrames, long audioTimestampSystemTimeUs,
                                         long systemTimeUs, long playbackPositionUs) {

    }

    @Override
    public void onSystemTimeUsMismatch(long audioTimestampPositionFrames, long audioTimestampSystemTimeUs,
                                       long systemTimeUs, long playbackPositionUs) {

    }

    /**
     * The first 5 calls are logged. The count grows while it is at most 128, so calls 1 to 129
     * only count and every call from the 130th on sends event 201. Nothing shown here resets this
     * count.
     */
    @Override
    public void onUnderrun(int bufferSize, long bufferSizeMs) {

        if (underRunCount < 5) {
            KtvLog.logError(TAG, "onUnderrun bufferSize=" + bufferSize + ",bufferSizeMs=" + bufferSizeMs);
        }

        if (underRunCount > UNDER_RUN_COUNT_THRESHOLD) {
            KtvLog.logError(TAG, "onUnderrun is more than threshold");
            notifyMicEvent(AudioChannelEvent.obtain(MIC_EVENT_UNDERRUN, "1", null));
        } else {
            underRunCount++;
        }
    }


    /**
     * Logs every call and sends event 202 from the 130th call on, like onUnderrun; release resets
     * this count to 0.
     */
    public void onOverrun(int bufferSize, long bufferSizeMs) {
        KtvLog.logError(TAG, "onOverrun bufferSize=" + bufferSize + ",bufferSizeMs=" + bufferSizeMs);
        if (overrunCount > OVER_RUN_COUNT_THRESHOLD) {
            KtvLog.logError(TAG, "onOverrun is more than threshold");
            notifyMicEvent(AudioChannelEvent.obtain(MIC_EVENT_OVERRUN, "1", null));
        } else {
            overrunCount++;
        }

    }

    /**
     * Clamped to the duration of the data written, so the reported position never runs ahead of
     * the audio fed in: with 4410 frames written at 44100 Hz it is at most 100000 us.
     */
    public long getCurrentPositionUs() {
        if (audioTrackPositionTracker == null || trackIsNotInitialized) {
            return 0;
        }

        long posUs = audioTrackPositionTracker.getCurrentPositionUs(isEnd());
        long writtenUs = framesToDurationUs(getWrittenFrames());
        return Math.min(posUs, writtenUs);
    }


    /**
     * Returns 0 while there is no created track.
     */
    private long getAudioTrackPlayPosition() {
        try {
            AudioTrack audioTrack = mAudioTrack;

            if (audioTrack == null) {
                return 0;
            }

            if (trackIsNotInitialized) {
                return 0;
            }

            long pos;

            // While paused a zero or negative head reading is replaced by the smaller of the last
            // reading and the written duration in milliseconds.
            if (mPlayState == 2) {
                pos = audioTrack.getPlaybackHeadPosition();
                if (pos <= 0) {
                    KtvLog.logError(TAG, "getPlaybackHeadPosition is Zero");
                    pos = Math.min(lastPlaybackHeadPosition, framesToDurationUs(getWrittenFrames()) / 1000);
                }
            } else {
                pos = audioTrack.getPlaybackHeadPosition();
            }

            // A positive reading below the previous one counts as a wrap: previous 1000, now 200
            // gives 200 + 4294967296.
            if (pos > 0 && pos < lastPlaybackHeadPosition) {
                rawPlaybackHeadWrapCount++;
            }
            lastPlaybackHeadPosition = pos;

            return (pos + 0x100000000L * rawPlaybackHeadWrapCount);
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the written duration in milliseconds is returned instead of a head
            // position.
            return framesToDurationUs(getWrittenFrames()) / 1000;
        }
    }

    /**
     * Accepted bytes over frame size: 17640 bytes / 4 = 4410 frames.
     */
    private long getWrittenFrames() {
        return this.allFinalWriteBytesSize / (long) this.outputPcmFrameSize;
    }

    /**
     * 44100 frames at 44100 Hz give 1000000 us; the multiply comes first so short spans keep their
     * precision.
     */
    public long framesToDurationUs(long frameCount) {
        return frameCount * 1000000L / this.outputPcmSampleRate;
    }

    @Override
    public final int getPlaybackBufferSize() throws IOException {
        return mPlaybackBufferSize;
    }

    @Override
    public int getAudioSessionId() {
        if (mAudioTrack != null) {
            return mAudioTrack.getAudioSessionId();
        }
        return 0;
    }

    @Override
    public int getPlayState() {
        return mPlayState;
    }

    @Override
    public AudioDeviceInfo getDeviceInfo() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        AudioTrack audioTrack = mAudioTrack;
        if (audioTrack != null) {
            try {
                return audioTrack.getRoutedDevice();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Matches the platform dead-object constant on N and later, and ERROR_NATIVE_DEAD_OBJECT on
     * any version.
     */
    private static boolean isAudioTrackDeadObject(final int status) {
        return ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && status == AudioTrack.ERROR_DEAD_OBJECT)
                || status == ERROR_NATIVE_DEAD_OBJECT);
    }
}
