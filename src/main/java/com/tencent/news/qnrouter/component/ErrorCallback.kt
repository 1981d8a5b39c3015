/*
 * Receives a numeric error code and an optional message on failure.
 */
package com.tencent.news.qnrouter.component

interface ErrorCallback<T> {
    fun onError(code: Int, msg: String?)
}
