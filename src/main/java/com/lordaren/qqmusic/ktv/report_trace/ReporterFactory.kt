/*
 * Builds the reporter that getReporter returns for an unregistered key.
 */
package com.lordaren.qqmusic.ktv.report_trace

fun interface ReporterFactory {

    fun create(key: String): BeaconReporter
}
