package com.lordaren.fireeye.lib.base.protocol

import android.content.Context
import android.os.Build
import com.lordaren.fireeye.lib.base.AppContextHolder
import com.lordaren.fireeye.lib.base.LogUtil
import com.lordaren.fireeye.lib.base.protocol.fireeye.PerfRequestPkg
import com.lordaren.fireeye.lib.base.protocol.fireeye.PerformanceUpload
import com.lordaren.fireeye.lib.base.protocol.fireeye.PerformanceUploadPackage
import com.lordaren.fireeye.lib.base.protocol.jce.JceInputStream
import com.lordaren.fireeye.lib.base.protocol.jce.JceStruct
import com.lordaren.fireeye.lib.base.report.ReportData
import com.lordaren.fireeye.lib.base.report.ReportEnvironment

/**
 * Turns reports into request packages and structs into bytes and back; every step gives null
 * instead of throwing.
 */
object ProtocolCodec {
    private const val TAG = "ProtocolCodec"
    private const val CMD_PERF_UPLOAD = 840

    /**
     * clazz needs a no-argument constructor. Any failure gives null.
     */
    fun <T : JceStruct> decode(data: ByteArray?, clazz: Class<T>): T? = try {
        clazz.getDeclaredConstructor().newInstance().also { it.readFrom(JceInputStream(data)) }
    } catch (e: Throwable) {
        LogUtil.e(TAG, "[decode] err=", e)
        null
    }

    /**
     * A null struct gives null bytes.
     */
    fun encode(struct: JceStruct?): ByteArray? = try {
        struct?.toByteArray()
    } catch (e: Throwable) {
        LogUtil.e(TAG, "[encode] err=", e)
        null
    }

    /**
     * One request carrying every report as a PerformanceUpload in a PerformanceUploadPackage.
     */
    fun encodePerfRequest(context: Context, reports: List<ReportData>): PerfRequestPkg? = try {
        val uploads = ArrayList<PerformanceUpload>()
        reports.forEach { report ->
            uploads.add(PerformanceUpload().also { ReportData.fillPerformanceUpload(context, it, report) })
        }
        val environment = ReportEnvironment()
        val appInfo = AppContextHolder.appInfo
        PerfRequestPkg().apply {
            platformId = environment.platformType
            prodId = appInfo.appId()
            bundleId = context.packageName
            version = environment.versionName
            channel = appInfo.channel()
            sdkId = environment.packageName
            sdkVer = environment.sdkVersion
            cmd = CMD_PERF_UPLOAD
            sBuffer = PerformanceUploadPackage(uploads).toByteArray()
            // Falls back to Build.MODEL when the app's device info is empty.
            model = appInfo.deviceInfo().ifEmpty { Build.MODEL ?: "" }
            osVer = environment.osVersion
            deviceId = appInfo.deviceId()
            uploadTime = System.currentTimeMillis()
            networkType = environment.networkType
        }
    } catch (e: Throwable) {
        LogUtil.e(TAG, "[encodePerfRequest] err=", e)
        null
    }
}
