/*
 * Vendor profile whose isVirtual is true when ro.sharp.modulename is non-empty. The check stores
 * that value so that readModel can return it.
 */
package com.lanvenex.devtype.vendor;

import android.text.TextUtils;

import com.lanvenex.devtype.base.BaseDeviceInfo;
import com.lanvenex.devtype.util.SystemPropertyReader;

/**
 * 夏普平台
 */
public class SharpVendor extends BaseDeviceInfo {

    // 用于设备型号的提取
    private static final String PROP_MODEL = "ro.sharp.modulename";

    private String moduleName;

    @Override
    public VendorType getVendorType() {
        return VendorType.TypeSharp;
    }

    @Override
    public boolean isVirtual() {
        // This field is overwritten on every check. readModel returns null before the first
        // isVirtual call and "" after a miss.
        moduleName = SystemPropertyReader.getProperty(PROP_MODEL, "");
        return !TextUtils.isEmpty(moduleName);
    }

    @Override
    public String getFirmwareVersion() {
        return "Sharp";
    }

    @Override
    protected String readModel() {
        return moduleName;
    }

}
