package com.lordaren.ktv.route.api

/**
 * 通过 SdkRouteInterceptor 的返回值拿到处理结果，
 * 如果是 isIntercept=true 表明在 onIntercept 里面直接处理，不需要走下面的 fragmentName 路由
 * 如果是 isIntercept=false，然后有 fragmentName 说明走 fragmentName 路由
 */
open class SdkRouteInterceptorResult {

    /**
     * When true the dispatcher returns immediately and ignores fragmentName.
     */
    var isIntercept: Boolean = false //是否拦截处理了

    /**
     * Used only when isIntercept is false; null falls back to the default route mapping.
     */
    var fragmentName: String? = null

    override fun toString(): String {
        return "hashcode: ${hashCode()}, fragmentName: $fragmentName, isIntercept: $isIntercept"
    }
}
