package com.lordaren.fireeye.lib.base.util

import android.content.Context
import android.os.Process
import com.lordaren.fireeye.lib.base.LogUtil
import com.lordaren.fireeye.lib.base.protocol.compression.CompressorFactory
import com.lordaren.fireeye.lib.base.protocol.fireeye.Attachment
import java.io.File

object Utils {
    private const val TAG = "FireEyeUtils"

    /**
     * Reads the file and packs it zip-compressed (type 1) under the given name; null when the
     * file is missing or unreadable.
     */
    @JvmStatic
    fun encodeZipAttachment(fileName: String, context: Context?, filePath: String): Attachment? {
        val file = File(filePath)
        if (!file.isFile) {
            return null
        }
        // A read or compression failure gives null instead of throwing. The type byte 1 matches
        // the zip compression used here.
        val data = runCatching { zipData(file.readBytes(), 1) }.getOrNull() ?: return null
        return Attachment(1.toByte(), fileName, data)
    }

    @JvmStatic
    fun isForkFromZygote64(): Boolean = Process.is64Bit()

    /**
     * False for a null path, a missing file or a failed delete.
     */
    @JvmStatic
    fun deleteFile(path: String?): Boolean = path != null && File(path).delete()

    /**
     * Compresses with the given type (1 zip, 2 gzip); null on an unknown type or a failure.
     */
    @JvmStatic
    fun zipData(data: ByteArray?, type: Int): ByteArray? = transform(data, type, true)

    @JvmStatic
    fun unzipData(data: ByteArray?, type: Int): ByteArray? = transform(data, type, false)

    /**
     * An unknown type gives null before data is checked. Any exception is logged and gives null.
     */
    private fun transform(data: ByteArray?, type: Int, compress: Boolean): ByteArray? {
        val compressor = CompressorFactory.getCompressor(type) ?: return null
        if (data == null) {
            return null
        }
        return try {
            if (compress) compressor.compress(data) else compressor.decompress(data)
        } catch (e: Throwable) {
            LogUtil.e(TAG, "[transform] err=", e)
            null
        }
    }
}
