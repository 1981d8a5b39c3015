package com.tencent.karaoke.recordsdk.base;

import android.content.Context;

/**
 * The application context for the record SDK, taken from the running application.
 */
public final class AppContextProvider {
    private static volatile Context sContext;

    private AppContextProvider() {
    }

    public static Context getContext() {
        if (sContext == null) {
            try {
                // Reads the running application by reflection; on failure or null the field stays
                // null and the next call tries again.
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app != null) {
                    sContext = ((Context) app).getApplicationContext();
                }
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return sContext;
    }

    public static Context getAppContext() {
        return getContext();
    }
}
