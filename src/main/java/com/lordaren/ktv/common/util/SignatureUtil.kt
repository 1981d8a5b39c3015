/*
 * Collects device and network facts (brand, model, connection type and Build fields) into strings
 * that identify or report a device. DeviceReport takes these values once when constructed. It
 * formats them as a query string, together with the user and device ids and a fresh timestamp.
 */
package com.lordaren.ktv.common.util

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.util.Log
import com.lordaren.ktv.common.buildinfo.DeviceBuildInfo
import quavolix.common.app.AppInfo

object SignatureUtil {
    fun getBrand(): String {
        return DeviceBuildInfo.brand
    }

    fun getPhoneModel(): String {
        return DeviceBuildInfo.phone
    }

    fun getNetworkType(): String {
        val connectivityManager = AppInfo.getCurrentApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // No active network yields "none". An unlisted type number is returned as its decimal
        // text, so type 4 gives "4".
        if (null == networkInfo) {
            return "none"
        } else {
            val netWorkType = networkInfo.type
            val typeInfo = when (netWorkType) {
                ConnectivityManager.TYPE_WIFI -> "wifi"
                ConnectivityManager.TYPE_MOBILE -> "mobile"
                -1 -> "none"
                ConnectivityManager.TYPE_ETHERNET -> "ethernet"
                else -> "$netWorkType"
            }
            return typeInfo
        }
    }

    fun getDeviceSign(): String {
        // Callers get a single space if building the sign throws.
        var deviceSign = " "
        try {
            // Blank fields become empty but keep their separators. BRAND Abc and MODEL X1 with the
            // rest blank give "abc     x1 ": five spaces between and one trailing.
            val info = blankToEmpty(Build.BRAND) + " " + blankToEmpty(Build.PRODUCT) +
                " " + blankToEmpty(Build.DEVICE) + " " + blankToEmpty(Build.BOARD) +
                " " + blankToEmpty(Build.MANUFACTURER) + " " + blankToEmpty(Build.MODEL) + " "
            deviceSign = info.lowercase()
            Log.i("DeviceInfoUtil", "device_sign---->$deviceSign")
        } catch (e: Exception) {
            Log.i("DeviceInfoUtil", "makeDeviceSign exception---->" + e.message)
        }
        return deviceSign
    }

    /**
     * The build fingerprint put together from its parts, for devices that report none.
     */
    fun getFallbackFingerprint(): String =
        "${Build.BRAND}/${Build.PRODUCT}/${Build.DEVICE}:${Build.VERSION.RELEASE}/${Build.ID}/${Build.VERSION.INCREMENTAL}:${Build.TYPE}/${Build.TAGS}"

    private fun blankToEmpty(info: String?): String {
        return if (info.isNullOrBlank()) "" else info
    }

    /**
     * Every field except the two ids is read at construction, so a report keeps the values of that
     * moment.
     */
    class DeviceReport {
        private val hardware = getPhoneModel()
        private val version: String = AppInfo.getInstance().versionName
        private val ip: String = DeviceIdentity.getUserIp()
        private val net = getNetworkType()
        private val os: String = Build.VERSION.RELEASE
        private val brand = getBrand()
        private var userId: String? = null
        private var deviceId: String? = null

        constructor() {}
        constructor(userId: String?, deviceId: String?) : this() {
            this.userId = userId
            this.deviceId = deviceId
        }

        fun toQueryString(): String {
            // Null ids come out as the text null. t is taken at each call, so two calls on one
            // report differ.
            return "userid=" + userId +
                "&version=" + version +
                "&ip=" + ip +
                "&hardware=" + hardware +
                "&os=" + os +
                "&net=" + net +
                "&brand=" + brand +
                "&deviceid=" + deviceId +
                "&t=" + System.currentTimeMillis()
        }
    }
}
