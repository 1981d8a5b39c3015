// Stand-in for the vendor's native resampler: linear interpolation of 16-bit little-endian PCM,
// mixing or duplicating channels when the channel counts differ.
package com.tencent.karaoke.audiobasesdk;

public class KaraResampler {
    private int inRate;
    private int inChannels;
    private int outRate;
    private int outChannels;

    public int init(int inRate, int inChannels, int outRate, int outChannels, int quality) {
        if (inRate <= 0 || outRate <= 0 || inChannels <= 0 || outChannels <= 0) return -1;
        this.inRate = inRate;
        this.inChannels = inChannels;
        this.outRate = outRate;
        this.outChannels = outChannels;
        return 0;
    }

    /** @return bytes written to out, or -1 when not initialised or out is too small */
    public int resample(byte[] in, int inLength, byte[] out, int outCapacity) {
        if (inRate == 0) return -1;
        int inFrames = inLength / (2 * inChannels);
        int outFrames = (int) ((long) inFrames * outRate / inRate);
        if (outFrames * 2 * outChannels > Math.min(outCapacity, out.length)) return -1;
        for (int i = 0; i < outFrames; i++) {
            double pos = (double) i * inRate / outRate;
            int i0 = (int) pos;
            int i1 = Math.min(i0 + 1, inFrames - 1);
            double frac = pos - i0;
            for (int c = 0; c < outChannels; c++) {
                int ic = Math.min(c, inChannels - 1);
                double v = sample(in, i0, ic) * (1 - frac) + sample(in, i1, ic) * frac;
                if (inChannels > outChannels && outChannels == 1) {
                    v = 0;
                    for (int k = 0; k < inChannels; k++) v += sample(in, i0, k) * (1 - frac) + sample(in, i1, k) * frac;
                    v /= inChannels;
                }
                int s = (int) Math.round(v);
                int o = (i * outChannels + c) * 2;
                out[o] = (byte) s;
                out[o + 1] = (byte) (s >> 8);
            }
        }
        return outFrames * 2 * outChannels;
    }

    private int sample(byte[] in, int frame, int channel) {
        int o = (frame * inChannels + channel) * 2;
        return (short) ((in[o] & 0xff) | (in[o + 1] << 8));
    }

    public void release() {
        inRate = 0;
    }
}
