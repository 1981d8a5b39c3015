/*
 * Vendor profile whose isVirtual is true when the konka.version system property is non-empty. It
 * returns null for manufacturer and model and uses Build.MODEL as the serial number.
 */
package com.lanvenex.devtype.vendor;

import android.text.TextUtils;

import com.lanvenex.devtype.base.BaseDeviceInfo;
import com.lanvenex.devtype.util.DeviceInfo2;
import com.lanvenex.devtype.util.SystemPropertyReader;

/**
 * Konka平台
 */
public class KonkaVendor extends BaseDeviceInfo {

    private static final String PROP_VER = "konka.version";

    @Override
    public VendorType getVendorType() {
        return VendorType.TypeKonka;
    }

    @Override
    public boolean isVirtual() {
        // An unreadable or unset property yields "", which gives false.
        String konka = SystemPropertyReader.getProperty(PROP_VER, "");
        return !TextUtils.isEmpty(konka);
    }

    @Override
    public String getFirmwareVersion() {
        return "KonKa";
    }

    @Override
    protected String readManufacturer() {
        return null;
    }

    @Override
    protected String readModel() {
        return null;
    }

    @Override
    protected String readSerialNumber() {
        // 序列号取整机型号
        return DeviceInfo2.getModel();
    }
}
