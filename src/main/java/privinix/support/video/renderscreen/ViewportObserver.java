/*
 * Receives viewport size and pixel ratio for a render type.
 */
package privinix.support.video.renderscreen;

public interface ViewportObserver {
    void onViewportChanged(RenderType type, int width, int height, float pixelRatio);
}
