/*
 * Callbacks for a SurfaceView's surface being created, resized or destroyed, each passing the
 * view.
 */
package privinix.support.video.renderscreen;

import android.view.SurfaceView;

public interface SurfaceViewCallback {
    public void onSurfaceCreated(SurfaceView surfaceView);

    public void onSurfaceSizeChanged(SurfaceView surfaceView, int width, int height);

    public void onSurfaceDestroyed(SurfaceView surfaceView);
}
