/*
 * Builds a MicChannelAudioRecord by trying audio sources in turn until one initializes.
 * createAudioRecord puts the caller's preferred source first and then appends the candidates from
 * getAudioSourceCandidates, skipping duplicates. buildAudioRecord constructs each record and turns
 * any constructor exception into null. A record that is built but left uninitialized goes to
 * stopAndReleaseRecord before the next source is tried, so the method returns only an initialized
 * record, or null when every source fails.
 */
package privinix.support.audio.devices.input;

import android.media.AudioRecord;
import android.media.MediaRecorder;

import quavolix.common.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import privinix.support.audio.configs.DeviceInfo2;
import privinix.support.audio.utils.LogWriter;

public class AudioRecordFactory {
    private static final LogWriter LOG = new LogWriter("AudioRecorderReceiver", true);

    public static MicChannelAudioRecord createAudioRecord(int preferredSource, int sampleRate, int channelConfig, int audioFormat, int bufferSize) {
        MicChannelAudioRecord audioRecord = null;

        List<Integer> sourceTypes = new ArrayList<>();
        // A negative preferredSource means there is no preference, so only the built-in candidates
        // are tried.
        if (preferredSource >= 0) {
            sourceTypes.add(preferredSource);
        }
        for (Integer candidate : getAudioSourceCandidates()) {
            // Duplicates are skipped so no source is constructed twice; for example, preferring
            // MIC on a non-desktop device gives the order MIC, DEFAULT, 8.
            if (candidate == null || sourceTypes.contains(candidate)) {
                continue;
            }
            sourceTypes.add(candidate);
        }

        for (Integer candidate : sourceTypes) {
            int audioSource = candidate;
            if (audioSource < 0) {
                continue;
            }

            audioRecord = buildAudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
            if (audioRecord == null) {
                continue;
            }
            // Construction can succeed and still leave the record uninitialized; such a record is
            // stopped and released so it is not left open while the next source is tried.
            if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                ResourceUtils.stopAndReleaseRecord(audioRecord);
            }else {
                return audioRecord;
            }
        }

        return null;
    }

    private static List<Integer> getAudioSourceCandidates() {
        // The order matters because createAudioRecord tries sources in list order after the
        // preferred one: desktop devices try MIC before DEFAULT, other devices try DEFAULT first,
        // and 8 always comes last.
        List<Integer> values = new ArrayList<>(3);

        //start default audio input
        if (DeviceInfo2.getInstance().isDesktop()) {
            values.add(MediaRecorder.AudioSource.MIC);
            values.add(MediaRecorder.AudioSource.DEFAULT);
        } else {
            values.add(MediaRecorder.AudioSource.DEFAULT);
            values.add(MediaRecorder.AudioSource.MIC);
        }

        values.add(8);

        return values;
    }

    private static MicChannelAudioRecord buildAudioRecord(int audioSource, int sampleRate, int channelConfig, int audioFormat, int bufferSizeInBytes) {
        MicChannelAudioRecord audioRecord = null;
        try {
            LOG.write("buildAudioRecord" + " audioSource: " + audioSource + ", sampleRate: " + sampleRate + ", channelConfig: " + channelConfig + ", audioFormat: " + audioFormat + ", bufferSizeInBytes: " + bufferSizeInBytes);
            // A constructor exception, such as IllegalArgumentException for bad parameters, leaves
            // audioRecord null, which createAudioRecord treats as a signal to try the next source.
            audioRecord = new MicChannelAudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSizeInBytes);
        } catch (Exception ex) {
            ex.getStackTrace();
        }
        return audioRecord;
    }
}
