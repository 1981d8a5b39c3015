package com.lordaren.ktv.common.util

/**
 * Stack trace of the calling thread as text, for logs that tell who called.
 */
object StackHelper {
    /**
     * The top frame is getStackTrace itself, and the caller follows it.
     */
    fun getStackTrace(): String = Throwable().stackTraceToString()
}
