package com.lordaren.ktv.reporter

/**
 * Receives a host report event with its fields.
 */
interface ReporterTag {
    fun onReport(reportEvent: String, kv: Map<String, String>)
}
