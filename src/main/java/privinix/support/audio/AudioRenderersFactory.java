/*
 * Narrows ExoPlayer's default renderer set to audio only. createRenderers ignores the video, text
 * and metadata listeners and builds just an audio sink plus the audio renderers on top of it. The
 * settings that shape them are fixed private fields, so every player built with this factory gets
 * the same audio pipeline.
 */
package privinix.support.audio;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.ArrayList;

public class AudioRenderersFactory extends DefaultRenderersFactory{
    private final Context context;
    private boolean enableFloatOutput = false;
    private boolean enableSkipSilence = false;
    private boolean enableOffloadPlayback = false;
    private boolean enableAudioProcessing = true;
    /**
     * OFF means buildAudioRenderers adds only the MediaCodec-based audio renderers, not extension
     * decoders.
     */
    private @ExtensionRendererMode
    int extensionRendererMode = EXTENSION_RENDERER_MODE_OFF;
    private MediaCodecSelector codecSelector = MediaCodecSelector.DEFAULT;
    public AudioRenderersFactory(Context context) {
        super(context);
        this.context = context;
    }
    @Override
    public Renderer[] createRenderers(Handler eventHandler, VideoRendererEventListener videoRendererEventListener, AudioRendererEventListener audioRendererEventListener, TextOutput textRendererOutput, MetadataOutput metadataRendererOutput) {
        ArrayList<Renderer> renderersList = new ArrayList<>();
        // Set up the audio renderer.
        AudioSink audioSink =
                buildAudioSink(context, enableFloatOutput, enableSkipSilence, enableOffloadPlayback);
        // A null sink means no audio renderer can be built, so the method returns an empty array
        // instead of failing.
        if (audioSink != null) {
            buildAudioRenderers(
                    context,
                    extensionRendererMode,
                    codecSelector,
                    enableAudioProcessing,
                    audioSink,
                    eventHandler,
                    audioRendererEventListener,
                    renderersList);
        }
        // The array is sized to the list, one slot per renderer that was actually added.
        Renderer[] renderers = new Renderer[renderersList.size()];
        renderersList.toArray(renderers);
        return renderers;
    }
}
