/*
 * Contract for reporting either a loaded value or an error code with a message.
 */
package com.tencent.news.qnrouter.data

interface DataCallbacks<T> {

    interface DataCallback<T> {

        fun onData(data: T)

        fun onError(code: Int, msg: String)

    }

}
