package privinix.support.video.renderscreen.opengl;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

/**
 * A video SurfaceTexture made before any GL context: the player renders into its surface at once,
 * and the view attaches it to its GL context while it has one (and asks for a draw per frame).
 */
public final class SurfaceTextureBinder implements SurfaceTexture.OnFrameAvailableListener {
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private volatile FrameRenderer renderer;
    private int textureId = -1;
    private final float[] matrix = new float[16];

    /** The surface to render into, made detached from any GL context. */
    public synchronized Surface create() {
        if (surface == null) {
            surfaceTexture = new SurfaceTexture(false);
            surfaceTexture.setOnFrameAvailableListener(this);
            surface = new Surface(surfaceTexture);
        }
        return surface;
    }

    /** On the GL thread: binds the texture to the current context. */
    public synchronized void attach(FrameRenderer renderer) {
        this.renderer = renderer;
        if (textureId < 0 && surfaceTexture != null) {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            textureId = ids[0];
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            surfaceTexture.attachToGLContext(textureId);
        }
    }

    public synchronized void detach(FrameRenderer renderer) {
        if (this.renderer == renderer) {
            this.renderer = null;
        }
        if (textureId >= 0) {
            surfaceTexture.detachFromGLContext();
            textureId = -1;
        }
    }

    /** On the GL thread: takes the newest frame and draws it. */
    public synchronized void drawFrame(GLVideoFrame frame) {
        // A texture that an old view took off its context is bound again to the context of the
        // view that owns it now.
        if (textureId < 0 && renderer != null) {
            attach(renderer);
        }
        if (textureId < 0) {
            return;
        }
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(matrix);
        frame.draw(textureId, matrix);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        FrameRenderer r = renderer;
        if (r != null) {
            r.renderFrame();
        }
    }
}
