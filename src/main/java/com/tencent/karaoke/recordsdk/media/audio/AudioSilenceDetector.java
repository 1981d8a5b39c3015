/*
 * Tells whether a 16-bit little-endian PCM buffer holds signal, returning true as soon as the
 * count of nonzero samples exceeds threshold times the byte length.
 */
package com.tencent.karaoke.recordsdk.media.audio;

/**
 * 静音检测类
 */

public class AudioSilenceDetector  {
    /**
     * 非零采样所占比例的门限
     */
    private static float threshold = 0.05f;

    /**
     * 门限　N帧
     */
    private static short maxSampleLimit = 15;


    public static boolean hasSignal(byte[] buf,int len) {

        short data,
                sampleLimit = 0; //有任务→1
        int sample = 0;  //检测窗口内有任务数

        // The limit counts bytes, not samples: len 1000 gives 50, so 51 of the 500 samples must be
        // nonzero.
        int sum = (int) (threshold*len);

        for (int i = 0; i < len; i+=2, sampleLimit = 0) {

            data = (short)(buf[i]&0xff|
                        (buf[i+1]&0xff)<<8);
            if (data != 0) {
                sampleLimit++;
            }

            sample+=sampleLimit;

            if (sample>sum) {
                return true;
            }
        }
        return false;
    }


}
