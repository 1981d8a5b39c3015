package privinix.support.video.renderscreen.offscreen.encoder;

import android.view.Surface;

/**
 * An encoder input the offscreen surface draws its frames into.
 */
public interface CaptureFrameSource {
    /**
     * Frame size in pixels; CaptureEncoder takes it from its request.
     */
    int getWidth();

    int getHeight();

    /** The input surface, or null when the encoder cannot start. */
    Surface getSurface();

    /** The time of the next frame, or -1 to take the image's own time. */
    long getFrameTimestamp();

    /** Records the time of a frame that was drawn. */
    void setFrameTimestamp(long timestamp);

    /** True when a frame at this time comes too soon after the last one drawn. */
    boolean shouldDropFrame(long timestamp);

    /** The source is no longer drawn into. */
    void onRemoved();
}
