/*
 * Resolves a base URL for a gateway and turns a call's path into a request. setGateway stores the
 * gateway and picks its production or test URI, preferring the WeSing URI in WeSing mode when that
 * URI is non-empty. execute then appends the call's path to that base, logs it and hands the
 * builder to onExecute, which subclasses override to send the request. setGateway must run before
 * execute, since both the URL and subclasses read the state it sets.
 */
package com.lordaren.ktv.network

import android.text.TextUtils
import com.lordaren.ktv.config2.SdkConfig
import com.lordaren.ktv.log.KtvLog
import com.lordaren.ktv.network.core.TmeCall
import okhttp3.Request

open class GatewayEngine {
    private var baseUrl: String? = null
    protected var gatewayAPI: GatewayAPI? = null

    fun setGateway(api: GatewayAPI): GatewayEngine {
        gatewayAPI = api
        if (SdkConfig.getInstance().isProductEnv) {
            if (api === GatewayAPI.OPEN_API_AUTH) {
                baseUrl =
                    if (SdkConfig.getInstance().isWeSingMode && !TextUtils.isEmpty(api.weSingServiceUri)) api.weSingServiceUri else api.serviceUri
            } else {
                baseUrl =
                    if (SdkConfig.getInstance().isWeSingMode && !TextUtils.isEmpty(api.weSingServiceUri)) api.weSingServiceUri else api.serviceUri
            }
        } else {
            if (api === GatewayAPI.OPEN_API_AUTH) {
                baseUrl =
                    if (SdkConfig.getInstance().isWeSingMode && !TextUtils.isEmpty(api.weSingTestServiceUri)) api.weSingTestServiceUri else api.testServiceUri
            } else {
                baseUrl =
                    if (SdkConfig.getInstance().isWeSingMode && !TextUtils.isEmpty(api.weSingTestServiceUri)) api.weSingTestServiceUri else api.testServiceUri
            }
        }
        return this
    }

    /**
     * Throws if the call's path is null; the returned object is whatever onExecute produces.
     */
    fun execute(caller: TmeCall<*>): Any {
        val builder: Request.Builder = Request.Builder()
        val path: String? = caller.path
        val requestUrl = onBuildUrl(path!!)
        KtvLog.logInfo(TAG, "requestUrl: $requestUrl")
        builder.url(requestUrl)
        return onExecute(builder, caller)
    }

    /**
     * The base version sends nothing and returns an empty string.
     */
    protected open fun onExecute(builder: Request.Builder, tmeCall: TmeCall<*>): Any {
        return ""
    }

    fun onBuildUrl(path: String): String {
        return baseUrl + path
    }

    companion object {
        private const val TAG = "GatewayEngine"
    }
}
