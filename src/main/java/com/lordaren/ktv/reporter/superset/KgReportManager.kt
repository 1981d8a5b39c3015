package com.lordaren.ktv.reporter.superset

import com.google.gson.Gson
import com.lordaren.ktv.common.os.info.NetworkMonitor
import com.lordaren.ktv.network.KtvRetrofitService
import com.lordaren.ktv.network.api.ReportApi
import com.lordaren.ktv.network.api.bean.DataReportRsp
import com.lordaren.ktv.network.core.TmeCallback
import com.lordaren.ktv.storage.KvStorage

/**
 * Sends ReportData through ReportApi. A report made while there is no network, or whose sending
 * fails, is kept in the "offline_report_data" store; KtvNetworkObserver sends those again once
 * the network is back.
 */
class KgReportManager private constructor() {
    private var reportDataProvider: ReportDataProvider? = null

    fun getReportDataProvider(): ReportDataProvider? = reportDataProvider

    fun setReportDataProvider(provider: ReportDataProvider?) {
        reportDataProvider = provider
    }

    fun report(data: ReportData) {
        val api = KtvRetrofitService.getOrNull()?.getService(ReportApi::class.java)
        // With no API service or no connection, the report is stored for later instead of sent.
        if (api == null || NetworkMonitor.getCurrentState()?.isConnected != true) {
            saveOffline(data)
            return
        }
        // A single report goes as a one-item list.
        api.report(arrayListOf(data.reportData)).enqueue(object : TmeCallback<DataReportRsp>() {
            // Only a failed call stores the report again.
            override fun onFail(call: com.lordaren.ktv.network.core.TmeCall<*>?, e: Throwable?) {
                saveOffline(data)
            }
        })
    }

    /** The host's own report: sent at once, its result handed to callback. */
    fun appReport(data: ReportData, callback: TmeCallback<DataReportRsp>) {
        // Unlike report, nothing is stored offline; the callback gets the outcome, failure
        // included.
        KtvRetrofitService.get().getService(ReportApi::class.java)
            .appReport(arrayListOf(data.reportData)).enqueue(callback)
    }

    private fun saveOffline(data: ReportData) {
        // Each record gets its own key from nanoTime and holds the report data as JSON. Before
        // KvStorage is initialized there is no store and the report is not kept.
        KvStorage.getMmkv("offline_report_data")
            ?.encode(System.nanoTime().toString(), Gson().toJson(data.reportData))
    }

    companion object {
        private val INSTANCE = KgReportManager()

        @JvmStatic
        fun get(): KgReportManager = INSTANCE
    }
}
