/*
 * Implements ReportSender by wrapping one ReportData in a perf request, encoding it, and posting a
 * PerfReportUpload to the given Handler, so the network work runs on that handler's thread.
 */
package com.lordaren.fireeye.lib.base.report.upload

import android.os.Handler
import com.lordaren.fireeye.lib.base.AppContextHolder
import com.lordaren.fireeye.lib.base.protocol.ProtocolCodec
import com.lordaren.fireeye.lib.base.report.ReportData
import com.lordaren.fireeye.lib.base.report.ReportSender

class HandlerReportSender(private val handler: Handler) : ReportSender {

    override fun send(reportData: ReportData, callback: ReportSender.SendCallback?): Boolean {
        ProtocolCodec.encodePerfRequest(
            AppContextHolder.context, arrayListOf(reportData)
        )?.let {
            handler.post(PerfReportUpload(ProtocolCodec.encode(it), reportData, callback))
            // true only means the upload was queued; its outcome arrives later through callback.
            return true
        }
        return false
    }
}
