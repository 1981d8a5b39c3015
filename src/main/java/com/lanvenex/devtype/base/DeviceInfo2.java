/*
 * Contract for reading a device's identity and build details, where only the device name needs a
 * Context. BaseDeviceInfo implements the string getters with fallbacks and leaves the rest to
 * subclasses.
 */
package com.lanvenex.devtype.base;

import android.content.Context;

import com.lanvenex.devtype.vendor.VendorType;

/**
 * 智能设备提供的用于提供基础信息的接口
 */
public interface DeviceInfo2 {

    /**
     * 设备型号
     */
    String getModel();

    /**
     * 获取设备名称
     */
    String getDeviceName(Context context);

    /**
     * 制造商
     */
    String getManufacturer();

    /**
     * 获取序列号
     */
    String getSerialNumber();

    /**
     * 是否虚拟设备
     */
    boolean isVirtual();

    /**
     * 获取固件版本
     */
    String getFirmwareVersion();

    VendorType getVendorType();
}
