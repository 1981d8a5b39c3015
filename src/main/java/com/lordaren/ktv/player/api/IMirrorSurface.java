/*
 * Declares how rendered video is mirrored onto extra output Surfaces. Callers attach a Surface
 * with its size, update it on resize, and detach or clear surfaces. They can also set a color
 * matrix, a frame listener, blanking and capture encoding.
 */
package com.lordaren.ktv.player.api;

import android.graphics.ColorMatrix;
import android.view.Surface;

import privinix.support.video.renderscreen.offscreen.encoder.CaptureEncodeRequest;
import privinix.support.video.renderscreen.offscreen.util.FrameListener;

public interface IMirrorSurface {

    /**
     * Width and height travel with the Surface, and changeMirrorSurface takes the same three
     * values when an attached surface is resized.
     */
    void attachMirrorSurface(Surface surface, int width, int height);

    void changeMirrorSurface(Surface surface, int width, int height);

    void detachMirrorSurface(Surface surface);

    void clearMirrorSurfaces();

    void setColorMatrix(ColorMatrix matrix);

    void setFrameListener(FrameListener frameListener);

    @Deprecated
    void reset();

    /**
     * 设置画面置黑
     *
     * @param b true if open
     */
    void setBlankScreen(boolean b);

    void openVideoCapture(CaptureEncodeRequest request);

    void closeVideoCapture();
}
