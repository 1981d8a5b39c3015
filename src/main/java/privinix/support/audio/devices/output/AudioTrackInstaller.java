/*
 * Creates AudioTrackDevice outputs for the audio channel framework and holds the static settings
 * they use. Attributes and stream type are forwarded to static fields of AudioTrackDevice and the
 * preferred device is kept here, so each applies to outputs created after it is set. Install and
 * uninstall report 1 or -1 depending on whether the base step throws, and always return true.
 */
package privinix.support.audio.devices.output;

import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;

import com.tencent.karaoketv.audiochannel.AudioOutput;
import com.tencent.karaoketv.audiochannel.AudioOutputInstaller;
import com.tencent.karaoketv.audiochannel.AudioParams;

public class AudioTrackInstaller extends AudioOutputInstaller {

    private static AudioDeviceInfo sPreferredDevice;

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    protected AudioOutput onCreateAudioOutput(AudioParams params) {
        // The stored preferred device is handed to each new output after its constructor has
        // already built the track.
        AudioTrackDevice audioTrackDevice = new AudioTrackDevice(params);
        audioTrackDevice.setPreferredDevice(sPreferredDevice);
        return audioTrackDevice;
    }

    /**
     * Static setters forward to AudioTrackDevice; tracks already created keep their attributes and
     * stream type.
     */
    public static void setAudioAttributes(AudioAttributes audioAttributes) {
        AudioTrackDevice.setAudioAttributes(audioAttributes);
    }

    public static void setStreamType(int streamType) {
        AudioTrackDevice.setStreamType(streamType);
    }


    @Override
    protected boolean onInstall() {
        try {
            super.onInstall();
            notifyOnInstall(1);
        } catch (Throwable throwable) {
            notifyOnInstall(-1);
        }
        return true;
    }

    @Override
    protected boolean onUninstall() {
        try {
            super.onUninstall();
            notifyOnUnInstall(1);
        } catch (Throwable throwable) {
            notifyOnUnInstall(-1);
        }
        return true;
    }

    /**
     * 之后创建的 AudioTrackDevice 使用该首选输出设备
     */
    public static void setPreferredDevice(AudioDeviceInfo preferredDevice) {
        AudioTrackInstaller.sPreferredDevice = preferredDevice;
    }

    @Override
    protected boolean onCheckInstallerEnable() {
        return true;
    }

}
