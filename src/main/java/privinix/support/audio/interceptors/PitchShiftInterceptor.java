/*
 * Applies the pitch-shift level read from AudioSettings.getReverbMode() to each outgoing buffer.
 * Preparation clears the stored setting, initialises the PitchShift engine for the output format,
 * and resets the applied offset. Each frame pushes a changed value to the engine. When the
 * engine's level is non-zero, the frame is processed into a scratch buffer and copied back.
 * Release frees the engine and clears the setting again.
 */
package privinix.support.audio.interceptors;

import com.tencent.karaoke.audiobasesdk.audiofx.PitchShift;
import com.tencent.karaoketv.audiochannel.AudioOutput;

import quavolix.common.cache.ValueHolder;

import privinix.support.audio.AudioInterceptor;
import privinix.support.audio.AudioSettings;
import privinix.support.audio.AudioSpeaker;
import privinix.support.audio.source.AudioConfig;
import privinix.support.audio.source.AudioSource;
import privinix.support.buffer.PooledSampleBuffer;

public class PitchShiftInterceptor extends AudioInterceptor {
    private PitchShift pitchShift = new PitchShift();
    private int offset = 0;
    private ValueHolder<Integer> property = AudioSettings.getReverbMode();

    @Override
    protected void onInterceptAudioDevicesPrepared(AudioSpeaker speaker, AudioConfig config, AudioConfig otherConfig, AudioOutput output) throws Throwable {
        property.clearValue();
        pitchShift.init(((int) config.sampleRate), config.channels);
        offset = 0;
    }

    @Override
    protected PooledSampleBuffer onIntercept(AudioSpeaker speaker, AudioSource source, PooledSampleBuffer buffer) throws Throwable {
        int pitchShiftReverb = property.getValue();
        // offset mirrors the value last sent to the engine, so setPitchShift is called only when
        // the value changes.
        if (pitchShiftReverb != offset) {
            offset = pitchShiftReverb;
            pitchShift.setPitchShift(pitchShiftReverb);
        }
        if (pitchShift.getPitchLevel() != 0) {
            PooledSampleBuffer target = PooledSampleBuffer.obtainCleared(buffer.getRequestedSize());
            int writeSize = pitchShift.process(
                    buffer.getData(),
                    buffer.getEffectiveSize(),
                    target.getData(),
                    target.getRequestedSize()
            );
            if (writeSize < 0) {
                target.setEffectiveSize(0);
            } else {
                target.setEffectiveSize(writeSize);
                // The copy is capped at the original effective size: for example, if the engine
                // writes 4096 bytes into a buffer that held 3840, 3840 are copied. A negative
                // result leaves the buffer unchanged.
                int putBytes = Math.min(target.getEffectiveSize(), buffer.getEffectiveSize());
                buffer.putBytes(target.getData(), putBytes);
            }
            target.release();
        }
        return buffer;
    }

    @Override
    protected void onInterceptAudioSpeakerRelease(AudioSpeaker speaker, boolean isFinal, boolean isForced) throws Throwable {
        pitchShift.release();
        property.clearValue();
    }
}
