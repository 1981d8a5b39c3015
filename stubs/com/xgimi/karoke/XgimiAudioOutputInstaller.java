// Stand-in for the Xgimi audio SDK's output installer (com.xgimi.karoke.XgimiAudioOutputInstaller, not served): it reports that
// no such output hardware is present, so the built-in output path is used.
package com.xgimi.karoke;

import android.content.Context;

import com.tencent.karaoketv.audiochannel.AudioOutput;
import com.tencent.karaoketv.audiochannel.AudioOutputInstaller;
import com.tencent.karaoketv.audiochannel.AudioParams;

public class XgimiAudioOutputInstaller extends AudioOutputInstaller {
    public XgimiAudioOutputInstaller(Context context, boolean enabled) {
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
