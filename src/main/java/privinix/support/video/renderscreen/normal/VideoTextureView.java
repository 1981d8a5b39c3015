/*
 * A TextureView that wraps its SurfaceTexture in a Surface it creates itself, and publishes that
 * Surface to RenderScreenCenter under the RenderType set by getRenderScreen. When the texture is
 * destroyed, the view unregisters the Surface, releases it and lets TextureView release the
 * texture. Unlike the SurfaceView variant, it registers without checking visibility or attachment.
 * A weak reference to the released Surface serves only the finalize log.
 */
package privinix.support.video.renderscreen.normal;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import java.lang.ref.WeakReference;

import privinix.support.video.renders.BaseVideoRender2;
import privinix.support.video.renderscreen.RenderScreen;
import privinix.support.video.renderscreen.RenderScreenCenter;
import privinix.support.video.renderscreen.RenderType;

public class VideoTextureView extends TextureView implements TextureView.SurfaceTextureListener, RenderScreen {
    private Surface surface;
    private RenderType renderType;
    
    /**
     * Refers to the last released surface without keeping it alive. It is read only by
     * getWatchSurface for the finalize log.
     */
    private WeakReference<Surface> detachedSurface = null;

    public VideoTextureView(Context context) {
        super(context);
        init();
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init() {
        RenderScreenCenter.getInstance().setSurfaceProvider(NormalRenderFactory.getInstance());
        setSurfaceTextureListener(this);
        BaseVideoRender2.logDebug("VideoSurfaceView.buildRenderScreen use texture");
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        BaseVideoRender2.logDebug("VideoTextureView.onSurfaceTextureAvailable " + renderType);
        // A new Surface wraps the texture each time it becomes available. This view owns it and
        // releases it in onSurfaceTextureDestroyed.
        this.surface = new Surface(surface);
        RenderScreenCenter.getInstance().putSurface(renderType, this.surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        BaseVideoRender2.logDebug("VideoTextureView.onSurfaceTextureSizeChanged width=" + width + ",height=" + height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        BaseVideoRender2.logDebug("VideoTextureView.onSurfaceTextureDestroyed " + renderType);
        // Removal happens before release, so the registry drops the entry while it can still match
        // this same object by identity.
        RenderScreenCenter.getInstance().removeSurface(renderType, this.surface);
        // The surface is released right after this line, so the finalize log reports isValid false
        // for it unless it was null.
        detachedSurface = new WeakReference<>(this.surface);
        if (this.surface != null) {
            this.surface.release();
        }
        this.surface = null;
        // Returning true means TextureView releases the SurfaceTexture itself after this
        // callback.
        return true;
    }

    /**
     * Frames drawn into the texture need no per-frame handling here.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public RenderScreen getRenderScreen(RenderType renderType) {
        // Only stores the type and returns this same view. Registration and removal use whatever
        // type was stored last.
        this.renderType = renderType;
        return this;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        BaseVideoRender2.logDebug("VideoTextureView.setVisibility " + visibility + " textureType = " + renderType);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BaseVideoRender2.logDebug("VideoTextureView.onDetachedFromWindow " + renderType);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        BaseVideoRender2.logDebug("VideoTextureView.onAttachedToWindow " + renderType);
    }

    private String logPrefix;
    @Override
    public void setLogPrefix(String prefix) {
        logPrefix = prefix;
    }

    @Override
    public boolean isAttachedToWindow() {
        return super.isAttachedToWindow();
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Surface surface = getWatchSurface();
        BaseVideoRender2.logDebug("VideoTextureView finalize surface.isValid() = " + (surface != null && surface.isValid()));
    }

    /**
     * Returns null both when no surface was ever released and when the released surface has
     * already been garbage collected.
     */
    private Surface getWatchSurface() {
        if (detachedSurface == null) {
            return null;
        }
        Surface surface = detachedSurface.get();
        if (surface == null) {
            return null;
        }
        return surface;
    }
}
