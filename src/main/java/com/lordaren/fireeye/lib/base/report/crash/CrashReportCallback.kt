package com.lordaren.fireeye.lib.base.report.crash

import com.lordaren.fireeye.lib.base.protocol.fireeye.RqdStrategy

/**
 * Result of a crash upload; a successful answer may carry a new strategy.
 */
interface CrashReportCallback {
    fun onSuccess(strategy: RqdStrategy?)
    /**
     * Every argument may be null; a failure need not carry all three.
     */
    fun onFailure(statusCode: Int?, errorMsg: String?, e: Throwable?)
}
