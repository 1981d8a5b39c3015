/*
 * Wraps the SurfaceTexture supplied by a Callback2 owner in a Surface, and keeps that owner so the
 * wrapper's start and stop calls reach it.
 */
package privinix.support.video.renderscreen.opengl;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class GLVideoSurface extends Surface {

    Callback2 owner;

    public GLVideoSurface(Callback2 listener) {
        // The owner must already have its SurfaceTexture, because it is read here before the owner
        // is stored.
        super(listener.getSurfaceTexture());
        this.owner = listener;
    }

    public void start() {
        owner.stop();
    }

    public void stop() {
        owner.start();
    }

    public interface Callback2 {
        void start();

        void stop();

        SurfaceTexture getSurfaceTexture();
    }
}
