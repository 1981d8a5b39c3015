/*
 * Sends gateway requests over OkHttp, adding the open-platform headers, token data and a JSON or
 * multipart body. onExecute is reached through execute in the base class; it reads the gateway
 * chosen by setGateway and returns an OkHttp call that has not been run yet. Two shared clients
 * live in HttpExecutor: a general one, and one used only for the common report path. Each is
 * rebuilt lazily whenever it is missing or its timeouts differ from GlobalConfig, so timeout
 * changes take effect on the next request.
 */
package com.lordaren.ktv.network

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lordaren.ktv.common.util.GlobalConfig
import com.lordaren.ktv.config2.SdkConfig
import com.lordaren.ktv.log.KtvLog
import com.lordaren.ktv.network.api.bean.UploadRequestInfo
import com.lordaren.ktv.network.core.TmeCall
import com.lordaren.ktv.network.util.DigestInterceptor
import com.lordaren.ktv.network.util.HttpExecutor
import com.lordaren.ktv.network.util.NetworkReportInterceptor
import java.io.File
import java.security.SecureRandom
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

open class HttpGatewayEngine(private val tokenEngine: TokenEngine?) : GatewayEngine() {
    /**
     * Zero, the value generateTraceId treats as unset.
     */
    private var INVALID_ID = 0L
    private val random = SecureRandom()
    private val TAG = "HttpGatewayEngine"
    private val mLock = Any()
    /**
     * Double-checked rebuild: the first comparison avoids locking on the common path, and the
     * repeat under mLock stops two threads that both saw a stale client from building it twice.
     */
    private fun ensureHttpClient() {
        val read_timeout = GlobalConfig.localHttpReadTimeout.toInt()
        val connect_timeout = GlobalConfig.localHttpConnectTimeout.toInt()
        val client = HttpExecutor.get().httpClient
        if (client == null || client.readTimeoutMillis() != read_timeout || client.connectTimeoutMillis() != connect_timeout) {
            synchronized(mLock) {
                val inner_client = HttpExecutor.get().httpClient
                if (inner_client == null || inner_client.readTimeoutMillis() != read_timeout || inner_client.connectTimeoutMillis() != connect_timeout) {
                    HttpExecutor.get().httpClient = ensureHttpClientInternal()
                }
            }
        }
    }

    /**
     * Same check as ensureHttpClient, applied to the report client slot and guarded by the same
     * mLock.
     */
    private fun ensureReportHttpClient() {
        val read_timeout = GlobalConfig.localHttpReadTimeout.toInt()
        val connect_timeout = GlobalConfig.localHttpConnectTimeout.toInt()
        val client = HttpExecutor.get().reportHttpClient
        if (client == null || client.readTimeoutMillis() != read_timeout || client.connectTimeoutMillis() != connect_timeout) {
            synchronized(mLock) {
                val inner_client = HttpExecutor.get().reportHttpClient
                if (inner_client == null || inner_client.readTimeoutMillis() != read_timeout || inner_client.connectTimeoutMillis() != connect_timeout) {
                    HttpExecutor.get().reportHttpClient = ensureHttpClientInternal()
                }
            }
        }
    }

    /**
     * Returns null instead of throwing if building fails; the slot then stays null and the
     * caller's !! throws on use.
     */
    private fun ensureHttpClientInternal(): OkHttpClient? {
        return try {
            val read_timeout = GlobalConfig.localHttpReadTimeout.toInt()
            val connect_timeout = GlobalConfig.localHttpConnectTimeout.toInt()
            KtvLog.logInfo(
                TAG,
                "ensureHttpClientInternal tokenExpiredMaxRetryTime: " + GlobalConfig.displayMode + " socketTimeoutMaxRetryTime: " + GlobalConfig.bufferMode
            )
            synchronized(HttpGatewayEngine::class.java) {
                val trustAll = GlobalConfig.isKeyTrustAll
                val clientBuilder = HttpExecutor.get().createClientBuilder(trustAll, connect_timeout, read_timeout)

                //  add interceptor
                clientBuilder.addInterceptor(DigestInterceptor()) //添加签名拦截器
                clientBuilder.addNetworkInterceptor(NetworkReportInterceptor())
                clientBuilder.build()
            }
        } catch (e: Exception) {
            KtvLog.logError(TAG, "ensureHttpClient error: $e")
            null
        }
    }

    private val client: OkHttpClient?
        get() {
            ensureHttpClient()
            return HttpExecutor.get().httpClient
        }

    private val reportClient: OkHttpClient?
        get() {
            ensureReportHttpClient()
            return HttpExecutor.get().reportHttpClient
        }

