/*
 * Mutable holder for a stream's format and metadata, filled in through an AudioSource's
 * fillConfig; toString prints every field except timeline.
 */
package privinix.support.audio.source;

import com.tencent.karaoketv.audiochannel.PlaybackTimeLine;

public class AudioConfig {

    public long sampleRate;
    public int channels;
    public long duration;

    public int bitRate;
    public int frameSize;

    public float loudness;

    /**
     * Not assigned by M4aAudioSource.fillConfig.
     */
    public PlaybackTimeLine timeline;

    @Override
    public String toString() {
        return "[AudioConfig]:{"
                + "sampleRate = " + sampleRate + ","
                + "channels = " + channels + ","
                + "duration = " + duration + ", "
                + "bitRate = " + bitRate + ", "
                + "frameSize = " + frameSize + ", "
                + "loudness = " + loudness + "}";
    }
}
