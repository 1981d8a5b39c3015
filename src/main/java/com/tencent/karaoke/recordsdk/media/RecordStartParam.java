package com.tencent.karaoke.recordsdk.media;

/**
 * 录音器开始参数
 */
public class RecordStartParam {
    public final OnDelayListener delayListener;

    /**
     * start(RecordStartParam) passes this listener on to start(OnDelayListener).
     */
    public RecordStartParam(OnDelayListener delayListener) {
        this.delayListener = delayListener;
    }
}
