package privinix.support.video.renderscreen.offscreen;

import android.media.Image;

import java.nio.ByteBuffer;

/**
 * Converts a YUV_420_888 image to ARGB_8888 pixels (BT.601, limited range).
 */
final class ImagePixelConverter {

    /**
     * @param chromaStep how many luma pixels share one chroma sample in each direction (2 for 4:2:0)
     * @param reuse      a buffer to fill when it is large enough
     * @return the pixels, width by height, row after row
     */
    int[] readPixels(Image image, int chromaStep, int[] reuse) {
        int width = image.getWidth();
        int height = image.getHeight();
        // The reuse buffer is filled only when it holds at least width * height entries; otherwise
        // a new array is made, so callers must keep the returned array.
        int[] out = reuse != null && reuse.length >= width * height ? reuse : new int[width * height];
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer yBuf = planes[0].getBuffer();
        ByteBuffer uBuf = planes[1].getBuffer();
        ByteBuffer vBuf = planes[2].getBuffer();
        int yRow = planes[0].getRowStride(), yPixel = planes[0].getPixelStride();
        int uvRow = planes[1].getRowStride(), uvPixel = planes[1].getPixelStride();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int yy = (yBuf.get(y * yRow + x * yPixel) & 0xff) - 16;
                // U and V share one index, so both chroma planes are read with plane 1's strides.
                // With chromaStep 2, pixel (5, 3) reads chroma sample (2, 1).
                int uvIndex = (y / chromaStep) * uvRow + (x / chromaStep) * uvPixel;
                int u = (uBuf.get(uvIndex) & 0xff) - 128;
                int v = (vBuf.get(uvIndex) & 0xff) - 128;
                // Fixed point scaled by 1024, with luma below 16 taken as black. Y=235 with
                // U=V=128 gives c = 219 * 1192 = 261048, and 261048 >> 10 = 254.
                int c = 1192 * Math.max(yy, 0);
                int r = clamp((c + 1634 * v) >> 10);
                int g = clamp((c - 833 * v - 400 * u) >> 10);
                int b = clamp((c + 2066 * u) >> 10);
                out[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return out;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(value, 255);
    }
}
