package privinix.support.video.renderscreen.offscreen.views;

import android.view.Surface;

/**
 * States of the surface of the view a MirrorVideoRenderLayout is connected to.
 */
public interface MirrorSurfaceConnectionListener {
    /**
     * Same as MirrorSurfaceListener, plus the layout and view the surface belongs to.
     */
    void onSurfaceCreated(MirrorVideoRenderLayout layout, IMirrorView view, Surface surface, int width, int height);

    void onSurfaceChanged(MirrorVideoRenderLayout layout, IMirrorView view, Surface surface, int width, int height);

    void onSurfaceDestroyed(MirrorVideoRenderLayout layout, IMirrorView view, Surface surface);
}
