// Stand-in for the TV OS SDK's device-info manager (com.tvos.devinfo.DeviceInfoManager, not
// served): a plain device carries no vendor device info, so there is no info and no client type.
package com.tvos.devinfo;

public class DeviceInfoManager {
    private static final DeviceInfoManager INSTANCE = new DeviceInfoManager();

    public static DeviceInfoManager getInstance() {
        return INSTANCE;
    }

    public Object getDeviceInfo() {
        return null;
    }

    public String getClientType(Object deviceInfo) {
        return null;
    }
}
