// Stand-in for the PureMic SDK's app manager (com.loostone.puremic.aidl.client.PuremicAppManager,
// not served): there is no PureMic service to tell, so entering the app does nothing.
package com.loostone.puremic.aidl.client;

import android.content.Context;

public class PuremicAppManager {
    public static void enterApp(Context context) {
    }
}
