/*
 * Uploads encoded perf report bytes to PERF_URL and reports the outcome to
 * ReportSender.SendCallback, passing reportData.dbId with every callback. The response must pass
 * these steps in order: no transport error, HTTP 200, a version header check, a status header
 * equal to 0, a non-empty body, and a PerfResponsePkg whose result is 0. The first step that fails
 * calls onFailure with a reason string and returns.
 */
package com.lordaren.fireeye.lib.base.report.upload

import com.lordaren.fireeye.lib.base.LogUtil
import com.lordaren.fireeye.lib.base.protocol.ProtocolCodec
import com.lordaren.fireeye.lib.base.protocol.fireeye.PerfResponsePkg
import com.lordaren.fireeye.lib.base.report.ReportData
import com.lordaren.fireeye.lib.base.report.ReportSender
import java.util.Locale

class PerfReportUpload(
    bs: ByteArray?,
    private val reportData: ReportData,
    private val callback: ReportSender.SendCallback?
) : ReportUploadTask(PERF_URL, bs) {

    companion object {
        const val PERF_URL = "https://report.example/api/v1/perf"
        private const val TAG = "PerfReportUpload"
    }

    override fun onResponse(
        headers: Map<String, String>?,
        body: ByteArray?,
        statusCode: Int?,
        error: Throwable?
    ) {
        if (error != null) {
            callback?.onFailure(statusCode, null, reportData.dbId, error)
            return
        }
        if (statusCode != 200) {
            callback?.onFailure(statusCode, null, reportData.dbId, null)
            return
        }

        // The header checks sit inside the try because checkStatus parses the header with toInt.
        // That throws on non-numeric text, and the catch branch then reports the exception through
        // onFailure.
        try {
            if (!verifyHeaders(headers)) {
                callback?.onFailure(statusCode, "check header failed", reportData.dbId, null)
                return
            }
            if (!checkStatus(headers)) {
                callback?.onFailure(statusCode, "check Status failed", reportData.dbId, null)
                return
            }
            if (body == null || body.isEmpty()) {
                callback?.onFailure(
                    statusCode, "response body is null or empty", reportData.dbId, null
                )
                return
            }
            ProtocolCodec.decode(body, PerfResponsePkg::class.java)?.let {
                if (it.result.toInt() == 0) {
                    callback?.onSuccess(reportData.dbId)
                    return
                }
            }
            callback?.onFailure(
                statusCode, "decode to PerfResponsePkg failed", reportData.dbId, null
            )
        } catch (e: Throwable) {
            LogUtil.e(TAG, "[dealResp] err=", e)
            callback?.onFailure(statusCode, null, reportData.dbId, e)
        }
    }

    /**
     * Passes only when the map holds the exact key Fireeye-Version and its value, lowercased,
     * begins with fireeye. For example, "FireEye/2" passes and "nginx" fails.
     */
    private fun verifyHeaders(headers: Map<String, String>?): Boolean {
        if (headers == null || headers.isEmpty()) {
            return false
        }
        if (!headers.containsKey("Fireeye-Version")) {
            LogUtil.w(
                TAG,
                "[verifyHeaders] Header does not contain 'FireEye-Version'"
            )
            return false
        }
        return if (headers["Fireeye-Version"]?.lowercase(Locale.ROOT)?.startsWith("fireeye") == true) {
            true
        } else {
            LogUtil.w(
                TAG,
                "[verifyHeaders] header[\"FireEye-Version\"]=${headers["FireEye-Version"]}"
            )
            false
        }
    }

    /**
     * Looks up lowercase status first, then Status, and returns true only when the parsed value is
     * 0. A missing header or a value of "1" gives false.
     */
    private fun checkStatus(headers: Map<String, String>?): Boolean {
        val statusCode = when {
            headers == null -> null
            headers.containsKey("status") -> headers["status"]?.toInt()
            headers.containsKey("Status") -> headers["Status"]?.toInt()
            else -> null
        }
        return statusCode != null && when (statusCode) {
            0 -> true
            else -> false
        }
    }

}
