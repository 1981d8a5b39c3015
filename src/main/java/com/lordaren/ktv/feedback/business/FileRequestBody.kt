/*
 * An OkHttp request body that uploads one slice of a file rather than the whole file.
 * contentLength reports readCount, and writeTo seeks to startPos and streams up to that many
 * bytes.
 */
package com.lordaren.ktv.feedback.business

import java.io.File
import java.io.RandomAccessFile

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

class FileRequestBody(
    private val file: File?,
    private val startPos: Long,
    private val readCount: Long,
): RequestBody() {
    private var contentLength = file?.length()?.toInt() ?: 0

    override fun contentType(): MediaType? = MediaType.parse("application/octet-stream")

    override fun contentLength(): Long = readCount

    /**
     * Sends readCount bytes of the file from startPos.
     */
    override fun writeTo(sink: BufferedSink) {
        RandomAccessFile(file, "r").use { raf ->
            raf.seek(startPos)
            val buf = ByteArray(8192)
            var left = readCount
            while (left > 0) {
                // Each pass reads at most one buffer or whatever is left, so a readCount of 10000
                // reads 8192 bytes and then 1808.
                val n = raf.read(buf, 0, minOf(buf.size.toLong(), left).toInt())
                // End of file ends the loop even while left is still positive, so fewer than
                // readCount bytes can be written.
                if (n < 0) break
                sink.write(buf, 0, n)
                left -= n
            }
        }
    }
    companion object{

    }
}
