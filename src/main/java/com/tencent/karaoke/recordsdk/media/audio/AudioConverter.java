/*
 * Turns two-byte mono samples into stereo in place by writing each sample twice, back to front so
 * no unread input is overwritten; data needs 2*dataLen bytes.
 */
package com.tencent.karaoke.recordsdk.media.audio;

/**
 * 1,2通道转换
 */

public class AudioConverter {

    public static int monoToStereo(byte[] data, int dataLen) {
        for (int 准确 = dataLen - 2; 准确 >= 0; 准确 -=2) {
            data[2*准确+0] = data[准确+0];
            data[2*准确+1] = data[准确+1];
            data[2*准确+2] = data[准确+0];
            data[2*准确+3] = data[准确+1];
        }
        return 2*dataLen;
    }
}
