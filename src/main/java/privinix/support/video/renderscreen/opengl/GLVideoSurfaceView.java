/*
 * Renders one video source on demand into an OpenGL ES 2 view and can hand back a snapshot of what
 * was drawn. getRenderScreen configures the GL view, makes a texture for the source and registers
 * what its create call returns with RenderScreenCenter. The GL thread then builds the frame
 * object, attaches the texture once, and draws through that texture on each onDrawFrame.
 * renderFrame asks for redraws from any thread by routing off-main calls through a main-looper
 * handler. capture blocks briefly on a lock until the GL thread has read the pixels back.
 */
package privinix.support.video.renderscreen.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.View;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import quavolix.common.utils.Logger2;
import privinix.support.video.renderscreen.CaptureListener;
import privinix.support.video.renderscreen.RenderScreen;
import privinix.support.video.renderscreen.RenderScreenCenter;
import privinix.support.video.renderscreen.RenderType;
import privinix.support.video.renderscreen.normal.NormalRenderFactory;

public class GLVideoSurfaceView extends GLSurfaceView implements RenderScreen, GLSurfaceView.Renderer, FrameRenderer {

  /**
   * Key for both the texture factory and the RenderScreenCenter entry; only getRenderScreen sets
   * it.
   */
  private RenderType videoSource;
  /**
   * Created on the GL thread in onSurfaceCreated; while it is null, renderFrame and onDrawFrame
   * treat the view as having nothing to draw.
   */
  private GLVideoFrame glFrame;
  /**
   * Hand-off slot that the GL thread writes and capture reads and then clears.
   */
  private Bitmap capturedBitmap;

  private String logPrefix = "";
  private SurfaceCallback surfaceCallback = new SurfaceCallback();
  private SurfaceTextureBinder glTexture = null;
  private final Logger2.LogBuilder logger = Logger2.tag("GLVideoSurfaceView");

  /**
   * True while the texture is attached to this view; both attach paths set it under this view's
   * monitor.
   */
  private boolean surfaceAttached = false;
  /**
   * Set by capture; the GL thread clears it after reading pixels, or at once when there is no
   * frame.
   */
  private boolean captureRequested = false;
  /**
   * Direct buffer that is reused between captures for as long as the view size stays the same.
   */
  private ByteBuffer pixelBuffer = null;

  /**
   * new String gives a private monitor distinct from the interned literal, so no other code can
   * lock the same object by writing the same text.
   */
  private final String captureLock = new String("capture");

