/*
 * Hosts a single video render view of one of three kinds chosen by a VIEW_TYPE_* value and sizes
 * it inside this frame from the video dimensions and a scale mode. connectSurface replaces any
 * earlier render view with a newly built one. setVideoSize records the video size as a ViewPort;
 * when called off the main thread it hands the ViewPort over through a Handler, then requests
 * layout. onMeasure combines that ViewPort with the scale type into one child size applied to
 * every child, and the centered gravity set in addView keeps a smaller child in the middle.
 * requestBitmap grabs a frame from the current render view where its type allows it.
 */
package privinix.support.video.renderscreen.offscreen.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lordaren.ktv.video.api.VideoScaleType;

import privinix.support.video.VideoLogger;
import privinix.support.video.renderscreen.CaptureListener;
import privinix.support.video.renderscreen.opengl.GLVideoSurfaceView;

public class MirrorVideoRenderLayout extends FrameLayout implements Handler.Callback {
    /**
     * Relative tolerance of 1% within which a mismatch between zoom factors or aspect ratios is
     * ignored and the child keeps the full view size.
     */
    private static final float MAX_ASPECT_RATIO_DEFORMATION_FRACTION = 0.01f;

    public static final int VIEW_TYPE_SURFACE = 1;
    public static final int VIEW_TYPE_TEXTURE = 2;
    public static final int VIEW_TYPE_GL = 3;
    private static final int MSG_UPDATE_VIEW_PORT = 1;
    private String TAG = "VideoRenderLayout";

    private String logPrefix;
    private IMirrorView renderView;
    private VideoScaleType mScaleType = VideoScaleType.FILL_FIT;// 缩放模式
    /**
     * Null until a video size is set; while null, onMeasure leaves the children at FrameLayout's
     * own measurement. Only written on the main thread.
     */
    private ViewPort mViewPort = null;
    private final Handler mUiHandler;

    public MirrorVideoRenderLayout(Context context) {
        this(context, null);
    }

    public MirrorVideoRenderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Bound to the main looper with this layout as callback, so ViewPort updates posted from
        // other threads arrive in handleMessage on the UI thread.
        this.mUiHandler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * 连接到surface
     *
     * @param scaleType 缩放类型，为null时保持当前缩放类型
     * @param viewType  渲染类型（{@link #VIEW_TYPE_SURFACE}、{@link #VIEW_TYPE_TEXTURE} 或 {@link #VIEW_TYPE_GL}）
     * @param listener  surface状态回调
     */
    public void connectSurface(VideoScaleType scaleType, int viewType, MirrorSurfaceListener listener) {
        // 断开上一个连接的view，避免占用窗口
        if (renderView instanceof View) {
            // The old view is detached only when the IMirrorView itself is a View; it is removed
            // from whichever parent holds it before the new one is added.
            View v = (View) renderView;
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeView(v);
            }
        }

        // A null scale type keeps the current mode; no explicit layout request is made here
        // because adding the new view already triggers one.
        if (scaleType != null) {
            mScaleType = scaleType;
        }
        renderView = buildRenderScreen(viewType); // 根据上传类型创建不同的Render
        renderView.setSurfaceListener(listener);
        addView(renderView.getView()); // 添加到VideoRenderLayout中
    }

