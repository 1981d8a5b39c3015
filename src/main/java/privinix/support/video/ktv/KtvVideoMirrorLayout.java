/*
 * Window-less layout for the multi-screen mode that forwards mirror-surface calls to the single
 * OffscreenSurfaceManager instance. It must be built from the application context, and it works
 * only when the configured surface type is 4. Attaching it to a window or inflating it from XML
 * throws. Each mirror method maps to one manager call: add, update or remove a surface, set the
 * color matrix, pause readback, set the frame listener, set or clear the capture request, stop, or
 * clear surfaces.
 */
package privinix.support.video.ktv;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.util.Log;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lordaren.ktv.log.KtvLog;
import com.lordaren.ktv.player.api.IMirrorSurface;
import com.lordaren.ktv.player.api.IVideoView;

import privinix.support.video.MediaProperties;
import privinix.support.video.renderscreen.offscreen.OffscreenSurfaceManager;
import privinix.support.video.renderscreen.offscreen.encoder.CaptureEncodeRequest;
import privinix.support.video.renderscreen.offscreen.util.FrameListener;

public class KtvVideoMirrorLayout extends FrameLayout implements IMirrorSurface, IVideoView {
    private static final String TAG = "KtvVideoMirrorLayout";

    public KtvVideoMirrorLayout(Context context) {
        // Throws IllegalArgumentException unless the passed context is the application context
        // itself, compared by identity; an Activity is therefore rejected, and a null context
        // throws NullPointerException.
        super(checkApplicationContext(context, context.getApplicationContext()));
    }

    private static Context checkApplicationContext(Context context,
                                                   Context applicationContext) {
        if (context != applicationContext) {
            throw new IllegalArgumentException(
                    "ApplicationContext is needed by KtvVideoMirrorLayout");
        }
        return context;
    }

    @Override
    public ViewGroup getSurfaceContainer() {
        return this;
    }

    @Override
    public void syncSlaveRenderClients() {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        KtvLog.logInfo(TAG, "onAttachedToWindow " + hashCode());

        // Thrown after the superclass call and the log line, so the failed attach is still logged.
        throw new IllegalStateException(
                "KtvVideoMirrorLayout is not allowed to attach to window");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Thrown after inflation completes, so any XML use fails at that point.
        throw new IllegalStateException(
                "KtvVideoMirrorLayout is not used for the layout xmlFile");
    }

    @Override
    protected void onDetachedFromWindow() {
        KtvLog.logInfo(TAG, "onDetachedFromWindow " + hashCode());
        super.onDetachedFromWindow();
    }

    @Override
    public int getSurfaceType() {
        int surfaceType = MediaProperties.getInstance().getSurfaceType();
        //参数校验，仅支持VIEW_TYPE_GL_MULTI_SCREEN(4)
        if (surfaceType != 4) {
            throw new IllegalStateException("the surface type is not "
                    + "VIEW_TYPE_GL_MULTI_SCREEN, it can be not supported for VirtualView");
        }
        return surfaceType;
    }

    @Override
    public void attachMirrorSurface(Surface surface, int width, int height) {
        OffscreenSurfaceManager.getInstance().addSurface(surface, width, height);
    }

    @Override
    public void changeMirrorSurface(Surface surface, int width, int height) {
        OffscreenSurfaceManager.getInstance().updateSurface(surface, width, height);
    }

    @Override
    public void detachMirrorSurface(Surface surface) {
        OffscreenSurfaceManager.getInstance().removeSurface(surface);
    }

    @Override
    public void setColorMatrix(ColorMatrix matrix) {
        OffscreenSurfaceManager.getInstance().setColorMatrix(matrix);
    }

    @Override
    public void setBlankScreen(boolean blank) {
        // Passing true pauses readback in the manager, and false resumes it.
        OffscreenSurfaceManager.getInstance().setReadbackPaused(blank);
    }

    @Override
    public void clearMirrorSurfaces() {
        // Stops the manager entirely, whereas reset only clears its surfaces.
        OffscreenSurfaceManager.getInstance().stop();
    }

    @Override
    public void setFrameListener(FrameListener frameListener) {
        OffscreenSurfaceManager.getInstance().setFrameListener(frameListener);
    }

    @Override
    public void openVideoCapture(CaptureEncodeRequest request) {
        OffscreenSurfaceManager.getInstance().setCaptureRequest(request);
    }

    @Override
    public void closeVideoCapture() {
        OffscreenSurfaceManager.getInstance().clearCaptureRequest();
    }

    @Override
    public void reset() {
        OffscreenSurfaceManager.getInstance().clearSurfaces();
    }

    @Override
    protected void finalize() throws Throwable {
        // Only logs at error level when the object is collected, then defers to the superclass.
        Log.e(TAG, "KtvVideoMirrorLayout finalize");
        super.finalize();
    }
}
