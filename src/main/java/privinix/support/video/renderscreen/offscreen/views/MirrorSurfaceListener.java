package privinix.support.video.renderscreen.offscreen.views;

import android.view.Surface;

/**
 * States of a mirror view's surface.
 */
public interface MirrorSurfaceListener {
    void onSurfaceCreated(Surface surface, int width, int height);

    void onSurfaceChanged(Surface surface, int width, int height);

    /**
     * The surface may be released as soon as this returns, so stop drawing into it first.
     */
    void onSurfaceDestroyed(Surface surface);
}
