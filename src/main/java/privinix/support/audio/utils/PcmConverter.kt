/*
 * Writes a PCM file either by decoding an audio file with M4aDecoder or by copying an existing PCM
 * file, passing every 8192-byte chunk through MediaCipher.encrypt with its offset in the output
 * before writing it. Both methods open the output, truncate it, loop until the reader returns no
 * more bytes, and close everything in a finally block. They return 0 on success, -2001 when
 * opening throws FileNotFoundException and -2003 for other exceptions. decodeToPcm also returns a
 * non-zero decoder init result unchanged, and a failure inside either copy loop deletes the partly
 * written output.
 */
package privinix.support.audio.utils

import android.os.SystemClock
import com.tencent.karaoke.decodesdk.M4aDecoder
import com.lordaren.ktv.log.KtvLog
import quavolix.common.utils.ResourceUtils
import privinix.support.buffer.MediaCipher
import java.io.File
import java.io.FileNotFoundException
import java.io.RandomAccessFile

object PcmConverter {
    private val TAG = "SingUtil"

    fun decodeToPcm(accomPath: String, outPath: String?): Int {
        val decoder = M4aDecoder()
        val initResult = decoder.init(accomPath, true)
        if (initResult != 0) {
            KtvLog.logInfo(TAG, "init decoder error: $initResult")
            return initResult
        }
        decoder.getAudioInformation()
        val startTime = SystemClock.elapsedRealtime()
        val buffer = ByteArray(8192)

        val output: RandomAccessFile
        try {
            output = RandomAccessFile(outPath, "rw")
        } catch (e: FileNotFoundException) {
            return -2001
        } catch (e: Exception) {
            KtvLog.logWarn(TAG, "pcm error: $e")
            return -2003
        }
        try {
            // Truncating first keeps stale bytes from an earlier, longer file out of the new
            // output.
            output.setLength(0)
            output.seek(0)
        } catch (e: FileNotFoundException) {
            return -2001
        } catch (e: Exception) {
            KtvLog.logWarn(TAG, "pcm error: $e")
            ResourceUtils.closeQuietly(output)
            return -2003
        }

        var mediaCipher: MediaCipher? = null
        try {
            mediaCipher = MediaCipher()
            var readSize = decoder.decode(8192, buffer)
            // Any decode result of zero or less ends the loop, and the method then reports
            // success.
            while (readSize > 0) {
                // The offset is read before the write, so each chunk gets its own start position:
                // the third full chunk gets 16384.
                mediaCipher.encrypt(output.channel.position().toInt(), buffer, readSize)
                output.write(buffer, 0, readSize)
                readSize = decoder.decode(8192, buffer)
            }
        } catch (e: Exception) {
            KtvLog.logWarn(TAG, "pcm error: $e")
            try {
                File(outPath ?: "").delete()
            } catch (e2: Exception) {
            }
            return -2003
        } finally {
            // Closing here runs before either return, on success and on failure alike.
            ResourceUtils.closeQuietly(output)
            ResourceUtils.closeQuietly(mediaCipher)
        }
        KtvLog.logInfo(TAG, "pcm finish, cost " + (SystemClock.elapsedRealtime() - startTime) + " ms")
        return 0
    }

    fun copyPcm(pcmPath: String, destPcmPath: String): Int {
        val startTime = SystemClock.elapsedRealtime()
        val buffer = ByteArray(8192)

        val input: RandomAccessFile
        val output: RandomAccessFile
        try {
            input = RandomAccessFile(pcmPath, "r")
            output = RandomAccessFile(destPcmPath, "rw")
        } catch (e: FileNotFoundException) {
            return -2001
        } catch (e: Exception) {
            KtvLog.logWarn(TAG, "pcm error: $e")
            return -2003
        }
        try {
            output.setLength(0)
            output.seek(0)
        } catch (e: FileNotFoundException) {
            return -2001
        } catch (e: Exception) {
            KtvLog.logWarn(TAG, "pcm error: $e")
            ResourceUtils.closeQuietly(output)
            return -2003
        }

        var mediaCipher: MediaCipher? = null
        try {
            mediaCipher = MediaCipher()
            // RandomAccessFile.read returns -1 at end of file, which ends the loop.
            var readSize = input.read(buffer, 0, 8192)
            while (readSize > 0) {
                mediaCipher.encrypt(output.channel.position().toInt(), buffer, readSize)
                output.write(buffer, 0, readSize)
                readSize = input.read(buffer, 0, 8192)
            }
        } catch (e: Exception) {
            KtvLog.logWarn(TAG, "pcm error: $e")
            try {
                File(destPcmPath).delete()
            } catch (e2: Exception) {
            }
            return -2003
        } finally {
            ResourceUtils.closeQuietly(input)
            ResourceUtils.closeQuietly(output)
            ResourceUtils.closeQuietly(mediaCipher)
        }
        KtvLog.logInfo(TAG, "file handle finish, cost " + (SystemClock.elapsedRealtime() - startTime) + " ms")
        return 0
    }
}
