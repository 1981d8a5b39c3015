package privinix.support.audio.devices.output;

import android.media.AudioTimestamp;
import android.media.AudioTrack;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.Util;

/**
 * Provides a {@link #pollTimestamp(long) pulling} interface for an underlying {@link AudioTrack} to
 * expose timestamps. Also provides a state machine to track the state of the timestamps reported
 * by the underlying {@link AudioTrack}.
 *
 * @see android.media.AudioTimestamp
 */
/* package */ final class AudioTimestampTracker {

    /** Waiting for the first timestamp after a reset. */
    private static final int STATE_NO_TIMESTAMP = 0;
    /** A timestamp is available but has not been seen advancing yet. */
    private static final int STATE_TIMESTAMP_ADVANCING = 1;
    /** Timestamps are available and advancing. */
    private static final int STATE_ALL_TIMESTAMPS = 2;
    /** The track does not provide timestamps. */
    private static final int STATE_NO_TIMESTAMP_WITHOUT_PLAYHEAD = 3;
    /**
     * Paused: polls still run every 0.5 s, but no state changes until resume() or reset().
     */
    private static final int STATE_PAUSED = 4;

    /**
     * Poll intervals in microseconds: 10 ms while waiting for a timestamp or for it to advance, 10
     * s once it advances or none is provided, 0.5 s while paused.
     */
    private static final long FAST_POLL_INTERVAL_US = 10000L;
    private static final long MAX_POLL_INTERVAL_US = 10000000L;
    private static final long PAUSED_POLL_INTERVAL_US = 500000L;

    private int state;
    /**
     * Set from System.nanoTime() in microseconds. The systemTimeUs passed to pollTimestamp must
     * use the same monotonic clock, as AudioTimestamp.nanoTime does, or the comparisons below mix
     * clocks.
     */
    private long stateStartTimeUs;
    private long lastTimestampPosition;
    private long lastSampleTimeUs;
    private long sampleIntervalUs;

    private final AudioTimestampPoller timestampPoller;

    public AudioTimestampTracker(AudioTrack audioTrack) {
        // AudioTrack.getTimestamp exists from API 19. Below that there is no poller, so
        // pollTimestamp always returns false and the getters return TIME_UNSET and -1.
        if (Util.SDK_INT >= 19) {
            timestampPoller = new AudioTimestampPoller(audioTrack);
            reset();
        } else {
            timestampPoller = null;
            setState(STATE_NO_TIMESTAMP_WITHOUT_PLAYHEAD);
        }
    }

    /**
     * Polls the timestamp if the current sample interval has elapsed and updates the state.
     *
     * @param systemTimeUs The current system time in microseconds.
     * @return Whether a usable timestamp was obtained by this call.
     */
    public boolean pollTimestamp(long systemTimeUs) {
        boolean update = false;
        // Poll the timestamp if there's an interval due and the platform can support it.
        if (timestampPoller != null && systemTimeUs - lastSampleTimeUs >= sampleIntervalUs) {
            lastSampleTimeUs = systemTimeUs;
            // Paused polls still return this result, even though the state does not change.
            update = timestampPoller.updateTimestamp();
            switch (state) {
                // Losing timestamps after they advanced restarts detection from scratch.
                case STATE_ALL_TIMESTAMPS:
                    if (!update) {
                        reset();
                    }
                    break;
                case STATE_TIMESTAMP_ADVANCING:
                    if (update) {
                        // Only a strictly larger position counts as advancing. An equal position
                        // keeps polling at 10 ms.
                        if (timestampPoller.getExtendedFramePosition() > lastTimestampPosition) {
                            setState(STATE_ALL_TIMESTAMPS);
                        }
                    } else {
                        reset();
                    }
                    break;
                case STATE_NO_TIMESTAMP:
                    if (update) {
                        if (timestampPoller.getTimeUs() < stateStartTimeUs) {
                            // The timestamp was taken before the tracker was reset; ignore it.
                            update = false;
                        } else {
                            // First position after the reset, kept so the next poll can see
                            // whether it moved.
                            lastTimestampPosition = timestampPoller.getExtendedFramePosition();
                            setState(STATE_TIMESTAMP_ADVANCING);
                        }
                    } else {
                        // Give up waiting if no timestamp arrived for a while.
                        if (systemTimeUs - stateStartTimeUs > 500000) {
                            // 500000 µs is 0.5 s. For example, after a reset at 1,000,000 µs with
                            // no timestamp yet, a poll at 1,500,001 µs gives up. Polling then
                            // drops to every 10 s.
                            setState(STATE_NO_TIMESTAMP_WITHOUT_PLAYHEAD);
                        }
                    }
                    break;
                case STATE_NO_TIMESTAMP_WITHOUT_PLAYHEAD:
                    if (update) {
                        // A timestamp appearing later restarts detection.
                        reset();
                    }
                    break;
                case STATE_PAUSED:
                    break;
                default:
                    throw new IllegalStateException();
            }
        }
        return update;
    }

    /**
     * Notifies the tracker that playback has been paused.
     */
    public void pause() {
        setState(STATE_PAUSED);
    }

    /**
     * Notifies the tracker that playback has been resumed.
     */
    public void resume() {
        // In any other state, ongoing detection is kept rather than restarted.
        if (state == STATE_PAUSED) {
            reset();
        }
    }

    /**
     * Returns whether timestamps have been seen advancing.
     *
     * @return True if the tracker is in the state where timestamps are advancing, false otherwise.
     */
    public boolean isStalled() {
        // True only after a position larger than the first one since the last reset has been seen.
        return state == STATE_ALL_TIMESTAMPS;
    }

    /**
     * Reset the tracker.
     */
    public void reset() {
        // Without a poller, the tracker stays in STATE_NO_TIMESTAMP_WITHOUT_PLAYHEAD.
        if (timestampPoller != null) {
            setState(STATE_NO_TIMESTAMP);
        }
    }

    /**
     * If a timestamp is being tracked, returns its system time in microseconds.
     *
     * @return The system time of the last timestamp, or {@link C#TIME_UNSET} if timestamps are
     * not supported.
     */
    public long getTimestampTime() {
        // Returns what the last successful update stored, whatever the current state.
        return timestampPoller != null ? timestampPoller.getTimeUs() : C.TIME_UNSET;
    }

    /**
     * If a timestamp is being tracked, returns its position in frames.
     *
     * @return The position of the last timestamp, or -1 if timestamps are not supported.
     */
    public long getTimestampPosition() {
        return timestampPoller != null ? timestampPoller.getExtendedFramePosition() : -1L;
    }

    private void setState(int state) {
        this.state = state;
        switch (state) {
            case STATE_ALL_TIMESTAMPS:
                sampleIntervalUs = MAX_POLL_INTERVAL_US;
                break;
            case STATE_TIMESTAMP_ADVANCING:
                // Poll more often to see whether the timestamp starts advancing.
                sampleIntervalUs = FAST_POLL_INTERVAL_US;
                break;
            case STATE_NO_TIMESTAMP:
                // A zero last-sample time makes the next pollTimestamp call poll at once, since
                // any real clock value exceeds the 10 ms interval.
                lastSampleTimeUs = 0;
                lastTimestampPosition = -1;
                // Timestamps taken before this instant are discarded in STATE_NO_TIMESTAMP.
                stateStartTimeUs = System.nanoTime() / 1000;
                sampleIntervalUs = FAST_POLL_INTERVAL_US;
                break;
            case STATE_PAUSED:
                sampleIntervalUs = PAUSED_POLL_INTERVAL_US;
                break;
            case STATE_NO_TIMESTAMP_WITHOUT_PLAYHEAD:
                sampleIntervalUs = MAX_POLL_INTERVAL_US;
                break;
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Stores timestamp samples from the {@link AudioTrack} and handles jumps caused by the audio
     * track's position counter overflowing its int representation.
     */
    private static final class AudioTimestampPoller {

        private long wrapCount;
        private long lastTimestampRawPositionFrames;
        private long lastTimestampPositionFrames;
        private final AudioTrack audioTrack;
        private final AudioTimestamp audioTimestamp;

        /**
         * Creates a new audio timestamp poller.
         *
         * @param audioTrack The audio track that will provide timestamps.
         */
        public AudioTimestampPoller(AudioTrack audioTrack) {
            this.audioTrack = audioTrack;
            audioTimestamp = new AudioTimestamp();
        }

        /**
         * Tries to update the audio track timestamp.
         *
         * @return True if the timestamp was updated. False if the timestamp is not yet available.
         */
        public boolean updateTimestamp() {
            boolean updated = audioTrack.getTimestamp(audioTimestamp);
            if (updated) {
                long rawPositionFrames = audioTimestamp.framePosition;
                // The raw position went backwards, so the 32-bit counter wrapped around.
                if (lastTimestampRawPositionFrames > rawPositionFrames) {
                    wrapCount += 1L;
                }
                lastTimestampRawPositionFrames = rawPositionFrames;
                // Worked example: raw 4294967000, then raw 200 gives wrapCount 1, so the position
                // is 200 + 4294967296 = 4294967496.
                lastTimestampPositionFrames = rawPositionFrames + (wrapCount << 32);
            }
            return updated;
        }

        /**
         * Returns the {@link AudioTimestamp#nanoTime} obtained during the most recent call to {@link
         * #updateTimestamp()} that returned true.
         *
         * @return The nanoTime, in microseconds, of the most recent call that updated the timestamp.
         */
        public long getTimeUs() {
            // Integer division truncates: 5,000,123,456 ns becomes 5,000,123 µs.
            return audioTimestamp.nanoTime / 1000L;
        }

        /**
         * Returns the {@link AudioTimestamp#framePosition} obtained during the most recent call to
         * {@link #updateTimestamp()} that returned true, adjusted for wrap around of the 32-bit
         * position counter.
         *
         * @return The extended frame position of the most recent updated timestamp.
         */
        public long getExtendedFramePosition() {
            return lastTimestampPositionFrames;
        }
    }
}
