package com.lordaren.fireeye.lib.base.util

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.os.Build
import android.os.Environment
import android.os.SystemClock
import android.os.StatFs
import android.telephony.TelephonyManager
import java.io.File

/**
 * Clock, device and environment facts for reports; each lookup gives null or -1 when it fails.
 */
object TimeUtil2 {
    @JvmStatic
    fun elapsedRealtime(): Long = SystemClock.elapsedRealtime()

    @JvmStatic
    fun uptime(): Long = SystemClock.uptimeMillis()

    @JvmStatic
    fun currentTime(): Long = System.currentTimeMillis()

    @JvmStatic
    fun osRelease(): String = Build.VERSION.RELEASE ?: ""

    @JvmStatic
    fun sdkLevel(): Int = Build.VERSION.SDK_INT

    @JvmStatic
    fun cpuInfo(): String? = runCatching {
        // Takes the first line starting with Hardware or model name and returns its text after the
        // colon. Null when there is none or the file can't be read.
        File("/proc/cpuinfo").readLines().firstOrNull { it.startsWith("Hardware") || it.startsWith("model name") }
            ?.substringAfter(':')?.trim()
    }.getOrNull()

    @JvmStatic
    fun cpuArch(): String? = Build.SUPPORTED_ABIS?.firstOrNull()

    @JvmStatic
    fun deviceBrand(context: Context?): String? = Build.BRAND

    /**
     * This is the heap limit of this VM, not device RAM.
     */
    @JvmStatic
    fun totalMemory(): Long = Runtime.getRuntime().maxMemory()

    /**
     * Heap still obtainable: the limit minus used, where used is totalMemory minus freeMemory. Max
     * 256 MB, total 64, free 16 gives 208 MB.
     */
    @JvmStatic
    fun freeMemory(): Long = Runtime.getRuntime().let { it.maxMemory() - it.totalMemory() + it.freeMemory() }

    @JvmStatic
    fun totalStorage(): Long = runCatching {
        // -1 when StatFs fails.
        StatFs(Environment.getDataDirectory().path).totalBytes
    }.getOrDefault(-1L)

    @JvmStatic
    fun storageInfo(context: Context?, internal: Boolean): String? = runCatching {
        val dir = if (internal) Environment.getDataDirectory() else Environment.getExternalStorageDirectory()
        val stat = StatFs(dir.path)
        "${stat.availableBytes}/${stat.totalBytes}"
    }.getOrNull()

    @JvmStatic
    fun networkType(context: Context?): String? = runCatching {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // A null context and no active network both give NONE; null comes only when a lookup
        // throws.
        cm?.activeNetworkInfo?.typeName ?: "NONE"
    }.getOrNull()

    @JvmStatic
    fun isRooted(): Boolean = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su").any { File(it).exists() }

    @JvmStatic
    fun operatorName(context: Context?): String? = runCatching {
        (context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName
    }.getOrNull()

    @JvmStatic
    fun isDebuggable(context: Context?): Boolean? =
        context?.let { (it.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0 }

    @JvmStatic
    fun isBackground(context: Context?): Boolean? {
        val am = context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return null
        val pid = android.os.Process.myPid()
        val info = am.runningAppProcesses?.firstOrNull { it.pid == pid } ?: return null
        // Any importance other than foreground counts as background. Null when the process isn't
        // listed.
        return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }
}
