/*
 * Extends KaraokeBeaconReport for this SDK. The companion's init block runs once, when the class
 * is first loaded and before any instance is built. It initializes the beacon library with the
 * application and sets global attributes: the Android API level and the device id. Each instance
 * then adds attributes taken from SdkConfig and NetworkUtil.
 */
package com.lordaren.ktv.reporter.beacon

import android.os.Build
import com.lordaren.ktv.common.util.NetworkUtil
import com.lordaren.ktv.config2.SdkConfig
import com.lordaren.ktv.reporter.ReportDevice
import com.lordaren.qqmusic.ktv.report_trace.KaraokeBeaconReport

class KgBeaconReport(key: String) : KaraokeBeaconReport(key) {

    companion object {
        init {
            KaraokeBeaconReport.initialize(SdkConfig.getApplication(), "YOUR_BEACON_APP_KEY")
            KaraokeBeaconReport.replaceGlobalAttributes(
                mapOf(
                    Pair("sdk_int", "${Build.VERSION.SDK_INT}"),
                    Pair("app_platform", ReportDevice.getDeviceId())
                )
            )
        }
    }

    override fun initAttributes() {
        // The base attributes are set first, and this map is added after them through
        // addAttributes.
        super.initAttributes()
        val attributes: MutableMap<String, String> = HashMap()
        attributes["network_type"] = NetworkUtil.getNetworkType().toString()
        attributes["tme_qua"] = SdkConfig.get().qua
        attributes["uid"] = SdkConfig.get().uid
        attributes["kgimei"] = SdkConfig.get().imei
        attributes["kgsdk_version"] = SdkConfig.get().versionFull
        attributes["host_id"] = SdkConfig.get().hostId
        attributes["host_imei"] = SdkConfig.get().hostImei
        attributes["host_channel_id"] = SdkConfig.get().appChannelId
        addAttributes(attributes)
    }
}
