package privinix.support.mixer;

/**
 * Mix settings of one edit session: volumes in percent (0..100), mic delay, channel, key shift
 * and the two reverb ids. The global volume scales are percentages too.
 */
public class MixConfig {
    /**
     * 100 means the volumes pass through unscaled.
     */
    private static int accVolumeScale = 100;
    private static int micVolumeScale = 100;

    public int micDelay;
    /**
     * Both volumes start at the full 100 percent.
     */
    public int micVolume = 100;
    public int accVolume = 100;
    public int channel;
    public int keyShift;
    public int reverbIdA;
    public int reverbIdB;

    public static int getAccVolumeScale() {
        return accVolumeScale;
    }

    public static int getMicVolumeScale() {
        return micVolumeScale;
    }
}