    /**
     * Connect to a surface.
     *
     * @param scaleType                       scale type to use, or null to keep the current one.
     * @param type                            {@link #VIEW_TYPE_SURFACE} or {@link #VIEW_TYPE_TEXTURE} or {@link #VIEW_TYPE_GL}
     * @param mirrorSurfaceConnectionListener callback to notify the surface connection states.
     */
    public void connectSurface(VideoScaleType scaleType, int type, final MirrorSurfaceConnectionListener mirrorSurfaceConnectionListener) {
        // Adapts the connection listener: each callback passes this layout and the renderView
        // field as read when the callback fires, and does nothing when the given listener is null.
        connectSurface(scaleType, type, new MirrorSurfaceListener() {
            @Override
            public void onSurfaceDestroyed(Surface surface) {
                if (mirrorSurfaceConnectionListener != null) {
                    mirrorSurfaceConnectionListener.onSurfaceDestroyed(MirrorVideoRenderLayout.this, renderView, surface);
                }
            }

            @Override
            public void onSurfaceCreated(Surface surface, int width, int height) {
                if (mirrorSurfaceConnectionListener != null) {
                    mirrorSurfaceConnectionListener.onSurfaceCreated(MirrorVideoRenderLayout.this, renderView, surface, width, height);
                }
            }

            @Override
            public void onSurfaceChanged(Surface surface, int width, int height) {
                if (mirrorSurfaceConnectionListener != null) {
                    mirrorSurfaceConnectionListener.onSurfaceChanged(MirrorVideoRenderLayout.this, renderView, surface, width, height);
                }
            }
        });
    }

    /**
     * Connect to a surface, keeping the current scale type.
     *
     * @param viewType                        {@link #VIEW_TYPE_SURFACE} or {@link #VIEW_TYPE_TEXTURE} or {@link #VIEW_TYPE_GL}
     * @param mirrorSurfaceConnectionListener callback to notify the surface states.
     */
    public void connectSurface(int viewType, MirrorSurfaceListener mirrorSurfaceConnectionListener) {
        connectSurface(null, viewType, mirrorSurfaceConnectionListener);
    }

