/*
 * Vendor profile whose isVirtual is true when Build.BRAND equals "Sony", ignoring case. Below API
 * level P the device name comes from the ro.svp.modelname property; from P on it comes from a
 * content-provider query. The name falls back to "" when the context is null, the query yields
 * nothing or access fails.
 */
package com.lanvenex.devtype.vendor;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.lanvenex.devtype.base.BaseDeviceInfo;
import com.lanvenex.devtype.util.DeviceInfo2;
import com.lanvenex.devtype.util.Logger2;
import com.lanvenex.devtype.util.SystemPropertyReader;

/**
 * 索尼平台
 */
public class SonyVendor extends BaseDeviceInfo {

    private static final String[]      valueColumns      = {"value"};
    private static final String[]      modelColumns      = {"model_name"};

    @Override
    public VendorType getVendorType() {
        return VendorType.TypeSony;
    }

    @Override
    public String getFirmwareVersion() {
        return "Sony";
    }

    @Override
    public String readDeviceName(Context context) {
        // Build.VERSION_CODES.P is 28, so SDK 27 and lower take the property path.
        if (DeviceInfo2.getSdkInt() < Build.VERSION_CODES.P) {
            return SystemPropertyReader.getProperty("ro.svp.modelname", "");
        }
        String model = "";
        if (context != null) {
            // The query asks for the value column where key equals "model_name".
            // try-with-resources closes the cursor even if reading throws.
            try (Cursor cursor = context.getContentResolver().query(
                    Uri.parse("content://com.sony.dtv.provider.modelvariation/info"),
                    valueColumns, "key = ?", modelColumns, null)) {
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // Only the first row is read. An empty or null cursor leaves model as "".
                        model = cursor.getString(0);
                    }
                }
            } catch (Throwable t) {
                // Throwable is caught, so any failure from the provider call, such as a
                // SecurityException, gives "" instead of propagating.
                Logger2.error("[DevType]InfoSrcSony",
                        "can not access com.sony.dtv.provider:" + t.getMessage());
            }
        }
        return model;
    }

    @Override
    public boolean isVirtual() {
        return "Sony".equalsIgnoreCase(DeviceInfo2.getBrand());
    }

}
