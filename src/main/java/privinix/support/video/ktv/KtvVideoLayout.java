/*
 * FrameLayout that serves as its own surface container for the video player and collects frame
 * renderers for the render layout placed inside it. bindSlaveGlRenderClient queues renderers
 * without duplicates. syncSlaveRenderClients hands them to child 0, and acts only when that child
 * is a VideoRenderLayout. getSurfaceType rejects configured type 4.
 */
package privinix.support.video.ktv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lordaren.ktv.log.KtvLog;
import com.lordaren.ktv.player.api.IVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import privinix.support.video.MediaProperties;
import privinix.support.video.renderscreen.VideoRenderLayout;
import privinix.support.video.renderscreen.opengl.FrameRenderer;

public class KtvVideoLayout extends FrameLayout implements IVideoView {
    private static final String TAG = "KtvVideoLayout";

    /**
     * A copy-on-write list, so binding on one thread while syncing on another does not throw.
     * Nothing removes entries, so each sync passes every renderer bound so far.
     */
    private List<FrameRenderer> mPendingSlaveGlRenderClients = new CopyOnWriteArrayList<>();

    public KtvVideoLayout(Context context) {
        super(context);
    }

    public KtvVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ViewGroup getSurfaceContainer() {
        return this;
    }

    @Override
    public int getSurfaceType() {
        int surfaceType = MediaProperties.getInstance().getSurfaceType();
        //参数校验，不支持VIEW_TYPE_GL_MULTI_SCREEN(4)
        if (surfaceType == 4) {
            throw new IllegalStateException(
                    "VIEW_TYPE_GL_MULTI_SCREEN is not supported");
        }
        return surfaceType;
    }

    @Override
    public void syncSlaveRenderClients() {
        //处理slave view
        if (getChildCount() > 0 && getChildAt(0) instanceof VideoRenderLayout) {
            VideoRenderLayout videoRenderLayout = (VideoRenderLayout) getChildAt(0);
            // Renderers are passed to setVideoSurfaceListener in the order they were bound.
            List<FrameRenderer> renderClients = new ArrayList<>(
                    mPendingSlaveGlRenderClients);
            for (FrameRenderer videoRenderClient : renderClients) {
                videoRenderLayout.setVideoSurfaceListener(videoRenderClient);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        KtvLog.logInfo(TAG, "onAttachedToWindow " + hashCode());
    }

    @Override
    protected void onDetachedFromWindow() {
        KtvLog.logInfo(TAG, "onDetachedFromWindow " + hashCode());
        super.onDetachedFromWindow();
    }


    /**
     * 添加渲染组件
     */
    public void bindSlaveGlRenderClient(FrameRenderer renderClient) {
        // contains uses equals, so binding the same renderer twice keeps one entry.
        if (!mPendingSlaveGlRenderClients.contains(renderClient)) {
            mPendingSlaveGlRenderClients.add(renderClient);
        }
    }
}
