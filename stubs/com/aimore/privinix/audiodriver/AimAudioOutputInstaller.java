// Stand-in for the Aimore audio SDK's output installer (com.aimore.privinix.audiodriver.AimAudioOutputInstaller, not served): it reports that
// no such output hardware is present, so the built-in output path is used.
package com.aimore.privinix.audiodriver;

import com.tencent.karaoketv.audiochannel.AudioOutput;
import com.tencent.karaoketv.audiochannel.AudioOutputInstaller;
import com.tencent.karaoketv.audiochannel.AudioParams;

public class AimAudioOutputInstaller extends AudioOutputInstaller {
    public AimAudioOutputInstaller() {
    }

    @Override
    protected boolean onCheckInstallerEnable() {
        return false;
    }

    @Override
    public String getVersion() {
        return null;
    }

    @Override
    protected AudioOutput onCreateAudioOutput(AudioParams params) {
        return null;
    }
}
