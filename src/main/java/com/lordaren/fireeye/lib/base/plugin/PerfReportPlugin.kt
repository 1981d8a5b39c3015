/*
 * Builds and sends a performance report from a ReportIssue. reportIssue fills one ReportData with
 * the issue's perf type, ids, small files, UI and device info, the common app fields from
 * insertCommonParams, and the content, then sends it through ReportMachine. Big attachments appear
 * in that report only as empty placeholder files in the app's private fireeye directory. After the
 * send, each real file goes to CosUpload under the report's reportId. onActiveChanged does nothing
 * unless a subclass overrides it.
 */
package com.lordaren.fireeye.lib.base.plugin

import android.content.Context
import com.lordaren.fireeye.lib.base.AppContextHolder
import com.lordaren.fireeye.lib.base.LogUtil
import com.lordaren.fireeye.lib.base.cosupload.CosUpload
import com.lordaren.fireeye.lib.base.lifecycle.listener.ActiveListener
import com.lordaren.fireeye.lib.base.report.BigFile
import com.lordaren.fireeye.lib.base.report.FileAttachment
import com.lordaren.fireeye.lib.base.report.PerfIdentity
import com.lordaren.fireeye.lib.base.report.ReportData
import com.lordaren.fireeye.lib.base.report.ReportIssue
import com.lordaren.fireeye.lib.base.report.ReportMachine
import com.lordaren.fireeye.lib.base.util.TimeUtil2
import org.json.JSONObject
import java.io.File
import java.net.URLEncoder

public abstract class PerfReportPlugin : ActiveListener {

    public companion object

    public override fun onActiveChanged(active: Boolean) {
    }

    public open fun reportIssue(issue: ReportIssue) {
        // Stops with a RuntimeException when no application is set, before any report data is
        // built.
        if (AppContextHolder.application == null) {
            throw RuntimeException("Global.app must be not null")
        }
        // Back-reference, so the issue carries the plugin that reported it.
        issue.plugin = this
        val reportData = ReportData()
        // 信息性质
        val values = ReportData.buildPerfParams(
            issue.perfType,
            issue.sessionId,
            issue.traceId,
            issue.perfName
        )
        reportData.params.put("key_fire_eye_perf_pbi", values)
        // Copies the issue's small files into a new list, or starts empty when the list is null,
        // so adding placeholders never changes issue.files.
        val attachments = ArrayList<FileAttachment>(issue.files.orEmpty())

        // 文件对象
        issue.attachments?.forEach {
            // Null when no application is set; the big file then gets no entry here but is still
            // uploaded further down.
            val placeHolderFile = createPlaceholderFile(it)
            placeHolderFile?.let { placeHolder ->
                if (!placeHolder.exists()) {
                    // A failure to create the file is swallowed, and the entry is still added with
                    // this path.
                    runCatching {
                        placeHolder.parentFile?.mkdirs()
                        placeHolder.createNewFile()
                    }.onFailure {
                        // ignore
                    }
                }
                // Example: a big file at /x/trace.log is listed as bigfile_trace.log, pointing at
                // a placeholder named trace.log-<millis>.
                val fileName = "bigfile_${File(it.path).name}"
                val filePath = placeHolder.absolutePath
                attachments.add(FileAttachment(fileName, filePath))
                LogUtil.printer.info(
                    "Plugin",
                    "[cosUpload] fileName=$fileName, placeHolderFile=$placeHolder",
                )
            }
        }
        // With no small files and no placeholders, the file array key is left out entirely.
        if (attachments.isNotEmpty()) {
            reportData.params.put(
                "key_fire_eye_af",
                ReportData.buildFileArray(attachments)
            )
        }

        // 通用参数
        reportData.params.put(
            "key_fire_eye_ui",
            AppContextHolder.appInfo.uiInfo()
        )
        reportData.params.put(
            "key_fire_eye_di",
            AppContextHolder.appInfo.deviceInfo()
        )

        // 通用参数： 当前应用相关信息如 上次crash_id/last_perf_id/appName/processName/ prodIdentify等
        insertCommonParams(issue.identity, reportData, issue.tags)

        reportData.params.put("key_fire_eye_perf_cd", issue.content)
        ReportMachine.send(reportData, issue.callback)

        // 单独上传 bigFile
        issue.attachments?.forEach {
            // Each upload carries the same reportId as the report. Its outcome is only logged and
            // never passed to issue.callback.
            CosUpload.upload(
                File(it.path),
                it.bizDomain,
                reportData.reportId,
                object : CosUpload.Callback2 {
                    override fun onResult(response: CosUpload.Checker) {
                        LogUtil.printer.info(
                            "Plugin",
                            "[cosUpload] cosFile=$it, isSuccess=${response.isAvailable()}, response=$response"
                        )
                    }
                })
        }
    }

