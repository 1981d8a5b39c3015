package privinix.support.video.renders;

/**
 * What the renderer learned about the current video: duration in ms, size in pixels and pixel
 * aspect ratio; zero until known.
 */
public class VideoRenderInfo {
    public long duration;
    public int videoWidth;
    public int videoHeight;
    /**
     * Stays 0 until known, unlike SurfaceRenderer, which starts at 1.
     */
    public float pixelRatio;

    @Override
    public String toString() {
        return "VideoRenderInfo{duration=" + duration + ", videoWidth=" + videoWidth
                + ", videoHeight=" + videoHeight + ", pixelRatio=" + pixelRatio + '}';
    }
}
