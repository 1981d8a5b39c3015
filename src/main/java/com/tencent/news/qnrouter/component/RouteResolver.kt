/*
 * Picks a route name from the candidate list, and the interceptors bound to it, through a
 * CandidateSelector. A selector passed by the caller takes precedence. Otherwise a shared selector
 * returns the first candidate. Both lookups pass the same launch mode computed from the request,
 * so a custom selector sees the same type for names and interceptors.
 */
package com.tencent.news.qnrouter.component

import com.tencent.news.qnrouter.component.request.ComponentRequest
import com.tencent.news.qnrouter.dispatch.BaseInterceptor

/**
 * 路由匹配结果选取，默认选取第一个
 */
internal class RouteResolver {
    private val defaultSelector: CandidateSelector = firstSelector
    private var candidates: List<String> = emptyList()
    val selector: CandidateSelector? = null

    /**
     * 路由别名匹配
     */
    fun resolve(selector: CandidateSelector?, request: ComponentRequest?): String? {
        val selected = selector ?: defaultSelector
        // For example, a request using a container with auto-start gives mode 2, while a null
        // request gives 1.
        val mode = computeMode(request)
        return selected.getResult(candidates, request, mode)
    }

    /**
     * 查找路由节点中自身绑定的Interceptor
     */
    fun resolveInterceptors(selector: CandidateSelector?, request: ComponentRequest?): MutableList<BaseInterceptor<*>>? {
        val selected = selector ?: defaultSelector
        // The default selector returns null here, because getInterceptors is not overridden in the
        // shared instance.
        val mode = computeMode(request)
        return selected.getInterceptors(candidates, request, mode)
    }

    // 使用容器且自动启动时为类型2，否则为类型1
    private fun computeMode(request: ComponentRequest?): Int {
        val useContainer = null != request && request.isUseContainer
        return if (useContainer && request.isAutoStart) 2 else 1
    }

    companion object {
        private val firstSelector: CandidateSelector = object : CandidateSelector() {
            public override fun getResult(candidates: List<String>?, request: ComponentRequest?, type: Int): String? {
                // Ignores request and type. A null or empty list yields null.
                return if (candidates.isNullOrEmpty()) null else candidates[0]
            }
        }
    }
}
