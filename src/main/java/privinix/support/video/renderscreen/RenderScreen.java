/*
 * Supplies a render View, a per-type screen, and a log prefix.
 */
package privinix.support.video.renderscreen;

import android.view.View;

public interface RenderScreen {
    View getView();
    RenderScreen getRenderScreen(RenderType type);
    void setLogPrefix(String logPrefix);
}
