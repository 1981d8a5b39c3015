/*
 * A SurfaceView that publishes its holder's Surface to RenderScreenCenter and withdraws it when
 * the surface is destroyed. Building the view installs NormalRenderFactory as the surface provider
 * and registers the view as its own SurfaceHolder callback. The RenderType used for registration
 * comes from getRenderScreen, so that method must run before surfaceCreated fires. After
 * destruction, only a weak reference to the old surface is kept, and finalize uses it to log
 * whether that surface is still valid.
 */
package privinix.support.video.renderscreen.normal;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.lang.ref.WeakReference;

import privinix.support.video.renders.BaseVideoRender2;
import privinix.support.video.renderscreen.RenderScreen;
import privinix.support.video.renderscreen.RenderScreenCenter;
import privinix.support.video.renderscreen.RenderType;

public class VideoSurfaceView extends SurfaceView implements SurfaceHolder.Callback, RenderScreen {
    private Surface surface;
    private RenderType renderType;
    /**
     * Refers to the last destroyed surface without keeping it alive. It is read only by
     * getWatchSurface for the finalize log.
     */
    private WeakReference<Surface> detachedSurface = null;
    private String logPrefix;

    public VideoSurfaceView(Context context) {
        super(context);
        init();
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor runs this. Each new instance sets the provider again to the same singleton
     * factory.
     */
    private void init() {
        RenderScreenCenter.getInstance().setSurfaceProvider(NormalRenderFactory.getInstance());
        setBackgroundColor(Color.TRANSPARENT);
        getHolder().addCallback(this);//注册Callback
        BaseVideoRender2.logDebug("VideoSurfaceView.buildRenderScreen use surface");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A surface created while the view is hidden or detached is not registered, and the
        // surface field keeps its old value. Nothing is published until a later surfaceCreated
        // passes this check.
        if (!isShown() || !isAttachedToWindow()) {
            BaseVideoRender2.logDebug("VideoSurfaceView.surfaceCreated is not visible for user");
            return;
        }

        surface = holder.getSurface();
        BaseVideoRender2.logDebug("VideoSurfaceView.surfaceCreated " + renderType);
        RenderScreenCenter.getInstance().putSurface(renderType, surface);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        BaseVideoRender2.logDebug("VideoSurfaceView.surfaceChanged " + renderType + ", format=" + format + ",width=" + width + ",height=" + height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        BaseVideoRender2.logDebug("VideoSurfaceView.surfaceDestroyed " + renderType + ",surface.isValid=" + (surface != null && surface.isValid()));
        // The weak reference is taken before the field is cleared. If surfaceCreated had returned
        // early, this wraps null and finalize logs false.
        detachedSurface = new WeakReference<>(this.surface);
        this.surface = null;
        // The holder's own surface is passed, so the factory removes the entry only if that same
        // object is still registered for the type.
        RenderScreenCenter.getInstance().removeSurface(renderType, holder.getSurface());
    }

    @Override
    public RenderScreen getRenderScreen(RenderType renderType) {
        // Only stores the type and returns this same view. Every later callback registers and
        // removes under whatever type was stored last.
        this.renderType = renderType;
        return this;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        BaseVideoRender2.logDebug("VideoSurfaceView.setVisibility " + visibility + " textureType = " + renderType);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BaseVideoRender2.logDebug("VideoSurfaceView.onDetachedFromWindow " + renderType);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        BaseVideoRender2.logDebug("VideoSurfaceView.onAttachedToWindow " + renderType);
    }
    
    
    @Override
    public final View getView() {
        return this;
    }
    
    @Override
    public void setLogPrefix(String prefix) {
        logPrefix = prefix;
    }

    @Override
    public boolean isAttachedToWindow() {
        return super.isAttachedToWindow();
    }

    /**
     * Does nothing beyond logging the validity of the weak-referenced surface.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Surface surface = getWatchSurface();
        BaseVideoRender2.logDebug("finalize surface.isValid() = " + (surface != null && surface.isValid()));
    }

    /**
     * Returns null both when no surface was ever destroyed and when the destroyed surface has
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
