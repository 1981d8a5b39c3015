/*
 * Describes a device with a type code and a serial number; the type defaults to TYPE_UNKNOWN.
 */
package com.tencent.karaoketv.audiochannel;

public class DeviceInfo {

    /**
     * These codes run from 0 to 4 and differ from AdaptDeviceType, where TYPE_KTV_BOX is 2 rather
     * than 3.
     */
    public static final int TYPE_UNKNOWN = 0;
    /**
     * 电视设备
     */
    public static final int TYPE_TV = 1;
    /**
     * 电视辅助盒子 如：KTV盒子 CX气象盒子
     */
    public static final int TYPE_BOX = 2;
    /**
     * 专业KTV盒子，比如系统自带录音设备
     */
    public static final int TYPE_KTV_BOX = 3;

    /**
     * 连接的遥控器设备
     */
    public static final int TYPE_MIC = 4;


    /**
     * 设备类型，具体参照TYPE_...子类
     */
    public int mType = TYPE_UNKNOWN;

    /**
     * 设备串号
     */
    public String mSerialNumber;

}
