/*
 * Ends a component route chain without calling proceed. It finds the component for a request,
 * picks a starter by the component's type, launches it, and relays the page's result to the chain.
 * The lookup walks the request's route keys through its registry. If nothing matches, the
 * request's module is loaded and the lookup is retried once, and a match that is still missing
 * falls back to the request's fallback component when its filter allows. Before hooks run on every
 * launch. After hooks run here only for fallback components.
 */
package com.tencent.news.qnrouter.component.interceptor

import android.content.Intent
import android.text.TextUtils
import com.tencent.news.callback.Callback2
import com.tencent.news.chain.Chain
import com.tencent.news.chain.Request
import com.tencent.news.qnrouter.component.ComponentInfo
import com.tencent.news.qnrouter.component.ComponentSelector
import com.tencent.news.qnrouter.component.request.ComponentRequest
import com.tencent.news.qnrouter.component.starter.ComponentStarter
import com.tencent.news.qnrouter.component.starter.DirectStarter
import com.tencent.news.qnrouter.component.starter.NewTaskStarter
import com.tencent.news.qnrouter.component.starter.SingleTopStarter
import com.tencent.news.qnrouter.dispatch.BaseInterceptor
import com.tencent.news.qnrouter.dispatch.RouteRegistry
import com.tencent.news.qnrouter.utils.RouteSearch

/**
 * 组件拦截器
 */
internal class ComponentInterceptor : BaseInterceptor<Intent?>() {
    public override fun handle(request: Request<Intent?>, chain: Chain<Intent?>, reference: Intent?) {
        resolve(request, chain, reference)
    }

    protected fun resolve(request: Request<Intent?>, chain: Chain<Intent?>, reference: Intent?) {
        // The unchecked cast throws for any request that is not a ComponentRequest.
        val component = request as ComponentRequest
        val selector = component.navigator
        resolveComponent(component, selector, chain)
    }

    private fun resolveComponent(request: ComponentRequest,
                                 navigator: ComponentSelector?,
                                 chain: Chain<Intent?>) {
        var componentInfo = findComponent(request.routeKeys, request.loader, navigator, request)
        if (componentInfo == null) {
            // 匹配不到则拉取模块资源
            RouteSearch.loadModuleForRequest(request) { success: Boolean, moduleName: String?, error: Throwable? ->
                if (success) {
                    componentInfo = findComponent(request.routeKeys, request.loader, navigator, request)
                    // If the retry still finds nothing, startComponent falls back or launches with
                    // null.
                    startComponent(componentInfo, request, chain)
                } else if (error != null) {
                    chain.onError(error)
                }
            }
        } else {
            startComponent(componentInfo, request, chain)
        }
    }

    /**
     * 根据ModuleKey和组件别名选取组件
     */
    private fun findComponent(names: Array<String?>,
                              loader: RouteRegistry,
                              navigator: ComponentSelector?,
                              request: ComponentRequest): ComponentInfo? {
        var ret: ComponentInfo? = null
        // 一旦某个别名与匹配模式不符，后续别名都不再使用自定义选取
        var sel = navigator
        for (name in names) {
            // Null keys are skipped entirely and do not reset the selector.
            name?.let {
                if (!TextUtils.equals(request.matchMode, "*")
                        && !TextUtils.equals(name, request.matchMode)) {
                    sel = null
                }
                ret = loader.findRoute(name, sel, request, -1)
                if (null != ret) {
                    // The first key that resolves wins, and later keys are not tried.
                    return ret
                }
            }
        }
        return ret
    }

    /**
     * 兜底时的组件
     */
    private fun fallbackComponent(request: ComponentRequest): ComponentInfo? {
        // The fallback is used only when the request's own filter accepts it. Otherwise the result
        // is null.
        return if (request.filter(request)) request.fallbackComponent else null
    }

    /**
     * 启动组件，未匹配到组件时使用兜底组件
     */
    private fun startComponent(info: ComponentInfo?, request: ComponentRequest,
                               chain: Chain<Intent?>) {
        // When both lookup and fallback give null, componentInfo stays null and is still launched
        // through DirectStarter.
        val componentInfo = info ?: fallbackComponent(request)
        val starter = createStarter(componentInfo)
        // A type-1 component inside a container request gets the extras fallback_jump and
        // no_animation before launch.
        if (request.isUseContainer && componentInfo != null
                && componentInfo.type == 1) {
            request.putExtraObject("fallback_jump", true)
            request.putBoolean("no_animation", true)
        }
        // Before hooks see the resolved component, which may be null.
        for (before in request.beforeHooks) {
            before.invoke(request, componentInfo)
        }
        // After hooks for a fallback component run here, before the starter is called.
        if (componentInfo != null && componentInfo.isFallback) {
            // 兜底组件直接执行后置hook
            for (after in request.afterHooks) {
                after.invoke(request, componentInfo)
            }
        }
        // 设置组件的回调，将页面返回的数据分发下去
        starter.start5(request, componentInfo, object : Callback2<Intent?> {
            public override fun onSuccess(response: Intent?) {
                chain.onComplete(response)
            }

            public override fun onFailure(error: Throwable?) {
                chain.onError(error)
            }

        })
    }

    private fun createStarter(info: ComponentInfo?): ComponentStarter {
        // Null, type 1 and any unknown type use DirectStarter, type 2 uses SingleTopStarter, and
        // type 3 uses NewTaskStarter.
        return when {
            info == null -> DirectStarter()
            info.type == 2 -> SingleTopStarter()
            info.type == 3 -> NewTaskStarter()
            else -> DirectStarter()
        }
    }
}
