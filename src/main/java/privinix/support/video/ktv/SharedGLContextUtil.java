/*
 * Adds a full-size VideoRenderLayout into a KtvVideoLayout's container and paints the container
 * black behind it. The new layout uses the KTV render type, the configured surface type and the
 * given scale type.
 */
package privinix.support.video.ktv;

import android.graphics.Color;
import android.view.ViewGroup;

import com.lordaren.ktv.video.api.VideoScaleType;

import privinix.support.video.MediaProperties;
import privinix.support.video.renderscreen.RenderType;
import privinix.support.video.renderscreen.VideoRenderLayout;

public class SharedGLContextUtil {
    public static void addGLSurfaceView(KtvVideoLayout videoLayout, VideoScaleType scaleType) {
        ViewGroup surfaceContainer = videoLayout.getSurfaceContainer();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        VideoRenderLayout videoRenderLayout = new VideoRenderLayout(surfaceContainer.getContext());
        videoRenderLayout.setTextureType(RenderType.KTV, MediaProperties.getInstance().getSurfaceType());
        videoRenderLayout.setScaleType(scaleType);
        // Appended after any existing children; syncSlaveRenderClients only finds it when it is
        // child 0, so the container must be empty before this call.
        surfaceContainer.addView(videoRenderLayout, layoutParams);
        surfaceContainer.setBackgroundColor(Color.BLACK);
    }
}
