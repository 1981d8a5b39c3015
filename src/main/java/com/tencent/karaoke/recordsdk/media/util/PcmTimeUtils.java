/*
 * Converts between PCM byte counts, milliseconds and seconds, defaulting to 44100 Hz, two channels
 * and two bytes per sample.
 */
package com.tencent.karaoke.recordsdk.media.util;

/**
 * Short类型量化精度，双声道 ms为单位
 *
 */

public class PcmTimeUtils {

    public static int msToBytes(int dur) {
        return msToBytes(dur, 44100, 2, 2);
    }

    /*
     * 44100Hz * Short精度 * 双声道
     */
    public static double bytesToMs(int bytes) {
        return PcmTimeUtils.bytesToMs(bytes, 44100, 2, 2);
    }

    public static int secondsToBytes(float dur) {
        return ((int) (dur * 44100)) * 2 * 2;
    }

    public static int msToBytes(int dur, int sampleRate, int channel, int byteAccuracy) {
        // The sample count is truncated before multiplying, so the result is a whole number of
        // frames: 10 ms gives 441 samples, times 2 times 2 = 1764 bytes.
        return ((int) (dur / 1000f * sampleRate)) * channel * byteAccuracy;
    }

    public static double bytesToMs(int bytes, int sampleRate, int channel, int byteAccuracy) {
        // Inverse of msToBytes without truncation: 1764 / 2 / 2 / 44100 * 1000 = 10.0 ms.
        return bytes / (double) channel / (double) byteAccuracy / sampleRate * 1000;
    }

}
