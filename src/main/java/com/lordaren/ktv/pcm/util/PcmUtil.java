/*
 * Converts between PCM byte counts and durations. The one-argument helpers use 44.1 kHz, 2
 * channels and 2 bytes per sample; DEFAULT_BIT_DEPTH counts bytes, not bits.
 */
package com.lordaren.ktv.pcm.util;

/**
 * Description: pcm数据处理工具类
 *
 * 按2个声道，位深为16位来做的转换
 *
 */
public class PcmUtil {
    private static final int DEFAULT_CHANNELS = 2;
    private static final int DEFAULT_BIT_DEPTH = 2;
    private static final int DEFAULT_SAMPLE_RATE = 44100;


    public static int timeMillisToByteSize(int timeMilliSecond){
        return timeMillisToByteSize(timeMilliSecond, DEFAULT_SAMPLE_RATE, DEFAULT_CHANNELS, DEFAULT_BIT_DEPTH);
    }

    public static double byteSizeToTimeMillis(long byteSize){
        return byteSizeToTimeMillis(byteSize, DEFAULT_SAMPLE_RATE, DEFAULT_CHANNELS, DEFAULT_BIT_DEPTH);
    }

    /**
     * 字节大小对应的时间
     * @return 毫秒
     */
    public static double byteSizeToTimeMillis(long byteSize, int sampleRate, int channels, int bitDepth){
        // For example, 1764 bytes / 2 / 2 = 441 frames, and 441 / 44100 × 1000 = 10.0 ms.
        double frameSize = (double) byteSize / channels / bitDepth;
        return frameSize / sampleRate * 1000.0;
    }

    /**
     * seek后的更正
     */
    public static int correctSeekPosition(int byteJump, int oldBytePerSecond, int newBytePerSecond){
        // Converts the jump to the new rate, truncates it to a whole number, then scales it back
        // to the old rate.
        return (int) ((int) (byteJump / (float) oldBytePerSecond * newBytePerSecond) * 100 / (float) newBytePerSecond * oldBytePerSecond / 100.0F);
    }

    /**
     * 帧大小对应的字节大小
     */
    public static int frameSizeToByteSize(int frameSize, int frameCount){
        // For example, frameSize 1024 and frameCount 2 give 8192 bytes.
        return frameSize * frameCount * 4;
    }

    /**
     * 帧大小对应的字节大小
     */
    public static int frameSizeToByteSize(int frameSize, int frameCount, int bitsPerSample){
        return frameSize * frameCount * bitsPerSample * 2;
    }

    public static int timeMillisToByteSize(int timeMilliSecond, int sampleRate, int channels, int bitDepth){
        // Frames are truncated before multiplying, so the result is always whole frames: 10 ms →
        // 441 frames → 1764 bytes.
        return (int)(((float)timeMilliSecond / 1000 * sampleRate)) * channels * bitDepth;
    }

    public static int timeSToByteSize(float timeS){
        // For example, 0.5 s → 22050 frames → 88200 bytes.
        return (int)(timeS * DEFAULT_SAMPLE_RATE) * DEFAULT_CHANNELS * DEFAULT_BIT_DEPTH;
    }
}
