package privinix.support.video.renderscreen.offscreen.views;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

/**
 * A SurfaceView mirror: its holder's surface is the mirror surface.
 */
public class MirrorSurfaceView extends SurfaceView implements IMirrorView, SurfaceHolder.Callback {
    private MirrorSurfaceListener listener;

    public MirrorSurfaceView(Context context) {
        super(context);
        // The view follows its own holder so the listener tracks the surface's life.
        getHolder().addCallback(this);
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
    public void surfaceCreated(SurfaceHolder holder) {
        if (listener != null) {
            // The size may still be 0 before layout; surfaceChanged follows with the real size.
            listener.onSurfaceCreated(holder.getSurface(), getWidth(), getHeight());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (listener != null) {
            listener.onSurfaceChanged(holder.getSurface(), width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The holder frees the surface after this returns, so the listener must stop using it
        // here.
        if (listener != null) {
            listener.onSurfaceDestroyed(holder.getSurface());
        }
    }
}
