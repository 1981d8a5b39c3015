/*
 * Provider variant for the device capability service: it builds a hardware summary as the
 * user-agent query and sends capability requests through a new DevCapRequest. DevCapRequest reads
 * the held config back through the package-private getConfig.
 */
package com.lanvenex.devtype.core.devcap;

import android.content.Context;

import com.lanvenex.devtype.ResultCallback;
import com.lanvenex.devtype.core.DevTypeProvider;
import com.lanvenex.devtype.util.DeviceInfo2;

import java.util.List;

public class DevCapProvider extends DevTypeProvider {

    private DevCapConfig config;

    public DevCapProvider(DevCapConfig config) {
        this.config = config;
    }

    @Override
    protected String buildQuery(Context context) {
        // Values are concatenated without encoding here; getUserAgent encodes the whole string
        // afterward.
        return "CPU=" + DeviceInfo2.getCpuCount()
                + "&MEM=" + DeviceInfo2.getTotalMemory()
                + "&SD=" + DeviceInfo2.getExternalStorageSize()
                + "&RL=" + DeviceInfo2.getScreenSize(context)
                + "&SV=" + DeviceInfo2.getReleaseVersion()
                + "&SI=" + DeviceInfo2.getSdkInt()
                + "&MF=" + DeviceInfo2.getManufacturer();
    }

    @Override
    public void query(List<String> requestKeys, final ResultCallback callback) {
        // A null or empty key list is reported as an error right away and nothing is sent; the
        // callback itself must not be null.
        if (requestKeys == null || requestKeys.isEmpty()) {
            callback.onError("requestKeys is empty, need not to perform request");
            return;
        }
        DevCapRequest request = new DevCapRequest();
        request.request(this, requestKeys, callback);
    }

    DevCapConfig getConfig() {
        return config;
    }
}
