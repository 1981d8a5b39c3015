package com.tencent.karaoketv.audiochannel;

/**
 * 支持的采样率
 */
public class SampleRateConst {
    /**
     * 未知或者不需要采样率
     */
    public static final int SAMPLE_RATE_UNKNOWN = -1;
    /**
     * 采样率  48000
     */
    public static final int SAMPLE_RATE_48000 = 48000;
    /**
     * 采样率  44100
     */
    public static final int SAMPLE_RATE_44100 = 44100;
}
