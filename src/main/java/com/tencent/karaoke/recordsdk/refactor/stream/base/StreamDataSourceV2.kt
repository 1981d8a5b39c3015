package com.tencent.karaoke.recordsdk.refactor.stream.base

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.DataReader

/**
 * 基于 [StreamReader] 的顺序数据源，供 mp4 解析器读取；start 后即为 Prepared
 */
class StreamDataSourceV2(
    private val reader: StreamReader,
    private val listener: StreamListener?
) : IStreamDataSource, DataReader {

    @Volatile
    override var status = IStreamDataSource.Status.Idle
        private set

    private var position = 0L

    fun start() {
        status = IStreamDataSource.Status.Prepared
        listener?.onPrepared(this)
    }

    /**
     * 解析器要求跳转时，从新的位置继续读
     */
    fun resetStartPosition(startPosition: Long) {
        position = startPosition
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        if (length == 0) return 0
        val total = reader.getPosition()
        // getPosition is the total length. At 0 (unknown) reading goes on; otherwise input ends
        // once position reaches it.
        if (total in 1..position) return C.RESULT_END_OF_INPUT
        val read = reader.read(position, buffer, offset, length)
        // A negative read marks the source failed and ends input for the parser.
        if (read < 0) {
            status = IStreamDataSource.Status.Error
            listener?.onError(read)
            return C.RESULT_END_OF_INPUT
        }
        position += read
        return read
    }
}
