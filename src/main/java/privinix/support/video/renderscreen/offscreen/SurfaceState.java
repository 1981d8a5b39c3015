/*
 * Mutable record for one render target of the offscreen renderer: its EGL surface, the Surface or
 * encoder it feeds, its size and a free tag.
 */
package privinix.support.video.renderscreen.offscreen;

import android.opengl.EGLSurface;
import android.view.Surface;

import privinix.support.video.renderscreen.offscreen.encoder.CaptureFrameSource;

public class SurfaceState {
    public EGLSurface eglSurface;
    public Surface surface;
    public int width;
    public int height;
    public Object tag;

    public CaptureFrameSource encoder;
}
