/*
 * One event of a report: name, error code (default -1), optional message, a mutable attribute map
 * that KaraokeBeaconReport writes its reserved keys into, and creation time from elapsedRealtime.
 */
package com.lordaren.qqmusic.ktv.report_trace

import android.os.SystemClock

import java.util.HashMap

data class EventData(
    val eventName: String,
    val errorCode: Int = -1,
    val errorMsg: String? = null,
    val attributes: HashMap<String, String> = HashMap(),
    val createTime: Long = SystemClock.elapsedRealtime(),
) {
    override fun toString(): String {
        return "KaraokeEventData(eventName=$eventName, errorCode=$errorCode, errorMsg=$errorMsg, attributes=$attributes, createTime=$createTime)"
    }
}
