/*
 * Reports the outcome of an AudioChannelEvent as an error code, message, data and extra.
 */
package com.tencent.karaoketv.audiochannel;

/**
 * 作为事件对象的回调
 *
 *
 */
public interface AudioEventCallback {
    void onAudioEventResult(AudioChannelEvent event, int errCode, String errMsg, Object errData, Object extra);
}
