// Stand-in for the vendor's native pitch shifter. It keeps the pitch level but shifts nothing:
// process copies the input to the output.
package com.tencent.karaoke.audiobasesdk.audiofx;

public class PitchShift {
    private int pitchLevel;

    public int init(int sampleRate, int channels) {
        return 0;
    }

    public void setPitchShift(int level) {
        pitchLevel = level;
    }

    public int getPitchLevel() {
        return pitchLevel;
    }

    public int process(byte[] input, int inputLength, byte[] output, int outputLength) {
        int n = Math.min(inputLength, outputLength);
        System.arraycopy(input, 0, output, 0, n);
        return n;
    }

    public void release() {
    }
}
