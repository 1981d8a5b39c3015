package privinix.support.video.exo;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.MediaClock;
import com.google.android.exoplayer2.util.Util;

import privinix.support.video.PlaybackState;
import privinix.support.video.VideoLogger;

/**
 * Media clock that, at normal speed, follows the PlaybackState position unless it is playing on
 * from a set anchor. The positions it returns include an offset of 1000000000000 us.
 */
public final class KtvMediaClock implements MediaClock {
    private final String logTag = "KtvMediaClock";
    private final Clock clock;
    private PlaybackParameters playbackParameters;
    private boolean started;
    private long anchorPositionUs;
    private long anchorRealtimeMs;
    private final PlaybackState player;
    private boolean hasPendingLog = false;

    public KtvMediaClock(Clock clock, PlaybackState player) {
        this.clock = clock;
        this.playbackParameters = PlaybackParameters.DEFAULT;
        this.player = player;
    }

    public void start() {
        if (!this.started) {
            // Re-anchors only on the first start, so repeated start calls do not reset the elapsed
            // time.
            this.anchorRealtimeMs = this.clock.elapsedRealtime();
            this.started = true;
        }

    }

    public void stop() {
        if (this.started) {
            // Freezes the current extrapolated position as the new anchor, so a later start
            // resumes from it.
            this.setPositionUs(this.getPositionUs());
            this.started = false;
        }

    }

    public void setPositionUs(long positionUs) {
        this.anchorPositionUs = positionUs;
        if (this.started) {
            this.anchorRealtimeMs = this.clock.elapsedRealtime();
        }
        // The next getPositionUs logs one comparison between player time and anchor time.
        hasPendingLog = true;
    }

    @Override
    public long getPositionUs() {
        long positionUs = this.anchorPositionUs;
        if (this.started) {
            long elapsedRealtimeMs = this.clock.elapsedRealtime() - this.anchorRealtimeMs;

            long elapsedUs;
            if (this.playbackParameters.speed == 1.0F) {
                // Run on from the anchor while the player is playing from it, otherwise follow the player's position
                if( player != null) {
                    final long playerUs = Util.msToUs( player.getPlaybackPosition());
                    // While playing with a positive anchor, the position advances from the anchor
                    // with elapsed real time. Otherwise the player position is returned plus the
                    // offset; for example 2000 ms gives 1000002000000 us.
                    if (player.isPlaying() && this.anchorPositionUs > 0) {
                        positionUs = this.anchorPositionUs + Util.msToUs(elapsedRealtimeMs);
                        VideoLogger.logInfo(logTag, "" + playerUs + " <---> " + anchorPositionUs);
                    } else {
                        positionUs = playerUs + 1000000000000L;
                    }
                    if (hasPendingLog) {
                        VideoLogger.logInfo(logTag, "" + playerUs + " --- " + (anchorPositionUs + Util.msToUs(elapsedRealtimeMs)));
                        hasPendingLog = false;
                    }
                } else {
                    // Without a player the normal-speed path extrapolates from elapsed real
                    // time.
                    elapsedUs = Util.msToUs(elapsedRealtimeMs);
                    positionUs += elapsedUs;
                }
            } else {
                // At other speeds, elapsed time is scaled by the playback speed and no player is
                // consulted.
                elapsedUs = this.playbackParameters.getMediaTimeUsForPlayoutTimeMs(elapsedRealtimeMs);
                positionUs += elapsedUs;
            }
        }
        return positionUs;
    }

    @Override
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        if (this.started) {
            // Fixes the position reached at the old speed before switching, so no time is
            // rescaled.
            this.setPositionUs(this.getPositionUs());
        }

        this.playbackParameters = playbackParameters;
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        return this.playbackParameters;
    }
}
