package com.tencent.karaoke.encodesdk;

/**
 * AAC 编码器接口：init 后逐帧 aacEncode，编码出的数据交给 EncodeListener
 */
public abstract class AacEncoder {
    protected EncodeListener mListener;

    public interface EncodeListener {
        int onEncoded(byte[] data, int size);
    }

    public abstract int init(int channelCount, int sampleRate, int format, int bitRate, int outputSampleRate);

    public abstract int init(int channelCount, int sampleRate, int format, int bitRate, int outputSampleRate, int outputChannelCount);

    public abstract int aacEncode(byte[] buffer, int size);

    public abstract int release();

    /**
     * Kept in mListener for subclasses to call with each encoded block; a later call replaces the
     * earlier listener.
     */
    public void setOnAacDataRecvListener(EncodeListener listener) {
        mListener = listener;
    }
}
