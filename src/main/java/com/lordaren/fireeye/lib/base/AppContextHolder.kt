package com.lordaren.fireeye.lib.base

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import com.lordaren.fireeye.lib.base.report.ReportEnvironment

/**
 * Holds the application and the identity values that every report carries; the crash module sets
 * them at init.
 */
object AppContextHolder {
    @JvmStatic
    var application: Application? = null

    @JvmStatic
    val context: Context
        get() = application ?: throw IllegalStateException("FireEye is not initialized")

    @JvmField
    val appInfo = AppInfo()

    class AppInfo {
        // Created on first use by a method that needs it.
        private val environment by lazy { ReportEnvironment() }
        // Taken when AppInfo is created, that is, when AppContextHolder is first used.
        private val startTime = System.currentTimeMillis()

        @Volatile
        var userId: String = ""

        @Volatile
        var deviceId: String = ""

        @Volatile
        var appId: String = ""

        @Volatile
        var deviceModel: String = Build.MODEL ?: ""

        @Volatile
        var appVersion: String = ""

        val userData = java.util.concurrent.ConcurrentHashMap<String, String>()

        // Gives the same value as userId().
        fun uiInfo(): String = userId
        fun userId(): String = userId
        fun deviceId(): String = deviceId
        fun deviceInfo(): String = deviceModel
        fun osVersion(): String? = environment.osVersion
        // The "channelId" user data wins over the environment's channel.
        fun channel(): String = userData["channelId"] ?: environment.channel
        fun pid(): Int = Process.myPid()
        fun uid(): Int = Process.myUid()
        fun processName(): String? = environment.processName
        fun startTime(): Long = startTime
        fun appName(): String? = environment.appName
        // An empty appId falls back to the environment's value; buildNumber does the same for an
        // empty appVersion.
        fun appId(): String = appId.ifEmpty { environment.appId }
        fun buildNumber(): String = appVersion.ifEmpty { environment.versionName }
        fun productIdentify(): String? = userData["qua"]
        fun flavor(): String = userData["hostVersionName"] ?: ""
        fun flavorId(): String = userData["hostChannelId"] ?: ""
        fun is64Bit(): Boolean? = environment.isZygote64
        fun packageName(): String = application?.packageName ?: environment.packageName
    }
}
