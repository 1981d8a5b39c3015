/*
 * Runs a dedicated HandlerThread that owns an ImageReader; the reader's Surface is handed out as
 * the placeholder surface that producers render into. Each YUV image becomes ARGB pixels in a
 * pooled Bitmap, which is scaled onto every registered RenderTarget and optionally copied to a
 * frame listener. The outer class is a thin facade: each call is forwarded to the thread, which
 * posts a message, so target, listener, colour and pause changes are applied on the handler thread
 * in posting order. createSurface blocks the caller until the reader exists or initialisation
 * fails. Encoder targets carry a CaptureFrameSource that supplies timestamps and may drop frames.
 */
package privinix.support.video.renderscreen.offscreen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.GlUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import privinix.support.buffer.NativeByteBuffer;
import privinix.support.buffer.NativeByteBufferPool;
import privinix.support.video.renderscreen.offscreen.encoder.CaptureFrameSource;
import privinix.support.video.renderscreen.offscreen.util.FrameListener;

public class ThreadedOffscreenSurface implements OffscreenSurface {

  private final OffscreenRenderThread thread;
  /**
   * Guarded by the thread's monitor so that repeated release calls post MSG_RELEASE only once.
   */
  private boolean released = false;

  public ThreadedOffscreenSurface(OffscreenRenderThread thread) {
    this.thread = thread;
  }

  /**
   * Constructing the thread starts it. createSurface then blocks until the thread has built the
   * reader and the wrapper it returns.
   */
  public static ThreadedOffscreenSurface create(int width, int height) {
    OffscreenRenderThread thread = new OffscreenRenderThread();
    return thread.createSurface(width, height);
  }

  /**
   * Reflects the reader surface. After clearSurfaces the placeholder is null, so this returns
   * false until resize rebuilds it.
   */
  @Override
  public boolean isValid() {
    if (thread == null) {
      return false;
    }
    if (thread.placeholderSurface == null) {
      return false;
    }
    return thread.placeholderSurface.isValid();
  }

  @Override
  public Surface getSurface() {
    if (thread == null) {
      return null;
    }
    return thread.placeholderSurface;
  }

  @Override
  public void release() {
    if (thread == null) {
      return;
    }
    synchronized (thread) {
      if (!released) {
        thread.shutdown();
        released = true;
      }
    }
  }

  @Override
  public void addSurface(Surface surface, int width, int height) {
    if (thread == null || surface == null) {
      return;
    }
    thread.addSurface(surface, width, height);
  }

  @Override
  public void removeSurface(Surface surface) {
    if (thread == null || surface == null) {
      return;
    }
    thread.removeSurface(surface);
  }

  /**
   * Drops every target, including encoder targets. Unlike removeEncoder, their sources do not get
   * onRemoved.
   */
  @Override
  public void stop() {
    if (thread == null) {
      return;
    }
    thread.clearTargets();
  }

  @Override
  public void setFrameListener(FrameListener listener) {
    if (thread == null) {
      return;
    }
    thread.setFrameListener(listener);
  }

  @Override
  public void updateSurface(Surface surface, int width, int height) {
    if (thread == null) {
      return;
    }
    thread.updateSurface(surface, width, height);
  }

  /**
   * Closes the reader and forgets the placeholder, but keeps the thread, the targets and the
   * listener. resize can build a new reader afterwards.
   */
  @Override
  public void clearSurfaces() {
    if (thread == null) {
      return;
    }
    thread.releaseResources();
  }

  /**
   * Rebuilds only when the current surface is invalid. createSurface blocks and returns a new
   * wrapper that is not used. This object sees the new reader through the shared thread, because
   * getSurface reads the thread's field.
   */
  @Override
  public void resize(int width, int height) {
    if (thread == null) {
      return;
    }
    if (isValid()) {
      return;
    }
    thread.createSurface(width, height);
  }

