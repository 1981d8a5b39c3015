// Stand-in for the ExoPlayer FFmpeg extension's exception
// (com.google.android.exoplayer2.ext.ffmpeg.FfmpegDecoderException; the extension is not served).
package com.google.android.exoplayer2.ext.ffmpeg;

import com.google.android.exoplayer2.decoder.DecoderException;

public final class FfmpegDecoderException extends DecoderException {
    public FfmpegDecoderException(String message) {
        super(message);
    }
}
