/*
 * Rejects a routing request when the same Uri is requested again before the minimum interval has
 * passed, and fails the chain with status 429; any other request goes on with its value unchanged.
 * The last time and Uri are kept in the shared ThrottleState object, so the window covers every
 * instance of this interceptor.
 */
package com.tencent.news.qnrouter.component.interceptor

import android.os.SystemClock
import android.util.Log
import com.tencent.news.chain.Chain
import com.tencent.news.chain.Request2
import com.tencent.news.qnrouter.component.RouterException
import com.tencent.news.qnrouter.dispatch.BaseInterceptor
import com.tencent.news.qnrouter.dispatch.RouterRequest
import com.tencent.news.qnrouter.dispatch.StatusMessages

class ThrottleInterceptor : BaseInterceptor<Any?> {
    private val minInterval: Int

    constructor() {
        // Default window in milliseconds, compared with differences of
        // SystemClock.elapsedRealtime.
        minInterval = 200
    }
    constructor(minInterval: Int) {
        this.minInterval = minInterval
    }

    override fun handle(request: Request2<Any?>, chain: Chain<Any?>, value: Any?) {
        val thisTime = SystemClock.elapsedRealtime()
        val lastTime = ThrottleState.lastTime
        // The time is stored before the check, so a rejected attempt also restarts the window:
        // with 200 ms, taps at 0, 150 and 300 give one pass and two rejections.
        ThrottleState.lastTime = thisTime
        if (request is RouterRequest<*>) {
            val req: RouterRequest<*> = request
            if (req.getUri() == ThrottleState.lastUri && thisTime - lastTime < minInterval) {
                // 太频繁打开同一个Uri，忽略该请求
                Log.w("ThrottleInterceptor", "request too fast, ignore, request:$request")
                ThrottleState.lastUri = req.getUri()
                chain.fail(RouterException(429, StatusMessages.describeStatus(429)))
                return
            }
            ThrottleState.lastUri = req.getUri()
        }
        chain.proceed(value)
    }
}
