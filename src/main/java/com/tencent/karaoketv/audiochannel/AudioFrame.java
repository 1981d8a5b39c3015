/*
 * Wraps one chunk of audio in one of three buffer fields chosen by the constructor (untyped
 * object, bytes or shorts), together with a size and an optional extra.
 */
package com.tencent.karaoketv.audiochannel;

public class AudioFrame {
    public Object bufferObj; // bytes or short[] or Buffer
    public int size;
    public byte[] byteBuffer; // [PHONE TYPE]音频数据和PCM数据
    public short[] buffer; // [MIC TYPE] PCM数据
    public Object extra;

    public AudioFrame() {
    }

    public AudioFrame(Object buffer, int size) {
        bufferObj = buffer;
        this.size = size;
    }

    public AudioFrame(byte[] byteBuffer, int size) {
        this.byteBuffer = byteBuffer;
        this.size = size;
    }

    //MIC, 数据采样点为short类型
    public AudioFrame(short[] buffer, int size) {
        this.buffer = buffer;
        this.size = size;
    }

    /**
     * True only for frames whose byteBuffer is set; frames built from short samples or the Object
     * constructor report false.
     */
    public boolean isByteData() {
        return byteBuffer != null;
    }
}
