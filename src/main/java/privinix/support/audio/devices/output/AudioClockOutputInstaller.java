/*
 * Supplies ClockAudioOutput instances, which pace writes by elapsed time instead of playing sound,
 * to the audio channel framework. Install and uninstall report 1 to the framework when the base
 * step succeeds and -1 when it throws, yet both always return true.
 */
package privinix.support.audio.devices.output;

import com.tencent.karaoketv.audiochannel.AudioOutput;
import com.tencent.karaoketv.audiochannel.AudioOutputInstaller;
import com.tencent.karaoketv.audiochannel.AudioParams;

public class AudioClockOutputInstaller extends AudioOutputInstaller {

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    protected AudioOutput onCreateAudioOutput(AudioParams params) {
        return new ClockAudioOutput(params);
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

    @Override
    protected boolean onCheckInstallerEnable() {
        return true;
    }
}
