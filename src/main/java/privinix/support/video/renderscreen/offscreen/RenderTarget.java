/*
 * Pairs one output Surface with the width and height that frames are scaled to, plus an optional
 * capture source that controls timestamps and dropping.
 */
package privinix.support.video.renderscreen.offscreen;

import android.view.Surface;

import privinix.support.video.renderscreen.offscreen.encoder.CaptureFrameSource;

public class RenderTarget {

  private final Surface surface;
  public int width;
  public int height;
  public CaptureFrameSource encoderSource;

  public RenderTarget(Surface surface, int width, int height) {
    this.surface = surface;
    this.height = height;
    this.width = width;
  }

  public Surface getSurface() {
    return surface;
  }

}
