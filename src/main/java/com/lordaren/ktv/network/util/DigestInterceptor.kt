/*
 * Signs every outgoing OkHttp request by building a canonical string and adding its encrypted form
 * as the X-Open-C-Sign header. The string joins these parts with newlines: the method, the body
 * content type, the body text (left empty for multipart), the X-Open- headers as lowercase
 * name:value lines, and the encoded path. A non-multipart body is read into a String and a new
 * body is built from that text for the forwarded request. If reading the body or encrypting fails,
 * the error is logged and the request still proceeds.
 */
package com.lordaren.ktv.network.util

import com.lordaren.ktv.common.util.NativeEncryption
import com.lordaren.ktv.log.KtvLog
import java.io.IOException
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer

class DigestInterceptor : Interceptor {
    companion object {
        private val NET_REQUEST_DIGEST_ENCODE_BLACK_LIST = listOf<String>(
            "https://api.karaoke.example/oauth/v2/light_qr_stat",
            "https://api.karaoke.example/test/oauth/v2/light_qr_stat",
        )

        private const val TAG = "DigestInterceptor"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val requestBuilder = request.newBuilder()

        val originRequestMethod = request.method()
        // This is empty when there is no body or no content type, but the newline that follows
        // keeps the later fields in place.
        val originRequestBodyContentType = request.body()?.contentType()?.toString() ?: ""
        val sb = StringBuilder()
        sb.append(originRequestMethod)
        sb.append("\n")
        sb.append(originRequestBodyContentType)

        var requestBodyString = ""
        val requestBody = request.body()
        // The match ignores case, so "Multipart/Form-Data; boundary=x" also counts as multipart.
        val isMultipart = if (requestBody != null) {
            val contentType = requestBody.contentType()?.toString() ?: ""
            contentType.startsWith("multipart/form-data", ignoreCase = true)
        } else {
            false
        }

        if (requestBody != null && !isMultipart) {
            try {
                val buffer = Buffer()
                requestBody.writeTo(buffer)
                // The body is decoded as UTF-8; if reading fails, the body section stays empty.
                requestBodyString = buffer.readUtf8()
            } catch (e: Exception) {
                KtvLog.logError(TAG, "Exception occurred while reading request body: $e")
            }
        } else if (isMultipart) {
            KtvLog.logDebug(TAG, "Skipping body reading for multipart/form-data request")
        }
        sb.append("\n")

        sb.append(requestBodyString)

        // sorted() compares names with case, so "X-Open-B" comes before "x-open-a". Each name is
        // lowercased only after sorting, and request.header() supplies one value per name.
        val headersString = request.headers().names()
            .filter { it.startsWith("X-Open-", ignoreCase = true) }
            .sorted()
            .joinToString("\n") { it.lowercase(Locale.getDefault()) + ":" + (request.header(it) ?: "") }

        sb.append("\n")
        sb.append(headersString)

        sb.append("\n")
        sb.append(request.url().encodedPath())

        try {
            val encrypt = NativeEncryption.encrypt(sb.toString())
            // addHeader appends a value, so any X-Open-C-Sign header that is already present stays
            // alongside the new one.
            requestBuilder.addHeader("X-Open-C-Sign", encrypt)
        } catch (e: Exception) {
            KtvLog.logError(TAG, "Encryption failed: $e")
        }

        if (requestBody != null) {
            // multipart/form-data bodies are passed on unchanged
            val newRequestBody = if (isMultipart) {
                requestBody
            } else {
                // Other bodies are rebuilt from the string read above
                RequestBody.create(requestBody.contentType(), requestBodyString.toByteArray(Charsets.UTF_8))
            }
            // The original method is reused; only the body object is swapped.
            requestBuilder.method(request.method(), newRequestBody)
        }
        request = requestBuilder.build()
        return chain.proceed(request)
    }
}
