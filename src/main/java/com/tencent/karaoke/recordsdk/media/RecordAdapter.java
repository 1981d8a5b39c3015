package com.tencent.karaoke.recordsdk.media;

/**
 * 录音适配参数：由调用方按机型给出，交给录音器
 */
public class RecordAdapter {
}
