package privinix.support.audio.devices.output;

import android.media.AudioTimestamp;
import android.media.AudioTrack;
import android.os.SystemClock;

/**
 * Follows the playback position of an AudioTrack: the head position (with 32-bit wrap-around),
 * smoothed by the track's AudioTimestamp when it has one, and after stop() extrapolated to the end
 * of what was written. Reports underruns, position advance and implausible timestamps.
 */
final class AudioTrackPositionTracker {

    /**
     * Callbacks run synchronously, on the thread that calls into the tracker.
     */
    interface Listener {
        void onPositionFramesMismatch(long audioTimestampPositionFrames, long audioTimestampSystemTimeUs,
                                      long systemTimeUs, long playbackPositionUs);

        void onSystemTimeUsMismatch(long audioTimestampPositionFrames, long audioTimestampSystemTimeUs,
                                    long systemTimeUs, long playbackPositionUs);

        void onInvalidLatency(long latencyUs);

        void onPositionAdvancing(long playoutStartSystemTimeMs);

        void onUnderrun(int bufferSize, long bufferSizeMs);
    }

    /** A timestamp further than this from the head position is not used. */
    private static final long MAX_AUDIO_TIMESTAMP_OFFSET_US = 5000000;

    private final Listener listener;
    private final AudioTimestamp timestamp = new AudioTimestamp();
    private AudioTrack audioTrack;
    private int outputSampleRate;
    private int outputPcmFrameSize;
    private int bufferSize;
    private long bufferSizeUs;
    private float playbackRate = 1f;
    private boolean hasData;
    private boolean advancing;
    private long lastRawPlaybackHeadPosition;
    /**
     * The raw head is an unsigned 32-bit counter. Each drop in its value counts as one wrap.
     */
    private long rawPlaybackHeadWrapCount;
    /**
     * -1 means not stopped. At 0 or above, the head position is extrapolated from this time.
     */
    private long stopTimestampUs = -1;
    private long stopPlaybackHeadPosition;
    private long endPlaybackHeadPosition;

    AudioTrackPositionTracker(Listener listener) {
        this.listener = listener;
    }

    /**
     * Scales the time extrapolated from a timestamp or since stop. Raw head reads are not scaled.
     */
    void setPlaybackRate(float rate) {
        playbackRate = rate;
    }

    void setup(AudioTrack audioTrack, boolean isPassthrough, int outputEncoding, int outputPcmFrameSize, int bufferSize) {
        this.audioTrack = audioTrack;
        this.outputPcmFrameSize = outputPcmFrameSize;
        this.bufferSize = bufferSize;
        this.outputSampleRate = audioTrack.getSampleRate();
        // bufferSize is in bytes. For example, 7680 bytes at 4-byte frames is 1920 frames, or
        // 40000 us at 48 kHz. The max guards against a zero frame size.
        this.bufferSizeUs = framesToUs(bufferSize / Math.max(outputPcmFrameSize, 1));
        // Resets the wrap count and stop state, so a new track counts from 0.
        flush();
    }

    void start() {
        // Clears a stop so the real head is read again. onPositionAdvancing fires again once the
        // head moves.
        stopTimestampUs = -1;
        advancing = false;
    }

    void pause() {
        stopTimestampUs = -1;
    }

    /** Playback runs to the end of the written frames; the position is extrapolated from now on. */
    void stop(long writtenFrames) {
        // The head is read before stopTimestampUs is set, because once it is set
        // getPlaybackHeadPosition returns the extrapolation instead.
        stopPlaybackHeadPosition = getPlaybackHeadPosition();
        stopTimestampUs = SystemClock.elapsedRealtime() * 1000;
        endPlaybackHeadPosition = writtenFrames;
    }

    void flush() {
        hasData = false;
        advancing = false;
        lastRawPlaybackHeadPosition = 0;
        rawPlaybackHeadWrapCount = 0;
        stopTimestampUs = -1;
    }

