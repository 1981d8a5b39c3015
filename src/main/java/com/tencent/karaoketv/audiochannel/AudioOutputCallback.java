/*
 * Output listener with empty default methods, so subclasses override only the events they need.
 */
package com.tencent.karaoketv.audiochannel;

public class AudioOutputCallback {

    public void showMessage(AudioOutput audioOutput, String message, ShowMessageType type) {
    }

    public void onPlayStateChanged(int playState) {
    }
}
