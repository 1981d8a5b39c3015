package com.lordaren.qqmusic.ktv.report_trace

/**
 * Stand-in for the analytics SDK behind the karaoke reports (its init and report calls). This host
 * has no analytics service: init takes the settings and reports go nowhere.
 */
object BeaconSdk {
    @JvmStatic
    fun init(appKey: String, channel: String?, userId: String?) {
    }

    @JvmStatic
    fun report(appKey: String, eventCode: String, isSucceed: Boolean, elapse: Long, size: Long,
               params: Map<String, String>, isRealTime: Boolean, isImmediate: Boolean) {
    }
}
