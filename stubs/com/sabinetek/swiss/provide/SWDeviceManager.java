// Stand-in for the Sabinetek SDK's device manager (com.sabinetek.swiss.provide.SWDeviceManager,
// not served): there is no Sabinetek device, so recording never starts and no data is read.
package com.sabinetek.swiss.provide;

import com.sabinetek.swiss.provide.listeren.OnReadListener;

public class SWDeviceManager {
    private static final SWDeviceManager instance = new SWDeviceManager();

    public static SWDeviceManager getInstance() {
        return instance;
    }

    public void startAutoRecord(OnReadListener listener, boolean arg1, boolean arg2) {
    }

    public void stopAutoRecord() {
    }
}
