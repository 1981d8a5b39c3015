/*
 * Builds the player's renderers: one video renderer, either an FFmpeg-based CallbackVideoRenderer
 * or a KtvMediaCodecVideoRenderer, and, when audio is enabled, one matching audio renderer. The
 * constructor fixes that choice in decoderType, installs a KtvMediaCodecSelector and creates a
 * KtvMediaClock when the callback supplies a player. createRenderers then calls the overridden
 * build methods. These wrap each video renderer so it reports key frames and rendered frames to
 * the weakly held callback and logs lifecycle events. Each wrapper is handed the same media clock.
 */
package privinix.support.video.exo;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.KtvMediaCodecVideoRenderer;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer;
import com.google.android.exoplayer2.decoder.CryptoConfig;
import com.google.android.exoplayer2.decoder.Decoder;
import com.google.android.exoplayer2.decoder.DecoderException;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.decoder.VideoDecoderOutputBuffer;
import com.google.android.exoplayer2.ext.ffmpeg.FfmpegAudioRenderer;
import com.google.android.exoplayer2.ext.ffmpeg.FfmpegDecoderException;
import com.google.android.exoplayer2.mediacodec.MediaCodecAdapter;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import quavolix.common.app.AppInfo;
import quavolix.common.utils.Logger2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import privinix.support.video.MediaProperties;
import privinix.support.video.PlaybackState;
import privinix.support.video.ffmpeg.CallbackVideoRenderer;

public class VideoRenderersFactory extends DefaultRenderersFactory {
    private static final Logger2.LogBuilder log = Logger2.tag("VideoExoRenderers");
    /**
     * Taken from AppInfo.getCurrentApplication() in the constructor and passed to every renderer
     * built here.
     */
    private Context context;
    private boolean audioEnabled;
    /**
     * This flag and the next are passed to buildAudioSink in createRenderers.
     */
    private boolean floatOutputEnabled = false;
    private boolean playbackParamsEnabled = false;
    private boolean skipSilence;
    /**
     * Held weakly so renderers do not keep the callback alive. Every hook re-reads it and skips
     * the call once it is gone.
     */
    private WeakReference<VideoRenderersCallback> callbackRef;
    /**
     * Stays null when the callback had no player at construction, and is then handed on as null.
     */
    private KtvMediaClock mediaClock;
    /**
     * The value 2 selects the FFmpeg renderers for both video and audio. Any other value selects
     * the MediaCodec renderers.
     */
    private int decoderType;
    private int extensionRendererMode;
    private long allowedJoiningTimeMs;
    /**
     * The same selector instance is used by the MediaCodec video renderer and the MediaCodec audio
     * renderer.
     */
    private MediaCodecSelector codecSelector;
    private boolean enableDecoderFallback;
    private boolean preferHardware;

    public VideoRenderersFactory(boolean enableAudio,
                                 boolean isFfmpeg,
                                 VideoRenderersCallback callback,
                                 boolean enableDecoderFallback,
                                 boolean skipSilence,
                                 boolean preferHardware) {
        // The base factory gets the same application context stored below.
        super(AppInfo.getCurrentApplication());
        audioEnabled = enableAudio;
        this.enableDecoderFallback = enableDecoderFallback;
        this.skipSilence = skipSilence;
        this.preferHardware = preferHardware;
        context = AppInfo.getCurrentApplication();
        callbackRef = new WeakReference<VideoRenderersCallback>(callback);
        extensionRendererMode = EXTENSION_RENDERER_MODE_ON;
        allowedJoiningTimeMs = DEFAULT_ALLOWED_VIDEO_JOINING_TIME_MS;
        codecSelector = new KtvMediaCodecSelector(preferHardware);
        // Also registers the selector with the base factory, so renderers the base class builds
        // use it too.
        setMediaCodecSelector(codecSelector);
        setExtensionRendererMode(extensionRendererMode);
        // The callback must be non-null, since it is dereferenced here.
        PlaybackState player = callback.getPlayer();

        // isFfmpeg forces the FFmpeg path. Otherwise MediaProperties decides, and it may also
        // return 2.
        if (isFfmpeg) {
            decoderType = 2;
        } else {
            decoderType = MediaProperties.getInstance().getDecodeType();
        }

        // The clock needs a player to follow, so it exists only when one was available at
        // construction.
        if (player != null) {
            mediaClock = new KtvMediaClock(Clock.DEFAULT, player);
        }
    }

    private void logMessage(String log) {
        VideoRenderersFactory.log.log("[ExoRenderersFactoryV2_12] : " + log);
    }

