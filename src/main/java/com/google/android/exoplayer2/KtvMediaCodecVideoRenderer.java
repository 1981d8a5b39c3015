package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.util.MediaClock;
import com.google.android.exoplayer2.video.MediaCodecVideoRenderer;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

/**
 * MediaCodec video renderer that can serve as the player's media clock, so video playback follows
 * the set clock (the karaoke audio position) while it is enabled.
 */
public class KtvMediaCodecVideoRenderer extends MediaCodecVideoRenderer {
    /**
     * When null, this renderer offers no clock, just like MediaCodecVideoRenderer.
     */
    private MediaClock mediaClock;

    public KtvMediaCodecVideoRenderer(Context context, MediaCodecSelector mediaCodecSelector,
                                      long allowedJoiningTimeMs, boolean enableDecoderFallback,
                                      Handler eventHandler, VideoRendererEventListener eventListener,
                                      int maxDroppedFramesToNotify) {
        super(context, mediaCodecSelector, allowedJoiningTimeMs, enableDecoderFallback, eventHandler,
                eventListener, maxDroppedFramesToNotify);
    }

    public void setMediaClock(MediaClock mediaClock) {
        // Set this before the renderer is enabled. ExoPlayer reads the clock when enabling and
        // allows only one enabled renderer to provide one, so no other renderer may offer a clock
        // at the same time.
        this.mediaClock = mediaClock;
    }

    @Override
    public MediaClock getMediaClock() {
        return mediaClock;
    }
}
