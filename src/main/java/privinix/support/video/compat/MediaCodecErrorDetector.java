package privinix.support.video.compat;

import android.media.MediaCodec;

import com.google.android.exoplayer2.mediacodec.MediaCodecDecoderException;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;

/**
 * Tells decoder (MediaCodec) failures apart from other playback errors.
 */
public final class MediaCodecErrorDetector {

    public static boolean isMediaCodecError(Throwable error) {
        // Walks the whole cause chain, so a decoder failure wrapped in a playback exception is
        // still found; null gives false.
        for (Throwable t = error; t != null; t = t.getCause()) {
            if (t instanceof MediaCodecRenderer.DecoderInitializationException
                    || t instanceof MediaCodecDecoderException
                    || t instanceof MediaCodec.CodecException) {
                return true;
            }
        }
        return false;
    }
}
