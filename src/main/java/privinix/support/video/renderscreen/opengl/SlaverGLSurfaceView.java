/*
 * Draws the texture of a holder that a MasterGLSurfaceView created for the same video source.
 * getRenderScreen stores the source and sets up the GL view. On GL surface creation,
 * ensureGlTexture looks the holder up in the static holders map and joins it as a client. Each
 * onDrawFrame reads the current transform from the shared SurfaceTexture and draws through this
 * view's own ViewportRenderer. The master's holder must therefore exist before this view's GL
 * surface is created.
 */
package privinix.support.video.renderscreen.opengl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import quavolix.common.utils.Logger2;
import privinix.support.video.renderscreen.RenderScreen;
import privinix.support.video.renderscreen.RenderType;

public class SlaverGLSurfaceView extends GLSurfaceView
    implements GLSurfaceView.Renderer, Handler.Callback, RenderScreen, FrameRenderer {

  private GLSurfaceView.EGLContextFactory contextFactory;

  private RenderType videoSource;

  private String logPrefix = "";
  private SurfaceCallback surfaceCallback = new SurfaceCallback();
  private GLTextureHolder glTexture = null;
  private final Logger2.LogBuilder logger = Logger2.tag("SlaverGLSurfaceView");

  private boolean surfaceAttached = false;
  private boolean blackMode = false;

  /**
   * Identity until the first drawn frame fills it from the shared SurfaceTexture.
   */
  private float[] transformMatrix = new float[16];

  private final ViewportRenderer viewport = new ViewportRenderer();

  public SlaverGLSurfaceView(Context context) {
    this(context, null);
  }

  public SlaverGLSurfaceView(Context context, AttributeSet attrs) {
    super(context);
    Matrix.setIdentityM(transformMatrix, 0);
  }

  @Override public RenderScreen getRenderScreen(RenderType videoSource) {
    this.videoSource = videoSource;
    // setupGl calls setRenderer, which GLSurfaceView allows only once, so this must run once and
    // before the view is attached.
    setupGl();
    return this;
  }

  @Override public void setLogPrefix(String logPrefix) {
    this.logPrefix = logPrefix;
  }

  @Override public boolean isAttachedToWindow() {
    return super.isAttachedToWindow();
  }

  private void setupGl() {
    getHolder().addCallback(surfaceCallback);

    // Built with false, where the master passes true.
    contextFactory = EGLContextFactories.create(false);
    setEGLContextFactory(contextFactory);

    setEGLContextClientVersion(2);
    setRenderer(this);
    setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    setPreserveEGLContextOnPause(true);
  }

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    if (!surfaceAttached) {
      logger.log(logPrefix + " onSurfaceCreated(GL10 " + videoSource + ":" + this);
      // These apply to whichever external texture is currently bound on this view's context.
      GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
      GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
      ensureGlTexture();
      logger.log(logPrefix + " glVideoSurfaceTexture = " + glTexture);
      // Set even when no holder was found, so the lookup is not retried until surfaceDestroyed
      // clears the flag and the surface is recreated; until then onDrawFrame draws nothing.
      surfaceAttached = true;
    }
  }

  private void ensureGlTexture() {
    if (glTexture == null) {
      // The master's onSurfaceCreated writes this map entry; a null result leaves glTexture null.
      GLTextureHolder holder = (GLTextureHolder) GLTextureHolder.getHolders().get(videoSource);
      if (holder != null) {
        holder.addClient(SlaverGLSurfaceView.this);
      }
      logger.log(logPrefix + " ensureGLVideoSurfaceTexture glSurfaceTexture = " + glTexture);
      glTexture = holder;
    }
  }

  @Override public void onSurfaceChanged(GL10 gl, int width, int height) {
    logger.log(logPrefix + " onSurfaceChanged width = " + width + ", height = " + height);
    viewport.setViewport(0, 0, width, height);
  }

  private long lastFrameTime = 0;
  private boolean logFrameTime = false;
  @Override public void onDrawFrame(GL10 gl) {
    final GLTextureHolder holder = glTexture;
    if (holder == null || holder.getSurfaceTexture() == null) return;

    final SurfaceTexture st = holder.getSurfaceTexture();

    // Black mode only clears the screen here; no frame is consumed, unlike in the master.
    if (blackMode || holder.isReleased()) {
      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
      GLES20.glClearColor(0, 0, 0, 0);
      return;
    }

    final int textureId = holder.getTextureId();
    // A negative id means the holder has no texture yet, so nothing is drawn.
    if (textureId < 0) return;
    // Debug timing, off by default: reports a gap of more than 80 ms since the previous drawn
    // frame, e.g. a 120 ms gap is logged with 120.
    if(logFrameTime) {
      if (System.currentTimeMillis() - lastFrameTime > 80) {
        Log.e("-----","draw err"+ (System.currentTimeMillis()-lastFrameTime)+
                "---"+ Thread.currentThread().getName()+"---"+Thread.currentThread().getId());
      }

      lastFrameTime = System.currentTimeMillis();
    }
    st.getTransformMatrix(transformMatrix);

    // updateTexImage 由 MasterGLSurfaceView 调用，这里只负责绘制
    viewport.drawTexture(textureId, transformMatrix);
  }

  @Override protected void onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);

    logger.log(logPrefix + " onWindowVisibilityChanged " + visibility);
    if (visibility == View.VISIBLE) {
      onResume();
    } else {
      onPause();
    }
  }

  /**
   * requestRender may be called from any thread, so clients can ask for redraws directly.
   */
  @Override public final void renderFrame() {
    requestRender();
  }

  void setBlackBg(boolean black) {
    blackMode = black;
  }

  @Override public View getView() {
    return this;
  }

  private class SurfaceCallback
      implements SurfaceHolder.Callback {

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
      logger.log(logPrefix + " surfaceCreated ");
      // Rejoins the holder when the surface returns; the holder found earlier is kept, because
      // ensureGlTexture looks one up only while glTexture is null.
      if (glTexture != null) {
        glTexture.addClient(SlaverGLSurfaceView.this);
      }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      logger.log(logPrefix + " surfaceChanged width = " + width + ",height = " + height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
      logger.log(logPrefix + " surfaceDestroyed isSurfaceAttach=" + surfaceAttached);
      if (surfaceAttached == true) {
        // Clearing the flag lets onSurfaceCreated run its setup again for the next surface.
        surfaceAttached = false;
        if (glTexture != null) {
          glTexture.removeClient(SlaverGLSurfaceView.this);
        }
      }
    }
  }

  @Override public boolean handleMessage(Message msg) {
    return false;
  }
}
