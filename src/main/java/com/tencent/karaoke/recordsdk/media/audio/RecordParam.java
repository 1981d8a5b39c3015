/*
 * Holds mutable capture settings, defaulting to 44100 Hz, one channel and 16-bit PCM, with
 * framesPerBuffer left at zero until set.
 */
package com.tencent.karaoke.recordsdk.media.audio;

import android.media.AudioFormat;

public class RecordParam {

    public int sampleRate = 44100;

    public int channelNum = 1;

    public int bits = AudioFormat.ENCODING_PCM_16BIT;

    public int framesPerBuffer;
    @Override
    public String toString() {
        return "RecordParam{" +
                "mSampleRate=" + sampleRate +
                ", mChannelNum=" + channelNum +
                ", mBits=" + bits +
                ", mFramesPerBuffer=" + framesPerBuffer +
                '}';
    }
}
