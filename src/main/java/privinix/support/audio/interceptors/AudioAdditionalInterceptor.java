/*
 * Mixes audio queued in the AudioAdditionalThread singleton into each outgoing buffer. Device
 * preparation enables that thread and speaker release disables it, each after the base handler has
 * run. While the thread reports pending data and the speaker supplies a mixer, onIntercept reads
 * up to one frame's worth into a cleared pooled buffer and mixes it over the main data in place.
 * Otherwise the base interception applies.
 */
package privinix.support.audio.interceptors;

import com.tencent.karaoketv.audiochannel.AudioOutput;

import privinix.support.audio.AudioAdditionalThread;
import privinix.support.audio.AudioInterceptor;
import privinix.support.audio.AudioSpeaker;
import privinix.support.audio.source.AudioConfig;
import privinix.support.audio.source.AudioSource;
import privinix.support.audio.utils.AudioMixer;
import privinix.support.buffer.PooledSampleBuffer;

public class AudioAdditionalInterceptor extends AudioInterceptor {
    @Override
    protected void onInterceptAudioDevicesPrepared(AudioSpeaker speaker, AudioConfig config, AudioConfig otherConfig, AudioOutput output) throws Throwable {
        super.onInterceptAudioDevicesPrepared(speaker, config, otherConfig, output);
        AudioAdditionalThread.getInstance().enable();
    }

    @Override
    protected void onInterceptAudioSpeakerRelease(AudioSpeaker speaker, boolean isFinal, boolean isForced) throws Throwable {
        super.onInterceptAudioSpeakerRelease(speaker, isFinal, isForced);
        AudioAdditionalThread.getInstance().disable();
    }

    @Override
    protected PooledSampleBuffer onIntercept(AudioSpeaker speaker, AudioSource source, PooledSampleBuffer buffer) throws Throwable {
        if (AudioAdditionalThread.getInstance().hasPending()) {
            AudioMixer mixer = speaker.getFile();
            if (mixer != null) {
                // The scratch buffer is sized to the main buffer's effective size, so the extra
                // stream is taken in chunks that match the frame being played. It is released
                // after use whether or not any data was read.
                PooledSampleBuffer tempBuffer = PooledSampleBuffer.obtainCleared(buffer.getEffectiveSize());
                int hasLeft = AudioAdditionalThread.getInstance().readInto(tempBuffer);
                if (hasLeft > 0) {
                    tempBuffer.setEffectiveSize(hasLeft);
                    // Output goes back into the main buffer's own array, bounded by its requested
                    // capacity. A negative mixer result is clamped to zero, so the buffer is
                    // marked empty rather than given a negative size.
                    final int writableCount = mixer.mix(
                            buffer.getData(),
                            buffer.getEffectiveSize(),
                            tempBuffer.getData(),
                            tempBuffer.getEffectiveSize(),
                            buffer.getData(),
                            buffer.getRequestedSize(),
                            speaker.getMixConfig()
                    );
                    buffer.setEffectiveSize(Math.max(0, writableCount));
                }
                tempBuffer.release();
            }
            // When data is pending, the base onIntercept is skipped even if the speaker has no
            // mixer.
            return buffer;
        }

        return super.onIntercept(speaker, source, buffer);
    }
}
