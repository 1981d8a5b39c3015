package com.lordaren.ktv.common.util

import android.content.Context
import android.os.Build

/** Tells an emulator from a device by the build properties emulators carry. */
object EmulatorDetector {
    @JvmStatic
    fun isEmulator(): Boolean {
        // Null fields read as empty, so each test simply fails instead of throwing.
        val fingerprint = Build.FINGERPRINT ?: ""
        val hardware = Build.HARDWARE ?: ""
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || hardware == "goldfish" || hardware == "ranchu"
                || (Build.MODEL ?: "").contains("Android SDK built for")
                || (Build.PRODUCT ?: "").startsWith("sdk")
    }

    /**
     * The context is not read; this returns the same as isEmulator().
     */
    @JvmStatic
    fun isEmulator(context: Context?): Boolean = isEmulator()
}
