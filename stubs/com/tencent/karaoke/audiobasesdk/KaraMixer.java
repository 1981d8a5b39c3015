package com.tencent.karaoke.audiobasesdk;

/**
 * Stand-in for the audio SDK's native mixer: mixes two 16-bit little-endian PCM buffers sample by
 * sample with the left and right volumes of the MixConfig, clipping to the 16-bit range.
 */
public class KaraMixer {
    private MixConfig config = new MixConfig();

    public void init(MixConfig config) {
        setMix(config);
    }

    public void setMix(MixConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    /** Mixes count1 bytes of buf1 with count2 bytes of buf2 into out; returns the bytes written. */
    public int mix(byte[] buf1, int count1, byte[] buf2, int count2, byte[] out, int outSize, MixConfig config) {
        MixConfig c = config != null ? config : this.config;
        int n = Math.min(Math.min(count1, count2), outSize) & ~1;
        for (int i = 0; i < n; i += 2) {
            int a = (short) ((buf1[i] & 0xff) | (buf1[i + 1] << 8));
            int b = (short) ((buf2[i] & 0xff) | (buf2[i + 1] << 8));
            int v = Math.round(a * c.leftVolum + b * c.rightVolum);
            v = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v));
            out[i] = (byte) v;
            out[i + 1] = (byte) (v >> 8);
        }
        return n;
    }

    public void destory() {
    }
}