    // 插入通用参数
    protected fun insertCommonParams(
        identity: PerfIdentity?,
        reportData: ReportData,
        map: Map<String, String>?
    ) {

        // Each value is built by string concatenation, so a null returned from appInfo is stored
        // as the text null.
        val params = JSONObject()

        // 固定 通用信息： 应用基本信息
        params.put("A9", "" + TimeUtil2.elapsedRealtime())
        params.put("A11", "" + TimeUtil2.uptime())
        params.put("A10", "" + TimeUtil2.currentTime())
        params.put("A23", "" + AppContextHolder.appInfo.osVersion())
        params.put("A7", "" + AppContextHolder.appInfo.deviceId())
        params.put("A6", "" + AppContextHolder.appInfo.userId())
        params.put("A5", "" + AppContextHolder.appInfo.channel())
        params.put("A22", "" + AppContextHolder.appInfo.deviceInfo())
        params.put("A2", "" + AppContextHolder.appInfo.pid())  // pid
        params.put("A1", "" + AppContextHolder.appInfo.uid())   // uid
        params.put("A24", "" + AppContextHolder.appInfo.processName())  // processName
        params.put("A17", "" + AppContextHolder.appInfo.startTime())
        params.put("A25", "" + AppContextHolder.appInfo.deviceInfo())
        params.put("A15", "" + AppContextHolder.appInfo.appName())
        params.put("A13", "" + AppContextHolder.appInfo.appId())
        params.put("A34", "" + AppContextHolder.appInfo.buildNumber())
        // Added only when non-null, unlike the fields above.
        AppContextHolder.appInfo.productIdentify()?.let {
            params.put("productIdentify", "" + it)
        }
        params.put("F08", "" + AppContextHolder.appInfo.flavor())
        params.put("F09", "" + AppContextHolder.appInfo.flavorId())
        // A null is64Bit counts as false and is stored as 0.
        params.put("is_64bit", "" + if (AppContextHolder.appInfo.is64Bit() == true) "1" else "0")
        // If encoding throws, the error is logged and A26 is left out; the other fields stay in
        // place.
        try {
            params.put("A26", "" + URLEncoder.encode(AppContextHolder.appInfo.packageName(), "utf-8"))
        } catch (throwable: Throwable) {
            LogUtil.printer.error("Plugin", "[insertValueMapCommonParams] err=", throwable)
        }

        // identity may be null. Its perf type and perf name are stored as crash_id and
        // last_perf_id.
        identity?.perfType?.let {
            params.put("crash_id", it)
        }
        identity?.perfName?.let {
            params.put("last_perf_id", it)
        }

        // 添加每次客户端上报产生的Tag信息
        map?.keys?.forEach {
            // Each tag key gets a C03_ prefix, so a tag named scene becomes C03_scene.
            params.put("C03_$it", map[it])
        }

        // All common fields go under one nested object, which replaces any earlier value for this
        // key.
        reportData.params.put("key_fire_eye_vm", params)
    }

    // 创建占位文件：bigFile 路径最后一段 + "-" + 时间戳
    private fun createPlaceholderFile(bigFile: BigFile): File? {
        val application = AppContextHolder.application
        val dir = application?.getDir("fireeye", Context.MODE_PRIVATE)
        // Stays null when there is no application or no directory.
        var placeHolder: File? = null
        dir?.let {
            placeHolder = File(it, "cosPlaceHolder")
            placeHolder?.let { ph ->
                val time = System.currentTimeMillis()
                placeHolder = File(ph, "${File(bigFile.path).name}-$time")
            }
        }

        return placeHolder
    }

}