  @Override
  public void setColorMatrix(ColorMatrix matrix) {
    if (thread == null) {
      return;
    }
    // The matrix is forwarded only when the surface is valid; on an invalid surface the call does
    // nothing.
    if (!isValid()) {
      return;
    }
    thread.setColorMatrix(matrix);
  }

  @Override
  public void addEncoder(CaptureFrameSource source) {
    if (thread == null) {
      return;
    }
    thread.addEncoder(source);
  }

  @Override
  public void removeEncoder(CaptureFrameSource source) {
    if (thread == null) {
      return;
    }
    thread.removeEncoder(source);
  }

  @Override
  public void setReadbackPaused(boolean paused) {
    if (thread == null) {
      return;
    }
    thread.setReadbackPaused(paused);
  }

  private static class OffscreenRenderThread extends HandlerThread
      implements ImageReader.OnImageAvailableListener, Handler.Callback {

    /**
     * Also used as the thread name and as the tag for the buffer pool.
     */
    private static final String TAG = "PlatformSurfaceThread";
    /**
     * Message codes for handleMessage. obj carries the Image, Surface, listener, matrix or source,
     * and arg1/arg2 carry width and height, or the pause flag as 1 or 0.
     */
    private static final int MSG_INIT_PLACEHOLDER = 1;
    private static final int MSG_RELEASE = 2;
    private static final int MSG_FRAME_AVAILABLE = 3;
    private static final int MSG_REMOVE_SURFACE = 4;
    private static final int MSG_ADD_TARGET = 5;
    private static final int MSG_CLEAR_TARGET = 6;
    private static final int MSG_UPDATE_SURFACE = 7;
    private static final int MSG_SET_FRAME_LISTENER = 8;
    private static final int MSG_RELEASE_RESOURCES = 9;
    private static final int MSG_SET_COLOR_MATRIX = 10;
    private static final int MSG_ADD_ENCODER = 11;
    private static final int MSG_REMOVE_ENCODER = 12;
    private static final int MSG_TRY_DRAW = 13;
    private static final int MSG_SET_READBACK_PAUSED = 14;

    private final String threadName;
    private ThreadedOffscreenSurface surface;

    private Handler handler;
    private final List<RenderTarget> targets = new ArrayList<>();
    /**
     * Reused frame bitmaps. The last entry is the most recently finished frame, which MSG_TRY_DRAW
     * paints onto a newly added target.
     */
    private final LinkedList<Bitmap> bitmapPool = new LinkedList<>();
    private FrameListener frameListener;
    private ImageReader imageReader;
    private Surface placeholderSurface;
    /**
     * Set by a failed initialisation and rethrown on the thread waiting in createSurface.
     */
    private RuntimeException placeholderException;
    private Error placeholderError;

    private final Matrix matrix = new Matrix();
    private final RectF srcRect = new RectF();
    private final RectF dstRect = new RectF();
    private ImagePixelConverter pixelConverter = new ImagePixelConverter();
    /**
     * Reused ARGB array; readPixels receives it and returns the array to keep.
     */
    private int[] pixelBuffer = null;
    /**
     * Set during release so that onImageAvailable ignores images from the closing reader.
     */
    private boolean closing = false;
    private boolean readbackPaused = false;
    private ColorMatrix colorMatrix = new ColorMatrix();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private NativeByteBufferPool bufferPool = new NativeByteBufferPool(TAG, 2, true);

    /**
     * start must come before getLooper, which waits for the started thread's looper. Passing this
     * as the callback sends every message to handleMessage.
     */
    public OffscreenRenderThread() {
      super(TAG);
      this.threadName = TAG;
      start();
      handler = new Handler(getLooper(), this);
    }

    /**
     * Posts the init message, then waits on this object's monitor until the reader surface or a
     * failure is recorded. The handler notifies under the same monitor. An interrupt does not end
     * the wait; it is restored afterwards. A failure is rethrown on the calling thread.
     */
    public ThreadedOffscreenSurface createSurface(int width, int height) {
      boolean wasInterrupted = false;
      synchronized (this) {
        handler.obtainMessage(MSG_INIT_PLACEHOLDER, new Rect(0, 0, width, height)).sendToTarget();
        while (placeholderSurface == null && placeholderException == null && placeholderError == null) {
          try {
            wait();
          } catch (InterruptedException e) {
            // Remember the interrupt and restore it once the wait is over.
            wasInterrupted = true;
          }
        }
      }
      if (wasInterrupted) {
        Thread.currentThread().interrupt();
      }
      if (placeholderException != null) {
        throw placeholderException;
      } else if (placeholderError != null) {
        throw placeholderError;
      } else {
        return Assertions.checkNotNull(surface);
      }
    }

    /**
     * The release message closes the reader and then quits the looper. Messages posted later are
     * not handled.
     */
    public void shutdown() {
      Assertions.checkNotNull(handler);
      handler.sendEmptyMessage(MSG_RELEASE);
    }

    public void removeSurface(Surface surface) {
      Assertions.checkNotNull(handler);
      Message.obtain(handler, MSG_REMOVE_SURFACE, surface).sendToTarget();
    }

    public void clearTargets() {
      Assertions.checkNotNull(handler);
      Message.obtain(handler, MSG_CLEAR_TARGET).sendToTarget();
    }

    public void addSurface(Surface surface, int width, int height) {
      Assertions.checkNotNull(handler);
      Message.obtain(handler, MSG_ADD_TARGET, width, height, surface).sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
      switch (msg.what) {
        case MSG_FRAME_AVAILABLE:
          Image image = (Image) msg.obj;
          // setReadbackPaused posts this message with no image, so it ends here without drawing.
          if (image == null) {
            return true;
          }
          try {
            // Closing at once frees one of the reader's three image slots when no target or
            // listener needs the pixels.
            if (targets.isEmpty() && frameListener == null) {
              // nothing to render the pixels to.
              image.close();
              return true;
            }
            // A pooled bitmap keeps the size it was created with. It is erased to transparent, so
            // a paused readback leaves every target a blank frame.
            Bitmap bitmap = bitmapPool.poll();
            if (bitmap == null) {
              bitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
            } else {
              bitmap.eraseColor(0);
            }
            if (!readbackPaused) {
              // Converts the YUV planes into ARGB ints, reusing pixelBuffer, and copies them into
              // the bitmap row by row with stride equal to the image width.
              pixelBuffer = pixelConverter.readPixels(image, 2, pixelBuffer);
              bitmap.setPixels(pixelBuffer, 0, image.getWidth(),
                  0, 0, image.getWidth(), image.getHeight());
            }
            for (RenderTarget target : targets) {
              Surface surface = target.getSurface();
              if (surface == null) {
                continue;
              }
              // -2 drops the frame for this target only. A value of 0 or more is passed back to
              // the encoder source. -1 means there is no timestamp.
              long frameTime = resolveTimestamp(target.encoderSource, image);
              if (frameTime == -2) {
                continue;
              }
              if (frameTime >= 0 && target.encoderSource != null) {
                target.encoderSource.setFrameTimestamp(frameTime);
              }
              drawFrame(bitmap, surface, target.width, target.height);
            }
            // The image is closed only after the targets have read its timestamp.
            image.close();
            if (frameListener != null) {
              // ARGB_8888 needs 4 bytes per pixel: at 640x480 that is 640 * 480 * 4 = 1,228,800
              // bytes. The buffer is recycled right after onFrame returns, so a listener must not
              // keep it past the call.
              NativeByteBuffer notify = bufferPool
                  .obtain(bitmap.getWidth() * bitmap.getHeight() * 4);
              bitmap.copyPixelsToBuffer(notify.getBuffer());
              notifyFrame(frameListener, notify.getBuffer(), bitmap.getWidth(),
                  bitmap.getHeight(), bitmap.getConfig());
              bufferPool.recycle(notify);
            }
            // Offered at the tail, so MSG_TRY_DRAW's peekLast finds this frame.
            bitmapPool.offer(bitmap);
          } catch (Throwable throwable) {
            throwable.printStackTrace();
          }
          return true;
        case MSG_INIT_PLACEHOLDER:
          try {
            // Each failure kind is stored in a field that createSurface checks. The checked
            // GlException is wrapped so that it can be rethrown unchecked.
            initPlaceholder((Rect) msg.obj);
          } catch (RuntimeException e) {
            Log.e(TAG, "Failed to initialize placeholder surface", e);
            placeholderException = e;
          } catch (GlUtil.GlException e) {
            Log.e(TAG, "Failed to initialize placeholder surface", e);
            placeholderException = new IllegalStateException(e);
          } catch (Error e) {
            Log.e(TAG, "Failed to initialize placeholder surface", e);
            placeholderError = e;
          } finally {
            // Always wake up the waiting caller.
            synchronized (this) {
              notify();
            }
          }
          return true;
        case MSG_RELEASE:
          try {
            // quit runs in finally, so the thread ends even if closing the reader fails.
            closeImageReader();
          } catch (Throwable throwable) {
            Log.e(TAG, "Failed to release placeholder surface", throwable);
          } finally {
            quit();
          }
          return true;
        case MSG_REMOVE_SURFACE:
          removeSurfaceTargets((Surface) msg.obj);
          return true;
        case MSG_ADD_TARGET:
          // Removing existing targets first makes a repeated add for the same Surface replace its
          // size instead of duplicating it. Targets whose surface is null are pruned too.
          // MSG_TRY_DRAW then paints the last frame straight away rather than waiting for the next
          // image.
          removeSurfaceTargets((Surface) msg.obj);
          RenderTarget target = new RenderTarget((Surface) msg.obj, msg.arg1, msg.arg2);
          targets.add(target);
          handler.obtainMessage(MSG_TRY_DRAW, target).sendToTarget();
          return true;
        case MSG_CLEAR_TARGET:
          targets.clear();
          return true;
        case MSG_UPDATE_SURFACE:
          // Surfaces are matched by reference. Only the stored size changes, and it takes effect
          // from the next draw.
          for (int i = 0; i < targets.size(); i++) {
            RenderTarget t = targets.get(i);
            if (t.getSurface() == msg.obj) {
              t.width = msg.arg1;
              t.height = msg.arg2;
            }
          }
          return true;
        case MSG_SET_FRAME_LISTENER:
          frameListener = (FrameListener) msg.obj;
          return true;
        case MSG_RELEASE_RESOURCES:
          clearResources();
          return true;
        case MSG_SET_COLOR_MATRIX: {
          ColorMatrix matrix = (ColorMatrix) msg.obj;
          // Compares references, so only a different ColorMatrix object rebuilds the filter. null
          // removes colour filtering.
          if (matrix != this.colorMatrix) {
            this.colorMatrix = matrix;
            if (matrix != null) {
              paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            } else {
              paint.setColorFilter(null);
            }
          }
          return true;
        }
        case MSG_ADD_ENCODER: {
          CaptureFrameSource source = (CaptureFrameSource) msg.obj;
          // addEncoderTarget may return null; MSG_TRY_DRAW then stops at its instanceof check.
          RenderTarget encoderTarget = addEncoderTarget(source);
          handler.obtainMessage(MSG_TRY_DRAW, encoderTarget).sendToTarget();
          return true;
        }
        case MSG_REMOVE_ENCODER: {
          CaptureFrameSource source = (CaptureFrameSource) msg.obj;
          removeEncoderTargets(source);
          return true;
        }
        case MSG_SET_READBACK_PAUSED: {
          readbackPaused = msg.arg1 == 1;
          // Posted without an image, so the frame handler returns at its null check.
          Message.obtain(handler, MSG_FRAME_AVAILABLE).sendToTarget();
          return true;
        }
        case MSG_TRY_DRAW:
          // Before the first frame has been handled the pool is empty and nothing is drawn.
          Bitmap bitmap = bitmapPool.peekLast();
          if (bitmap == null || !(msg.obj instanceof RenderTarget)) {
            return true;
          }
          RenderTarget ta = (RenderTarget) msg.obj;
          Surface surface = ta.getSurface();
          if (surface == null) {
            return true;
          }
          // With no image, a source timestamp of -1 stays -1, so no drop check runs and no
          // timestamp is set.
          long frameTime = resolveTimestamp(ta.encoderSource, null);
          if (frameTime == -2) {
            return true;
          }
          if (frameTime >= 0 && ta.encoderSource != null) {
            ta.encoderSource.setFrameTimestamp(frameTime);
          }
          drawFrame(bitmap, surface, ta.width, ta.height);
          return true;
        default:
          return false;
      }
    }

    /**
     * Returns -1 without a source. Otherwise it takes the source's timestamp, or the image's when
     * that is -1. A positive result the source wants dropped becomes -2. Example: source gives -1,
     * image gives 5000, shouldDropFrame(5000) is false, so 5000 is returned and then written back
     * to the source. A result of 0 is returned without a drop check.
     */
    private static long resolveTimestamp(CaptureFrameSource source, Image image) {
      if (source != null) {
        long frameTime = source.getFrameTimestamp();
        if (frameTime == -1) {
          if (image != null) {
            frameTime = image.getTimestamp();
          }
        }
        if (frameTime > 0 && source.shouldDropFrame(frameTime)) {
          return -2;
        }
        return frameTime;
      }
      return -1;
    }

    /**
     * Only one encoder target exists at a time. All current ones are removed and notified first,
     * even if the new source is then rejected for a non-positive size or an invalid surface.
     */
    private RenderTarget addEncoderTarget(CaptureFrameSource source) {
      if (source == null) {
        return null;
      }
      removeEncoderTargets(null);
      if (source.getWidth() <= 0 || source.getHeight() <= 0) {
        return null;
      }
      Surface surface = source.getSurface();
      if (surface == null || !surface.isValid()) {
        return null;
      }
      RenderTarget target = new RenderTarget(surface, source.getWidth(), source.getHeight());
      target.encoderSource = source;
      targets.add(target);
      return target;
    }

    /**
     * A null source matches every encoder target. Matched sources get onRemoved before removal,
     * and targets with a null surface are pruned along the way.
     */
    private void removeEncoderTargets(CaptureFrameSource source) {
      Iterator<RenderTarget> iterator = targets.iterator();
      while (iterator.hasNext()) {
        RenderTarget target = iterator.next();
        if (target.getSurface() == null) {
          iterator.remove();
          continue;
        }
        if ((source != null && target.encoderSource == source)
            || (source == null && target.encoderSource != null)) {
          target.encoderSource.onRemoved();
          iterator.remove();
        }
      }
    }

    /**
     * Scales the whole bitmap to width by height with FILL, so the aspect ratio is not kept. For
     * example, 640x480 drawn to 1280x720 scales by 2 horizontally and 1.5 vertically. The canvas
     * is posted only when lockCanvas succeeded.
     */
    private void drawFrame(Bitmap bitmap, Surface surface, int width, int height) {
      if (surface == null) {
        return;
      }
      // encoder may request stop, check surface valid.
      synchronized (surface) {
        if (!surface.isValid()) {
          return;
        }
        Canvas canvas = null;
        try {
          matrix.reset();
          srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
          dstRect.set(0, 0, width, height);
          matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.FILL);
          canvas = surface.lockCanvas(null);
          canvas.drawBitmap(bitmap, matrix, paint);
        } catch (Throwable throwable) {
          throwable.printStackTrace();
        } finally {
          if (canvas != null) {
            surface.unlockCanvasAndPost(canvas);
          }
        }
      }
    }

