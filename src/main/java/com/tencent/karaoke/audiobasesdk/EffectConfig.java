package com.tencent.karaoke.audiobasesdk;

/**
 * 音效链的声道数与采样率，随配置字符串一起交给底层
 */
public class EffectConfig {
    public int channel;
    public int sampleRate;

    /**
     * No range check: channel count and sample rate are stored as given.
     */
    public EffectConfig(int channel, int sampleRate) {
        this.channel = channel;
        this.sampleRate = sampleRate;
    }
}