  /**
   * Runs on the main looper; message 1 requests a render directly, without the attach and frame
   * checks that renderFrame makes.
   */
  private Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 1) {
        GLVideoSurfaceView.this.requestRender();
      }
    }
  };

  public GLVideoSurfaceView(Context context) {
    super(context);
  }

  /**
   * Must run once and before the view is attached, because setupGl calls setRenderer, which
   * GLSurfaceView accepts only once.
   */
  @Override public RenderScreen getRenderScreen(RenderType videoSource) {
    this.videoSource = videoSource;
    RenderScreenCenter.getInstance().setSurfaceProvider(NormalRenderFactory.getInstance());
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
    // The client version has to be set before setRenderer, which creates the GL thread that uses
    // it.
    setEGLContextClientVersion(2);
    setRenderer(this);
    // Frames are drawn only on request, so nothing appears until renderFrame or the handler asks
    // for one.
    setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    setPreserveEGLContextOnPause(true);

    setGlTexture(TextureFactory.getInstance().createTexture(videoSource));
    RenderScreenCenter.getInstance().putSurface(videoSource, glTexture.create());
  }

  private void setGlTexture(SurfaceTextureBinder glSurfaceTexture) {
    this.glTexture = glSurfaceTexture;
  }

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    // Synchronized with SurfaceCallback.surfaceCreated so the texture is attached only once,
    // whichever callback runs first.
    synchronized (this) {
      if (!surfaceAttached) {
        logger.log(logPrefix + " onSurfaceCreated(GL10 " + videoSource + ":" + this);
        glFrame = new GLVideoFrame();
        logger.log(logPrefix + " glVideoSurfaceTexture = " + glTexture);
        glTexture.attach(this);
        surfaceAttached = true;
      }
    }
  }

  @Override public void onSurfaceChanged(GL10 gl, int width, int height) {
    logger.log(logPrefix + " onSurfaceChanged width = " + width + ", height = " + height);
    GLES20.glViewport(0, 0, width, height);
  }

  @Override public void onDrawFrame(GL10 gl) {
    if (glFrame != null) {
      if (glTexture == null) {
        logger.log(logPrefix + " onDrawFrame ignore by glVideoSurfaceTexture null");
        return;
      }

      // A pending capture is served right after drawing, while the frame is still in the buffer;
      // notify then wakes the thread waiting in capture.
      glTexture.drawFrame(glFrame);
      synchronized (captureLock) {
        if (captureRequested) {
          capturedBitmap = captureBitmap();
          captureRequested = false;
          captureLock.notify();
        }
      }
    } else {
      // release a pending capture even without a frame
      synchronized (captureLock) {
        if (captureRequested) {
          captureRequested = false;
          captureLock.notify();
        }
      }
    }
  }

  private Bitmap captureBitmap() {
    int width = getWidth();
    int height = getHeight();
    // Four bytes per RGBA pixel, e.g. 1080 by 1920 gives 8,294,400 bytes; a view that is not yet
    // laid out gives 0 and yields null.
    int requiredSize = width * height * 4;

    if (requiredSize <= 0) {
      return null;
    }

    try {
      // Reallocates only when the size changed; otherwise clear resets the position so
      // glReadPixels fills the buffer from the start.
      if (pixelBuffer == null || pixelBuffer.capacity() != requiredSize) {
        pixelBuffer = ByteBuffer.allocateDirect(requiredSize).order(ByteOrder.nativeOrder());
      } else {
        pixelBuffer.clear();
      }

      // RGBA bytes match the ARGB_8888 memory layout, so the buffer is copied straight into the
      // Bitmap. GL rows start at the bottom, so the image is flipped vertically afterwards.
      GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
      checkGlError("glReadPixels");

      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      bitmap.copyPixelsFromBuffer(pixelBuffer);
      Matrix flip = new Matrix();
      flip.preScale(1f, -1f);
      Bitmap flipped = Bitmap.createBitmap(bitmap, 0, 0, width, height, flip, false);
      // createBitmap with a matrix can return the source bitmap itself, so the source is recycled
      // only when a new one was made.
      if (flipped != bitmap) {
        bitmap.recycle();
      }
      return flipped;
    } catch (Throwable e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * Throws instead of returning a code, so the catch in captureBitmap turns a GL error into a null
   * bitmap.
   */
  private void checkGlError(String op) {
    int error = GLES20.glGetError();
    if (error != GLES20.GL_NO_ERROR) {
      throw new IllegalStateException(op + ": GLES20 error: 0x" + Integer.toHexString(error));
    }
  }

  /**
   * The caller blocks for up to about 100 ms (five 20 ms waits); if time runs out, the listener
   * gets whatever capturedBitmap holds, normally null.
   */
  public void capture(CaptureListener listener) {
    if (listener == null) {
      return;
    }

    captureRequested = true;
    renderFrame();
    synchronized (captureLock) {
      try {
        int retCount = 5;
        while (captureRequested && retCount > 0) {
          captureLock.wait(20);
          retCount--;
        }
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }

    listener.onFinished(capturedBitmap);
    // Cleared after the hand-off so the next capture starts from null.
    capturedBitmap = null;
  }

  @Override protected void onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);
    logger.log(logPrefix + " onWindowVisibilityChanged " + visibility);
    // Hiding the window pauses the GL thread; setPreserveEGLContextOnPause asks for the EGL
    // context to be kept across that pause.
    if (visibility == View.VISIBLE) {
      onResume();
    } else {
      onPause();
    }
  }

  @Override public final void renderFrame() {
    // On the main thread the request is skipped until the GL side is ready; from any other thread
    // message 1 is posted so requestRender runs on the main looper.
    if (Looper.getMainLooper() == Looper.myLooper()) {
      if (surfaceAttached == false)
        return;

      if (glFrame == null)
        return;

      super.requestRender();
    } else {
      handler.sendEmptyMessage(1);
    }
  }

  /**
   * Same effect as setLogPrefix.
   */
  public void setTagPrefix(String prefix) {
    logPrefix = prefix;
  }

  @Override public View getView() {
    return this;
  }

  private class SurfaceCallback
      implements SurfaceHolder.Callback {

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
      logger.log(logPrefix + " surfaceCreated ");
      // Reattaches after surfaceDestroyed has detached; a non-null glFrame means onSurfaceCreated
      // has already run for this view.
      synchronized (GLVideoSurfaceView.this) {
        if (glFrame != null && !surfaceAttached) {
          glTexture.attach(GLVideoSurfaceView.this);
          surfaceAttached = true;
        }
      }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      logger.log(logPrefix + " surfaceChanged width = " + width + ",height = " + height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
      logger.log(logPrefix + " surfaceDestroyed isSurfaceAttach=" + surfaceAttached);
      // Clears the flag so either surfaceCreated or onSurfaceCreated can attach again when the
      // surface returns.
      if (surfaceAttached == true) {
        surfaceAttached = false;
        glTexture.detach(GLVideoSurfaceView.this);
      }
    }
  }
}
