/*
 * Holds one application-level Context in a static field; init sets it and getContext returns it.
 */
package com.lordaren.ktv.midi;

import android.content.Context;

public class ApplicationContextHolder {
    private static Context appContext;

    static void init(Context context) {
        ApplicationContextHolder.appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }
}