    /**
     * Resetting the placeholder and failure fields lets a later createSurface wait for a fresh
     * initialisation instead of returning at once.
     */
    private void clearResources() {
      placeholderError = null;
      placeholderException = null;
      placeholderSurface = null;
      if (imageReader != null) {
        imageReader.close();
        imageReader = null;
      }
    }

    /**
     * Matches by reference. Encoder targets on that surface are removed without onRemoved.
     */
    private void removeSurfaceTargets(Surface surface) {
      Iterator<RenderTarget> iterator = targets.iterator();
      while (iterator.hasNext()) {
        RenderTarget target = iterator.next();
        if (target.getSurface() == null) {
          iterator.remove();
        } else if (target.getSurface() == surface) {
          iterator.remove();
        }
      }
    }

    private void initPlaceholder(Rect rect) throws GlUtil.GlException {
      if (rect == null) {
        // A missing size falls back to a 1x1 reader.
        rect = new Rect(0, 0, 1, 1);
      }
      initImageReader(rect);
      surface = new ThreadedOffscreenSurface(this);
    }

    private void initImageReader(Rect rect) {
      // Up to three images can be held at once. The listener runs on this thread's handler, so
      // frame callbacks are serialised with all other messages.
      imageReader = ImageReader.newInstance(
          rect.width(),
          rect.height(),
          ImageFormat.YUV_420_888,
          3
      );
      imageReader.setOnImageAvailableListener(this, handler);
      placeholderSurface = imageReader.getSurface();
    }

