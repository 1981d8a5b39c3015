/*
 * Reports the outcome of requests whose URL ends with a whitelisted path. A BeaconReporter is
 * started before the request proceeds. In finally, it gets the last URL segment as request_url and
 * is finished with a status and a message. The status is 0 for a successful response, the HTTP
 * code for an unsuccessful one, and -1 when proceed throws. An IOException is rethrown; any other
 * exception is turned into the response from Utils.getEmptyResponse.
 */
package com.lordaren.ktv.network.util

import com.lordaren.ktv.log.KtvLog
import com.lordaren.qqmusic.ktv.report_trace.BeaconReporter
import com.lordaren.qqmusic.ktv.report_trace.ReportManager
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class NetworkReportInterceptor : Interceptor {

    private val TAG = "NetworkReportInterceptor"

    // Report whitelist
    private val NET_REQUEST_REPORT_WHITE_LIST = listOf(
        "/oauth/v2/light_qr_code",
        "/oauth/v2/access_token",
        "/oauth/v2/refresh_token",
        "/get_song_url",
        "/get_mv_url",
        "/get_work_info",
        "/get_recom_work",
        "/get_user_work"
    )
    private val KEY_REQUEST_NET = "kiot_network_request" //network request

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url().toString()

        var beaconReporter: BeaconReporter? = null

        // Start reporting .
        for (whiteListItem in NET_REQUEST_REPORT_WHITE_LIST) {
            if (url.endsWith(whiteListItem)) {
                beaconReporter = ReportManager.getReporter(KEY_REQUEST_NET).start() as BeaconReporter
                break
            }
        }

        // The value stays -1, with a null message, when chain.proceed throws before a response
        // exists.
        var statusCode = -1
        var errorMessage: String? = null
        try {
            // Handle request
            val response = chain.proceed(request)

            // Handle response
            statusCode = if (response.isSuccessful) {
                // isSuccessful covers HTTP codes 200 to 299; any other code, such as 404, is
                // reported as it is.
                0 // Success
            } else {
                response.code() // Failure
            }
            // The HTTP reason phrase is recorded even for successful responses.
            errorMessage = response.message()

            return response

        } catch (e: IOException) {
            KtvLog.logError(TAG, "intercept io error, ignore: $e")

            //throw common io exception
            throw e

        } catch (e: Exception) {
            KtvLog.logError(TAG, "intercept error: $e")

            // handle exception
            return Utils.getEmptyResponse(request, e)
        } finally {
            //report
            if (beaconReporter != null) {
                val attrs = HashMap<String, String>()
                attrs["request_url"] = getShortUrl(url)

                beaconReporter?.apply {
                    try {
                        // This is caught so that an exception while reporting, thrown from
                        // finally, does not replace the returned response or the exception being
                        // rethrown.
                        addAttributes(attrs)?.finish(statusCode, errorMessage)
                    } catch (e: Exception) {
                        KtvLog.logError(TAG, "Error reporting with KtvReporter: ${e.message}")
                    }
                }
            }
        }
    }

    private fun getShortUrl(url: String?): String {
        try {
            val parts = url?.split("/") // Split URL by '/'
            return if (parts != null && parts.size > 1) {
                parts[parts.size - 1] // Get the last part
            } else {
                url ?: "" // Return original if split fails
            }
        } catch (e: Exception) {
            KtvLog.logError(TAG, "getShortUrl: $e")
            return ""
        }
    }
}
