/*
 * Owns the shared texture holder for one video source and latches new frames from it for other
 * views to reuse. When the GL surface is created, it builds a GLTextureHolder and stores it in the
 * static holders map under the source. It then publishes the holder's Surface to
 * RenderScreenCenter and registers itself, plus any slaves queued by addSlave, as clients. Each
 * onDrawFrame calls updateTexImage and draws the texture through a ViewportRenderer, and slave
 * views that look up the same holder draw that latched frame. getRenderScreen must set the source
 * before the GL surface is created.
 */
package privinix.support.video.renderscreen.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import quavolix.common.utils.Logger2;
import privinix.support.video.renderscreen.RenderScreen;
import privinix.support.video.renderscreen.RenderScreenCenter;
import privinix.support.video.renderscreen.RenderType;
import privinix.support.video.renderscreen.SurfaceViewCallback;
import privinix.support.video.renderscreen.normal.NormalRenderFactory;

public class MasterGLSurfaceView extends GLSurfaceView
    implements GLSurfaceView.Renderer, Handler.Callback, RenderScreen, FrameRenderer {

  /**
   * Null until onSurfaceCreated; code on other threads copies it to a local first, so one null
   * check covers the whole use.
   */
  private GLTextureHolder glTexture;
  private GLSurfaceView.EGLContextFactory contextFactory;

  private SurfaceViewCallback surfaceListener;

  private RenderType videoSource;

  private String logPrefix = "";
  private SurfaceCallback surfaceCallback = new SurfaceCallback();
  private final Logger2.LogBuilder logger = Logger2.tag("MasterGLSurfaceView");

  /**
   * Guards holder creation; surfaceDestroyed clears it, so the next GL surface creation builds a
   * fresh holder and replaces the map entry.
   */
  private boolean surfaceAttached = false;
  private boolean captureRequested = false;
  private ByteBuffer pixelBuffer = null;
  private Bitmap capturedBitmap;

  private final Object frameLock = new Object();
  private boolean blackMode = false;
  /**
   * Reused on every frame for the SurfaceTexture's 4x4 transform, avoiding an allocation per draw.
   */
  private float[] transformMatrix = new float[16];
  private ViewportRenderer viewport;

  /**
   * Holds slaves added before the holder exists; copy-on-write, so the GL thread can iterate while
   * the main thread adds.
   */
  private List<FrameRenderer> slaveClients = new CopyOnWriteArrayList<>();

  public MasterGLSurfaceView(Context context) {
    super(context);
    // setupGl runs in the constructor, so the renderer is set before the view can be attached and
    // its GL thread started.
    setupGl();
  }

  public MasterGLSurfaceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setupGl();
  }

  /**
   * Order matters: GLSurfaceView requires the context factory and client version before
   * setRenderer, and setRenderer may be called only once, so this must not run a second time.
   */
  public void setupGl() {
    getHolder().addCallback(surfaceCallback);

    contextFactory = EGLContextFactories.create(true);
    setEGLContextFactory(contextFactory);

    setEGLContextClientVersion(2);
    setRenderer(this);
    setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    setPreserveEGLContextOnPause(true);
    viewport = new ViewportRenderer();
  }

  @Override public RenderScreen getRenderScreen(RenderType videoSource) {

    // Only stores the key, which onSurfaceCreated later uses to create and register the holder, so
    // this must be called before then.
    this.videoSource = videoSource;
    RenderScreenCenter.getInstance().setSurfaceProvider(NormalRenderFactory.getInstance());
    return this;
  }

  @Override public void setLogPrefix(String logPrefix) {
    this.logPrefix = logPrefix;
  }

  @Override public boolean isAttachedToWindow() {
    return super.isAttachedToWindow();
  }

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    if (!surfaceAttached) {
      logger.log(logPrefix + " onSurfaceCreated(GL10 " + videoSource + ":" + this);

      glTexture = new GLTextureHolder(videoSource);
      // Registering under the source lets slaves with the same RenderType find this holder in
      // their ensureGlTexture.
      GLTextureHolder.getHolders().put(videoSource, glTexture);
      RenderScreenCenter.getInstance().putSurface(videoSource, glTexture.getSurface());

      glTexture.addClient(this);
      // Queued slaves join after this view, and the queue is emptied so later addSlave calls go
      // straight to the holder.
      attachSlaves();
      logger.log(logPrefix + " glVideoSurfaceTexture = " + glTexture + ", slaveClients size: " + slaveClients);
      surfaceAttached = true;
    }
  }


  private void attachSlaves() {
    for (FrameRenderer client : slaveClients) {
      glTexture.addClient(client);
    }

    slaveClients.clear();
  }

  @Override public void onSurfaceChanged(GL10 gl, int width, int height) {
    logger.log(logPrefix + " onSurfaceChanged width = " + width + ", height = " + height);
    // The viewport follows the surface size so the texture fills the whole view.
    viewport.setViewport(0, 0, width, height);
  }

  @Override public void onDrawFrame(GL10 gl) {
    // The local copy keeps one holder for the whole frame even if the field is reassigned
    // meanwhile.
    GLTextureHolder holder = glTexture;
    if (holder == null) return;

    final SurfaceTexture st = holder.getSurfaceTexture();
    if (st == null) return;

    if (blackMode || holder.isReleased()) {
      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
      GLES20.glClearColor(0, 0, 0, 0);

      try {
        // 黑屏时仍消费新帧
        st.updateTexImage();
      } catch (IllegalStateException e) {
        logger.log(logPrefix + " updateTexImage failed in black mode: " + e.getMessage());
      }
      return;
    }

    try {
      // 获取最新帧
      st.updateTexImage();
      // updateTexImage must come before getTransformMatrix, because the matrix belongs to the
      // frame just latched.
      st.getTransformMatrix(transformMatrix);

      viewport.drawTexture(holder.getTextureId(), transformMatrix);

    } catch (IllegalStateException e) {
      logger.log(logPrefix + " updateTexImage failed: " + e.getMessage() + ", GLES20 error: 0x"
          + Integer.toHexString(GLES20.glGetError()));
      return;
    } catch (Exception e) {
      logger.log(logPrefix + " Unexpected error in onDrawFrame: " + e.getMessage());
      return;
    }

    if (captureRequested) {
      synchronized (frameLock) {
        if (captureRequested) {
          capturedBitmap = captureBitmap();
          captureRequested = false;
          frameLock.notify();
        }
      }
    }
  }

  private Bitmap captureBitmap() {
    int width = getWidth();
    int height = getHeight();
    int requiredSize = width * height * 4;

    if (requiredSize <= 0) return null;

    try {
      if (pixelBuffer == null || pixelBuffer.capacity() != requiredSize) {
        pixelBuffer = ByteBuffer.allocateDirect(requiredSize).order(ByteOrder.nativeOrder());
      } else {
        pixelBuffer.clear();
      }

      GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
      checkGlError("glReadPixels");

      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      bitmap.copyPixelsFromBuffer(pixelBuffer);
      return bitmap;
    } catch (Throwable e) {
      e.printStackTrace();
      return null;
    }
  }

  private void checkGlError(String op) {
    int error = GLES20.glGetError();
    if (error != GLES20.GL_NO_ERROR) {
      throw new IllegalStateException(op + ": GLES20 error: 0x" + Integer.toHexString(error));
    }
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
   * Before the holder exists, clients are queued without duplicates; after that they go straight
   * to the holder.
   */
  public void addSlave(FrameRenderer client) {
    GLTextureHolder tmp = glTexture;
    if (tmp == null) {
      if (!slaveClients.contains(client)) {
        slaveClients.add(client);
      }
    } else {
      tmp.addClient(client);
    }
  }

  /**
   * Valid only after onSurfaceCreated; before that glTexture is null and this throws
   * NullPointerException.
   */
  public Surface getSurface() {
    return glTexture.getSurface();
  }

  @Override public final void renderFrame() {
    // requestRender may be called from any thread, so no handler hop is needed here.
    requestRender();
  }

  public void setTagPrefix(String prefix) {
    logPrefix = prefix;
  }

  /**
   * Package-private switch that onDrawFrame reads on the GL thread at its next draw.
   */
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
      GLTextureHolder tmp = glTexture;
      // Re-registers this view when its surface comes back, provided the holder still has a
      // SurfaceTexture.
      if (tmp != null && tmp.getSurfaceTexture() != null) {
        tmp.addClient(MasterGLSurfaceView.this);
      }

      if (surfaceListener != null) {
        surfaceListener.onSurfaceCreated(MasterGLSurfaceView.this);
      }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      logger.log(logPrefix + " surfaceChanged width = " + width + ",height = " + height);

      if (surfaceListener != null) {
        surfaceListener.onSurfaceSizeChanged(MasterGLSurfaceView.this, width, height);
      }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
      logger.log(logPrefix + " surfaceDestroyed isSurfaceAttach=" + surfaceAttached);
      if (surfaceAttached == true) {
        surfaceAttached = false;
        GLTextureHolder tmp = glTexture;
        if (tmp != null) {
          // Removal errors are logged rather than thrown, so surface teardown continues.
          try {
            tmp.removeClient(MasterGLSurfaceView.this);
          } catch (Exception ignored) {
            logger.log(logPrefix + " removeClient error: " + ignored.getMessage());
          }
        }
      }

      if (surfaceListener != null) {
        surfaceListener.onSurfaceDestroyed(MasterGLSurfaceView.this);
      }
    }
  }


  /**
   * Returning false marks the message as unhandled, so a Handler using this callback falls through
   * to its own handleMessage.
   */
  @Override public boolean handleMessage(Message msg) {
    return false;
  }
}
