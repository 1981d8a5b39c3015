// Stand-in for the vendor's native loudness balancer: configure works out the gain that brings the
// source loudness to the target (at most the threshold, in dB) and process applies it to 16-bit PCM.
package com.tencent.karaoke.audiobasesdk;

public class UgcAudioLoudness {
    private boolean ready;
    private float gain = 1f;

    public boolean init(int sampleRate, int channels) {
        ready = sampleRate > 0 && channels > 0;
        return ready;
    }

    public boolean configure(float loudness, float targetLoudness, float maxGainDb) {
        if (!ready) return false;
        float db = Math.min(targetLoudness - loudness, maxGainDb);
        gain = (float) Math.pow(10, db / 20);
        return true;
    }

    public boolean process(byte[] data, int size) {
        if (!ready) return false;
        for (int i = 0; i + 1 < size; i += 2) {
            int s = Math.round((short) ((data[i] & 0xff) | (data[i + 1] << 8)) * gain);
            s = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, s));
            data[i] = (byte) s;
            data[i + 1] = (byte) (s >> 8);
        }
        return true;
    }

    public void clearLoudness() {
        gain = 1f;
    }
}
