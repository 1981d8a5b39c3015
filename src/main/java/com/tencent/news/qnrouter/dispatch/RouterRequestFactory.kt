/*
 * Builds a ComponentRequest from a uri and attaches interceptors found by probing registries with
 * keys taken from that uri. buildRequest reads the from query parameter and passes no original
 * intent. createRequest adds at most one action interceptor from ActionRegistry, then at most one
 * interceptor list from ComponentRegistry. Both searches try the same keys in the order path,
 * host, scheme, the _system_action_ query value, then the whole uri string, and stop at the first
 * hit.
 */
package com.tencent.news.qnrouter.dispatch

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.tencent.news.chain.Interceptor2
import com.tencent.news.qnrouter.component.ComponentRegistry
import com.tencent.news.qnrouter.component.request.ActionRegistry
import com.tencent.news.qnrouter.component.request.ComponentRequest
import kotlin.jvm.JvmStatic

object RouterRequestFactory {

    // component interceptor match order: path, host, scheme, action, url
    private val matchOrder = intArrayOf(1, 2, 3, 4, 5)

    @JvmStatic
    fun buildRequest(context: Context, uri: Uri): ComponentRequest {
        return createRequest(context, uri, null, uri.getQueryParameter("from"))
    }

    private fun createRequest(
        context: Context,
        uri: Uri,
        originIntent: Intent?,
        from: String?
    ): ComponentRequest {
        val componentRequest = ComponentRequest(context, uri, from).setOriginIntent(originIntent)
        findInterceptor(uri)?.let {
            componentRequest.addInterceptor(it)
        }
        findInterceptors(uri)?.let {
            componentRequest.addInterceptors(it)
        }
        return componentRequest
    }

    private fun findInterceptor(uri: Uri): Interceptor2<Intent?>? {
        var interceptor: Interceptor2<Intent?>? = null
        var matchKey: String? = null
        for (order in matchOrder) {
            if (interceptor != null) {
                break
            }
            when (order) {
                1 -> matchKey = uri.path
                2 -> matchKey = uri.host
                3 -> matchKey = uri.scheme
                4 -> matchKey = uri.getQueryParameter("_system_action_")
                5 -> matchKey = uri.toString()
            }
            // Null or empty keys are skipped, so a uri with no path moves on to its host. Example:
            // for a uri with host h and no path, the first lookup is
            // ActionRegistry.createAction(h).
            if (!matchKey.isNullOrEmpty()) {
                interceptor = ActionRegistry.createAction(matchKey)
            }
        }
        return interceptor
    }

    private fun findInterceptors(uri: Uri): List<Interceptor2<*>>? {
        var interceptors: List<Interceptor2<*>>? = null
        var matchKey: String? = null
        for (order in matchOrder) {
            // Any non-null result ends the search, even an empty list, so later keys are not
            // tried.
            if (interceptors != null) {
                break
            }
            when (order) {
                1 -> matchKey = uri.path
                2 -> matchKey = uri.host
                3 -> matchKey = uri.scheme
                4 -> matchKey = uri.getQueryParameter("_system_action_")
                5 -> matchKey = uri.toString()
            }
            if (!matchKey.isNullOrEmpty()) {
                interceptors = ComponentRegistry.getInterceptors(matchKey)
            }
        }
        return interceptors
    }
}
