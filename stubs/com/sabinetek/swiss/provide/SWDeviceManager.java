// Stand-in for the wireless microphone vendor SDK's device manager. No such device exists here:
// recording start and stop requests do nothing and no data is delivered.
package com.sabinetek.swiss.provide;

import com.sabinetek.swiss.provide.listeren.OnReadListener;

public class SWDeviceManager {
    private static final SWDeviceManager INSTANCE = new SWDeviceManager();

    public static SWDeviceManager getInstance() {
        return INSTANCE;
    }

    public void startAutoRecord(OnReadListener listener, boolean arg1, boolean arg2) {
    }

    public void stopAutoRecord() {
    }
}