    /** Before each write: reports an underrun when the track ran out of what was written. */
    void updateWritten(long writtenFrames) {
        boolean hadData = hasData;
        long head = getPlaybackHeadPosition();
        // True while written frames remain unplayed.
        hasData = writtenFrames > head;
        // An underrun is reported only on the change from data to none, and not while the track is
        // stopped.
        if (hadData && !hasData && audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
            listener.onUnderrun(bufferSize, bufferSizeUs / 1000);
        }
        if (!advancing && head > 0) {
            advancing = true;
            // Playout start is estimated as now minus the time played. For example, 48000 frames
            // at 48 kHz puts it 1000 ms back.
            listener.onPositionAdvancing(System.currentTimeMillis() - framesToUs(head) / 1000);
        }
    }

    /** Negative when more bytes are written than played plus the track's buffer. */
    int checkOverrun(long writtenBytes) {
        // For example, 20000 bytes written and 3000 frames played at 4 bytes leaves 8000 pending.
        // The result is -1 if bufferSize is below that.
        long pendingBytes = writtenBytes - getPlaybackHeadPosition() * outputPcmFrameSize;
        return pendingBytes > bufferSize ? -1 : 0;
    }

    /** Frames at the given position. */
    long mapPosition(long positionUs) {
        // Multiplies before dividing to keep precision. For example, 500000 us at 44100 Hz gives
        // 22050 frames.
        return positionUs * outputSampleRate / 1000000L;
    }

    long getCurrentPositionUs(boolean sourceEnded) {
        long headUs = framesToUs(getPlaybackHeadPosition());
        // Uses the head position while stopped, while not playing, or when the track gives no
        // timestamp.
        if (stopTimestampUs >= 0 || audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING
                || !audioTrack.getTimestamp(timestamp)) {
            return headUs;
        }
        // System.nanoTime is on the same monotonic clock as AudioTimestamp.nanoTime, so the two
        // compare directly.
        long systemTimeUs = System.nanoTime() / 1000;
        long timestampSystemTimeUs = timestamp.nanoTime / 1000;
        long timestampPositionUs = framesToUs(timestamp.framePosition);
        // A timestamp more than 5 s away from now, or from the head position, is reported and not
        // used.
        if (Math.abs(timestampSystemTimeUs - systemTimeUs) > MAX_AUDIO_TIMESTAMP_OFFSET_US) {
            listener.onSystemTimeUsMismatch(timestamp.framePosition, timestampSystemTimeUs, systemTimeUs, headUs);
            return headUs;
        }
        if (Math.abs(timestampPositionUs - headUs) > MAX_AUDIO_TIMESTAMP_OFFSET_US) {
            listener.onPositionFramesMismatch(timestamp.framePosition, timestampSystemTimeUs, systemTimeUs, headUs);
            return headUs;
        }
        // Extrapolates from the timestamp by the time since, scaled by playback rate. For example,
        // 10 ms later at 1.5x adds 15000 us.
        return timestampPositionUs + (long) ((systemTimeUs - timestampSystemTimeUs) * playbackRate);
    }

    private long getPlaybackHeadPosition() {
        if (stopTimestampUs >= 0) {
            // After stop, the position grows with elapsed time at the playback rate but never
            // passes the written end. For example, 100 ms at 48 kHz adds 4800 frames.
            long elapsedUs = SystemClock.elapsedRealtime() * 1000 - stopTimestampUs;
            long framesSinceStop = (long) (elapsedUs * playbackRate) * outputSampleRate / 1000000L;
            return Math.min(endPlaybackHeadPosition, stopPlaybackHeadPosition + framesSinceStop);
        }
        // Masks the signed int so it reads as an unsigned 32-bit value.
        long raw = 0xFFFFFFFFL & audioTrack.getPlaybackHeadPosition();
        // A wrap is caught only if the head is read at least once per cycle, about 24.9 hours at
        // 48 kHz.
        if (lastRawPlaybackHeadPosition > raw) {
            rawPlaybackHeadWrapCount++;
        }
        lastRawPlaybackHeadPosition = raw;
        // For example, raw 100 after one wrap gives 4294967396 frames.
        return raw + (rawPlaybackHeadWrapCount << 32);
    }

    private long framesToUs(long frames) {
        // The sample rate is 0 before setup, and this returns 0 instead of dividing by zero.
        return outputSampleRate > 0 ? frames * 1000000L / outputSampleRate : 0;
    }
}
