package privinix.support.audio.devices;

import android.media.AudioAttributes;

/**
 * Process-wide audio attributes the host app set for playback.
 */
public final class AudioAttributesHolder {
    /**
     * Volatile so that attributes set on one thread are seen by others. Null until set.
     */
    private static volatile AudioAttributes audioAttributes;

    public static void setAudioAttributes(AudioAttributes attributes) {
        audioAttributes = attributes;
    }
}
