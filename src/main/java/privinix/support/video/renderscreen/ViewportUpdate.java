package privinix.support.video.renderscreen;

/**
 * One viewport change of a render type, handed to the main thread.
 */
final class ViewportUpdate {
    final RenderType type;
    int width;
    int height;
    float pixelRatio;

    ViewportUpdate(RenderType type) {
        this.type = type;
    }

    /**
     * Overwrites all three values; type stays fixed.
     */
    void setValues(int width, int height, float pixelRatio) {
        this.width = width;
        this.height = height;
        this.pixelRatio = pixelRatio;
    }
}
