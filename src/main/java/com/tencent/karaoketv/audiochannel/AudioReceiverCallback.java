/*
 * Listener for a receiver's messages, audio frames and phone socket ports; every method is empty,
 * so subclasses override only the ones they use.
 */
package com.tencent.karaoketv.audiochannel;

public class AudioReceiverCallback {
    public void showMessage(AudioReceiver audioReceiver, String message, ShowMessageType type) {
    }

    public void onAudioDataReceived(AudioFrame buffer, int bufferSize, float boardPower) {
        // data receive
    }

    public void onPhoneSocketPortsPrepared(int[] ports) {
        //phone channel sockets binding result.
    }


}
