// Stand-in for the Aimore audio SDK's receiver installer (com.aimore.privinix.audiodriver.AimAudioReceiverInstaller, not served): it reports
// that no such microphone hardware is present, so the built-in recording path is used.
package com.aimore.privinix.audiodriver;

import com.tencent.karaoketv.audiochannel.AudioParams;
import com.tencent.karaoketv.audiochannel.AudioReceiver;
import com.tencent.karaoketv.audiochannel.AudioReceiverInstaller;

public class AimAudioReceiverInstaller extends AudioReceiverInstaller {
    public AimAudioReceiverInstaller() {
    }

    @Override
    protected boolean onCheckInstallerEnable() {
        return false;
    }

    @Override
    protected AudioReceiver onCreateAudioReceiver(AudioParams params) {
        return null;
    }
}
