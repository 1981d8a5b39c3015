/*
 * Vendor profile whose isVirtual is true when Build.BRAND equals "Hisense" in any case.
 */
package com.lanvenex.devtype.vendor;

import android.content.Context;

import com.lanvenex.devtype.base.BaseDeviceInfo;
import com.lanvenex.devtype.util.DeviceInfo2;
import com.lanvenex.devtype.util.SystemPropertyReader;

/**
 * 海信平台
 */
public class HisenseVendor extends BaseDeviceInfo {

    @Override
    public VendorType getVendorType() {
        return VendorType.TypeHisense;
    }

    @Override
    public boolean isVirtual() {
        return "Hisense".equalsIgnoreCase(DeviceInfo2.getBrand());
    }

    @Override
    public String getFirmwareVersion() {
        return "Hisense";
    }

    @Override
    protected String readDeviceName(Context context) {
        // The device name comes from ro.tv.series and is "" when that property is missing or
        // reflection fails.
        return SystemPropertyReader.getProperty("ro.tv.series", "");
    }
}
