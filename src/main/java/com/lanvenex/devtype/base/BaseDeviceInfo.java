/*
 * Gives DeviceInfo2 implementations fixed fallbacks. The final getters call overridable read
 * hooks, which return empty by default. When a hook yields null or empty, the getter falls back to
 * a value from the util DeviceInfo2. The model falls back to getModel, the manufacturer to
 * getBoard and the serial number to getDevice, while the device name has no fallback. Subclasses
 * still have to supply isVirtual, the firmware version and the vendor type.
 */
package com.lanvenex.devtype.base;

import android.content.Context;
import android.text.TextUtils;

public abstract class BaseDeviceInfo implements DeviceInfo2 {

    @Override
    public final String getModel() {
        String read = readModel();
        return TextUtils.isEmpty(read) ? com.lanvenex.devtype.util.DeviceInfo2.getModel() : read;
    }

    @Override
    public final String getManufacturer() {
        String read = readManufacturer();
        return TextUtils.isEmpty(read) ? com.lanvenex.devtype.util.DeviceInfo2.getBoard() : read;
    }

    @Override
    public final String getSerialNumber() {
        String read = readSerialNumber();
        return TextUtils.isEmpty(read) ? com.lanvenex.devtype.util.DeviceInfo2.getDevice() : read;
    }

    @Override
    public final String getDeviceName(Context context) {
        return readDeviceName(context);
    }

    protected String readModel() {
        return "";
    }

    protected String readManufacturer() {
        return "";
    }

    protected String readSerialNumber() {
        return "";
    }

    protected String readDeviceName(Context context) {
        return "";
    }

}
