/*
 * FrameLayout that hosts one video render view and sizes it to the video's viewport. XML
 * attributes, or setTextureType, choose a RenderType and a surface type, and buildRenderScreen
 * turns the surface type into a concrete RenderScreen whose view is added centered. The layout
 * registers with RenderScreenCenter as a ViewportObserver. Each viewport update, from any thread,
 * is moved to the main thread, stored, and followed by requestLayout. onMeasure then combines the
 * stored viewport with the scale type to give every child one exact size, which FrameLayout
 * centers.
 */
package privinix.support.video.renderscreen;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lordaren.ktv.buildaar.R;
import com.lordaren.ktv.video.api.VideoScaleType;

import privinix.support.video.MediaProperties;
import privinix.support.video.VideoLogger;
import privinix.support.video.renderscreen.normal.VideoSurfaceView;
import privinix.support.video.renderscreen.normal.VideoTextureView;
import privinix.support.video.renderscreen.offscreen.VirtualTextureView;
import privinix.support.video.renderscreen.opengl.FrameRenderer;
import privinix.support.video.renderscreen.opengl.GLVideoSurfaceView;
import privinix.support.video.renderscreen.opengl.MasterGLSurfaceView;
import privinix.support.video.renderscreen.opengl.SlaverGLSurfaceView;

public class VideoRenderLayout extends FrameLayout implements ViewportObserver {
    private RenderType textureType;
    private View renderView;
    private RenderScreen renderScreen;
    private String logTag = "VideoRenderLayout";
    private String logPrefix;
    /**
     * -1 means no surface type yet: changeRenderScreen builds nothing for it, and a first real
     * surface type always differs from it and triggers a build.
     */
    private int surfaceType = -1;
    private boolean slaveMode=false;
    private VideoScaleType scaleType = VideoScaleType.FILL_FIT;
    private ViewPort viewPort = null;
    private float maxAspectRatio = 0.01f;
    /**
     * Replays setViewPort calls made on other threads, so viewPort is only ever written on the
     * main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                setViewPort((ViewPort) msg.obj);
            }
        }
    };

    public VideoRenderLayout(Context context) {
        this(context, null);
    }

    public VideoRenderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Without attributes, nothing is built until setTextureType is called.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GLVideoLayoutStyleable);
            int textureType = ta.getInt(R.styleable.GLVideoLayoutStyleable_textureType, -1);
            int windowType = ta.getInt(R.styleable.GLVideoLayoutStyleable_windowType, 0);
            int mode=ta.getInt(R.styleable.GLVideoLayoutStyleable_multiscreenMode,0);
            // multiscreenMode 1 selects slave mode, which matters only on the shared-context
            // OpenGL path of buildRenderScreen.
            slaveMode=mode==1;
            ta.recycle();

            RenderType type;
            // Values 0, 1 and 2 map to KTV, NORMAL and OTHER. A missing or any other value gives
            // NONE, for which no render view is built.
            switch (textureType) {
                case 0:
                    type = RenderType.KTV;
                    break;
                case 1:
                    type = RenderType.NORMAL;
                    break;
                case 2:
                    type = RenderType.OTHER;
                    break;
                default:
                    type = RenderType.NONE;
                    break;
            }
            int surfaceType;
            // windowType 1 and 2 take the small-window and widget surface types from
            // MediaProperties; anything else, including the default 0, takes the default type.
            switch (windowType) {
                case 1:
                    surfaceType = MediaProperties.getInstance().getSmallWindowSurfaceType();
                    break;
                case 2:
                    surfaceType = MediaProperties.getInstance().getWidgetSurfaceType();
                    break;
                default:
                    surfaceType = MediaProperties.getInstance().getDefaultSurfaceType();
                    break;
            }
            VideoLogger.logInfo(logTag, logPrefix + " textureType =" + type + " ,surfaceType=" + surfaceType+" ,useSharedGLContext"+ MediaProperties.getInstance().isUseSharedGLContext());
            setTextureType(type, surfaceType);
        }
        // Also registered on attach; putIfAbsent makes the repeat harmless, and detach undoes
        // both.
        RenderScreenCenter.getInstance().addRenderObserver(this);
        setBackgroundColor(Color.BLACK);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        RenderScreenCenter.getInstance().addRenderObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops viewport callbacks and drops the center's reference to this layout.
        RenderScreenCenter.getInstance().removeRenderObserver(this);
    }

    /**
     * Returns null when nothing is built, except that an old view without a ViewGroup parent is
     * returned unchanged.
     */
    private View changeRenderScreen(RenderType type, int surfaceType) {
        VideoLogger.logDebug(logTag, logPrefix + "changeRenderScreen  type = " + type + ", surfaceType=" + surfaceType);
        View view = renderView;
        // removeViewInLayout does not request a layout itself; addView below does.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeViewInLayout(view);
            view = null;
        }
        if (type == RenderType.NONE || type == null || surfaceType == -1) {
            return view;
        }

