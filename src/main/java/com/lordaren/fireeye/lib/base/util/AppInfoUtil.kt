package com.lordaren.fireeye.lib.base.util

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageInfo

object AppInfoUtil {
    @JvmStatic
    fun getPackageInfo(context: Context): PackageInfo? =
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0) }.getOrNull()

    @JvmStatic
    fun getAppName(context: Context?): String? =
        context?.let { runCatching { it.applicationInfo.loadLabel(it.packageManager).toString() }.getOrNull() }

    @JvmStatic
    fun getProcessName(context: Context?, pid: Int): String? {
        // Null when the context is null or no listed process has the pid.
        val am = context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return null
        return am.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
    }
}
