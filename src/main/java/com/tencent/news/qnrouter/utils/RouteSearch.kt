/*
 * Looks up routing results for a component request by trying its route keys in order against a
 * RouteRegistry. Service names and interceptor lists each come from the first non-null key that
 * gives a non-empty result. Module loading first maps a key to an alias. It then hands that name
 * to the dynamic module handler held by RouterHolder and turns the handler's success or error
 * callbacks into one call of the caller's lambda.
 */
package com.tencent.news.qnrouter.utils

import com.tencent.news.qnrouter.RouterHolder
import com.tencent.news.qnrouter.component.request.ComponentRequest
import com.tencent.news.qnrouter.dispatch.BaseInterceptor
import com.tencent.news.qnrouter.dispatch.RouteRegistry
import com.tencent.news.qnrouter.service.IModuleLoadCallback

/**
 * 路由结果的搜索工具
 */
internal object RouteSearch {

    /**
     * 按照Service路由信息返回Service的name
     */
    @JvmStatic
    fun resolveRoute(routeKeys: Array<String?>, loader: RouteRegistry, request: ComponentRequest): String? {
        // If every key misses, the result of the last lookup is returned, which may be empty
        // rather than null; the result is null only when no key is non-null.
        var name: String? = null
        for (key in routeKeys) {
            if (null != key) {
                name = loader.resolveService(key, request)
                if (!name.isNullOrEmpty()) {
                    break
                }
            }
        }
        return name
    }

    /**
     * 按照拦截路由信息返回拦截类
     */
    @JvmStatic
    fun findRouteEntries(routeKeys: Array<String?>, loader: RouteRegistry, request: ComponentRequest): List<BaseInterceptor<*>>? {
        // The same first-hit rule applies here, and an empty list from the last key tried is
        // passed back unchanged.
        var services: List<BaseInterceptor<*>>? = null
        for (key in routeKeys) {
            if (null != key) {
                services = loader.resolveInterceptors(key, request)
                if (services != null && services.isNotEmpty()) {
                    break
                }
            }
        }
        return services
    }

    /**
     * 查找请求对应的模块并加载，结束后回调结果
     */
    @JvmStatic
    fun loadModuleForRequest(componentRequest: ComponentRequest, callback: (success: Boolean, moduleName: String?, throwable: Throwable?) -> Unit) {
        val moduleName = findTargetName(componentRequest.routeKeys, componentRequest.loader)
        if (moduleName != null) {
            dispatchModuleLoad(moduleName, componentRequest, object : IModuleLoadCallback {
                override fun onLoadSuccess(module: String?) {
                    callback(true, module, null)
                }

                override fun onLoadError(target: String?, throwable: Throwable) {
                    callback(false, target, throwable)
                }

                @Throws(ReflectiveOperationException::class)
                override fun initModule(name: String?) {
                    LoadModuleUtils.initModule(name)
                }
            })
        } else {
            // When no key has an alias, the callback reports success with an empty module name and
            // no error.
            callback(true, "", null)
        }
    }

    /**
     * 通知业务层动态下载模块
     */
    @JvmStatic
    private fun dispatchModuleLoad(moduleName: String, componentRequest: ComponentRequest, callback: IModuleLoadCallback) {
        val moduleHandler = RouterHolder.getDynamicModuleHandler()
        if (moduleHandler != null) {
            moduleHandler.onNeedDynamicModule(moduleName, componentRequest, callback)
        } else {
            // Without a registered handler, the module is treated as already available and success
            // is reported synchronously.
            callback.onLoadSuccess(moduleName)
        }
    }

    /**
     * 构建targetName
     */
    @JvmStatic
    private fun findTargetName(routeKeys: Array<String?>, loader: RouteRegistry): String? {
        for (key in routeKeys) {
            if (null != key) {
                val alias = loader.getAlias(key)
                if (alias != null) {
                    return alias
                }
            }
        }
        return null
    }
}
