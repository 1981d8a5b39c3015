/*
 * Describes an audio format: sample rate, channel count and bit depth stored as one of the
 * byte-size codes below.
 */
package com.tencent.karaoketv.audiochannel;

public final class AudioParams {
    public long sampleRate;
    public int channelCount; // 声道
    public int bitDepth; // 量化精度
    public static final int BIT_DEPTH_8BIT = 1;
    public static final int BIT_DEPTH_16BIT = 2;

}
