/*
 * Logs each request at info level and passes the reference on unchanged, so it can sit at any
 * position in a chain.
 */
package com.tencent.news.qnrouter.log

import android.util.Log
import com.tencent.news.chain.Chain
import com.tencent.news.chain.Request
import com.tencent.news.qnrouter.dispatch.BaseInterceptor

class LogInterceptor : BaseInterceptor<Any?>() {
    override fun handle(request: Request<Any?>, chain: Chain<Any?>, reference: Any?) {
        Log.i("LogInterceptor", "intercept, request:$request")
        chain.proceed(reference)
    }
}