    private void closeImageReader() {
      // The flag and the removal of queued frame messages come first, so no new frames are handled
      // once the reader closes.
      closing = true;
      handler.removeMessages(MSG_FRAME_AVAILABLE);
      Assertions.checkNotNull(imageReader);
      imageReader.close();
    }

    @Override
    public void onImageAvailable(final ImageReader reader) {
      if (closing) {
        return;
      }
      try {
        // acquireLatestImage skips older pending images, so a slow draw loop sees only the newest
        // frame. Errors are swallowed.
        Image image = reader.acquireLatestImage();
        Message.obtain(handler, MSG_FRAME_AVAILABLE, image).sendToTarget();
      } catch (Throwable throwable) {
        throwable.getStackTrace();
      }
    }

    public void setFrameListener(FrameListener frameListener) {
      Message.obtain(handler, MSG_SET_FRAME_LISTENER, frameListener).sendToTarget();
    }

    private void notifyFrame(FrameListener listener, ByteBuffer buffer, int width,
        int height, Bitmap.Config config) {
      if (listener == null) {
        return;
      }
      listener.onFrame(buffer, width, height, config);
    }

    public void updateSurface(Surface surface, int width, int height) {
      Message.obtain(handler, MSG_UPDATE_SURFACE, width, height, surface).sendToTarget();
    }

    public void releaseResources() {
      Message.obtain(handler, MSG_RELEASE_RESOURCES).sendToTarget();
    }

    public void setColorMatrix(ColorMatrix matrix) {
      Message.obtain(handler, MSG_SET_COLOR_MATRIX, matrix).sendToTarget();
    }

    public void addEncoder(CaptureFrameSource encoder) {
      Message.obtain(handler, MSG_ADD_ENCODER, encoder).sendToTarget();
    }

    public void removeEncoder(CaptureFrameSource encoder) {
      Message.obtain(handler, MSG_REMOVE_ENCODER, encoder).sendToTarget();
    }

    public void setReadbackPaused(boolean paused) {
      // The flag travels as arg1: 1 for paused, 0 for resumed.
      Message.obtain(handler, MSG_SET_READBACK_PAUSED, paused ? 1 : 0, 0).sendToTarget();
    }

  }

}
