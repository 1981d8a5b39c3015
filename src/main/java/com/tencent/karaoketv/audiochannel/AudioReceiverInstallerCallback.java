/*
 * Listener interface for receiver installer events: device connection, mic open state, errors with
 * a sub code, effect changes from old to new, and control notifications.
 */
package com.tencent.karaoketv.audiochannel;

public interface AudioReceiverInstallerCallback {
    void onReceiverDeviceConnectChanged(boolean isConnect);

    void onMicOpenChanged(boolean isMicOpen);

    void onReceiveError(int errorCode, int subCode);


    void onAudioEffectChanged(AudioEffect originAudioEffect, AudioEffect currentAudioEffect);

    /**
     * AudioReceiverInstaller passes the control type as the first argument, despite its name here.
     */
    void onAudioControlNotify(String ctrlName, String paramsName, Object[] params);
}