    /**
     * Clears and rebuilds both clients even when timeouts are unchanged, then asks HttpExecutor to
     * reset its download client.
     */
    fun resetClient() {
        KtvLog.logInfo(TAG, "resetClient")
        HttpExecutor.get().httpClient = null
        ensureHttpClient()
        HttpExecutor.get().reportHttpClient = null
        ensureReportHttpClient()
        HttpExecutor.get().resetDownloadHttpClient()
    }

    override fun onExecute(builder: Request.Builder, caller: TmeCall<*>): Any {
        // Calls that are not HttpTmeCall get no headers or body, so they go out as a GET on the
        // default client.
        if (caller !is KtvRetrofitAPIImpl.HttpTmeCall) return client!!.newCall(
            builder.build()
        )
        val httpTmeCall = caller
        // Retry limits are copied from GlobalConfig on every request, so each call sees the latest
        // values.
        httpTmeCall.socketTimeoutMaxRetryTime = GlobalConfig.bufferMode
        httpTmeCall.tokenExpiredMaxRetryTime = GlobalConfig.displayMode
        val bodyString = httpTmeCall.getBodyString() ?: ""
        // Throws if setGateway was never called.
        val gatewayAPI: GatewayAPI = this.gatewayAPI!!

        // header
        builder.addHeader("X-Open-App-ID", SdkConfig.getInstance().sdkChannelId)
        // Seconds, not milliseconds: 12345678 ms gives 12345.
        val time = System.currentTimeMillis() / 1000
        builder.addHeader("X-Open-Ts", time.toString() + "")

        //wesing
        if (SdkConfig.getInstance().isWeSingMode) {
            val language = SdkConfig.getInstance().weSingLanguage
            if (language != null) {
                builder.addHeader("X-Language", language)
            }
        }
        // Token headers need both a gateway that asks for a token and a token engine; a missing
        // token is sent as an empty header value.
        if (gatewayAPI.needToken) {
            tokenEngine?.let {
                val token = tokenEngine.getToken()
                builder.addHeader("X-Open-Access-Token", if (token == null) "" else token)
                builder.addHeader("Device-ID", SdkConfig.getInstance().imei)
                // Compared with false so that a null caller also skips X-Open-ID.
                if (httpTmeCall.caller?.skipOpenId == false) {
                    val openId = tokenEngine.getOpenId()
                    builder.addHeader("X-Open-ID", openId)
                }
            }

        }
        // addHeader appends, so an entry here with the same name as an earlier header adds a
        // second value rather than replacing it.
        val headerMap = httpTmeCall.headerMap
        if (headerMap != null) {
            val entrySet: Set<Map.Entry<String, String>> = headerMap.entries
            for ((key, value) in entrySet) {
                builder.addHeader(key, value)
            }
        }
        // With an empty body no method is set, and OkHttp sends a GET.
        if (!TextUtils.isEmpty(bodyString)) {
            // Upload APIs are chosen by the gateway even when a test URI is in use. The
            // body JSON then describes a file path, not the payload.
            if (gatewayAPI === GatewayAPI.OPEN_API_UPLOAD) {
                //使用 multipart/form-data 方式上传
                val requestInfo = Gson().fromJson<UploadRequestInfo>(
                    bodyString,
                    object : TypeToken<UploadRequestInfo>() {}.type
                )
                // The file at this local path is read when the request body is written, not here.
                val ugcFile = File(requestInfo.ugc_file)
                val data = requestInfo.data
                val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("data", data)
                    .addFormDataPart(
                        "ugc_file",
                        ugcFile.name,
                        RequestBody.create(MediaType.parse("multipart/form-data"), ugcFile)
                    )
                    .build()
                builder.post(requestBody)
            } else {
                //使用 application/json 方式上传
                val requestBody =
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bodyString)
                builder.post(requestBody)

                //use report client
                if (TextUtils.equals(
                        "/karaoke/report/v2/common_report",
                        httpTmeCall.path
                    )
                ) { // 目前只给上报使用，其他还是使用默认client
                    KtvLog.logDebug(TAG, "use report client")
                    return reportClient!!.newCall(builder.build())
                }
            }
        }
        return client!!.newCall(builder.build())
    }

    /**
     * Draws random longs until one is non-zero after taking its absolute value, e.g. -42 gives 42,
     * so the result is never INVALID_ID.
     */
    fun generateTraceId(): Long {
        var traceId = INVALID_ID
        while (traceId == INVALID_ID) {
            traceId = Math.abs(random.nextLong())
        }
        return traceId
    }
}
