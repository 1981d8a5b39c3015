package com.tencent.news.qnrouter.dispatch

import com.tencent.news.chain.Chain
import com.tencent.news.chain.Interceptor2
import com.tencent.news.chain.Request2

/**
 * base interceptor
 */
abstract class BaseInterceptor<T> : Interceptor2<T> {

    /**
     * When shouldIntercept is false, neither handle nor afterIntercept runs, and the reference is
     * passed on to the next interceptor unchanged.
     */
    override fun intercept(request: Request2<T>, chain: Chain<T>, reference: T?) {
        if (shouldIntercept()) {
            handle(request, chain, reference)
            afterIntercept(request, chain, reference)
        } else {
            chain.proceed(reference)
        }
    }

    protected abstract fun handle(request: Request2<T>, chain: Chain<T>, reference: T?)

    protected open fun shouldIntercept(): Boolean {
        return true
    }

    protected open fun afterIntercept(request: Request2<T>, chain: Chain<T>, reference: T?) {}

}
