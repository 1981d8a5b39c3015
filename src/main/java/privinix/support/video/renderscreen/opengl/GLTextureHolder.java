package privinix.support.video.renderscreen.opengl;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import privinix.support.video.renderscreen.RenderType;

/**
 * The video texture of one render type: made on the master view's GL thread, it feeds the surface
 * the player renders into and asks every client to draw when a frame arrives. It is released with
 * its last client.
 */
public final class GLTextureHolder implements SurfaceTexture.OnFrameAvailableListener {
    /**
     * One holder per render type. getHolders hands out this map itself, not a copy.
     */
    private static final Map<RenderType, GLTextureHolder> HOLDERS = new ConcurrentHashMap<>();

    private final RenderType type;
    private final int textureId;
    private final SurfaceTexture surfaceTexture;
    private final Surface surface;
    private final CopyOnWriteArrayList<FrameRenderer> clients = new CopyOnWriteArrayList<>();
    /**
     * volatile so other threads see the release done by removeClient.
     */
    private volatile boolean released = false;

    /** Needs a current GL context. */
    public GLTextureHolder(RenderType type) {
        this.type = type;
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        textureId = ids[0];
        // External textures allow only linear or nearest filtering and clamp-to-edge wrapping.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        surface = new Surface(surfaceTexture);
    }

    /** The holders by render type, for the slave views. */
    public static Map<RenderType, GLTextureHolder> getHolders() {
        return HOLDERS;
    }

    public void addClient(FrameRenderer client) {
        // A client is held once; adding it again does nothing.
        if (!clients.contains(client)) {
            clients.add(client);
        }
    }

    public void removeClient(FrameRenderer client) {
        clients.remove(client);
        // Release happens once, when the last client leaves; a holder that never had a client is
        // not released here.
        if (clients.isEmpty() && !released) {
            released = true;
            // This removes the entry only while it still maps to this holder, so a newer holder of
            // the same type stays.
            HOLDERS.remove(type, this);
            surface.release();
            surfaceTexture.release();
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        // CopyOnWriteArrayList lets clients be added or removed while this loop runs.
        for (FrameRenderer client : clients) {
            client.renderFrame();
        }
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public Surface getSurface() {
        return surface;
    }

    public int getTextureId() {
        return textureId;
    }

    public boolean isReleased() {
        return released;
    }

    @Override
    public String toString() {
        return "GLTextureHolder[" + type + " texture=" + textureId + (released ? " released]" : "]");
    }
}
