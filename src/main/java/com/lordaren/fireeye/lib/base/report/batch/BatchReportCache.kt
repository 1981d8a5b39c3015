package com.lordaren.fireeye.lib.base.report.batch

import android.content.ContentValues
import android.os.Handler
import com.lordaren.fireeye.lib.base.AppContextHolder
import com.lordaren.fireeye.lib.base.db.FireEyeDb
import com.lordaren.fireeye.lib.base.log.Logcat
import com.lordaren.fireeye.lib.base.report.ReportCache
import com.lordaren.fireeye.lib.base.report.ReportData
import com.lordaren.fireeye.lib.base.report.db.DbReportStore

/**
 * Keeps reports whose upload failed in the FireEye database, on the handler's thread.
 */
class BatchReportCache(private val handler: Handler) : ReportCache {
    private val store = DbReportStore(handler)

    override fun saveReport(reportData: ReportData) {
        // All database work is posted to the handler's thread. Failures are logged, not rethrown,
        // so callers never see them.
        handler.post {
            runCatching {
                val db = FireEyeDb.getInstance(AppContextHolder.context).table.database
                val values = ContentValues().apply {
                    put("report_id", reportData.reportId)
                    put("create_time", reportData.createTime)
                    put("params", reportData.params.toString())
                }
                // dbId is set later, on the handler thread, not when saveReport returns. A failed
                // insert stores -1.
                reportData.dbId = store.insert(db) { db.insert(DbReportStore.TABLE, null, values) }.toInt()
            }.onFailure { Logcat.e(TAG, "[saveReport] err=", it) }
        }
    }

    override fun deleteById(id: Int) {
        handler.post {
            runCatching {
                val db = FireEyeDb.getInstance(AppContextHolder.context).table.database
                // An id with no matching row deletes nothing and raises no error.
                store.delete(db) { db.delete(DbReportStore.TABLE, "_id = ?", arrayOf(id.toString())).toLong() }
            }.onFailure { Logcat.e(TAG, "[deleteById] err=", it) }
        }
    }

    companion object {
        private const val TAG = "BatchReportCache"
    }
}
