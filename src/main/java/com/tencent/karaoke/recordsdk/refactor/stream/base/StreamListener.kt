package com.tencent.karaoke.recordsdk.refactor.stream.base

/**
 * Told when a source is started, and given the negative code a failed read returned.
 */
interface StreamListener {
    fun onPrepared(dataSource: StreamDataSourceV2)

    fun onError(errorCode: Int)
}
