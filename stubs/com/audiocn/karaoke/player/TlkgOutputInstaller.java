// Stand-in for the Tlkg audio SDK's output installer (com.audiocn.karaoke.player.TlkgOutputInstaller, not served): it reports that
// no such output hardware is present, so the built-in output path is used.
package com.audiocn.karaoke.player;

import android.content.Context;

import com.tencent.karaoketv.audiochannel.AudioOutput;
import com.tencent.karaoketv.audiochannel.AudioOutputInstaller;
import com.tencent.karaoketv.audiochannel.AudioParams;

public class TlkgOutputInstaller extends AudioOutputInstaller {
    public TlkgOutputInstaller(Context context) {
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
