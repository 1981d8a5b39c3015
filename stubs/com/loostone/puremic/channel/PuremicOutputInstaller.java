// Stand-in for the PureMic audio SDK's output installer (com.loostone.puremic.channel.PuremicOutputInstaller, not served): it reports that
// no such output hardware is present, so the built-in output path is used.
package com.loostone.puremic.channel;

import com.tencent.karaoketv.audiochannel.AudioOutput;
import com.tencent.karaoketv.audiochannel.AudioOutputInstaller;
import com.tencent.karaoketv.audiochannel.AudioParams;

public class PuremicOutputInstaller extends AudioOutputInstaller {
    public PuremicOutputInstaller() {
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
