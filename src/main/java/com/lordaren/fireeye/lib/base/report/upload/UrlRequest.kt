package com.lordaren.fireeye.lib.base.report.upload

import com.lordaren.fireeye.lib.base.LogUtil
import java.net.HttpURLConnection
import java.net.URL

/**
 * A POST request to a report server. The address comes from the setting karaoke.server when it
 * is set: https://HOST/PATH is then sent to ${karaoke.server}/HOST/PATH.
 */
abstract class UrlRequest(url: String) {
    val url: String = System.getProperty("karaoke.server")?.trimEnd('/')?.let {
        it + "/" + url.substringAfter("://")
    } ?: url

    /**
     * Opens the connection ready for writing the body; null when it can't be opened.
     */
    fun openConnection(headers: Map<String, String>?): HttpURLConnection? = try {
        (URL(url).openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"
            doOutput = true
            doInput = true
            connectTimeout = 30000
            readTimeout = 30000
            setRequestProperty("Content-Type", "application/octet-stream")
            headers?.forEach { (k, v) -> setRequestProperty(k, v) }
        }
    } catch (e: Throwable) {
        LogUtil.e("UrlRequest", "[openConnection] err=", e)
        null
    }
}
