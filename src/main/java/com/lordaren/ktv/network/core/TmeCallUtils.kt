/*
 * Adapts callback-based TmeCall requests to coroutines. api() looks up a service interface from
 * KtvRetrofitService. asFlow and waitResponse both enqueue the call and turn the TmeCallback's
 * onSuccess or onFail into an emission, a resume or a failure. asFlow treats a nonzero code or
 * subCode as an error and ends with TmeCallException. waitResponse resumes with whatever response
 * arrives and uses a flag so that only the first callback takes effect.
 */
package com.lordaren.ktv.network.core

import com.lordaren.ktv.log.KtvLog
import com.lordaren.ktv.network.KtvRetrofitService
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.suspendCancellableCoroutine

object TmeCallUtils {

    /**
     * Because T is reified, T::class.java is resolved at the call site, so callers write
     * api<SomeService>() and pass no Class object.
     */
    inline fun <reified T> api(): T {
        return KtvRetrofitService.get().getService(T::class.java)
    }

    fun <T> asFlow(call: TmeCall<T>): Flow<T> {
        return callbackFlow {
            call.enqueue(object : TmeCallback<T>() {
                override fun onSuccess(call: TmeCall<*>, response: T?) {
                    runCatching {
                        // Both codes must be 0 to emit; for example, code 0 with subCode 3 takes
                        // the else branch and fails the flow.
                        if (call.code == 0 && call.subCode == 0) {
                            @Suppress("UNCHECKED_CAST")
                            val trySend = trySendBlocking(response as T)
                            if (!trySend.isFailure) {
                                // Closing after a single successful send makes the flow complete
                                // once it has emitted its one item.
                                close()
                            }
                        } else {
                            onFail(call, TmeCallException(call.code, "code: ${call.code}, subCode: ${call.subCode} msg: ${call.msg}, response: $response"))
                            close()
                        }
                    }.onFailure {
                        // Any exception thrown in the success path, including one from the send,
                        // is routed into onFail, which closes the flow with that cause.
                        onFail(call, it)
                    }
                }

                override fun onFail(call: TmeCall<*>, throwable: Throwable?) {
                    // Only the original throwable's message is kept, together with call.code; the
                    // throwable itself is not attached as the cause.
                    val e = TmeCallException(call.code, throwable?.message)
                    KtvLog.logDebug("FlowError", "${call.url} onFail: $e")
                    close(cause = e)
                }
            })
            // awaitClose keeps the callbackFlow block suspended until close() is called from a
            // callback; callbackFlow requires this call.
            awaitClose {
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Unlike asFlow, this method never checks code or subCode, so a response with a nonzero code
     * still resumes normally.
     */
    suspend fun <T> waitResponse(call: TmeCall<T>): T {
        return suspendCancellableCoroutine { continuation ->
            call.enqueue(object : TmeCallback<T>() {
                // Resuming a continuation twice throws IllegalStateException, so this flag lets
                // only the first callback resume it.
                var isResumed = false
                override fun onSuccess(call: TmeCall<*>?, response: T?) {
                    KtvLog.logDebug("TmeCallUtils", "onSuccess: ")
                    if (!this.isResumed) {
                        @Suppress("UNCHECKED_CAST")
                        continuation.resume(response as T)
                        this.isResumed = true
                    } else {
                        KtvLog.logDebug("TmeCallUtils", "already isResumed, not response onSuccess: ")
                    }
                }

                override fun onFail(call: TmeCall<*>?, throwable: Throwable?) {
                    KtvLog.logError("TmeCallUtils", "onFail: call ${call?.code} ${call?.url}")
                    if (!this.isResumed) {
                        // A null throwable is replaced so that the caller always receives an
                        // exception.
                        continuation.resumeWithException(throwable ?: NullPointerException("tme call error"))
                        this.isResumed = true
                    } else {
                        KtvLog.logDebug("TmeCallUtils", "already isResumed, not response onFail: ")
                    }
                }
            })
        }
    }
}
