package com.tencent.karaoke.recordsdk.media;

/**
 * 录音器初始化参数
 */
public class RecordInitParam {
    public final ErrorListener errorListener;

    /**
     * init(RecordInitParam) passes this listener on to init(ErrorListener).
     */
    public RecordInitParam(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }
}
