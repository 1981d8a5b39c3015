package privinix.support.video.renderscreen.opengl;

import java.util.HashMap;
import java.util.Map;

import privinix.support.video.renderscreen.RenderType;

/**
 * One SurfaceTextureBinder per render type, kept for the life of the process, so a view made again
 * for a type gets the surface the player already renders into.
 */
final class TextureFactory {
    /**
     * Entries are never removed, so each type's binder and surface live as long as the process.
     */
    private static final TextureFactory INSTANCE = new TextureFactory();
    private final Map<RenderType, SurfaceTextureBinder> textures = new HashMap<>();

    static TextureFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so two views asking for one type at once never get two binders.
     */
    synchronized SurfaceTextureBinder createTexture(RenderType type) {
        SurfaceTextureBinder binder = textures.get(type);
        if (binder == null) {
            binder = new SurfaceTextureBinder();
            textures.put(type, binder);
        }
        return binder;
    }
}
