/*
 * Saves raw PCM chunks to a file off the caller's thread: save copies each chunk into a pooled
 * buffer and posts it to a HandlerThread, where writeToFile writes it into a timestamped temp file
 * beside the target. stop queues finishSave behind pending writes; it closes the file, replaces
 * the target with the temp file and quits the thread. File and thread are created lazily on first
 * use.
 */
package com.tencent.karaoke.recordsdk.media.audio

import android.os.Handler
import android.os.HandlerThread
import com.tencent.base.log.Logger2
import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.math.abs
import kotlin.math.max

class OriPcmSaver(path: String) {

    private val originFile = File(path)
    /**
     * Stays in the target's directory, so the final renameTo does not cross directories;
     * out/song.pcm becomes out/song_<millis>.pcm.
     */
    private val tempFile =
        File(
            originFile.parentFile,
            "${originFile.nameWithoutExtension}_${System.currentTimeMillis()}.pcm"
        )

    private val fileLazy = lazy {
        tempFile.parentFile?.mkdirs()
        tempFile.createNewFile()
        RandomAccessFile(tempFile, "rw")
    }
    private val file: RandomAccessFile by fileLazy

    private val bufferPool = ConcurrentLinkedQueue<ByteArray>()
    /**
     * Counts buffers handed out and not yet dropped; obtainBuffer stops allocating once it exceeds
     * 20.
     */
    private var bufferCount = 0

    private val thread = HandlerThread("OriPcmSaver")
    private val handlerLazy = lazy {
        thread.start()
        Handler(thread.looper)
    }
    private val handler by handlerLazy

    private fun obtainBuffer(size: Int): ByteArray? {  // 在生产者线程调用
        val unfitList = ArrayList<ByteArray>()
        // Polls for a pooled buffer of at least size bytes, setting smaller ones aside; when the
        // pool runs dry with 5 or more counted, set-aside buffers beyond 4 are dropped, e.g. count
        // 7 with 4 set aside keeps 1 and lowers the count to 4.
        while (true) {
            val buf = bufferPool.poll()
            if (buf == null) {
                if (bufferCount < 5) {
                    bufferPool.addAll(unfitList)
                } else {  // 缓冲区较多时，只放回部分不合适的缓冲区
                    val limit = bufferCount - 4
                    val keepList = unfitList.takeLast(max(0, unfitList.size - limit))
                    bufferPool.addAll(keepList)
                    bufferCount -= unfitList.size - keepList.size
                }
                if (bufferCount > 5 * 4) {
                    Logger2.warn(
                        TAG,
                        "buffer count: $bufferCount, limit to ${5 * 4}"
                    )
                    return null
                }
                bufferCount += 1

                Logger2.info(TAG, "obtain buf. new buf size: $size, buf count: $bufferCount")
                return ByteArray(size)
            }

            if (buf.size >= size) {
                bufferPool.addAll(unfitList)
                return buf
            }
            unfitList.add(buf)
        }
    }

    private fun recycleBuffer(buf: ByteArray) {  // 在消费者线程调用
        // 空闲太多则丢弃
        if (bufferPool.isNotEmpty() && bufferPool.size >= 5) {
            Logger2.debug(TAG, "drop buf. size = ${buf.size}")
            bufferCount -= 1
            return
        }
        bufferPool.offer(buf)
    }

    fun save(inBuf: ByteArray, size: Int, position: Long) {
        val buf = obtainBuffer(size)
        if (buf == null) {
            Logger2.warn(TAG, "obtain buf fail. ignore buf, size: $size")
            return
        }

        // Copying lets the caller reuse inBuf as soon as save returns.
        inBuf.copyInto(buf, endIndex = size)
        handler.post {
            writeToFile(buf, size, position)
        }
    }

    fun writeToFile(buf: ByteArray, size: Int, position: Long) {
        try {
            // Writes are sequential; seeking happens only when position is more than 200 bytes
            // from the current pointer.
            if (abs(position - file.filePointer) > 200L) {
                Logger2.warn(
                    TAG,
                    "seek to $position from ${file.filePointer}. diff: ${position - file.filePointer}"
                )
                file.seek(position)
            }
            file.write(buf, 0, size)
        } catch (tr: Throwable) {
            Logger2.error(TAG, "write origin pcm fail. position: $position", tr)
        } finally {
            // Runs even when the write fails, so the buffer still returns to the pool.
            recycleBuffer(buf)
        }
    }

    fun stop() {
        handler.post {
            finishSave()
        }
    }

    private fun finishSave() {
        try {
            Logger2.info(TAG, "save origin pcm finished.")
            file.close()
            if (originFile.exists()) {
                originFile.delete()
            }
            originFile.parentFile?.mkdirs()
            tempFile.renameTo(originFile)
        } catch (tr: Throwable) {
            Logger2.error(TAG, "stop exception", tr)
            if (tempFile.exists()) {
                tempFile.delete()
            }
        }
        handler.removeCallbacksAndMessages(null)
        thread.quit()
    }

    companion object {
        private const val TAG = "OriPcmSaver"
    }
}
