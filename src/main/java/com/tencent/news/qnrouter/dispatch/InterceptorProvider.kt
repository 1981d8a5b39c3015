/*
 * Supplies an interceptor of the caller's inferred type, or null.
 */
package com.tencent.news.qnrouter.dispatch

import com.tencent.news.chain.Interceptor2

interface InterceptorProvider {

    fun <T : Interceptor2<*>> obtainInterceptor(): T?

}
