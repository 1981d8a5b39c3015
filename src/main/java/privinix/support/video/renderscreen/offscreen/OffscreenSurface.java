package privinix.support.video.renderscreen.offscreen;

import android.graphics.ColorMatrix;
import android.view.Surface;

import privinix.support.video.renderscreen.offscreen.encoder.CaptureFrameSource;
import privinix.support.video.renderscreen.offscreen.util.FrameListener;

/**
 * A surface the video renders into offscreen, whose frames are copied to the added output
 * surfaces and encoders and handed to a FrameListener.
 */
public interface OffscreenSurface {
    boolean isValid();

    /** The surface the video renders into. */
    Surface getSurface();

    void release();

    void addSurface(Surface surface, int width, int height);

    void removeSurface(Surface surface);

    void stop();

    void setFrameListener(FrameListener listener);

    void updateSurface(Surface surface, int width, int height);

    void clearSurfaces();

    void resize(int width, int height);

    void setColorMatrix(ColorMatrix matrix);

    /**
     * The source's getSurface may return null when its encoder cannot start.
     */
    void addEncoder(CaptureFrameSource source);

    /**
     * The source's onRemoved is its cue to stop; CaptureEncoder then ends its stream and frees the
     * codec.
     */
    void removeEncoder(CaptureFrameSource source);

    void setReadbackPaused(boolean paused);
}
