/*
 * Refreshes user info, runs the CDN speed test and sends stored offline reports whenever the
 * network comes online. init registers this object with NetworkMonitor, removing it first so that
 * repeated calls leave a single registration. Each state change arrives in onNetworkStateChanged;
 * when the new state is online, a background task runs the refresh and then drains the report
 * store.
 */
package com.lordaren.ktv.api

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import com.lordaren.ktv.common.os.info.NetworkMonitor
import com.lordaren.ktv.common.os.info.NetworkState
import com.lordaren.ktv.common.os.info.NetworkStateListener
import com.lordaren.ktv.common.util.KServiceManager
import com.lordaren.ktv.log.KtvLog
import com.lordaren.ktv.plugin.module.user.IKUser
import com.lordaren.ktv.reporter.superset.KgReportManager
import com.lordaren.ktv.reporter.superset.ReportData
import com.lordaren.ktv.storage.KvStorage
import com.lordaren.ktv.thread.TaskDispatcher
import privinix.support.player.cdn.SpeedService
import java.lang.reflect.Type

/**
 * @Description: 网络观察者
 */
internal object KtvNetworkObserver : NetworkStateListener {
    fun init() {
        // This passes isFirstUpdate=true, which only logs, so the refresh runs only on later
        // online transitions.
        if (NetworkMonitor.refreshThrottled()) {
            onNetworkConnectedOrChanged(true)
        }
        NetworkMonitor.removeListener(this)
        NetworkMonitor.addListener(this)
    }

    override fun onNetworkStateChanged(current: NetworkState?, connected: NetworkState?) {
        KtvLog.i("KtvSdk", "onNetworkStateChanged $current -> $connected")
        if (connected?.isOnline() == true) {
            onNetworkConnectedOrChanged(false)
        }
    }

    private fun onNetworkConnectedOrChanged(isFirstUpdate: Boolean) {
        KtvLog.i("KtvSdk", "onNetworkConnectedOrChanged isFirstUpdate: $isFirstUpdate")
        if (!isFirstUpdate) {
            updateConfig()
        }
    }

    private fun updateConfig() {
        TaskDispatcher.post({
            KServiceManager.getService(IKUser::class.java)?.requestUserInfo(null)
            SpeedService.getInstance().requestSpeedTest()
            upLoadSavedData()
        }, 64)
    }

    private fun upLoadSavedData() {
        // Stored reports are sent and then removed from the store, so each entry is reported once.
        var mmkv: MMKV? = KvStorage.getMmkv("offline_report_data")
        val gson = Gson()
        val keys = mmkv?.allKeys()
        if (keys == null) {
            return
        }
        // Each stored value is parsed as a JSON object of string fields and reported as one
        // ReportData.
        for (i in keys.indices) {
            val value = mmkv?.decodeString(keys[i])
            val type: Type = object : TypeToken<HashMap<String, String?>>() {}.type
            val map = gson.fromJson<HashMap<String,String>>(value, type)
            KgReportManager.get().report(ReportData(map))
            mmkv?.removeValueForKey(keys[i])
        }
    }
}
