/*
 * Gathers app, process and device details for reports. Most properties are computed on their first
 * read and then kept in their backing field, with null, an empty string or -1 meaning "not yet
 * computed". If a lookup returns that same value again, it is retried on the next read. Reading
 * versionName also fills appVersionName and appVersionCode, so those two stay empty until
 * versionName has been read once. The values at the top are fixed constants.
 */
package com.lordaren.fireeye.lib.base.report

import android.os.Process
import android.text.TextUtils
import com.lordaren.fireeye.lib.base.AppContextHolder
import com.lordaren.fireeye.lib.base.util.AppInfoUtil
import com.lordaren.fireeye.lib.base.util.TimeUtil2
import com.lordaren.fireeye.lib.base.util.Utils

class ReportEnvironment {
    val sdkVersion = "2.4.18"
    val packageName: String = "com.lordaren.fireeye"

    // 平台类型
    val platformType: Int = 1
    val appToken: String = ""
    val appId: String = "10000"
    val channel: String = "unknown"

    /**
     * Stays empty, and is retried on later reads, when the application holder is null or no
     * package info is found.
     */
    var versionName: String = ""
        get() {
            if (TextUtils.isEmpty(field)) {
                AppContextHolder.application?.let {
                    val pi = AppInfoUtil.getPackageInfo(it)
                    if (pi != null) {
                        field = pi.versionName ?: ""
                        // Side effect: the public version fields below are only filled here.
                        appVersionName = field
                        appVersionCode = pi.versionCode.toString()
                    }
                }
            }
            return field
        }
        private set

    /**
     * Public and settable from outside, unlike the lazily filled properties.
     */
    var appVersionName: String = ""
    var appVersionCode: String = ""

    /**
     * Computed from the application held at the time of the first read that returns a non-null
     * name.
     */
    var appName: String? = null
        get() {
            if (field == null) {
                field = AppInfoUtil.getAppName(AppContextHolder.application)
            }
            return field
        }
        private set

    var processName: String? = null
        get() {
            if (field == null) {
                // Looked up by the current process id, so each process caches its own name.
                field = AppInfoUtil.getProcessName(
                    AppContextHolder.application,
                    Process.myPid()
                )
            }
            return field
        }
        private set

    var osVersion: String? = null
        get() {
            if (field == null) {
                // With release "13" and level 33, this gives "Android 13, level 33".
                field = "Android ${TimeUtil2.osRelease()}, level ${TimeUtil2.sdkLevel()}"
            }
            return field
        }
        private set
    var cpuInfo: String? = null
        get() {
            if (field == null) {
                field = TimeUtil2.cpuInfo()
            }
            return field
        }
        private set

    /**
     * When useFallback is false, "unknown" is returned on every read without being stored, so a
     * real lookup can still happen later once it is true.
     */
    var deviceBrand: String? = null
        get() {
            if (field == null) {
                // 未启用时直接返回，不缓存
                if (!useFallback) {
                    return "unknown"
                }
                field = TimeUtil2.deviceBrand(AppContextHolder.application)
            }
            return field
        }
        private set

    /**
     * -1 is the sentinel, so a lookup that itself returns -1 is repeated on each read.
     */
    var totalMemory: Long = -1L
        get() {
            if (field == -1L) {
                field = TimeUtil2.totalMemory()
            }
            return field
        }
        private set

    /**
     * Cached after the first read, so later reads return the free memory at that moment, not the
     * current value.
     */
    var freeMemory: Long = -1L
        get() {
            if (field == -1L) {
                field = TimeUtil2.freeMemory()
            }
            return field
        }
        private set

    var totalStorage: Long = -1L
        get() {
            if (field == -1L) {
                field = TimeUtil2.totalStorage()
            }
            return field
        }
        private set

    var storageInfo: String? = null
        get() {
            if (field == null) {
                field = TimeUtil2.storageInfo(AppContextHolder.application, true)
            }
            return field
        }
        private set

    /**
     * Cached after the first read, so later network changes are not reflected.
     */
    var networkType: String? = null
        get() {
            if (field == null) {
                field = TimeUtil2.networkType(AppContextHolder.application)
            }
            return field
        }
        private set

    var cpuArch: String? = null
        get() {
            if (field == null) {
                field = TimeUtil2.cpuArch()
            }
            return field
        }
        private set

    var osName: String? = null
        private set

    /**
     * Nullable so that null can mean "not yet checked", separate from false.
     */
    var isRooted: Boolean? = null
        get() {
            if (field == null) {
                field = TimeUtil2.isRooted()
            }
            return field
        }
        private set

    var operatorName: String? = null
        get() {
            if (field == null) {
                field = TimeUtil2.operatorName(AppContextHolder.application)
            }
            return field
        }
        private set

    var deviceModel: String? = null
        private set

    var isDebuggable: Boolean? = null
        get() {
            if (field == null) {
                field = TimeUtil2.isDebuggable(AppContextHolder.application)
            }
            return field
        }
        private set

    var isBackground: Boolean? = null
        get() {
            // Cached after the first read; a later move between foreground and background does not
            // change it.
            if (field == null) {
                field = TimeUtil2.isBackground(AppContextHolder.application)
            }
            return field
        }
        private set

    var isZygote64: Boolean? = null
        get() {
            if (field == null) {
                field = Utils.isForkFromZygote64()
            }
            return field
        }
        private set

    /**
     * Only read by the deviceBrand getter.
     */
    private var useFallback = true
}
