package com.lordaren.qqmusic.ktv.report_trace

import android.os.SystemClock

/**
 * One-shot event of a reporter: its params, result and cost are sent with report, which starts the
 * reporter, puts them on it and finishes it.
 */
class ReportEvent(private val reporter: BeaconReporter) {
    private val params = HashMap<String, String>()
    private var startTime = -1L
    private var costTime = -1L

    fun setParams(params: Map<String, String?>?): ReportEvent {
        // A null map is ignored and null values are skipped, so a key keeps any earlier value.
        params?.forEach { (key, value) -> if (value != null) this.params[key] = value }
        return this
    }

    fun setResult(result: Long): ReportEvent {
        params["result"] = result.toString()
        return this
    }

    fun setStartTime(startTime: Long): ReportEvent {
        this.startTime = startTime
        return this
    }

    /** Cost in milliseconds already measured by the caller; it wins over the start time. */
    fun setCostTime(costTime: Long): ReportEvent {
        this.costTime = costTime
        return this
    }

    fun report(errorCode: Int, errorMsg: String?) {
        reporter.start()
        reporter.addAttributes(params)
        val now = SystemClock.elapsedRealtime()
        // A cost of 0 or more wins: start becomes now minus cost, e.g. now 5000 and cost 300 give
        // 4700. A start time of 0 or less is not passed on.
        if (costTime >= 0) {
            reporter.setStartTime(now - costTime)
        } else if (startTime > 0) {
            reporter.setStartTime(startTime)
        }
        reporter.setEndTime(now)
        reporter.finish(errorCode, errorMsg)
    }
}
