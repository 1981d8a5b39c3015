package privinix.support.video.renderscreen.offscreen.views;

import android.os.IBinder;
import android.view.View;

/**
 * A view whose surface shows mirrored video; it reports its surface to the listener.
 */
public interface IMirrorView {
    /**
     * The mirror views return themselves.
     */
    View getView();

    void setSurfaceListener(MirrorSurfaceListener listener);

    IBinder getWindowToken();

    boolean isShown();
}
