package com.tencent.karaoke.recordsdk.media;

/**
 * 录音配置
 */
public class RecorderConfig {
    /**
     * Default 44100 Hz; the recorder constructor copies it into its record parameters.
     */
    public int sampleRate = 44100;
}
