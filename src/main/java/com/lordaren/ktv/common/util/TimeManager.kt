/*
 * Keeps the offset between the server clock and the device clock; until updateServerTime first
 * runs, the Long.MIN_VALUE sentinel makes currentTimeMillis return plain device time.
 */
package com.lordaren.ktv.common.util

import com.lordaren.ktv.log.KtvLog

object TimeManager {
    private var serverTimeDiff = Long.MIN_VALUE//服务器时间和本地时间的差。
    private var serverTimeAtUpdate: Long = 0

    val currentTimeMillis: Long
        /**
         * 返回按服务器时间差校正后的当前时间，单位毫秒。
         */
        get() = if (serverTimeDiff == Long.MIN_VALUE) {
            System.currentTimeMillis()
        } else {
            System.currentTimeMillis() + serverTimeDiff
        }

    fun updateServerTime(serverTime: Long) {
        // E.g. server 1000500 against device 1000000 gives diff 500, so serverTimeAtUpdate comes
        // out at about the server time passed in.
        serverTimeDiff = serverTime - System.currentTimeMillis()
        serverTimeAtUpdate = System.currentTimeMillis() + serverTimeDiff
        KtvLog.logDebug("TimeManager", "update serverTimeDiff: $serverTimeDiff")
    }

    fun getServerTimeAtUpdate(): Long {
        return serverTimeAtUpdate
    }

    fun getServerTimeDiff(): Long {
        return serverTimeDiff
    }
}
