/*
 * Single-method callback through which a view is asked to schedule a redraw.
 */
package privinix.support.video.renderscreen.opengl;

public interface FrameRenderer
{
	void renderFrame();
}
