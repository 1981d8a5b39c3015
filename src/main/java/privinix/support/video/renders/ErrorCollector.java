package privinix.support.video.renders;

import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;

import privinix.support.video.VideoLogger;
import privinix.support.video.compat.MediaCodecErrorDetector;

/**
 * Collects the video renders' errors and sorts them into report categories.
 */
public final class ErrorCollector {
    private static final ErrorCollector instance = new ErrorCollector();

    public static ErrorCollector getInstance() {
        return instance;
    }

    public void report(Throwable error) {
        // A null error is logged as "ERROR_VIDEO_OTHER: null".
        VideoLogger.logError("ErrorCollector", classify(error) + ": " + error);
    }

    /**
     * ERROR_VIDEO_MEDIACODEC_CONFIG when the decoder could not be set up for the format,
     * ERROR_VIDEO_MEDIACODEC for other decoder failures, ERROR_VIDEO_OTHER otherwise.
     */
    public String classify(Throwable error) {
        // This check runs first because isMediaCodecError also matches
        // DecoderInitializationException and would report it as ERROR_VIDEO_MEDIACODEC.
        for (Throwable t = error; t != null; t = t.getCause()) {
            if (t instanceof MediaCodecRenderer.DecoderInitializationException) {
                return "ERROR_VIDEO_MEDIACODEC_CONFIG";
            }
        }
        return MediaCodecErrorDetector.isMediaCodecError(error) ? "ERROR_VIDEO_MEDIACODEC" : "ERROR_VIDEO_OTHER";
    }
}
