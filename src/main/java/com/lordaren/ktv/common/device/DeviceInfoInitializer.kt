package com.lordaren.ktv.common.device

import android.os.Build
import com.lordaren.ktv.thread.TaskDispatcher

/**
 * Works out the device's model and manufacturer as the SDK reports them: trimmed, with runs of
 * white space made one underscore. Null until initializeInBackground has run.
 */
object DeviceInfoInitializer {
    @JvmField @Volatile var sFixedModel: String? = null
    @JvmField @Volatile var sFixedManufacturer: String? = null

    @JvmStatic
    fun initializeInBackground() {
        // The fields stay null until this posted task has run on the dispatcher, so callers must
        // handle null.
        TaskDispatcher.post(Runnable {
            sFixedModel = fix(Build.MODEL)
            sFixedManufacturer = fix(Build.MANUFACTURER)
        })
    }

    /**
     * A null value becomes "", and "  Box  One " becomes "Box_One".
     */
    private fun fix(value: String?): String = (value ?: "").trim().replace(Regex("\\s+"), "_")
}