    public void disconnectSurface() {
        // renderView is cleared only inside this branch, so a render view that is not a View stays
        // referenced.
        if (renderView instanceof View) {
            View v = (View) renderView;
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeView(v);
            }
            renderView = null;
        }
    }

    /**
     * Any type other than VIEW_TYPE_GL or VIEW_TYPE_TEXTURE, including unknown values, falls back
     * to the surface view.
     */
    private IMirrorView buildRenderScreen(int type) {
        if (type == VIEW_TYPE_GL) {
            VideoLogger.logInfo(TAG, "buildRenderScreen use opengl");
            return new MirrorGLSurfaceView(getContext(), false);
        } else if (type == VIEW_TYPE_TEXTURE) {
            VideoLogger.logInfo(TAG, "buildRenderScreen use texture");
            return new MirrorTextureView(getContext());
        } else {
            VideoLogger.logInfo(TAG, "buildRenderScreen use surface");
            return new MirrorSurfaceView(getContext());
        }
    }

    // 设置输入视频流大小
    public void setVideoSize(int width, int height, float pixelWidthHeightRatio) {
        // May be called from any thread; setViewPort moves the update onto the main thread.
        setViewPort(width, height, pixelWidthHeightRatio);
    }

    /**
     * 设置日志前缀
     */
    public void setLogPrefix(String logPrefix) {
        this.logPrefix = logPrefix;
    }

    /**
     * Set video render scale type.
     */
    public void setScaleType(VideoScaleType scaleType) {
        if (scaleType == null) {
            return;
        }

        // Layout is requested only when the mode actually changes.
        if (scaleType != mScaleType) {
            mScaleType = scaleType;
            requestLayout();
        }
    }

    @Override
    public void addView(View child) {
        // Every child, including each render view, gets MATCH_PARENT params with centered gravity;
        // onMeasure overwrites the width and height later, and the gravity centers a child smaller
        // than this layout.
        super.addView(child, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    //------------------------------------------------------------------
    //ui
    //------------------------------------------------------------------
    @Override
    public boolean handleMessage(Message msg) {
        // Only ViewPort updates posted by setViewPort are handled; any other message returns false
        // so it is not consumed.
        switch (msg.what) {
            case MSG_UPDATE_VIEW_PORT:
                setViewPort((ViewPort) msg.obj);
                return true;
            default:
                return false;
        }
    }

    private void setViewPort(int videoWidth, int videoHeight, float pixelWidthHeightRatio) {
        ViewPort viewPort = new ViewPort(videoWidth, videoHeight, pixelWidthHeightRatio);
        VideoLogger.logDebug(TAG, "setViewPort width： " + videoWidth + ", height: " + videoHeight + ", pixelRatio: " + pixelWidthHeightRatio);
        setViewPort(viewPort);
    }

    private boolean isUiThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    private void setViewPort(ViewPort viewPort) {
        // On the main thread the ViewPort is stored directly; otherwise it is wrapped in a message
        // and this same method runs again from handleMessage on the main thread, where this first
        // branch applies.
        if (isUiThread()) {
            mViewPort = viewPort;
            VideoLogger.logDebug(TAG, "setViewPort");
            requestLayout(); // 刷新布局
        } else {
            Message msg = Message.obtain(mUiHandler, MSG_UPDATE_VIEW_PORT, viewPort);
            msg.sendToTarget();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring normally first means that with no ViewPort the children keep FrameLayout's
        // sizes, and it makes getMeasuredWidth and getMeasuredHeight valid for FILL_HEIGHT.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mViewPort == null) {
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        VideoScaleType preScaleType = mScaleType;
        float VW = mViewPort.width;
        float VH = mViewPort.height;
        float videoAspectRatio = mViewPort.aspectRatio;
        // A zero dimension or non-positive ratio forces FILL, which no case below handles, so the
        // child keeps the full width and height from the measure specs.
        if (videoAspectRatio <= 0.f || VW == 0.f || VH == 0.f) {
            preScaleType = VideoScaleType.FILL;
        }

        if (VH != 0.f && VW != 0.f) {
            // Only FILL_HEIGHT uses this pixel-corrected ratio; FIT, FILL_FIT and CENTER work on
            // the raw video width and height. Example: 720x576 with pixel ratio 1.422 gives about
            // 1.778.
            videoAspectRatio = (mViewPort.pixelRatio * VW) / VH;
        } else {
            videoAspectRatio = 0.f;
        }

        VideoLogger.logInfo(TAG, "videoAspectRatio = " + videoAspectRatio + ",pixelWidthHeightRatio=" + mViewPort.pixelRatio + ", size=" + mViewPort.width + "x" + mViewPort.height + ",scaleType=" + preScaleType);

        int childWidth = width;
        int childHeight = height;
        switch (preScaleType) {
            // A video that fits keeps its own pixel size; otherwise there is no break, so control
            // falls through into FILL_FIT.
            case FIT: {
                // 视频能完整放入时按原始大小显示，否则按FILL_FIT处理
                if (VW <= width && VH <= height) {
                    childWidth = mViewPort.width;
                    childHeight = mViewPort.height;
                    break;
                }
            }
            case FILL_FIT: {
                float zoomHeight = height / VH;
                float zoomWidth = width / VW;
                // If the two zoom factors differ by at most 1% relative to each other, the child
                // keeps the full view size and the video is stretched slightly. For example,
                // 640x480 in 1920x1080 gives zoomW 3.0 and zoomH 2.25, so the child becomes 1440x1080.
                if (Math.abs(zoomHeight / zoomWidth - 1.0f) > MAX_ASPECT_RATIO_DEFORMATION_FRACTION) {
                    // 按较小的缩放比例等比缩放，使一边贴合窗口
                    if (zoomWidth <= zoomHeight) {
                        childWidth = width;
                        childHeight = (int) (zoomWidth * VH);
                    } else {
                        childWidth = (int) (zoomHeight * VW);
                        childHeight = height;
                    }
                }
                break;
            }
            case FILL_HEIGHT: {
                // Uses the size measured by super.onMeasure, with the height rounded up to an even
                // value. Example: a 1920x1080 view and a 4:3 video give a 1440x1080 child, while a
                // ratio within 1% of the screen's keeps the full size.
                int viewWidth = getMeasuredWidth();
                final int viewHeight = alignToN(getMeasuredHeight(), 2);
                float screenAspectRatio = viewWidth * 1.0f / viewHeight;
                float deltaScale = Math.abs(videoAspectRatio / screenAspectRatio - 1.0f);
                if (deltaScale <= MAX_ASPECT_RATIO_DEFORMATION_FRACTION) {
                    //  不用修改
                    break;
                }
                //  情况1：fill height
                childHeight = viewHeight;
                childWidth = (int) (viewHeight * videoAspectRatio);
                // When the width is capped, the height stays at the view height. Example: a 2.4
                // ratio in 1920x1080 gives 2592, which is capped to a 1920x1080 child.
                if (childWidth > (width)) {
                    //  情况2：宽度超出时限制为view宽度
                    childWidth = width;
                }
                break;
            }
            case CENTER:
                // 视频能完整放入时居中显示原始大小，否则等比缩小
                if (height >= VH && width >= VW) {
                    childWidth = (int)VW;
                    childHeight = (int)VH;
                    break;
                }
                // The smaller zoom factor keeps the whole video visible. Example: 3840x2160 in
                // 1920x1080 gives percent 0.5 and a 1920x1080 child, while 1280x720 in the same
                // view stays 1280x720 in the branch above.
                final float percent = Math.min(width / VW, height / VH);
                childWidth = (int) (VW * percent);
                childHeight = (int) (VH * percent);
                break;
        }
        VideoLogger.logInfo(TAG, "child = " + childWidth + "x" + childHeight + " << " + width + "x" + height);
        final int childViewCount = getChildCount();
        // Every child gets the same size; writing it into the layout params as well keeps them
        // consistent with the exact measure specs passed here.
        for (int i = 0; i < childViewCount; i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params != null) {
                params.width = childWidth;
                params.height = childHeight;
            }
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        VideoLogger.logInfo(TAG, "set alpha = " + alpha);
    }

    public void requestBitmap(CaptureListener listener) {
        if (listener == null) {
            return;
        }
        // A null listener is ignored; with no render view, or one detached from a window or not
        // shown, the listener gets null at once.
        if (renderView == null || renderView.getWindowToken() == null || !renderView.isShown()) {
            // view缺失，返回null
            listener.onFinished(null);
            return;
        }

        // A TextureView bitmap is delivered synchronously, a GLVideoSurfaceView runs its own
        // capture and calls the listener itself, and any other view type gets null.
        if (renderView instanceof TextureView) {
            listener.onFinished(((TextureView) renderView).getBitmap());
            return;
        }

        if (renderView instanceof GLVideoSurfaceView) {
            ((GLVideoSurfaceView) renderView).capture(listener);
            return;
        }

        VideoLogger.logInfo(TAG, "SurfaceView is not Support capture !");
        listener.onFinished(null);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }

    int alignToN(int len, int n) {
        // Rounds len up to a multiple of n; the bit mask gives that result only when n is a power
        // of two. Example: alignToN(1081, 2) is 1082 and alignToN(1080, 2) stays 1080.
        return (len + n - 1) & ~(n - 1);
    }

    /**
     * Snapshot of the video size and pixel aspect ratio, built once per setVideoSize call and read
     * by onMeasure.
     */
    public static final class ViewPort {
        int width;               // 输入视频流宽
        int height;              // 输入视频流高
        float pixelRatio;
        float aspectRatio = 0.f; // 宽高比

        public ViewPort(int videoWidth, int videoHeight, float pixelRatio) {
            this.width = videoWidth;
            this.height = videoHeight;
            this.pixelRatio = pixelRatio;
            // aspectRatio is width over height, so 1920x1080 gives about 1.778, and it stays 0 for
            // a zero height, which onMeasure treats as a reason to fall back to FILL.
            if (videoHeight != 0) {
                aspectRatio = (videoWidth + 0.0f) / videoHeight;
            } else {
                aspectRatio = 0.f;
            }
        }
    }
}
