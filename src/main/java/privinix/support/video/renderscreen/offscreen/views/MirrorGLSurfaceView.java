package privinix.support.video.renderscreen.offscreen.views;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import privinix.support.video.renderscreen.opengl.FrameRenderer;
import privinix.support.video.renderscreen.opengl.GLVideoFrame;
import privinix.support.video.renderscreen.opengl.SurfaceTextureBinder;

/**
 * A GL mirror: the mirror surface is a SurfaceTexture that this view draws on each new frame.
 */
public class MirrorGLSurfaceView extends GLSurfaceView implements IMirrorView, GLSurfaceView.Renderer, FrameRenderer {
    private final SurfaceTextureBinder texture = new SurfaceTextureBinder();
    private final GLVideoFrame frame = new GLVideoFrame();
    private MirrorSurfaceListener listener;

    /**
     * @param mediaOverlay puts the view's surface over other video surfaces
     */
    public MirrorGLSurfaceView(Context context, boolean mediaOverlay) {
        super(context);
        setZOrderMediaOverlay(mediaOverlay);
        // GLVideoFrame's shaders and its GLES20 calls need a GLES 2 context.
        setEGLContextClientVersion(2);
        setRenderer(this);
        // Drawing happens only on requestRender, which renderFrame issues for each new video
        // frame.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setSurfaceListener(MirrorSurfaceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs on the GL thread, so the listener is called there and not on the main thread.
        texture.attach(this);
        if (listener != null) {
            listener.onSurfaceCreated(texture.create(), getWidth(), getHeight());
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        if (listener != null) {
            listener.onSurfaceChanged(texture.create(), width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        texture.drawFrame(frame);
    }

    @Override
    public void renderFrame() {
        requestRender();
    }

    /**
     * This runs on the main thread. The listener hears of the loss first. Detach is queued to the
     * GL thread, where GL calls are valid, before super.surfaceDestroyed waits for that thread to
     * give up the surface.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Surface surface = texture.create();
        if (listener != null) {
            listener.onSurfaceDestroyed(surface);
        }
        queueEvent(() -> texture.detach(this));
        super.surfaceDestroyed(holder);
    }
}
