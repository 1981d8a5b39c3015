/*
 * Keeps route records keyed by string, each a CandidateRouter that gathers every component
 * registered under that key together with a selector and interceptors. Registering under a known
 * key merges into the existing record instead of replacing it. A later lookup by key lets the
 * router choose one candidate for a request and type. A separate alias map answers getAlias. A
 * service map of RouteResolvers answers service and interceptor resolution.
 */
package com.tencent.news.qnrouter.dispatch

import com.tencent.news.chain.Interceptor2
import com.tencent.news.qnrouter.component.CandidateRouter
import com.tencent.news.qnrouter.component.ComponentInfo
import com.tencent.news.qnrouter.component.ComponentSelector
import com.tencent.news.qnrouter.component.RouteResolver
import com.tencent.news.qnrouter.component.request.ComponentRequest
import com.tencent.news.qnrouter.component.starter.IVirtualPage
import com.tencent.news.qnrouter.utils.CheckDuplicateConcurrentHashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * <p>
 * route registry record structure
 */
open class RouteRegistry {
    /**
     * Both maps start with capacity 1 shl 9, which is 512.
     */
    private val routeMap = CheckDuplicateConcurrentHashMap<String, CandidateRouter>(1 shl 9)
    private val aliasMap = CheckDuplicateConcurrentHashMap<String, String>(1 shl 9)

    private val serviceMap = ConcurrentHashMap<String, RouteResolver>(1 shl 9)

    /**
     * add a route record
     *
     * @param key           not unique
     * @param candidateName not unique
     * @param selector      candidates select strategy
     * @param interceptors  component interceptors
     * @param type          page type
     */
    open fun register(
        key: String,
        candidateName: String,
        type: Int,
        selector: ComponentSelector?,
        vararg interceptors: Interceptor2<*>
    ) {
        // Plain registration carries no virtual page.
        registerRoute(key, candidateName, null, type, selector, *interceptors)
    }

    /**
     * A new key gets a CandidateRouter seeded with this candidate. A known key gets the candidate
     * appended and the new interceptors passed to replaceInterceptors. Its selector is swapped
     * only when one is given, so a null selector keeps the earlier one. Example: registering two
     * names under key "a" yields one router holding two candidates.
     */
    fun registerRoute(
        key: String,
        candidateName: String,
        virtualPage: IVirtualPage?,
        type: Int,
        selector: ComponentSelector?,
        vararg interceptors: Interceptor2<*>
    ) {
        var candidateRouter = routeMap[key]
        val candidateInfo = ComponentInfo.create(candidateName, virtualPage, false, type)

        if (candidateRouter == null) {
            candidateRouter = CandidateRouter(candidateInfo, selector, *interceptors)
        } else {
            candidateRouter.candidates.add(candidateInfo)
            candidateRouter.replaceInterceptors(*interceptors)
            if (selector != null) {
                candidateRouter.selector = selector
            }
        }
        routeMap[key] = candidateRouter
    }

    /**
     * 获取符合条件的路由
     *
     * @param key             路由key
     * @param currentSelector 候选选择策略
     * @param request         当前请求
     * @param type            类型
     * @return 可用的路由引用
     */
    open fun findRoute(
        key: String,
        currentSelector: ComponentSelector?,
        request: ComponentRequest?,
        type: Int
    ): ComponentInfo? {
        val candidateRouter: CandidateRouter? = routeMap[key]
        // Returns null for an unknown key; otherwise the router picks among its candidates using
        // the given selector, request and type.
        return candidateRouter?.selectCandidate(currentSelector, request, type)
    }


    open fun resolveService(key: String, request: ComponentRequest?): String? {
        val resolver = serviceMap[key]
        // Passes the resolver its own selector; an unregistered key yields null.
        return resolver?.resolve(resolver.selector, request)
    }

    open fun resolveInterceptors(
        key: String,
        request: ComponentRequest?
    ): List<BaseInterceptor<*>>? {
        val resolver = serviceMap[key]
        return resolver?.resolveInterceptors(resolver.selector, request)
    }

    open fun getAlias(key: String): String? {
        return aliasMap[key]
    }

    open fun getInterceptors(key: String): List<Interceptor2<*>>? {
        val candidateRouter: CandidateRouter? = routeMap[key]
        // Returns the router's current interceptors, or null for an unknown key.
        return if (candidateRouter == null) null else candidateRouter.interceptors
    }

}
