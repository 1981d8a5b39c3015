/*
 * Finds the real route path for a component request, records it as the request's alias, and adds
 * the interceptors tied to that route to the chain before passing it on. If the first lookup is
 * empty, the request's module is loaded and the lookup is retried, and the chain proceeds whether
 * or not that works. Added interceptors come from two sources: entries found by RouteSearch for
 * the route keys, and those registered in ComponentRegistry under the real path.
 */
package com.tencent.news.qnrouter.component.interceptor

import android.content.Intent
import android.text.TextUtils
import com.tencent.news.chain.Chain
import com.tencent.news.chain.Interceptor2
import com.tencent.news.chain.Request
import com.tencent.news.qnrouter.component.ComponentRegistry
import com.tencent.news.qnrouter.component.request.ComponentRequest
import com.tencent.news.qnrouter.dispatch.BaseInterceptor
import com.tencent.news.qnrouter.utils.RouteSearch

/**
 * 获取真实path拦截器
 */
internal class RealPathInterceptor : BaseInterceptor<Intent?>() {
    override fun handle(request: Request<Intent?>, chain: Chain<Intent?>, reference: Intent?) {
        resolve(request, chain, reference)
    }

    protected fun resolve(request: Request<Intent?>, chain: Chain<Intent?>, reference: Intent?) {
        // Throws for any request that is not a ComponentRequest.
        val request = request as ComponentRequest
        var realPath = RouteSearch.resolveRoute(request.routeKeys, request.loader, request)
        if (TextUtils.isEmpty(realPath)) {
            RouteSearch.loadModuleForRequest(request) { success: Boolean, moduleName: String?, error: Throwable? ->
                if (success) {
                    realPath = RouteSearch.resolveRoute(request.routeKeys, request.loader, request)
                }
                // Also runs when loading fails. In that case realPath stays empty, so the chain
                // continues with no alias and no added interceptors.
                proceed(realPath, request, chain, reference)
            }
        } else {
            proceed(realPath, request, chain, reference)
        }
    }

    private fun proceed(realPath: String?,
                        request: ComponentRequest,
                        chain: Chain<Intent?>, reference: Intent?) {
        // Alias and interceptors are set before proceed, so the rest of the chain sees them.
        if (!TextUtils.isEmpty(realPath)) {
            request.setAlias(realPath)
            // 拦截器
            val interceptors: List<BaseInterceptor<*>>? = RouteSearch.findRouteEntries(request.routeKeys, request.loader, request)
            if (interceptors != null) {
                for (interceptor in interceptors) {
                    // Unchecked casts: each entry is assumed to handle Intent references.
                    chain.addInterceptor(interceptor as BaseInterceptor<Intent?>)
                }
            }
            // 内部拦截器
            val interceptors1: List<Interceptor2<*>>? = ComponentRegistry.getInterceptors(realPath!!)
            if (interceptors1 != null) {
                // Null entries in the registered list are skipped.
                for (interceptor in interceptors1.filterNotNull()) {
                    chain.addInterceptor(interceptor as BaseInterceptor<Intent?>)
                }
            }
        }
        // Called on every path, so the chain always continues with the same reference.
        chain.proceed(reference)
    }
}
