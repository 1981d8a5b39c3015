/*
 * Copies a request's URI query parameters into the request before the chain continues. Each
 * non-empty parameter is stored in two ways: as a plain string under its own name, and inside a
 * map stored as the extra object passThroughParams, keyed by the name with an underscore prefix.
 * Requests that are not ComponentRequest skip copying and are passed on unchanged.
 */
package com.tencent.news.qnrouter.component.interceptor

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import com.tencent.news.chain.Chain
import com.tencent.news.chain.Request
import com.tencent.news.qnrouter.component.request.ComponentRequest
import com.tencent.news.qnrouter.dispatch.BaseInterceptor

/**
 * 添加Uri参数拦截器
 */
internal class AddUriParamsInterceptor : BaseInterceptor<Intent?>() {
    public override fun handle(request: Request<Intent?>, chain: Chain<Intent?>, reference: Intent?) {
        addUriParams(request, chain, reference)
    }

    /**
     * 添加uri中传过来的参数
     */
    protected fun addUriParams(request: Request<Intent?>, chain: Chain<Intent?>, intent: Intent?) {
        // Other request types skip all copying but still reach chain.proceed below.
        if (request is ComponentRequest) {
            val uri = request.uri

            // uri中参数
            val params = getQueryParams(uri)
            if (params.isNotEmpty()) {
                for (key in params.keys) {
                    // Values here are never empty, because getQueryParams filters them out.
                    request.putString(key, params[key])
                }
            }

            // 需要透传到下一页的参数
            val passThroughParams = getPassThroughParams(uri)
            // Stored unconditionally, so a null URI or one without parameters still stores an
            // empty map under this key.
            request.putExtraObject("passThroughParams", passThroughParams)
        }
        // Reached on every path, so the chain always continues with the incoming intent.
        chain.proceed(intent)
    }

    companion object {
        /**
         * 获取uri中的全部参数
         */
        private fun getQueryParams(uri: Uri?): MutableMap<String, String?> {
            val result: MutableMap<String, String?> = HashMap<String, String?>()
            if (uri == null) {
                return result
            }
            try {
                // Android's Uri throws here for non-hierarchical URIs such as mailto:. The catch
                // below then logs the error and returns the map as filled so far, which may be
                // empty.
                val keySet = uri.getQueryParameterNames()
                for (key in keySet) {
                    // For a repeated key, getQueryParameter returns only the first decoded value.
                    val value = uri.getQueryParameter(key)
                    // Empty values are dropped, so ?a=&b=2 yields only b to 2.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        result.put(key, value)
                    }
                }
            } catch (e: Exception) {
                Log.e("AddUriParamsInterceptor", "getUriAllParameters: $uri", e)
            }
            return result
        }

        /**
         * 获取需要透传到下一页的参数，键为uri参数名加下划线"_"前缀
         */
        private fun getPassThroughParams(uri: Uri?): HashMap<String?, String?> {
            val result: HashMap<String?, String?> = HashMap<String?, String?>()
            if (uri == null) {
                return result
            }
            try {
                val keySet = uri.getQueryParameterNames()
                for (key in keySet) {
                    // 透传: 以下划线"_"为前缀
                    val value = uri.getQueryParameter(key)
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        // For example, ?id=5 produces the entry _id to 5.
                        result.put("_" + key, value)
                    }
                }
            } catch (e: Exception) {
                Log.e("AddUriParamsInterceptor", "getPassThroughParameters: $uri", e)
            }
            return result
        }
    }
}
