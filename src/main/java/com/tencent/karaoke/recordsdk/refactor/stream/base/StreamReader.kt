package com.tencent.karaoke.recordsdk.refactor.stream.base

/**
 * 数据读取：从 position 起读 size 字节到 data[offset]，返回读到的字节数，出错返回 -1
 */
interface StreamReader {
    /**
     * position counts from the start of the data, not from the end of the last read.
     */
    fun read(position: Long, data: ByteArray, offset: Int, size: Int): Int

    /** 当前可读的字节数 */
    fun getSize(): Long

    /** 数据总长度 */
    fun getPosition(): Long
}
