/*
 * Sends two fixed-key events through KgReportManager: a daily-active event at most once per
 * process, and a terminal-equipment event that carries the current login flags on every call.
 */
package com.lordaren.ktv.reporter

import com.lordaren.ktv.common.util.LoginFlags
import com.lordaren.ktv.reporter.superset.KgReportManager
import com.lordaren.ktv.reporter.superset.ReportData

object KgReporter {

    private var reported = false

    /**
     * Dau reporter
     */
    fun reportDau() {
        // The flag is set only after report returns, so if report throws, a later call sends the
        // event again.
        if (reported) return
        val reportData = ReportData("SDK_all_kg_page#all_module#null#tvkg_DAU#0")
        KgReportManager.get().report(reportData)
        reported = true
    }

    /**
     * tvkg_terminal_equipment 打点，key带sdk
     */
    fun reportTerminalEquipment() {
        val reportData = ReportData("all_page#all_module#null#tvkg_terminal_equipment_sdk#0")
        reportData.putField("int7", LoginFlags.flags.toString())
        KgReportManager.get().report(reportData)
    }
}
