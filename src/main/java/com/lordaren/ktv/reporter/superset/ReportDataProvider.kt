/*
 * Supplies the VIP state and end-time text that ReportData writes into each event.
 */
package com.lordaren.ktv.reporter.superset

interface ReportDataProvider {

    val isVip: Boolean

    val vipEndTimeStr: String
}
