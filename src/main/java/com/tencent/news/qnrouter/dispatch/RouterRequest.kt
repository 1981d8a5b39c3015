/*
 * Base request for a router dispatch chain, holding the context, a non-null uri, an interceptor
 * list and an optional callback. The add methods lock the list while appending and return this for
 * chaining. withCallback sets the callback that resolveCallback later returns.
 */
package com.tencent.news.qnrouter.dispatch

import android.content.Context
import android.net.Uri
import com.tencent.news.chain.Callback2
import com.tencent.news.chain.Interceptor2
import com.tencent.news.chain.Request2

abstract class RouterRequest<T>(context: Context, uri: Uri?) : Request2<T> {

    @JvmField
    protected val interceptors = ArrayList<Interceptor2<*>>()

    protected open var callback: Callback2<T>? = null
    @JvmField
    var uri: Uri
    @JvmField
    var context: Context

    init {
        // A null uri becomes Uri.EMPTY, so getUri never returns null.
        this.uri = uri ?: Uri.EMPTY
        this.context = context
    }

    open fun getContext(): Context {
        return context
    }

    open fun addInterceptor(interceptor: Interceptor2<*>?): RouterRequest<T> {
        interceptor ?: return this
        synchronized(interceptors) { interceptors.add(interceptor) }
        return this
    }

    open fun addInterceptors(list: List<Interceptor2<*>?>?): RouterRequest<T> {
        list ?: return this
        if (list.isEmpty()) {
            return this
        }
        // Null entries are dropped before adding.
        synchronized(interceptors) { interceptors.addAll(list.filterNotNull()) }
        return this
    }


    open fun withCallback(callback: Callback2<T>?): RouterRequest<T> {
        this.callback = callback
        return this
    }

    open fun resolveCallback(): Callback2<T>? {
        return callback
    }

    open fun getUri(): Uri {
        return uri
    }
}
