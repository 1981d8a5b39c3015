package com.tencent.karaoke.decodesdk;

/**
 * 音频文件信息：采样率、声道数、时长（毫秒）、码率与每帧采样数
 */
public class M4AInformation {
    /**
     * sampleRate is a long and the only field with a setter; the rest are fixed at construction.
     */
    private long sampleRate;
    private int channels;
    private int duration;
    private int bitrate;
    private int frameSize;

    public M4AInformation(long sampleRate, int channels, int duration, int bitrate, int frameSize) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.duration = duration;
        this.bitrate = bitrate;
        this.frameSize = frameSize;
    }

    public long getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(long sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    public int getDuration() {
        return duration;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getFrameSize() {
        return frameSize;
    }

    @Override
    public String toString() {
        // Lists every field for logging; duration is in milliseconds.
        return "M4AInformation{sampleRate=" + sampleRate + ", channels=" + channels + ", duration=" + duration
                + ", bitrate=" + bitrate + ", frameSize=" + frameSize + "}";
    }
}
