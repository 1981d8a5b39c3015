/*
 * Builds coroutine scopes for network calls and an exception handler that logs uncaught coroutine
 * failures through KtvLog.
 */
package com.lordaren.ktv.common.util

import com.lordaren.ktv.log.KtvLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object CoroutineUtil {

    fun RetrofitScope(mainDispatcher: Boolean = false): CoroutineScope {
        // Only the IO scope gets a SupervisorJob and the logging handler, so one failed child
        // leaves its siblings running there; the main scope is bare Dispatchers.Main.
        return CoroutineScope(
            if (mainDispatcher) Dispatchers.Main
            else Dispatchers.IO + SupervisorJob() + ErrorHandler()
        )
    }

    fun ErrorHandler(): CoroutineExceptionHandler {
        return CoroutineExceptionHandler { _, throwable ->
            KtvLog.logError(
                "CoroutineUtil",
                "errorHandler: job execute error ${throwable.message}"
            )
        }
    }
}
