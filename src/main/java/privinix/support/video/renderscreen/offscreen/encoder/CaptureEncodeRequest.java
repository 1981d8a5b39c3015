package privinix.support.video.renderscreen.offscreen.encoder;

/**
 * A capture of the mirrored video at the given size, bit rate and frame rate.
 */
public class CaptureEncodeRequest implements ICaptureEncodeRequest {
    /**
     * Values are fixed at construction and not checked here. A frame rate of 0 or less turns off
     * CaptureEncoder's frame dropping, and the callback may be null.
     */
    private final int width;
    private final int height;
    private final int bitRate;
    private final int frameRate;
    private final OnDataCallback callback;

    public CaptureEncodeRequest(int width, int height, int bitRate, int frameRate, OnDataCallback callback) {
        this.width = width;
        this.height = height;
        this.bitRate = bitRate;
        this.frameRate = frameRate;
        this.callback = callback;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getBitRate() {
        return bitRate;
    }

    @Override
    public int getFrameRate() {
        return frameRate;
    }

    @Override
    public OnDataCallback getCallback() {
        return callback;
    }
}
