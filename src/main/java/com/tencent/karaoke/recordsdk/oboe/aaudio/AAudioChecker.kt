package com.tencent.karaoke.recordsdk.oboe.aaudio

import android.os.Build

/**
 * Whether the system offers AAudio streams (Android 8.1 and later).
 */
object AAudioChecker {
    /**
     * Reports AAudio as available from API level 27 (O_MR1) upward.
     */
    @JvmStatic
    fun isAvailable(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1
}
