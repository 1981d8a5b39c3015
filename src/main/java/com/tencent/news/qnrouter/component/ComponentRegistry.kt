/*
 * One shared component route registry, with getInstance for Java callers.
 */
package com.tencent.news.qnrouter.component

import com.tencent.news.qnrouter.dispatch.RouteRegistry

/**
 * 组件注册表
 */
object ComponentRegistry : RouteRegistry() {
    @JvmStatic
    fun getInstance(): ComponentRegistry {
        return this
    }
}
