// Stand-in for the vendor's native software AAC encoder. No software encoder exists on the JVM:
// init answers -1 (encoder unavailable), so callers take their init-failure path.
package com.tencent.karaoke.encodesdk;

public class FdkAacEncoder extends AacEncoder {
    @Override
    public int init(int channelCount, int sampleRate, int format, int bitRate, int outputSampleRate) {
        return -1;
    }

    @Override
    public int init(int channelCount, int sampleRate, int format, int bitRate, int outputSampleRate, int outputChannelCount) {
        return -1;
    }

    @Override
    public int aacEncode(byte[] buffer, int size) {
        return -1;
    }

    @Override
    public int release() {
        return 0;
    }
}
