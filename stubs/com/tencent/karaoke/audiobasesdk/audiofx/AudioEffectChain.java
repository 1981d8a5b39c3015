// Stand-in for the vendor's native voice effect chain (reverb, voice key shift). It keeps the settings
// and applies no effect: process copies the input to the output.
package com.tencent.karaoke.audiobasesdk.audiofx;

public class AudioEffectChain {
    private boolean reverbEnabled;
    private int reverbId;
    private int reverbId2;
    private int keyShift;

    public int init(int sampleRate, int channels, String config) {
        return 0;
    }

    public void setReverbEnabled(boolean enabled) {
        reverbEnabled = enabled;
    }

    public void setReverbId(int id) {
        reverbId = id;
    }

    public void setReverbId(int id, int id2) {
        reverbId = id;
        reverbId2 = id2;
    }

    public void setVoiceShiftKeyShift(int shift) {
        keyShift = shift;
    }

    public int process(byte[] input, int inputLength, byte[] output, int outputLength) {
        int n = Math.min(inputLength, outputLength);
        System.arraycopy(input, 0, output, 0, n);
        return n;
    }

    public void release() {
    }
}
