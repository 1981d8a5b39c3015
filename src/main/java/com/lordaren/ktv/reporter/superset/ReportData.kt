/*
 * Builds the key-value map for one report event. The String constructor fills it with fields
 * cached once per process, then per-event values (identity, network, carrier, hashed uid, time,
 * session id, VIP state) and the event key. putField then adds or removes extra fields on that
 * map.
 */
package com.lordaren.ktv.reporter.superset

import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.lordaren.ktv.common.os.info.NetworkMonitor
import com.lordaren.ktv.common.os.info.ServiceProvider
import com.lordaren.ktv.common.util.DeviceIdentity
import com.lordaren.ktv.common.util.DisplayUtil
import com.lordaren.ktv.common.util.NetworkUtil
import com.lordaren.ktv.config2.SdkConfig
import com.lordaren.ktv.log.KtvLog
import com.lordaren.ktv.reporter.ReportDevice
import java.math.BigInteger
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class ReportData {

    private val utf8Charset: Charset = Charset.forName("UTF-8")
    /**
     * Callers can read the map, but only this class can replace it; callers can still change its
     * entries directly or through putField.
     */
    var reportData: HashMap<String, String> = HashMap()
        private set

    /**
     * Uses the given map itself, not a copy, and skips populate, so no default fields are added;
     * null keeps the empty map.
     */
    constructor(reportData: HashMap<String, String>?) {
        if (null != reportData) {
            this.reportData = reportData
        }
    }

    /**
     * A null key is only logged and is replaced by an empty string, so the event is still fully
     * populated.
     */
    constructor(key: String?) {
        if (null == key) {
            Log.i(TAG, "key must not be null")
        }
        populate(key ?: "")
    }

    /**
     * Maps a carrier to its report code, for example CHINA_UNICOM gives 2; null or any other
     * carrier gives 0.
     */
    fun getProviderCode(provider: ServiceProvider?): String {
        return when (provider) {
            ServiceProvider.CHINA_MOBILE -> PROVIDER_CHINA_MOBILE
            ServiceProvider.CHINA_UNICOM -> PROVIDER_CHINA_UNICOM
            ServiceProvider.CHINA_TELECOM -> PROVIDER_CHINA_TELECOM
            else -> PROVIDER_UNKNOWN
        }
    }

    private fun populate(key: String) {
        // Defaults are copied in first, so any per-event field below with the same key overwrites
        // them, and later edits to this map leave the shared cache untouched.
        reportData.putAll(cachedMap)//图鉴固定字段
        reportData["openid"] = SdkConfig.get().openId
        reportData["imei"] = SdkConfig.get().hostImei
        reportData["userip"] = DeviceIdentity.getUserIp()
        reportData["mnc"] = getProviderCode(NetworkMonitor.getServiceProvider()) // 运营商 1:移动，2:联通，3:电信，0:其它
        reportData["mobile_type"] = "#" + Build.BRAND + "#{" + Build.MODEL
        reportData["network_type"] = NetworkUtil.getCurrentNetworkCode().toString()
        // The uid is sent as at most 10 decimal digits of its SHA-256, not as the raw value.
        reportData["uid"] = sha256Digits(SdkConfig.get().uid, 5, 10)
        // Whole seconds, truncated: 5999 ms gives 5.
        reportData["opertime"] = "${System.currentTimeMillis() / 1000}"
        // Called once for each populated event.
        reportData["act_id"] = ReportDevice.SessionId.nextSessionId()
        reportData["qimei"] = SdkConfig.get().imei
        reportData["key"] = key

        //vip数据
        val status =
            if (KgReportManager.get().getReportDataProvider()?.isVip == true) "2" else "1" // 1.未开通 2.开通
        reportData["status"] = status
        val exptime: String = KgReportManager.get().getReportDataProvider()?.vipEndTimeStr ?: ""
        reportData["exptime"] = exptime
    }

    /**
     * A blank or null value removes the key, so putField(k, "") clears a default field rather than
     * sending it empty; a blank key is only logged.
     */
    fun putField(key: String?, value: String?) {
        if (key.isNullOrBlank()) {
            Log.i(TAG, "key must not be null")
            return
        }
        if (value.isNullOrBlank()) {
            reportData.remove(key)
        } else {
            reportData[key] = value
        }
    }

    /**
     * Hashes the UTF-8 bytes and reads them as a non-negative BigInteger. Its decimal string is
     * cut to maxLength and left-padded with zeros to targetLength, so a decimal string of 42 gives
     * 00042. If SHA-256 is unavailable, a fixed fallback string is returned.
     */
    private fun sha256Digits(s: String, targetLength: Int, maxLength: Int): String {
        return try {
            val digest = MessageDigest.getInstance("SHA-256")
            val hash = digest.digest(s.toByteArray(utf8Charset))
            val hex = BigInteger(1, hash).toString()
            (hex.take(maxLength)).padStart(targetLength, '0')
                .also { KtvLog.logDebug(TAG, "stringToNumber $it") }
        } catch (e: NoSuchAlgorithmException) {
            KtvLog.logDebug(TAG, "stringToNumber error")
            "123"
        }
    }

    companion object {

        private const val TAG = "ReportData"

        private const val PROVIDER_CHINA_MOBILE = "1"
        private const val PROVIDER_CHINA_UNICOM = "2"
        private const val PROVIDER_CHINA_TELECOM = "3"
        private const val PROVIDER_UNKNOWN = "0"

        /**
         * Built on first access through cachedMap and shared by every later ReportData, so these
         * SdkConfig and display values are read once per process; channelid is left out when
         * reportChannelId is empty.
         */
        private val defaultFields: Lazy<HashMap<String, String>> = lazy {
            val field: HashMap<String, String> = HashMap()
            // 其他默认字段
            field["device_info"] =
                "fp=" + Build.FINGERPRINT + "&p=" + DisplayUtil.getScreenWidth() + "*" + DisplayUtil.getScreenHeight()
            if (!TextUtils.isEmpty(SdkConfig.get().reportChannelId)) {
                field["channelid"] = SdkConfig.get().reportChannelId
            }
            field["app_version"] = SdkConfig.get().reportVersionName
            field["platform"] = ReportDevice.getDeviceId()
            field["os_version"] = "" + Build.VERSION.SDK_INT
            field["qua"] = SdkConfig.get().qua
            field["appid"] = SdkConfig.get().sdkChannelId
            return@lazy field
        }

        private val cachedMap: HashMap<String, String>
            get() = defaultFields.value
    }
}
