// Stand-in for the TP audio SDK's output installer (com.tp.karaoke.audiochannel.TPAudioOutputInstaller, not served): it reports that
// no such output hardware is present, so the built-in output path is used.
package com.tp.karaoke.audiochannel;

import com.tencent.karaoketv.audiochannel.AudioOutput;
import com.tencent.karaoketv.audiochannel.AudioOutputInstaller;
import com.tencent.karaoketv.audiochannel.AudioParams;

public class TPAudioOutputInstaller extends AudioOutputInstaller {
    public TPAudioOutputInstaller() {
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
