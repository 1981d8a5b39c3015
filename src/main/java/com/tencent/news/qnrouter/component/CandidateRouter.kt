/*
 * Holds the candidate components for one route, along with their interceptors and a selector, and
 * picks one candidate for each request. The list starts with the constructor's single candidate. A
 * selector passed to selectCandidate takes precedence over the stored one. The stored one is the
 * shared default when none was given, and that default matches candidates by launch type.
 */
package com.tencent.news.qnrouter.component

import com.tencent.news.chain.Interceptor
import com.tencent.news.qnrouter.component.request.ComponentRequest

internal class CandidateRouter(candidate: ComponentInfo, selector: ComponentSelector?,
                      vararg interceptors: Interceptor<*>) {
    val candidates: ArrayList<ComponentInfo> = arrayListOf(candidate)
    val interceptors: ArrayList<Interceptor<*>>
    var selector: ComponentSelector?

    fun replaceInterceptors(vararg interceptors: Interceptor<*>) {
        // An empty vararg leaves the current interceptors in place instead of clearing them, and
        // null entries are dropped from a non-empty one.
        if (interceptors.isNotEmpty()) {
            this.interceptors.clear()
            this.interceptors.addAll(arrayListOf(*interceptors).filterNotNull())
        }
    }

    fun selectCandidate(selector: ComponentSelector?, request: ComponentRequest?, type:Int): ComponentInfo? {
        val selected: ComponentSelector? = selector ?: this.selector
        return selected?.getResult(candidates, request, type)
    }

    init {
        this.interceptors = ArrayList(listOf(*interceptors))
        this.selector = selector ?: defaultSelector
    }

    companion object {
        // 未指定类型时按请求计算类型，找不到对应类型的组件则取第一个
        private val defaultSelector: ComponentSelector = object : ComponentSelector {
            public override fun getResult(candidates: List<ComponentInfo?>?,
                                          request: ComponentRequest?, type: Int):
                    ComponentInfo? {
                if (candidates.isNullOrEmpty()) {
                    return null
                }
                // A positive type is strict: for type 3, only a type-3 candidate is returned,
                // otherwise null. For type 0 or -1, the mode is computed from the request, and an
                // unmatched mode falls back to the first candidate. For example, with a container,
                // auto-start and candidates of types [1, 3], mode 2 finds no match, so the type-1
                // candidate is returned.
                val hasType = type > 0
                val mode = if (hasType) type else computeMode(request)
                for (candidate in candidates) {
                    if (candidate != null && candidate.type == mode) {
                        return candidate
                    }
                }
                return if (hasType) null else candidates[0]
            }
        }

        // 使用容器且自动启动时为类型2，否则为类型1
        private fun computeMode(request: ComponentRequest?): Int {
            val useContainer = null != request && request.isUseContainer
            // Both flags are needed for 2, so a null request or a container without auto-start
            // yields 1.
            return if (useContainer && request.isAutoStart) 2 else 1
        }
    }
}
