/*
 * A Runnable base class for report uploads. It opens a connection through UrlRequest, writes the
 * compressed payload, reads the headers and the decompressed body, and hands them to the
 * subclass's onResponse. A failed connection, or any exception escaping writeRequest, also reaches
 * onResponse, with null headers, body and status and the error set. The connection is disconnected
 * after each attempt.
 */
package com.lordaren.fireeye.lib.base.report.upload

import com.lordaren.fireeye.lib.base.util.Utils
import com.lordaren.fireeye.lib.base.LogUtil
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection

abstract class ReportUploadTask(url: String, private val payload: ByteArray?) : UrlRequest(url),
    Runnable {

    companion object {
        private const val TAG = "ReporterUpload"
    }

    override fun run() {
        execute()
    }

    open fun execute() {
        LogUtil.i(TAG, "[request] url: $url")
        val connection = openConnection(null)
        if (connection == null) {
            onResponse(null, null, null, Exception("build connection failed"))
            return
        }
        try {
            writeRequest(connection)
        } catch (e: Throwable) {
            onResponse(null, null, null, e)
        } finally {
            try {
                connection.disconnect()
            } catch (e: Throwable) {
                LogUtil.e(TAG, "[request] err=", e)
            }
        }
    }

    private fun writeRequest(connection: HttpURLConnection?) {
        if (connection == null) {
            return
        }

        if (payload == null) {
            // With no payload, a single 0 byte is still written as the request body.
            connection.outputStream.write(0)
        } else {
            // If zipData returns null, nothing is written, but the response is still read.
            val bytes = Utils.zipData(payload, 2)
            bytes?.let {
                connection.outputStream.write(it)
            }
        }

        // Headers are captured before the body is read. If reading the body fails, readResponse
        // returns null, and onResponse still receives the headers and the status code.
        val headers = readHeaders(connection)

        val respData = readResponse(connection)
        LogUtil.i(TAG, "[upload] $respData")
        onResponse(headers, respData, connection.responseCode, null)
    }

    private fun readResponse(connection: HttpURLConnection?): ByteArray? {
        if (connection == null) {
            return null
        }

        var bufferedInputStream: BufferedInputStream? = null
        try {
            bufferedInputStream = BufferedInputStream(connection.inputStream)
            val out = ByteArrayOutputStream()
            val buffer = ByteArray(1024)
            var len = bufferedInputStream.read(buffer)
            // Copies 1024-byte chunks until read returns -1, so the whole response is buffered
            // before unzipData runs.
            while (len > 0) {
                out.write(buffer, 0, len)
                len = bufferedInputStream.read(buffer)
            }
            out.flush()
            val zippedData = out.toByteArray()
            return Utils.unzipData(zippedData, 2)
        } catch (e: Throwable) {
            LogUtil.e(TAG, "[readResponse] err=", e)
        } finally {
            try {
                bufferedInputStream?.close()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Keeps only the first value of each header and skips the null key, which HttpURLConnection
     * uses for the status line. Returns null when there are no header fields at all.
     */
    private fun readHeaders(connection: HttpURLConnection): Map<String, String>? {
        val headerFields = connection.headerFields
        if (headerFields == null || headerFields.isEmpty()) {
            return null
        }
        val headers = HashMap<String, String>()
        for (key in headerFields.keys) {
            key ?: continue
            headerFields[key]?.takeIf {
                it.isNotEmpty()
            }?.let {
                headers.put(key, it[0])
            }
        }
        return headers
    }

    abstract fun onResponse(
        headers: Map<String, String>?,
        body: ByteArray?,
        statusCode: Int?,
        error: Throwable?
    )

}
