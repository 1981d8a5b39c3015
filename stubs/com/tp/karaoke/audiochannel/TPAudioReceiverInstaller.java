// Stand-in for the TP audio SDK's receiver installer (com.tp.karaoke.audiochannel.TPAudioReceiverInstaller, not served): it reports
// that no such microphone hardware is present, so the built-in recording path is used.
package com.tp.karaoke.audiochannel;

import com.tencent.karaoketv.audiochannel.AudioParams;
import com.tencent.karaoketv.audiochannel.AudioReceiver;
import com.tencent.karaoketv.audiochannel.AudioReceiverInstaller;

public class TPAudioReceiverInstaller extends AudioReceiverInstaller {
    public TPAudioReceiverInstaller() {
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
