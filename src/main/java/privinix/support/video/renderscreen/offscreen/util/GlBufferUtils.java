package privinix.support.video.renderscreen.offscreen.util;

import android.opengl.GLES20;

import java.nio.ByteBuffer;

/**
 * Reads the pixels of the current EGL surface into a buffer.
 */
public final class GlBufferUtils {

    private GlBufferUtils() {
    }

    /**
     * Reads width x height RGBA pixels, top row first, into buffer; null when GL reports an error.
     */
    public static ByteBuffer readPixels(ByteBuffer buffer, int width, int height) {
        // clear resets position so the read starts at byte 0. The buffer must hold width * height
        // * 4 bytes.
        buffer.clear();
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        if (GLES20.glGetError() != GLES20.GL_NO_ERROR) {
            return null;
        }
        // GL rows start at the bottom; swap them so the first row is the top one.
        int stride = width * 4;
        byte[] top = new byte[stride];
        byte[] bottom = new byte[stride];
        // Rows swap from both ends inward. For height 5, rows 0↔4 and 1↔3 swap, and row 2 stays.
        for (int i = 0, j = height - 1; i < j; i++, j--) {
            buffer.position(i * stride);
            buffer.get(top);
            buffer.position(j * stride);
            buffer.get(bottom);
            buffer.position(j * stride);
            buffer.put(top);
            buffer.position(i * stride);
            buffer.put(bottom);
        }
        buffer.position(0);
        // The limit is set to the pixel bytes, so a larger buffer exposes only this frame.
        buffer.limit(stride * height);
        return buffer;
    }
}
