/*
 * A lazily created singleton that holds the receiver installer and the output installer currently
 * in use. Each setter logs the new value and replaces the old one. Each getter returns the last
 * value set, or null before any set.
 */
package privinix.support.audio;

import com.tencent.karaoketv.audiochannel.AudioOutputInstaller;
import com.tencent.karaoketv.audiochannel.AudioReceiverInstaller;
import com.lordaren.ktv.log.KtvLog;

public class AudioDevicesManager {
    private static final String TAG = "AudioDevicesManager";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile AudioDevicesManager sInstance;

    /**
     * The second null check inside the lock stops two racing threads from both creating an
     * instance.
     */
    public static AudioDevicesManager getInstance() {
        if (sInstance == null) {
            synchronized (AudioDevicesManager.class) {
                if (sInstance == null) {
                    sInstance = new AudioDevicesManager();
                }
            }
        }
        return sInstance;
    }

    private AudioDevicesManager() {
    }

    /**
     * 注意：不应该在多个线程给该变量赋值，因为不严谨。
     */
    private AudioReceiverInstaller currentAudioReceiverInstaller;

    public AudioReceiverInstaller getCurrentAudioReceiverInstaller() {
        return currentAudioReceiverInstaller;
    }

    public void setCurrentAudioReceiverInstaller(AudioReceiverInstaller currentAudioReceiverInstaller) {
        KtvLog.logInfo(TAG, "setCurrentAudioReceiverInstaller: " + currentAudioReceiverInstaller);
        this.currentAudioReceiverInstaller = currentAudioReceiverInstaller;
    }

    /**
     * 注意：不应该在多个线程给该变量赋值，因为不严谨。
     */
    private AudioOutputInstaller currentAudioOutputInstaller;

    public AudioOutputInstaller getCurrentAudioOutputInstaller() {
        return currentAudioOutputInstaller;
    }

    public void setCurrentAudioOutputInstaller(AudioOutputInstaller currentAudioOutputInstaller) {
        KtvLog.logInfo(TAG, "setCurrentAudioOutputInstaller: " + currentAudioOutputInstaller);
        this.currentAudioOutputInstaller = currentAudioOutputInstaller;
    }
}
