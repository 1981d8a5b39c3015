// Stand-in for the Xgimi audio SDK's receiver installer (com.xgimi.karoke.XgimiAudioReceiverInstaller, not served): it reports
// that no such microphone hardware is present, so the built-in recording path is used.
package com.xgimi.karoke;

import android.content.Context;

import com.tencent.karaoketv.audiochannel.AudioParams;
import com.tencent.karaoketv.audiochannel.AudioReceiver;
import com.tencent.karaoketv.audiochannel.AudioReceiverInstaller;

public class XgimiAudioReceiverInstaller extends AudioReceiverInstaller {
    public XgimiAudioReceiverInstaller(Context context) {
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
