package privinix.support.video.renderscreen.offscreen.views;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

/**
 * A TextureView mirror: a surface over its SurfaceTexture is the mirror surface.
 */
public class MirrorTextureView extends TextureView implements IMirrorView, TextureView.SurfaceTextureListener {
    private MirrorSurfaceListener listener;
    private Surface surface;

    public MirrorTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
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
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // One Surface wraps the texture. It is kept so size changes can report it and destroy can
        // release it.
        surface = new Surface(texture);
        if (listener != null) {
            listener.onSurfaceCreated(surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        // Size changes that come before the surface exists are skipped.
        if (listener != null && surface != null) {
            listener.onSurfaceChanged(surface, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The field is cleared first so no later callback reports a released surface. The listener
        // hears of the loss before release.
        Surface old = surface;
        surface = null;
        if (old != null) {
            if (listener != null) {
                listener.onSurfaceDestroyed(old);
            }
            old.release();
        }
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
