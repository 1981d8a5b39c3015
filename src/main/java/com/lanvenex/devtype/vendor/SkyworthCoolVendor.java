/*
 * Vendor profile whose isVirtual is true when ro.build.skytype is non-empty. The check caches that
 * value as the model. The manufacturer comes from ro.build.skymodel, and the serial number is
 * null.
 */
package com.lanvenex.devtype.vendor;

import android.text.TextUtils;

import com.lanvenex.devtype.base.BaseDeviceInfo;
import com.lanvenex.devtype.util.SystemPropertyReader;

/**
 * 创维酷开平台
 */
public class SkyworthCoolVendor extends BaseDeviceInfo {

    private static final String        PROP_MANUFACTURER = "ro.build.skymodel";
    private static final String        PROP_MODEL        = "ro.build.skytype";

    private String skyType;

    @Override
    public VendorType getVendorType() {
        return VendorType.TypeSwCool;
    }

    @Override
    public boolean isVirtual() {
        // The cached value is refreshed on each check, and readModel returns null until isVirtual
        // has run.
        this.skyType = SystemPropertyReader.getProperty(PROP_MODEL, "");
        return !TextUtils.isEmpty(this.skyType);
    }

    @Override
    public String getFirmwareVersion() {
        return "SkyworthCool";
    }

    @Override
    protected String readModel() {
        return this.skyType;
    }

    @Override
    protected String readSerialNumber() {
        return null;
    }

    @Override
    protected String readManufacturer() {
        // This value is read fresh on every call rather than cached, and is "" when unavailable.
        return SystemPropertyReader.getProperty(PROP_MANUFACTURER, "");
    }
}
