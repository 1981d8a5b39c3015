/*
 * Vendor profile whose isVirtual compares Build.DEVICE with "ChangHong", ignoring case. Its
 * manufacturer value comes from the ro.build.firmwaretag system property.
 */
package com.lanvenex.devtype.vendor;

import com.lanvenex.devtype.base.BaseDeviceInfo;
import com.lanvenex.devtype.util.DeviceInfo2;
import com.lanvenex.devtype.util.SystemPropertyReader;

/**
 * 长虹平台
 */
public class ChangHongVendor extends BaseDeviceInfo {

    private static final String        FLAG_MANUFACTURER = "ChangHong";
    private static final String        PROP_MANUFACTURER = "ro.build.firmwaretag";

    @Override
    public VendorType getVendorType() {
        return VendorType.TypeChangHong;
    }

    @Override
    protected String readManufacturer() {
        // Returns "" when the property is unset or cannot be read.
        return SystemPropertyReader.getProperty(PROP_MANUFACTURER, "");
    }

    @Override
    public String getFirmwareVersion() {
        // The same flag string used in isVirtual is returned as the firmware version text.
        return FLAG_MANUFACTURER;
    }

    @Override
    public boolean isVirtual() {
        return FLAG_MANUFACTURER.equalsIgnoreCase(DeviceInfo2.getDevice());
    }

}
