package com.tencent.karaoke.recordsdk.refactor.stream.base

/**
 * 流式数据源：下载中的文件边下边读
 */
interface IStreamDataSource {
    /**
     * Idle until started, Prepared once started, Error after a failed read.
     */
    enum class Status { Idle, Prepared, Error }

    val status: Status
}
