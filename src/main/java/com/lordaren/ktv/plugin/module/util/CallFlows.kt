/*
 * Turns a TmeCall into a Flow that emits the call's response at most once and then completes, or
 * ends with a CallException. The callback decides between the success and failure paths. Both
 * paths close the channel, and awaitClose keeps the flow running until that happens.
 */
package com.lordaren.ktv.plugin.module.util

import com.lordaren.ktv.network.core.TmeCallException as CallException
import com.lordaren.ktv.log.KtvLog
import com.lordaren.ktv.network.core.TmeCall
import com.lordaren.ktv.network.core.TmeCallback
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

fun <T> TmeCall<T>.asFlow(): Flow<Any?> = callbackFlow {
    enqueue(object : TmeCallback<T>() {
        override fun onSuccess(call: TmeCall<*>, r: T?) {
            try {
                // Only code 0 together with subCode 0 counts as success; any other pair goes
                // through onFail with both codes, the message and the response.
                if (call.code == 0 && call.subCode == 0) {
                    // A failed send means the channel is already closed or cancelled, so the
                    // callback stops there.
                    val sendSuccess = trySendBlocking(r)
                    if (sendSuccess.isFailure) return
                    close()
                } else {
                    onFail(call, CallException(call.code, "code: ${call.code}, subCode: ${call.subCode} msg: ${call.msg}, response: $r"))
                    close()
                }
            } catch (e: Throwable) {
                // Any error thrown while sending or closing is also reported through onFail.
                onFail(call, e)
            }
        }

        override fun onFail(call: TmeCall<*>, throwable: Throwable?) {
            // The exception carries the call's code and the throwable's message, which is null
            // when no throwable is given.
            val e = CallException(call.code, throwable?.message)
            KtvLog.logDebug("FlowError", "${call.url} onFail: $e")
            close(e)
        }
    })

    // Keeps the flow open until a close above or the collector cancelling; callbackFlow requires
    // this suspension.
    awaitClose { /*不做额外处理*/ }
}
