package privinix.support.video.renderscreen.offscreen.util;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * Receives each offscreen frame's pixels; the buffer is reused once onFrame returns.
 */
public interface FrameListener {
    /**
     * Copy the data before returning, because the buffer is refilled for the next frame.
     */
    void onFrame(ByteBuffer buffer, int width, int height, Bitmap.Config config);
}
