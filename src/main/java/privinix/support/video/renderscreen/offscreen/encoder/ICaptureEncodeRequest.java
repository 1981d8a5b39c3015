package privinix.support.video.renderscreen.offscreen.encoder;

/**
 * What a capture encoder encodes (H.264) and where its output goes.
 */
public interface ICaptureEncodeRequest {
    int getWidth();

    int getHeight();

    /**
     * Bits per second; the frame rate is also the limit on frames taken.
     */
    int getBitRate();

    int getFrameRate();

    OnDataCallback getCallback();
}
