/*
 * Holds surfaces per render type; RenderScreenCenter delegates storage, lookup, removal, render
 * reset, viewport and release to it.
 */
package privinix.support.video.renderscreen;

import android.view.Surface;

public interface SurfaceManager {
    Surface getSurface(RenderType textureType);
    void putSurface(RenderType textureType, Surface surface);
    void removeSurface(RenderType type, Surface surface);
    void resetRender(RenderType textType);
    void setViewport(RenderType textType, int width, int height, float pixelRatio);
    void releaseType(RenderType type);
}
