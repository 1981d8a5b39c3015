/*
 * Holds the process-wide config and context set by init, and maps each report key to the reporter
 * currently recording under it.
 */
package com.lordaren.qqmusic.ktv.report_trace

import android.content.Context

import java.util.concurrent.ConcurrentHashMap

object ReportManager {
    /**
     * Checked by KaraokeBeaconReport before each send.
     */
    @Volatile
    var isInitialized = false
        private set

    lateinit var context: Context
        private set

    private val reporters = ConcurrentHashMap<String, BeaconReporter>()

    var config: ReportConfig = ReportConfig()
        private set

    val idGenerator: IdGenerator
        get() = config.idGenerator

    fun getReporter(reportKey: String): BeaconReporter {
        // This method does not register a newly built reporter; KaraokeBeaconReport registers
        // itself when start runs.
        return reporters[reportKey] ?: config.reporterFactory.create(reportKey)
    }

    fun removeReporter(taskKey: String): BeaconReporter? {
        return reporters.remove(taskKey)
    }

    fun registerReporter(reporter: BeaconReporter?) {
        if (reporter != null) {
            reporters[reporter.reportKey] = reporter
        }
    }

    fun init(context: Context, config: ReportConfig) {
        // Only the first call takes effect; later configs are ignored.
        if (isInitialized) return

        isInitialized = true

        this.context = context
        this.config = config

        Logger2.setLogConfig(config.logConfig)
        Logger2.setEnabled(config.isEnabled)
    }
}
