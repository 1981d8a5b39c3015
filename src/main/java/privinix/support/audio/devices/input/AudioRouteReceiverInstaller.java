/*
 * Installs AudioRouteReceiver as an input: it always reports itself enabled, each
 * onCreateAudioReceiver call returns a new receiver and ignores the AudioParams, and install and
 * uninstall only defer to the base class.
 */
package privinix.support.audio.devices.input;

import com.tencent.karaoketv.audiochannel.AudioParams;
import com.tencent.karaoketv.audiochannel.AudioReceiver;
import com.tencent.karaoketv.audiochannel.AudioReceiverInstaller;

public class AudioRouteReceiverInstaller extends AudioReceiverInstaller {

    @Override
    protected boolean onInstall() throws Throwable {
        return super.onInstall();
    }

    @Override
    protected boolean onUninstall() throws Throwable {
        return super.onUninstall();
    }

    @Override
    protected AudioReceiver onCreateAudioReceiver(AudioParams audioParams) {
        return new AudioRouteReceiver();
    }

    @Override
    protected boolean onCheckInstallerEnable() {
        return true;
    }
}