    /**
     * Builds only video, then optional audio, so no text or metadata renderers are produced. The
     * video renderer comes first in the returned array.
     */
    @Override
    public Renderer[] createRenderers(Handler eventHandler, VideoRendererEventListener videoRendererEventListener, AudioRendererEventListener audioRendererEventListener, TextOutput textRendererOutput, MetadataOutput metadataRendererOutput) {
        ArrayList<Renderer> renderersList = new ArrayList<>();
        this.buildVideoRenderers(this.context, extensionRendererMode, codecSelector, enableDecoderFallback,
                eventHandler, videoRendererEventListener, allowedJoiningTimeMs, renderersList);
        if (this.audioEnabled) {
            // The last argument disables audio offload.
            AudioSink audioSink = this.buildAudioSink(this.context, floatOutputEnabled, playbackParamsEnabled, false );
            // Without a sink no audio renderer is added, and playback has video only.
            if (audioSink != null) {
                this.buildAudioRenderers(this.context, extensionRendererMode, codecSelector, enableDecoderFallback, audioSink,
                        eventHandler, audioRendererEventListener, renderersList);
            }
        }

        // A zero-length array lets toArray allocate one of the right size.
        return (Renderer[])renderersList.toArray(new Renderer[0]);
    }

    @Override
    protected void buildAudioRenderers(Context context, int extensionRendererMode,
                                       MediaCodecSelector mediaCodecSelector,
                                       boolean enableDecoderFallback, AudioSink audioSink,
                                       Handler eventHandler,
                                       AudioRendererEventListener eventListener,
                                       ArrayList<Renderer> out) {
        // The FFmpeg audio renderer takes neither the codec selector nor the decoder fallback
        // flag. Only the MediaCodec path uses them, together with the base factory's codec adapter
        // factory.
        if (decoderType == 2) {
            out.add(new FfmpegAudioRenderer(eventHandler, eventListener, audioSink));
        } else {
            out.add(new MediaCodecAudioRenderer(context, getCodecAdapterFactory(), mediaCodecSelector, enableDecoderFallback, eventHandler,
                    eventListener, audioSink));
        }
    }

    @Override
    protected void buildVideoRenderers(Context context, int extensionRendererMode, MediaCodecSelector mediaCodecSelector, boolean enableDecoderFallback, Handler eventHandler, VideoRendererEventListener eventListener, long allowedVideoJoiningTimeMs, ArrayList<Renderer> out) {
        // The same decoderType test as for audio, so video and audio always use the same decoder
        // family.
        if (decoderType == 2) {
            buildFfmpegVideoRenderer(context, eventHandler, eventListener, allowedVideoJoiningTimeMs, out);
        } else {
            buildMediaCodecVideoRenderer(context, mediaCodecSelector, enableDecoderFallback, eventHandler, eventListener, allowedVideoJoiningTimeMs, out);
        }
    }

    private void buildMediaCodecVideoRenderer(Context context, MediaCodecSelector mediaCodecSelector,
                                              boolean enableDecoderFallback,
                                              Handler eventHandler,
                                              VideoRendererEventListener eventListener,
                                              long allowedVideoJoiningTimeMs,
                                              ArrayList<Renderer> out) {

        // This anonymous subclass adds frame callbacks and lifecycle logging on top of
        // KtvMediaCodecVideoRenderer.
        KtvMediaCodecVideoRenderer renderer = new KtvMediaCodecVideoRenderer(context,
                mediaCodecSelector, allowedVideoJoiningTimeMs, enableDecoderFallback,
                eventHandler, eventListener, MAX_DROPPED_VIDEO_FRAME_COUNT_TO_NOTIFY) {

            @Override
            protected void onQueueInputBuffer(DecoderInputBuffer buffer) throws ExoPlaybackException {
                // The base class queues the buffer first. Key-frame times then drop the
                // 1000000000000 us offset that KtvMediaClock also adds and are converted to ms:
                // 1000002500000 us gives 2500 ms.
                super.onQueueInputBuffer(buffer);
                VideoRenderersCallback callback = VideoRenderersFactory.this.callbackRef.get();
                if (callback != null && buffer.isKeyFrame()) {
                    callback.onKeyFrame((buffer.timeUs - 1000000000000L) / 1000);
                }
            }

            @Override
            protected void renderOutputBuffer(MediaCodecAdapter codec, int index, long presentationTimeUs) {
                // Reports the raw presentation time integer-divided by 1000, so 33366 us gives 33
                // ms.
                super.renderOutputBuffer(codec, index, presentationTimeUs);
                VideoRenderersCallback callback = VideoRenderersFactory.this.callbackRef.get();
                if (callback != null) {
                    callback.onFrameRendered(presentationTimeUs / 1000);
                }
            }

            @Override
            protected void renderOutputBufferV21(MediaCodecAdapter codec, int index, long presentationTimeUs, long releaseTimeNs) {
                // This is the render path that takes a release time. It makes the same callback,
                // so rendered frames are reported whichever path the base class uses.
                super.renderOutputBufferV21(codec, index, presentationTimeUs, releaseTimeNs);
                VideoRenderersCallback callback = VideoRenderersFactory.this.callbackRef.get();
                if (callback != null) {
                    callback.onFrameRendered(presentationTimeUs / 1000);
                }
            }

            // The lifecycle hooks below run the base behaviour first, then log. Including this in
            // the message identifies the renderer instance.
            @Override
            protected void onEnabled(boolean joining, boolean mayRenderStartOfStream) throws ExoPlaybackException {
                super.onEnabled(joining, mayRenderStartOfStream);
                logMessage("onEnabled " + this);
            }

            @Override
            protected void onStarted() {
                super.onStarted();
                logMessage("onStarted " + this);
            }

            @Override
            protected void onReset() {
                super.onReset();
                logMessage( "onReset " + this);
            }

            @Override
            protected void onDisabled() {
                super.onDisabled();
                logMessage("onDisabled " + this);
            }

            @Override
            protected void onStopped() {
                super.onStopped();
                logMessage("onStopped " + this);
            }

            // Codec errors are only logged here after the base handling, and are not forwarded to
            // the callback.
            @Override
            protected void onCodecError(Exception e) {
                super.onCodecError(e);
                logMessage("onCodecError " + e);
            }

            @Override
            protected void onCodecInitialized(String name, MediaCodecAdapter.Configuration configuration, long initializedTimestampMs, long initializationDurationMs) {
                super.onCodecInitialized(name, configuration, initializedTimestampMs, initializationDurationMs);
                logMessage("onCodecInitialized " + name);
            }
        };
        // Hands over the shared clock, which is null when there was no player.
        renderer.setMediaClock(mediaClock);
        out.add(renderer);
    }

