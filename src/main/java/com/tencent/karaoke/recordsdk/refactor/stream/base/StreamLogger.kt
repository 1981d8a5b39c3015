package com.tencent.karaoke.recordsdk.refactor.stream.base

import com.tencent.common.log.Logger2

/**
 * All stream errors log under the tag StreamLogger.
 */
object StreamLogger {
    private const val TAG = "StreamLogger"

    @JvmStatic
    fun logError(msg: String) {
        Logger2.error(TAG, msg)
    }
}
