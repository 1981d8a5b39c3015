package privinix.support.video.renders;

import android.os.Looper;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;

import quavolix.common.app.AppInfo;
import privinix.support.video.exo.VideoRenderersCallback;
import privinix.support.video.exo.VideoRenderersFactory;

/**
 * Builds the ExoPlayer of a VideoExoRender.
 */
final class PlayerFactory {
    private PlayerFactory() {
    }

    /**
     * @param hasVoice            false builds no audio renderers
     * @param decoderFallback     lets the renderers fall back to another decoder
     * @param releaseTimeoutMs    release timeout of the player, when positive
     * @param audioOffload        enables audio offload scheduling
     * @param hardwareFirst       puts hardware decoders first
     * @param usePlaybackLooper   runs playback on {@code looper} instead of a thread of its own
     */
    static ExoPlayer create(boolean hasVoice, boolean decoderFallback, long releaseTimeoutMs, boolean audioOffload,
                            boolean hardwareFirst, boolean usePlaybackLooper, Looper looper,
                            VideoRenderersCallback callback) {
        VideoRenderersFactory renderers = new VideoRenderersFactory(hasVoice, false, callback,
                decoderFallback, false, hardwareFirst);
        ExoPlayer.Builder builder = new ExoPlayer.Builder(AppInfo.getCurrentApplication(), renderers)
                .setWakeMode(C.WAKE_MODE_NONE);
        // looper is used only with usePlaybackLooper; otherwise the player keeps a playback thread
        // of its own.
        if (usePlaybackLooper && looper != null) {
            builder.setPlaybackLooper(looper);
        }
        // Zero or negative keeps ExoPlayer's default release timeout.
        if (releaseTimeoutMs > 0) {
            builder.setReleaseTimeoutMs(releaseTimeoutMs);
        }
        ExoPlayer player = builder.build();
        if (audioOffload) {
            // Set on the built player, since this is a player setting, not a builder one.
            player.experimentalSetOffloadSchedulingEnabled(true);
        }
        return player;
    }
}
