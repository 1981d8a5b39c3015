// Stand-in for the ExoPlayer FFmpeg extension's audio renderer
// (com.google.android.exoplayer2.ext.ffmpeg.FfmpegAudioRenderer; the extension and its native
// FFmpeg library are not served): it supports no format, so the player never selects it.
package com.google.android.exoplayer2.ext.ffmpeg;

import android.os.Handler;

import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.AudioSink;

public final class FfmpegAudioRenderer extends BaseRenderer {
    public FfmpegAudioRenderer(Handler eventHandler, AudioRendererEventListener eventListener, AudioSink audioSink) {
        super(C.TRACK_TYPE_AUDIO);
    }

    @Override
    public String getName() {
        return "FfmpegAudioRenderer";
    }

    @Override
    public int supportsFormat(Format format) {
        // Every format is unsupported here. The real renderer takes audio when its FFmpeg library
        // loads.
        return RendererCapabilities.create(C.FORMAT_UNSUPPORTED_TYPE);
    }

    @Override
    public void render(long positionUs, long elapsedRealtimeUs) {
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isEnded() {
        return true;
    }
}
