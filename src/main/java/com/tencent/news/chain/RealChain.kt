package com.tencent.news.chain

/**
 * Chain over a fixed request: interceptors run in list order, added ones run next; the first
 * completion or error ends the chain and reaches the callback once.
 */
class RealChain<T>(
    private val request: Request2<*>,
    interceptors: List<Interceptor2<*>?>,
    private val callback: Callback2<T>?
) : Chain<T> {
    /**
     * Null interceptors are dropped up front, so index counts only real steps.
     */
    private val interceptors: MutableList<Interceptor2<*>> = interceptors.filterNotNull().toMutableList()
    private var index = 0
    private var insertAt = 0
    private var finished = false

    @Suppress("UNCHECKED_CAST")
    override fun proceed(value: T?) {
        if (finished) return
        // Once past the last interceptor, the value completes the chain.
        if (index >= interceptors.size) {
            onComplete(value)
            return
        }
        val next = interceptors[index++] as Interceptor2<T>
        // Interceptors added during this step go right after it, in the order added. For example,
        // adding A then B during step 0 gives [0, A, B, ...].
        insertAt = index
        next.intercept(request as Request2<T>, this, value)
    }

    override fun addInterceptor(interceptor: Interceptor2<T>) {
        interceptors.add(insertAt++, interceptor)
    }

    override fun onComplete(value: T?) {
        // finished lets the callback fire at most once. After that, proceed does nothing.
        if (finished) return
        finished = true
        callback?.onSuccess(value)
    }

    override fun onError(t: Throwable?) {
        if (finished) return
        finished = true
        callback?.onFailure(t)
    }

    override fun fail(t: Throwable?) {
        onError(t)
    }
}
