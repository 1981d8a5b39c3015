/*
 * Vendor profile whose isVirtual is true when ro.build.TPV.BRAND is non-empty. A match also caches
 * ktc.customer.tvid in tvId, which readModel and readManufacturer then use. isVirtual must
 * therefore run first on the same instance; until then, both methods return null.
 */
package com.lanvenex.devtype.vendor;

import android.text.TextUtils;

import com.lanvenex.devtype.base.BaseDeviceInfo;
import com.lanvenex.devtype.util.DeviceInfo2;
import com.lanvenex.devtype.util.SystemPropertyReader;

/**
 * 飞利浦平台
 */
public class PhilipsVendor extends BaseDeviceInfo {

    // 该属性非空时识别为Philips平台
    private static final String PHILIPS_BRAND = "ro.build.TPV.BRAND";

    // 型号读取自该属性
    private static final String MODEL_BUILD = "ktc.customer.tvid";

    private String tvId;

    @Override
    public VendorType getVendorType() {
        return VendorType.TypePhilips;
    }

    @Override
    public boolean isVirtual() {
        if (!TextUtils.isEmpty(SystemPropertyReader.getProperty(PHILIPS_BRAND, ""))) {
            // tvId is set only on a match. On a miss it keeps its previous value.
            tvId = SystemPropertyReader.getProperty(MODEL_BUILD, "");
            return true;
        }
        return false;
    }

    @Override
    public String getFirmwareVersion() {
        return "Philips";
    }

    @Override
    protected String readModel() {
        return tvId;
    }

    @Override
    protected String readManufacturer() {
        // The manufacturer is null while tvId is empty or unset, and Build.MODEL otherwise.
        if (!TextUtils.isEmpty(this.tvId)) {
            return DeviceInfo2.getModel();
        }
        return null;
    }

    @Override
    protected String readSerialNumber() {
        return null;
    }
}
