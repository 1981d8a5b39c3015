/*
 * Keeps one process-wide offscreen surface and routes every output, encoder, listener, colour and
 * pause call to it. obtainSurface creates the surface lazily: a GL-backed surface at 1280x720 when
 * highResolution is set, otherwise a threaded one at 640x480. Calls made while no surface exists
 * are stored as closures and replayed in order right after creation, so a caller may configure
 * outputs before any surface is requested. stop and release discard closures that have not run
 * yet.
 */
package privinix.support.video.renderscreen.offscreen;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

import privinix.support.video.renderscreen.offscreen.encoder.CaptureEncoder;
import privinix.support.video.renderscreen.offscreen.encoder.CaptureFrameSource;
import privinix.support.video.renderscreen.offscreen.encoder.ICaptureEncodeRequest;
import privinix.support.video.renderscreen.offscreen.util.FrameListener;

public class OffscreenSurfaceManager {

  /**
   * Created eagerly when the class loads, so getInstance never returns null.
   */
  private static final OffscreenSurfaceManager instance = new OffscreenSurfaceManager();

  private OffscreenSurface surface;
  /**
   * Closures stored while surface is null. Only the creation branch of obtainSurface runs them,
   * and stop clears them.
   */
  private final List<Runnable> pendingActions = new ArrayList<>();
  /**
   * Starts true and is not changed in this class, so the 1280x720 GL path is the one taken here.
   */
  private boolean highResolution = true;

  public static OffscreenSurfaceManager getInstance() {
    return instance;
  }

  /**
   * On the first call this creates the surface and replays the queued calls. If an existing
   * surface reports itself invalid, it is asked to resize to the same fixed size instead of being
   * rebuilt. The returned Surface is the one producers render into.
   */
  public Surface obtainSurface(Context context) {
    if (surface == null) {
      if (highResolution) {
        surface = GLESOffScreenSurface.create(context, 1280, 720, false, false);
      } else {
        surface = ThreadedOffscreenSurface.create(640, 480);
      }
      // Runs only after surface is assigned, so each queued closure finds a non-null surface and
      // applies its call.
      runPendingActions();
    } else if (!surface.isValid()) {
      if (highResolution) {
        surface.resize(1280, 720);
      } else {
        surface.resize(640, 480);
      }
    }
    return surface.getSurface();
  }

  private void runPendingActions() {
    for (Runnable pendingAction : pendingActions) {
      pendingAction.run();
    }
    pendingActions.clear();
  }

  /**
   * Has a side effect: it creates the surface if none exists yet, so a readiness check can start
   * the render pipeline.
   */
  public boolean isSurfaceReady(Context context) {
    Surface surface = obtainSurface(context.getApplicationContext());
    return surface != null && surface.isValid();
  }

  /**
   * stop runs first, so queued calls are dropped and the surface is stopped before it is released.
   * After surface is set to null, the next obtainSurface builds a new one.
   */
  public void release() {
    stop();
    if (surface != null) {
      surface.release();
    }
    surface = null;
  }

  public void addSurface(Surface output, int width, int height) {
    if (null != surface) {
      surface.addSurface(output, width, height);
    } else {
      // The closure captures the arguments now and applies them only when obtainSurface later
      // creates the surface.
      enqueuePending(() -> {
        if (surface != null) {
          surface.addSurface(output, width, height);
        }
      });
    }
  }

  public void removeSurface(Surface surfaceToRemove) {
    if (null != surface) {
      surface.removeSurface(surfaceToRemove);
    } else {
      enqueuePending(() -> {
        if (surface != null) {
          surface.removeSurface(surfaceToRemove);
        }
      });
    }
  }

  public void setFrameListener(FrameListener listener) {
    if (null != surface) {
      surface.setFrameListener(listener);
    } else {
      enqueuePending(() -> {
        if (surface != null) {
          surface.setFrameListener(listener);
        }
      });
    }
  }

  private void enqueuePending(Runnable action) {
    if (action == null) {
      return;
    }
    pendingActions.add(action);
  }

  public void stop() {
    pendingActions.clear();
    if (surface != null) {
      surface.stop();
    }
  }

  public void updateSurface(Surface output, int width, int height) {
    if (null != surface) {
      surface.updateSurface(output, width, height);
    } else {
      enqueuePending(() -> {
        if (surface != null) {
          surface.updateSurface(output, width, height);
        }
      });
    }
  }

  public void setColorMatrix(ColorMatrix matrix) {
    if (surface != null) {
      surface.setColorMatrix(matrix);
    } else {
      enqueuePending(() -> {
        if (surface != null) {
          surface.setColorMatrix(matrix);
        }
      });
    }
  }

  /**
   * Not deferred. With no surface this does nothing.
   */
  public void clearSurfaces() {
    if (surface != null) {
      surface.clearSurfaces();
    }
  }

  public void addEncoder(CaptureFrameSource source) {
    if (surface != null) {
      surface.addEncoder(source);
    } else {
      enqueuePending(() -> {
        if (surface != null) {
          surface.addEncoder(source);
        }
      });
    }
  }

  public void removeEncoder(CaptureFrameSource source) {
    if (surface != null) {
      surface.removeEncoder(source);
    } else {
      enqueuePending(() -> {
        if (surface != null) {
          surface.removeEncoder(source);
        }
      });
    }
  }

  /**
   * The single CaptureEncoder registered through setCaptureRequest. clearCaptureRequest is the
   * only place that resets it.
   */
  private CaptureEncoder captureEncoder;

  /**
   * A non-null request wraps it in a CaptureEncoder and registers it as an encoder. A second
   * non-null request throws while the field is still set. A null request removes every encoder
   * target but leaves the field as it is.
   */
  public void setCaptureRequest(ICaptureEncodeRequest request) {
    if (request != null) {
      if (captureEncoder != null) {
        throw new IllegalStateException("WARNING: the CaptureEncodeRequest sent too many !");
      }
      captureEncoder = new CaptureEncoder(request);
      addEncoder(captureEncoder);
    } else {
      removeEncoder(null);
    }
  }

  /**
   * Removing with a null source drops all encoder targets. The field is then cleared so a new
   * request is accepted.
   */
  public void clearCaptureRequest() {
    removeEncoder(null);
    captureEncoder = null;
  }

  public void setReadbackPaused(boolean paused) {
    if (surface != null) {
      surface.setReadbackPaused(paused);
    } else {
      enqueuePending(() -> {
        if (surface != null) {
          surface.setReadbackPaused(paused);
        }
      });
    }
  }
}
