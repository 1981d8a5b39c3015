package com.tencent.news.chain

/**
 * One step of a [Chain]: handles the request and then proceeds, completes or fails the chain.
 */
interface Interceptor2<T> {
    fun intercept(request: Request2<T>, chain: Chain<T>, reference: T?)
}

typealias Interceptor<T> = Interceptor2<T>
