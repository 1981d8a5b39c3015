package com.lordaren.ktv.common.util

import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

/** MD5 digests as lower-case hex. */
object Md5Util {
    @JvmStatic
    fun md5(text: String): String = hex(MessageDigest.getInstance("MD5").digest(text.toByteArray()))

    /** Null when the file cannot be read. */
    @JvmStatic
    fun getFileMd5(file: File?): String? {
        // Directories and missing files give null without opening anything.
        if (file == null || !file.isFile) return null
        return try {
            val digest = MessageDigest.getInstance("MD5")
            FileInputStream(file).use { input ->
                val buffer = ByteArray(8192)
                while (true) {
                    val n = input.read(buffer)
                    // read returns -1 at the end of the stream.
                    if (n < 0) break
                    digest.update(buffer, 0, n)
                }
            }
            hex(digest.digest())
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Negative bytes print unsigned, so -1 gives "ff". The zero padding makes every digest 32
     * characters long.
     */
    private fun hex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }
}
