// Stand-in for the PureMic audio SDK's receiver installer (com.loostone.puremic.channel.PuremicReceiverInstaller, not served): it reports
// that no such microphone hardware is present, so the built-in recording path is used.
package com.loostone.puremic.channel;

import java.util.List;

import com.tencent.karaoketv.audiochannel.AudioParams;
import com.tencent.karaoketv.audiochannel.AudioReceiver;
import com.tencent.karaoketv.audiochannel.AudioReceiverInstaller;

public class PuremicReceiverInstaller extends AudioReceiverInstaller {
    public PuremicReceiverInstaller() {
    }

    @Override
    protected boolean onCheckInstallerEnable() {
        return false;
    }

    @Override
    protected AudioReceiver onCreateAudioReceiver(AudioParams params) {
        return null;
    }

    /**
     * Device types the receiver adapts to: none without the hardware.
     */
    public List<Integer> getAdaptDeviceTypeList() {
        return null;
    }
}
