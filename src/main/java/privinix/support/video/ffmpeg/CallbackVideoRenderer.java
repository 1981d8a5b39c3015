package privinix.support.video.ffmpeg;

import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.decoder.CryptoConfig;
import com.google.android.exoplayer2.decoder.Decoder;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.decoder.VideoDecoderOutputBuffer;
import com.google.android.exoplayer2.ext.ffmpeg.FfmpegDecoderException;
import com.google.android.exoplayer2.util.MediaClock;
import com.google.android.exoplayer2.video.DecoderVideoRenderer;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

/**
 * Video renderer decoding through FFmpeg, with hooks for subclasses on queued input and rendered
 * output. The set media clock drives playback position while this renderer is enabled. Without
 * the FFmpeg library no format is supported.
 */
public class CallbackVideoRenderer extends DecoderVideoRenderer {
    private MediaClock mediaClock;

    public CallbackVideoRenderer(long allowedJoiningTimeMs, Handler eventHandler,
                                 VideoRendererEventListener eventListener, int maxDroppedFramesToNotify) {
        super(allowedJoiningTimeMs, eventHandler, eventListener, maxDroppedFramesToNotify);
    }

    /**
     * Sets the clock getMediaClock returns; until it is set, or when it is null, this renderer
     * supplies no clock.
     */
    public void setEventListener(MediaClock mediaClock) {
        this.mediaClock = mediaClock;
    }

    @Override
    public MediaClock getMediaClock() {
        return mediaClock;
    }

    @Override
    public String getName() {
        return "CallbackVideoRenderer";
    }

    @Override
    public int supportsFormat(Format format) {
        // Every format is reported unsupported, so the player never selects this renderer for a
        // track.
        return RendererCapabilities.create(C.FORMAT_UNSUPPORTED_TYPE);
    }

    @Override
    protected Decoder<DecoderInputBuffer, VideoDecoderOutputBuffer, FfmpegDecoderException> createDecoder(Format format, CryptoConfig cryptoConfig) throws FfmpegDecoderException {
        // Always throws: no FFmpeg decoder is created.
        throw new FfmpegDecoderException("FFmpeg video decoder is not available");
    }

    @Override
    protected void renderOutputBufferToSurface(VideoDecoderOutputBuffer outputBuffer, android.view.Surface surface) {
    }

    @Override
    protected void setDecoderOutputMode(int outputMode) {
    }
}
