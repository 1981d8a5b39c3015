package com.tencent.karaoke.recordsdk.media;

/**
 * 录音端延迟通知
 */
public interface OnDelayListener {
    /**
     * The delay is given in milliseconds.
     */
    void onDelay(int delayMs);
}
