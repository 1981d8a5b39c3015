/*
 * Sends reports through a handler on the reporter looper and decides what happens after each
 * result. send wraps the caller's callback in ReportMachineCallback and passes it to
 * HandlerReportSender. On success, a database id other than -1 is deleted from the batch cache and
 * one cache slot is given back to ReportBatch.counter, up to 10. On a failure with dbId -1, the
 * report is cached if a slot is free, which uses up that slot; otherwise its attachment files are
 * deleted. The caller's callback is called last in both cases.
 */
package com.lordaren.fireeye.lib.base.report

import android.os.Handler
import com.lordaren.fireeye.lib.base.log.Logcat
import com.lordaren.fireeye.lib.base.report.batch.BatchReportCache
import com.lordaren.fireeye.lib.base.report.batch.ReportBatch
import com.lordaren.fireeye.lib.base.report.db.DbReportStore
import com.lordaren.fireeye.lib.base.report.upload.HandlerReportSender
import com.lordaren.fireeye.lib.base.util.Utils
import com.lordaren.fireeye.lib.base.util.thread.LooperHolder

/**
 * 上报数据，包含数据缓存、上报策略处理
 *
 */
object ReportMachine : ReportSender {
    /**
     * The batch cache, sender and database store all share this one handler, so their posted work
     * runs in order on the reporter looper's thread.
     */
    private val handler = Handler(LooperHolder.getOrCreateReporterLooper())
    /**
     * 批量上报缓存
     */
    val cacheStore : ReportCache = BatchReportCache(handler)
    private val sender: ReportSender = HandlerReportSender(handler)
    private val dbStore = DbReportStore(handler)

    override fun send(reportData: ReportData, callback: ReportSender.SendCallback?): Boolean {
        Logcat.i(TAG, "reportData=$reportData")
        // The return value is whatever the underlying sender returns.
        return sender.send(reportData, ReportMachineCallback(reportData, callback))
    }

    /**
     * Reads the same "key_fire_eye_af" array that fillPerformanceUpload zips; any Throwable, such
     * as an entry without filePath, is logged and stops deletion of the remaining files.
     */
    private fun deleteAttachFiles(reportData: ReportData) {
        try {
            if (!reportData.params.has("key_fire_eye_af")) {
                return
            }
            val array = reportData.params.getJSONArray("key_fire_eye_af")
            if (array.length() <= 0) {
                return
            }
            val length = array.length()
            if (length > 0) {
                var i = 0
                do {
                    val j = i + 1
                    val obj = array.getJSONObject(i)
                    val filePath = obj.getString("filePath")
                    Logcat.i(TAG, "[deleteAttachFiles] delete '$filePath'")
                    Utils.deleteFile(filePath)
                    i = j
                } while (j < length)
            }
        } catch (e: Throwable) {
            Logcat.e(TAG, "[deleteAttachFiles] err=", e)
        }
    }

    private const val TAG = "ReportMachine"

    private class ReportMachineCallback : ReportSender.SendCallback {
        val reportData: ReportData
        val callback: ReportSender.SendCallback?

        constructor(reportData: ReportData, callback: ReportSender.SendCallback?) {
            this.reportData = reportData
            this.callback = callback
        }

        override fun onSuccess(id: Int) {
            Logcat.d(TAG, "[onSuccess] dbId = $id")

            // An id of -1 means the report was never cached, so there is no row to delete and no
            // slot to return.
            if (id != -1) {
                cacheStore.deleteById(id)

                val counter = ReportBatch.counter
                // Slots are capped at 10: a count of 9 becomes 10, and a count of 10 stays 10.
                if (counter.getCanCacheDataNum() < 10) {
                    counter.setCanCacheDataNum(counter.getCanCacheDataNum() + 1)
                    Logcat.d(TAG, "[onSuccess] canCacheDataNum = ${ReportBatch.counter.getCanCacheDataNum()}")
                }
            }
            // Attachment files are removed after every success, whether or not the report was
            // cached.
            deleteAttachFiles(reportData)
            if (callback != null) {
                callback.onSuccess(id)
            }
        }

        override fun onFailure(errorCode: Int?, errorMsg: String?, dbId: Int, e: Throwable?) {
            if (e != null) {
                Logcat.e(TAG, "[onFailure] dbId = $dbId" + ", errorCode=" + errorCode + ", errorMsg=" + errorMsg, e)
            } else {
                Logcat.w(TAG, "[onFailure] dbId = $dbId" + ", errorCode=" + errorCode + ", errorMsg=" + errorMsg)
            }

            // Only reports not already stored are saved; a cached report that fails again stays
            // cached and keeps its files.
            if (dbId == -1) {
                // With 1 slot left, the report is saved and the count drops to 0; the next failure
                // then takes the else branch.
                if (ReportBatch.counter.getCanCacheDataNum() > 0) {
                    cacheStore.saveReport(reportData)

                    val counter = ReportBatch.counter
                    counter.setCanCacheDataNum(counter.getCanCacheDataNum() - 1)
                    Logcat.w(TAG, "[onFailure] canCacheDataNum = ${ReportBatch.counter.getCanCacheDataNum()}")
                } else {
                    // With no slot free, the report is dropped, so its attachment files are
                    // deleted as well.
                    deleteAttachFiles(reportData)
                }
            }
            // The caller is told only after the cache and slot count have been updated.
            if (callback != null) {
                callback.onFailure(errorCode, errorMsg, dbId, e)
            }
        }
    }
}
