/*
 * Vendor profile whose isVirtual is true when a client-type string starts with "TCL" after
 * upper-casing. The string is read through com.tvos.devinfo.DeviceInfoManager only when
 * /data/devinfo.txt exists. It is cached in a static field shared by every instance, and
 * readManufacturer returns the same cached value.
 */
package com.lanvenex.devtype.vendor;

import android.text.TextUtils;

import com.lanvenex.devtype.base.BaseDeviceInfo;
import com.lanvenex.devtype.util.Logger2;

import java.io.File;

/**
 * TCL平台
 */
public class TclVendor extends BaseDeviceInfo {

    // TCL机器特征
    private static final String BASE_DIR               = "/data";
    private static final String INFO_FILE              = "devinfo.txt";

    private static String clientType;

    @Override
    public VendorType getVendorType() {
        return VendorType.TypeTcl;
    }

    @Override
    public boolean isVirtual() {
        String type = readClientType();
        if (!TextUtils.isEmpty(type)) {
            // Upper-casing first means "Tcl" and "tcl" also match.
            return type.toUpperCase().startsWith("TCL");
        }
        return false;
    }

    static String readClientType() {
        // After the first call clientType is never null. A missing file, a null result or any
        // error stores "", so the read is not repeated while the class stays loaded.
        if (clientType == null) {
            // 尽量避免重复操作
            try {
                File file = new File(BASE_DIR, INFO_FILE);
                // Only the file's existence is checked here; its content is not read by this code.
                if (file.exists()) {
                    final com.tvos.devinfo.DeviceInfoManager reader = com.tvos.devinfo.DeviceInfoManager.getInstance();
                    clientType = reader.getClientType(reader.getDeviceInfo());
                }
            } catch (Throwable t) {
                // Throwable is caught, so a missing DeviceInfoManager class or a failing call
                // leaves the value empty instead of crashing.
                Logger2.error("[DevType]InfoSrcTcl", "getClientType error: " + t.getMessage());
            }
            if (clientType == null) {
                clientType = "";
            }
        }
        return clientType;
    }

    @Override
    public String getFirmwareVersion() {
        return "TCL";
    }

    @Override
    protected String readManufacturer() {
        return readClientType();
    }

}
