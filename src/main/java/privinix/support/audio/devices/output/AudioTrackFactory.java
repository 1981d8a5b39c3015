/*
 * Builds an AudioTrack for playback in one of two ways. When attributes are given, it packs the
 * sample rate, channel mask and encoding into an AudioFormat and calls the attributes-based
 * constructor with the session id. Otherwise it uses the stream-type constructor.
 */
package privinix.support.audio.devices.output;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

public class AudioTrackFactory {

    public static AudioTrack createAudioTrack(int sampleRate, int channelConfig, int encoding, int bufferSize, int mode,
                                               boolean offload, int audioSessionId, AudioAttributes audioAttributes, int streamType) {
        // A non-null attributes object always wins, so streamType is read only when attributes is
        // null.
        if (audioAttributes != null) {
            return createAudioTrackWithAttributes(audioAttributes, sampleRate, channelConfig, encoding, bufferSize, mode, audioSessionId);
        } else {
            return new AudioTrack(streamType,sampleRate,channelConfig,encoding,bufferSize,mode);
        }
    }

    private static AudioTrack createAudioTrackWithAttributes(AudioAttributes audioAttributes, int sampleRate, int channelConfig, int encoding, int bufferSize,
                                                              int mode, int audioSessionId) {

            AudioFormat audioFormat = createAudioFormat(sampleRate, channelConfig, encoding);
            return new AudioTrack(audioAttributes, audioFormat, bufferSize, mode, audioSessionId);
    }

    /**
     * channelConfig is passed as a channel mask, so callers must supply mask constants rather than
     * a channel count.
     */
    private static AudioFormat createAudioFormat(int sampleRate, int channelConfig, int encoding) {
        return new AudioFormat.Builder()
                .setSampleRate(sampleRate)
                .setChannelMask(channelConfig)
                .setEncoding(encoding)
                .build();
    }
}