        renderScreen = buildRenderScreen(surfaceType);
        Log.d(logTag, logPrefix + " renderScreen =" + renderScreen);

        // The screen may hand back a different RenderScreen for the type, and that one's view is
        // the one added.
        view = renderScreen.getRenderScreen(type).getView();
        addView(view);
        return view;
    }

    /**
     * The checks run in order: isSurfaceType4, then isSurfaceType3, then the literal 2, with
     * VideoSurfaceView for every other value. In the OpenGL branch, a shared GL context picks
     * SlaverGLSurfaceView in slave mode and MasterGLSurfaceView otherwise; without one,
     * GLVideoSurfaceView is used.
     */
    private RenderScreen buildRenderScreen(int surfaceType) {
        if (MediaProperties.getInstance().isSurfaceType4(surfaceType)) {
            return new VirtualTextureView(getContext());
        } else if (MediaProperties.getInstance().isSurfaceType3(surfaceType)) {
            boolean useSharedContext=MediaProperties.getInstance().isUseSharedGLContext();
            VideoLogger.logInfo(logTag, "buildRenderScreen use opengl, useSharedContext: "+useSharedContext+", isSlaveMode: "+slaveMode);
            if (useSharedContext){
                if (slaveMode) {
                    return new SlaverGLSurfaceView(getContext());
                } else {
                    return new MasterGLSurfaceView(getContext());
                }
            }
            return new GLVideoSurfaceView(getContext());
        } else if (2 == surfaceType) {
            VideoLogger.logInfo(logTag, "buildRenderScreen use texture");
            return new VideoTextureView(getContext());
        }
        VideoLogger.logInfo(logTag, "buildRenderScreen use surface");
        return new VideoSurfaceView(getContext());
    }

    @Override
    public void onViewportChanged(RenderType type, int width, int height, float pixelRatio) {
        setViewPort(width, height, pixelRatio);
    }

    /**
     * buildRenderScreen does not pass the prefix on, so a screen built after this call starts
     * without it.
     */
    public void setLogPrefix(String logPrefix) {
        this.logPrefix = logPrefix;
        if (renderScreen != null) {
            renderScreen.setLogPrefix(logPrefix);
        }
    }

    public void setTextureType(RenderType textureType, int surfaceType) {
        VideoLogger.logDebug(logTag, "setTextureType textureType: " + textureType + ", surfaceType: " + surfaceType);
        // Types are compared by reference, so a distinct but equal RenderType instance also causes
        // a rebuild.
        if (this.textureType != textureType || this.surfaceType != surfaceType) {
            renderView = changeRenderScreen(textureType, surfaceType);
            this.textureType = textureType;
            this.surfaceType = surfaceType;
        }
    }

    /**
     * Null is ignored; a real change requests a measure pass, where onMeasure applies it.
     */
    public void setScaleType(VideoScaleType scaleType) {
        if (scaleType == null) {
            return;
        }

        if (scaleType != this.scaleType) {
            this.scaleType = scaleType;
            requestLayout();
        }
    }

    public void setMaxAspectRadioFactor(float maxAspectRatio) {
        if (maxAspectRatio == this.maxAspectRatio) return;
        this.maxAspectRatio = maxAspectRatio;
        requestLayout();
    }

    @Override
    public void addView(View child) {
        // Each child fills the layout and is centered, so when onMeasure gives it a smaller exact
        // size, FrameLayout places it in the middle.
        super.addView(child, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
    }

    /**
     * Non-null only when this layout built a SlaverGLSurfaceView. A master layout's
     * setVideoSurfaceListener takes a FrameRenderer of this kind.
     */
    public FrameRenderer getSlaveGLRenderClient(){
        if (renderScreen instanceof SlaverGLSurfaceView){
            return (SlaverGLSurfaceView)renderScreen;
        }
        return null;
    }

    /**
     * Only a MasterGLSurfaceView registers the renderer, through addSlave; any other screen, or
     * none, only logs the call.
     */
    public void setVideoSurfaceListener(FrameRenderer surfaceListener) {
        if (renderScreen instanceof MasterGLSurfaceView) {
            ((MasterGLSurfaceView) renderScreen).addSlave(surfaceListener);
        } else {
            VideoLogger.logDebug(logTag, "setVideoSurfaceListener no support for " + renderScreen);
        }
    }


    /**
     * Holds a viewport with aspectRatio derived once: 1920x1080 gives about 1.778. A zero height
     * gives 0, which onMeasure treats as unknown and falls back to FILL.
     */
    public static final class ViewPort {
        int width;
        int height;
        float pixelRatio;
        float aspectRatio = 0.f;

        public ViewPort(int width, int height, float pixelRatio) {
            this.width = width;
            this.height = height;
            this.pixelRatio = pixelRatio;
            if (height == 0) {
                aspectRatio = 0.f;
            } else {
                // Adding 0.f forces float division, so 4 by 3 gives 1.333 rather than 1.
                aspectRatio = (0.f + width) / height;
            }
        }
    }

    public final void setViewPort(int width, int height, float pixelRatio) {
        ViewPort viewPort=new ViewPort(width, height, pixelRatio);
        VideoLogger.logDebug(logTag, "setViewPort width： " + width + ", height: " + height + ", pixelRatio: " + pixelRatio);
        setViewPort(viewPort);
    }
    private boolean isMainThread(){
        return Looper.getMainLooper()==Looper.myLooper();
    }
    /**
     * Each call replaces the previous viewport outright; from another thread, the posted message
     * calls back into this method on the main thread.
     */
    public final void setViewPort(ViewPort viewPort) {
        if (isMainThread()){
            this.viewPort=viewPort;
            VideoLogger.logDebug(logTag,"setViewPort");
            requestLayout();
        }else{
            Message.obtain(handler,1,viewPort).sendToTarget();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (viewPort == null) {
            return;
        }

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        VideoScaleType scaleType = this.scaleType;

        float videoWidth = viewPort.width;
        float videoHeight = viewPort.height;
        float videoAspectRatio = 0.0f;
        // FILL has no case in the switch below, so an unknown or zero video size leaves the child
        // at the full spec size.
        if (viewPort.aspectRatio <= 0.0F || videoWidth == 0.0F || videoHeight == 0.0F) {
            scaleType = VideoScaleType.FILL;
        }
        // Includes the pixel ratio, giving the shown shape for non-square pixels: 720x576 at ratio
        // 1.4222 gives about 1.778. Only FILL_HEIGHT reads it.
        if (videoHeight != 0.0F && videoWidth != 0.0F) {
            videoAspectRatio = videoWidth * viewPort.pixelRatio / videoHeight;
        }
        VideoLogger.logInfo(logTag, "videoAspectRatio = "+videoAspectRatio+",pixelWidthHeightRatio=" + viewPort.pixelRatio + ", size=" + viewPort.width + "x" + viewPort.height+",scaleType="+scaleType);
        int childWidth = width;
        int childHeight = height;

        switch (scaleType) {
            case FIT:
                // the video fits as it is; otherwise scale it like FILL_FIT
                if (videoWidth <= (float) width && videoHeight <= (float) height) {
                    childWidth = viewPort.width;
                    childHeight = viewPort.height;
                    break;
                }
            case FILL_FIT:
                // Example: view 1080x1920 and video 1920x1080 give heightScale 1.778, widthScale
                // 0.5625 and offset 2.16. Width limits, so childHeight is (int)(0.5625*1080) =
                // 607, for a 1080x607 child.
                float heightScale = (float) height / videoHeight;
                float widthScale = (float) width / videoWidth;
                float offset = Math.abs(heightScale / widthScale - 1.0f);
                VideoLogger.logInfo(logTag, "offset: " + offset + ", heightScale: " + heightScale + ", widthScale: " + widthScale);
                // Scales within 1% of each other are treated as equal, so nearly matching sizes
                // fill the view instead of leaving thin bars.
                if (offset <= 0.01f) {
                    break;
                }
                // The smaller scale wins so the whole video fits, and the other side keeps the
                // full view length.
                if (widthScale <= heightScale) {
                    childHeight = (int) (widthScale * videoHeight);
                } else {
                    childWidth = (int) (heightScale * videoWidth);
                }
                break;
            case FILL_HEIGHT:
                // These are the frame's own sizes from super.onMeasure above, not the spec sizes.
                int rawWidth = getMeasuredWidth();
                int rawHeight = getMeasuredHeight();
                // Rounded up to even: 607 becomes 608, and 608 stays.
                childHeight = alignUp(rawHeight, 2);

                float viewAspectRatio = (float) rawWidth * 1.0f / (float) childHeight;
                float aspectDeformation = videoAspectRatio / viewAspectRatio - 1.0f;
                VideoLogger.logInfo(logTag, "rawHeight: " + rawHeight + ", height: " + childHeight
                                + ", videoAspectRatio: " + videoAspectRatio
                                + ", viewAspectRatio: " + viewAspectRatio + ", aspectDeformation: " + aspectDeformation
                        );
                // Within 1% of the view shape, the child takes the full spec size. Otherwise, the
                // width follows the video shape at the aligned height, capped at the view width.
                // Example: a 1080x608 view with a 4:3 video gives deformation -0.249 and a width
                // of (int)(608*1.333) = 810.
                if (Math.abs(aspectDeformation) <= 0.01f) {
                    childHeight = height;
                } else {
                    childWidth = (int) ((float) childHeight * videoAspectRatio);
                    if (childWidth > width) {
                        childWidth = width;
                    }
                }
                break;
            case CENTER:
                int childWidthTmp;
                int childHeightTmp;
                // A video no larger than the view on either side is shown at native size and is
                // not upscaled.
                if (height >= videoHeight && width >= videoWidth) {
                    childWidthTmp = (int) videoWidth;
                    childHeightTmp = (int) videoHeight;
                } else {
                    int widthTmp = (int) videoWidth;
                    int heightTmp = (int) videoHeight;
                    // Both sides shrink by the same factor, so the aspect ratio is kept and the
                    // video fits inside the view.
                    float fitScale = Math.min((float) width / videoWidth, (float) height / videoHeight);
                    widthTmp = (int) (widthTmp * fitScale);
                    heightTmp = (int) (heightTmp * fitScale);
                    childWidthTmp = widthTmp;
                    childHeightTmp = heightTmp;
                }
                childHeight = childHeightTmp;
                childWidth = childWidthTmp;
                break;
        }
        VideoLogger.logInfo(logTag, "child = " + childWidth + "x" + childHeight + " << " + width + "x" + height);
        // The layout params are updated too, so they match the size each child is measured at.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp != null) {
                lp.width = childWidth;
                lp.height = childHeight;
            }
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super.setLayoutParams(layoutParams);
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        // Logged after applying, so the log follows each alpha the view actually received.
        VideoLogger.logInfo(logTag, "set alpha = " + alpha);
    }

    /**
     * + binds tighter than &, so for alignment 2 this is (value + 1) & ~1, turning 1081 into 1082
     * and leaving 1080 as is.
     */
    int alignUp(int value, int alignment) {
        return value + (alignment - 1) & ~(alignment - 1);
    }
}
