package com.tencent.news.chain

/**
 * Runs interceptors one after another; each one passes a value on with [proceed] or ends the run.
 */
interface Chain<T> {
    /** Hands the value to the next interceptor; after the last one the chain completes with it. */
    fun proceed(value: T?)

    /** Adds an interceptor to run right after the current one. */
    fun addInterceptor(interceptor: Interceptor2<T>)

    /**
     * Ends the chain successfully with value.
     */
    fun onComplete(value: T?)

    fun onError(t: Throwable?)

    /**
     * Ends the chain with an error, the same way as onError.
     */
    fun fail(t: Throwable?)
}