    /**
     * Builds a video {@link Renderer} using FFmpeg.
     *
     * @param context                   The {@link Context} associated with the player.
     * @param eventHandler              A handler to use when invoking event listeners and outputs.
     * @param eventListener             An event listener.
     * @param allowedJoiningTimeMs      The maximum duration in milliseconds for which video renderers can
     *                                  attempt to seamlessly join an ongoing playback.
     * @param out                       An array to which the built renderers should be appended.
     */
    public void buildFfmpegVideoRenderer( Context context,
                                          Handler eventHandler, VideoRendererEventListener eventListener, long allowedJoiningTimeMs,
                                          ArrayList<Renderer> out) {
        // Mirrors the MediaCodec wrapper: the same key-frame and rendered-frame callbacks and the
        // same lifecycle logging, on a CallbackVideoRenderer.
        CallbackVideoRenderer renderer = new CallbackVideoRenderer(allowedJoiningTimeMs, eventHandler, eventListener, MAX_DROPPED_VIDEO_FRAME_COUNT_TO_NOTIFY) {
            @Override
            protected void onQueueInputBuffer(DecoderInputBuffer buffer) {
                super.onQueueInputBuffer(buffer);
                VideoRenderersCallback callback = VideoRenderersFactory.this.callbackRef.get();
                if (callback != null && buffer.isKeyFrame()) {
                    // The key-frame time conversion matches the MediaCodec renderer: the offset is
                    // subtracted, then the result is divided by 1000.
                    callback.onKeyFrame((buffer.timeUs - 1000000000000L) / 1000);
                }
            }

            @Override
            protected void renderOutputBuffer(VideoDecoderOutputBuffer outputBuffer, long presentationTimeUs, Format format) throws DecoderException {
                // Reports after the base class has rendered, using presentation time in ms without
                // subtracting the offset.
                super.renderOutputBuffer(outputBuffer, presentationTimeUs, format);
                VideoRenderersCallback callback = VideoRenderersFactory.this.callbackRef.get();
                if (callback != null) {
                    callback.onFrameRendered(presentationTimeUs / 1000);
                }
            }

            @Override
            protected void onEnabled(boolean joining, boolean mayRenderStartOfStream) throws ExoPlaybackException {
                super.onEnabled(joining, mayRenderStartOfStream);
                logMessage("onEnabled " + this);
            }

            @Override
            protected void onStarted() {
                super.onStarted();
                logMessage("onStarted " + this);
            }

            @Override
            protected void onReset() {
                super.onReset();
                logMessage("onReset " + this);
            }

            @Override
            protected void onDisabled() {
                super.onDisabled();
                logMessage("onDisabled " + this);
            }

            @Override
            protected void onStopped() {
                super.onStopped();
                logMessage("onStopped " + this);
            }

            @Override
            protected Decoder<DecoderInputBuffer, VideoDecoderOutputBuffer, FfmpegDecoderException> createDecoder(Format format, CryptoConfig cryptoConfig) throws FfmpegDecoderException {
                // Logs before delegating, so the log entry appears even if decoder creation
                // throws.
                logMessage("createDecoder " + this);
                return super.createDecoder(format, cryptoConfig);
            }
        };
        // The same clock object is passed here through setEventListener, while the MediaCodec path
        // uses setMediaClock.
        renderer.setEventListener(mediaClock);
        out.add(renderer);
    }
}
