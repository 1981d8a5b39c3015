/*
 * Told when a render type's surface becomes valid or invalid.
 */
package privinix.support.video.renderscreen;

public interface SurfaceChangeObserver {
    void onSurfaceChanged(RenderType type, boolean isValid);
}
