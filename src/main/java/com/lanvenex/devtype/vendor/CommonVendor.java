/*
 * Fallback vendor profile whose isVirtual always returns true and whose firmware text is "Comm".
 * The device name is never probed. It is whatever was stored under the extend_custom key through
 * Telemetry, or "" when nothing was stored or no Storage is set.
 */
package com.lanvenex.devtype.vendor;

import android.content.Context;

import com.lanvenex.devtype.base.BaseDeviceInfo;
import com.lanvenex.devtype.util.Telemetry;

public class CommonVendor extends BaseDeviceInfo {

    @Override
    public VendorType getVendorType() {
        return VendorType.TypeCommon;
    }

    @Override
    public boolean isVirtual() {
        return true;
    }

    @Override
    public String getFirmwareVersion() {
        return "Comm";
    }

    @Override
    public String readDeviceName(Context context) {
        // 此处不主动进行任何获取设备名称的操作
        // 仅读取外部赋值的结果
        // 可通过Telemetry.setHandler()的接口实现
        // 然后用Telemetry.report("extend_custom", "M281")类似方式赋值
        return Telemetry.getValue("extend_custom", "");
    }
}
