/*
 * Settings read by ReportManager.init and KaraokeBeaconReport: log config, enabled flag, span-id
 * generator, SDK user and channel, and the reporter factory, which builds KaraokeBeaconReport by
 * default.
 */
package com.lordaren.qqmusic.ktv.report_trace

class ReportConfig(
    var logConfig: Logger2.LogConfig? = null,
    var isEnabled: Boolean = true,
    val idGenerator: IdGenerator = KaraokeRandomIdGenerator,
    var userId: String? = null,
    var channel: String? = null,
    var reporterFactory: ReporterFactory = defaultFactory
) {
    companion object {
        private val defaultFactory = object : ReporterFactory {
            override fun create(key: String): BeaconReporter {
                return KaraokeBeaconReport(key)
            }
        }
    }
}
