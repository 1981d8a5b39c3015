package privinix.support.video.renderscreen.offscreen.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * Receives the output of a capture encoder, on the encoder's thread.
 */
public interface OnDataCallback {
    void onFormatChanged(MediaFormat format);

    /**
     * The buffer is handed back to the codec right after this returns; copy what must be kept.
     */
    void onEncodedFrame(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo);

    void onStreamStop();

    void onError(Throwable cause);
}
