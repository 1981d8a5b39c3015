package com.lordaren.ktv.reporter

import com.lordaren.ktv.config2.SdkConfig
import java.util.concurrent.atomic.AtomicLong

/** Device facts shared by the reports. */
object ReportDevice {
    /**
     * Empty string when the config has no SDK device id.
     */
    fun getDeviceId(): String = SdkConfig.get().sdkDeviceId ?: ""

    /** Ids of the reports of this process: process start time and a running number. */
    object SessionId {
        private val start = System.currentTimeMillis()
        private val counter = AtomicLong()

        /**
         * start is fixed for the process and the counter starts at 1, giving start_1, start_2 and
         * so on.
         */
        fun nextSessionId(): String = "${start}_${counter.incrementAndGet()}"
    }
}
