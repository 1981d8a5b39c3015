package privinix.support.video.renderscreen.opengl;

import android.opengl.GLES20;

/**
 * Draws an external (video) texture over a set viewport.
 */
final class ViewportRenderer extends GLVideoFrame {
    /**
     * All zero until setViewport, which gives an empty viewport.
     */
    private int x, y, width, height;

    void setViewport(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    void drawTexture(int textureId, float[] texMatrix) {
        // The viewport is context state, so it is set again before every draw.
        GLES20.glViewport(x, y, width, height);
        draw(textureId, texMatrix);
    }
}
