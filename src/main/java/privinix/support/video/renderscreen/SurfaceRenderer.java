package privinix.support.video.renderscreen;

/**
 * The video viewport last set for the surface of one render type.
 */
public final class SurfaceRenderer {
    private final RenderType type;
    private int width;
    private int height;
    /**
     * Square pixels by default; width and height stay 0 until setViewport.
     */
    private float pixelRatio = 1.0f;

    public SurfaceRenderer(RenderType type) {
        this.type = type;
    }

    /**
     * Values are stored as given, without checks.
     */
    public void setViewport(int width, int height, float pixelRatio) {
        this.width = width;
        this.height = height;
        this.pixelRatio = pixelRatio;
    }

    @Override
    public String toString() {
        return "SurfaceRenderer[" + type + " " + width + "x" + height + " @" + pixelRatio + "]";
    }
}
