// Stand-in for the Tlkg audio SDK's receiver installer (com.audiocn.karaoke.player.TlkgReceiverInstaller, not served): it reports
// that no such microphone hardware is present, so the built-in recording path is used.
package com.audiocn.karaoke.player;

import android.content.Context;

import com.tencent.karaoketv.audiochannel.AudioParams;
import com.tencent.karaoketv.audiochannel.AudioReceiver;
import com.tencent.karaoketv.audiochannel.AudioReceiverInstaller;

public class TlkgReceiverInstaller extends AudioReceiverInstaller {
    public TlkgReceiverInstaller(Context context) {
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
