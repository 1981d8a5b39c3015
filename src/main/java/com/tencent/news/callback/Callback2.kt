package com.tencent.news.callback

/**
 * Outcome of a routed request: the result intent on success, the cause on failure.
 */
interface Callback2<T> {
    /**
     * value may be null even on success, so check it before use.
     */
    fun onSuccess(value: T?)

    fun onFailure(t: Throwable?)
}
