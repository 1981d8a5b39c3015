/*
 * Keeps one surface per RenderType in a process-wide singleton, and pairs each surface with a
 * SurfaceRenderer built for that type. Views register and withdraw their surfaces through
 * putSurface and removeSurface. Consumers read them back with getSurface, and that call also
 * evicts an entry whose surface has become invalid. releaseType and resetRender only act on
 * entries whose surface is a GLVideoSurface, and they start or stop it.
 */
package privinix.support.video.renderscreen.normal;

import android.view.Surface;

import java.util.HashMap;
import java.util.Map;

import privinix.support.video.renderscreen.RenderType;
import privinix.support.video.renderscreen.SurfaceManager;
import privinix.support.video.renderscreen.SurfaceRenderer;
import privinix.support.video.renderscreen.opengl.GLVideoSurface;

public final class NormalRenderFactory implements SurfaceManager {
    private static final NormalRenderFactory INSTANCE = new NormalRenderFactory();
    private final String name = "NormalSurfacePool";

    /**
     * Every putSurface builds a fresh entry and renderer, so a viewport set earlier through
     * setViewport does not carry over to the replacing entry.
     */
    private static class SurfaceEntry {
        public SurfaceEntry(RenderType type, Surface value) {
            this.surface = value;
            renderer = new SurfaceRenderer(type);
        }

        SurfaceRenderer renderer = null;
        Surface surface;
    }

    private NormalRenderFactory() {
    }

    public static NormalRenderFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Holds one entry per type, and a later putSurface for the same type replaces the earlier
     * entry.
     */
    private Map<RenderType, SurfaceEntry> surfaces = new HashMap<>();

    @Override
    public synchronized Surface getSurface(RenderType type) {
        SurfaceEntry entry = surfaces.get(type);
        if (entry == null) {
            return null;
        }
        // An invalid surface is dropped from the map but still returned for this one call, so the
        // next call for the same type returns null. An entry holding a null surface stays
        // registered and returns null.
        if (entry.surface != null && !entry.surface.isValid()) {
            surfaces.remove(type);
        }
        return entry.surface;
    }
    

    @Override
    public synchronized void putSurface(RenderType type, Surface value) {
        SurfaceEntry entry = new SurfaceEntry(type, value);
        surfaces.put(type, entry);
    }

    @Override
    public synchronized void removeSurface(RenderType type, Surface value) {
        SurfaceEntry entry = surfaces.get(type);
        // GL-backed entries stay registered. Any other entry is removed only when it holds the
        // passed surface.
        if (entry != null && entry.surface instanceof GLVideoSurface) {
            return;
        }
        // The match is by object identity. A destroy callback carrying an older surface therefore
        // cannot remove a newer surface registered for the same type. When no entry exists, the
        // remove below does nothing.
        if (entry != null && entry.surface != value) {
            return;
        }

        surfaces.remove(type);
    }

    @Override
    public void releaseType(RenderType type) {
        if (type == null) {
            return;
        }

        SurfaceEntry entry = surfaces.get(type);
        if (entry == null) {
            return;
        }

        // Only GL-backed surfaces react, and they are started here; every other entry is left
        // untouched.
        if (entry.surface instanceof GLVideoSurface) {
            ((GLVideoSurface) entry.surface).start();
        }
    }

    @Override
    public void resetRender(RenderType type) {
        if (type == null) {
            return;
        }

        SurfaceEntry entry = surfaces.get(type);
        if (entry == null) {
            return;
        }

        if (entry.surface instanceof GLVideoSurface) {
            ((GLVideoSurface) entry.surface).stop();
        }
    }

    @Override
    public synchronized void setViewport(RenderType type, int viewWidth, int viewHeight, float pixelsRatio) {
        // The call has no effect until a surface for the type has been put, so a viewport must be
        // set after putSurface.
        SurfaceEntry entry = surfaces.get(type);
        if (entry == null) {
            return;
        }
        entry.renderer.setViewport(viewWidth, viewHeight, pixelsRatio);
    }
}
