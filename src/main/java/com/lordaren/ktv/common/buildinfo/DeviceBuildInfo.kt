package com.lordaren.ktv.common.buildinfo

import android.os.Build

/** Build facts of the device, never null. */
object DeviceBuildInfo {
    /**
     * A null Build field gives an empty string.
     */
    val brand: String get() = Build.BRAND ?: ""
    val phone: String get() = Build.MODEL ?: ""
    val buildFingerprint: String get() = Build.FINGERPRINT ?: ""
}
