/*
 * Maps string keys to interceptor providers; createAction returns the interceptor from the key's
 * provider, or null for a key that was never registered.
 */
package com.tencent.news.qnrouter.component.request

import android.content.Intent
import com.tencent.news.chain.Interceptor2
import com.tencent.news.qnrouter.dispatch.InterceptorProvider

object ActionRegistry {
    @JvmField
    val factories: MutableMap<String, InterceptorProvider> = HashMap(20)

    fun createAction(key: String): Interceptor2<Intent?>? {
        val factory = factories[key]
        return factory?.obtainInterceptor()
    }
}
