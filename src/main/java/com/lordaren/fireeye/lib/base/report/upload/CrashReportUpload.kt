/*
 * Sends crash report bytes to CRASH_URL through ReportUploadTask and maps the server reply onto
 * CrashReportCallback. The checks run in order: transport error, HTTP status, empty body, then
 * decoding a PerfResponsePkg. The first check that fails calls onFailure and returns.
 */
package com.lordaren.fireeye.lib.base.report.upload

import com.lordaren.fireeye.lib.base.LogUtil
import com.lordaren.fireeye.lib.base.protocol.ProtocolCodec
import com.lordaren.fireeye.lib.base.protocol.fireeye.PerfResponsePkg
import com.lordaren.fireeye.lib.base.protocol.fireeye.RqdStrategy
import com.lordaren.fireeye.lib.base.report.crash.CrashReportCallback

class CrashReportUpload(bs: ByteArray?, private val callback: CrashReportCallback?) :
    ReportUploadTask(CRASH_URL, bs) {

    override fun onResponse(
        headers: Map<String, String>?,
        body: ByteArray?,
        statusCode: Int?,
        error: Throwable?
    ) {
        if (error != null) {
            callback?.onFailure(statusCode, null, error)
            return
        }
        // A null statusCode also fails here, because null never equals 200.
        if (statusCode != 200) {
            callback?.onFailure(statusCode, null, null)
            return
        }

        if (body == null || body.isEmpty()) {
            callback?.onFailure(statusCode, "response body is null or empty", null)
            return
        }

        try {
            ProtocolCodec.decode(body, PerfResponsePkg::class.java)?.let {
                // A result of 0 means success. With cmd 511 the reply carries an RqdStrategy in
                // sBuffer, and that strategy becomes the onSuccess argument. Any other cmd
                // succeeds with null.
                if (it.result.toInt() == 0) {
                    if (it.cmd == 511) {
                        //  处理RQD策略
                        if (it.sBuffer == null) {
                            callback?.onFailure(statusCode, "sBuffer is null", null)
                            return
                        }
                        val strategy = ProtocolCodec.decode(it.sBuffer, RqdStrategy::class.java)
                        if (strategy == null) {
                            callback?.onFailure(statusCode, "decode to RqdStrategy failed", null)
                            return
                        }
                        callback?.onSuccess(strategy)
                        return
                    }
                    callback?.onSuccess(null)
                    return
                }
            }

            // Reached when decode returns null or result is non-zero, because both success paths
            // return before this line.
            callback?.onFailure(statusCode, "decode to ResponsePkg failed", null)
        } catch (e: Throwable) {
            // Decoding exceptions end up here and are passed on as the onFailure error.
            LogUtil.e(TAG, "[dealResp] err=", e)
            callback?.onFailure(statusCode, null, e)
        }
    }

    companion object {
        const val CRASH_URL = "https://report.example/api/v1/crash"
        private const val TAG = "PerfUVReportUpload"
    }

}
