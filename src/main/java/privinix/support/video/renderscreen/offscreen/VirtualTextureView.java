/*
 * A View that draws nothing itself and stands in as a render screen. When getView is called, it
 * obtains an offscreen surface from OffscreenSurfaceManager and registers that surface with
 * RenderScreenCenter under the RenderType set by getRenderScreen. It also installs
 * NormalRenderFactory as the surface provider, just as the on-screen views do.
 */
package privinix.support.video.renderscreen.offscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;

import quavolix.common.utils.Logger2;
import privinix.support.video.renderscreen.RenderScreen;
import privinix.support.video.renderscreen.RenderScreenCenter;
import privinix.support.video.renderscreen.RenderType;
import privinix.support.video.renderscreen.normal.NormalRenderFactory;

/**
 * 渲染屏幕。这是个虚拟的TextureView
 */
public class VirtualTextureView extends View implements RenderScreen {
    /**
     * getRenderScreen must come first so that renderType is set. Each call obtains a surface again
     * and registers it, which replaces the earlier entry for the type.
     */
    @Override
    public View getView() {
        RenderScreenCenter.getInstance().setSurfaceProvider(NormalRenderFactory.getInstance());
        surface = OffscreenSurfaceManager.getInstance().obtainSurface(getContext().getApplicationContext());
        RenderScreenCenter.getInstance().putSurface(renderType, surface);
        return this;
    }
    private RenderType renderType;
    private Surface surface;
    private final Logger2.LogBuilder logger = Logger2.tag("VirtualTextureView");

    public VirtualTextureView(Context context) {
        super(context);
        init(context);
    }

    public VirtualTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VirtualTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        log("VirtualTextureView init");
    }

    @Override
    public RenderScreen getRenderScreen(RenderType type) {
       renderType = type;
       return this;
    }

    private String logPrefix;
    @Override
    public void setLogPrefix(String prefix) {
        logPrefix = prefix;
    }

    /**
     * Null messages are dropped, and a set prefix is joined to the message with a single space.
     */
    void log(String msg){
        if(msg==null) return;
        if(logPrefix==null){
            logger.log(msg);
        }else {
            logger.log(logPrefix+" "+msg);
        }
    }
}
