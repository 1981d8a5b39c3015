package privinix.support.video.exo;

import privinix.support.video.PlaybackState;

/**
 * Lets renderers fetch the player and report key-frame and rendered-frame times in milliseconds.
 */
public interface VideoRenderersCallback {
    PlaybackState getPlayer();
    void onKeyFrame(long timeMs);
    void onFrameRendered(long timeMs);
}
