/*
 * Defines integer codes for kinds of adapted device, with 0 meaning none.
 */
package com.tencent.karaoketv.audiochannel;

public interface AdaptDeviceType {
    /**
     * 无
     */
    int TYPE_NONE = 0;
    /**
     * 麦克风
     */
    int TYPE_MIC = 1;
    /**
     * KTV盒子
     */
    int TYPE_KTV_BOX = 2;
    /**
     * 音箱
     */
    int TYPE_LOUDSPEAKER_BOX = 3;
}
