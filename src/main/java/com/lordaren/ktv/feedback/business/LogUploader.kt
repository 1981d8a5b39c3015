/*
 * Packs the app's log files into one zip archive and uploads it in pieces to a log endpoint under
 * a given feedback id. reportLog is the entry point: it records the id, then prepareLogZip either
 * reuses a zip written in the last minute or calls packLogs. packLogs writes zipFiles/addToZip
 * output to a temp file and renames it into place. uploadLogFile splits the archive into 5 MiB
 * slices, and uploadPiece enqueues one HTTP POST per slice. All slices of one upload share the
 * batchId field, which is reset at the start of each uploadLogFile call.
 */
package com.lordaren.ktv.feedback.business

import android.text.TextUtils
import com.lordaren.ktv.buildaar.R
import com.lordaren.ktv.common.util.GlobalConfig
import com.lordaren.ktv.feedback.business.device.FeedbackDeviceInfo
import com.lordaren.ktv.log.KtvLog
import com.lordaren.ktv.log.LogConfigFactory
import quavolix.common.app.AppInfo
import quavolix.common.utils.FileUtils2
import quavolix.common.utils.SerializeUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

class LogUploader {

    /**
     * Sent as the BatchID header on every piece; reset to the current time in milliseconds before
     * each upload so that one archive's pieces are grouped together.
     */
    private var batchId: String = System.currentTimeMillis().toString()
    /**
     * Keyed by piece index; uploadPiece stores a fresh UploadResult, with both flags false, for
     * each piece it sends.
     */
    private val uploadResults = HashMap<Int, UploadResult>()
    /**
     * Null or empty ids stop here with an error log. An empty path from prepareLogZip means no
     * archive was produced, so nothing is uploaded.
     */
    fun reportLog(feedbackId: String?) {
        if (TextUtils.isEmpty(feedbackId)) {
            KtvLog.logError(TAG, "reportLog fail bcs feedbackId is invalid")
            return
        }
        FeedbackHelper.recordFeedbackId(feedbackId)
        val zipFilePath = prepareLogZip()
        if (zipFilePath.isNotEmpty()) {
            uploadLogFile(File(zipFilePath), feedbackId)
        } else {
            KtvLog.logError(TAG, "reportLog fail bcs filePath is invalid")
        }
    }

    private fun prepareLogZip(): String {
        // The diagnosis_sdk folder under the cache dir is created if missing; mkdirs returns false
        // when it already exists, and that result is only logged.
        val destDir = File(FileUtils2.getCacheDir2(), "diagnosis_sdk")
        val res = destDir.mkdirs()
        KtvLog.logDebug(
            "FeedbackBusiness",
            "collectFeedbackLog:mk diagnosis dir result:${res}"
        )
        val zip = File(destDir, FILE_NAME_LOG)
        // A non-empty log.zip modified less than a minute ago is reused as is, so reports that
        // come close together skip flushing and re-packing.
        if (isRecentlyCreated(zip)) {
            return zip.absolutePath
        }
        return packLogs(destDir, FILE_NAME_LOG, zip)
    }

    private fun isRecentlyCreated(file: File?): Boolean {
        return (file != null && file.exists() && file.length() > 0 &&
                System.currentTimeMillis() - file.lastModified() < 60 * 1000)
    }

    private fun packLogs(destDir: File, zipName: String, zip: File): String {
        // Flushing first pushes buffered log lines into the files before they are listed.
        KtvLog.flush()
        val config = LogConfigFactory.create()
        // Only files that the log config accepts as log files are packed.
        val logFiles =
            config.logDir.listFiles().filter { config.isValidLogFile(it) }
        // Writing to log.zip.tmp and renaming afterwards keeps a half-written archive from taking
        // the log.zip name; any stale temp file is deleted first.
        val tempZip = File(destDir, "$zipName$TEMP_SUFFIX")
        tempZip.delete()
        var needReturn = false
        val cb = ByteArray(BUFFER_SIZE)
        if (zipFiles(logFiles, tempZip, cb)) {
            zip.delete()
            tempZip.renameTo(zip)
            // An empty path is returned when zipping failed, the rename left no file, or the
            // archive is empty.
            if (zip.length() > 0) {
                needReturn = true
            }
        }
        if (needReturn) {
            return zip.absolutePath
        }
        return ""
    }

    private fun zipFiles(files: Collection<File>?, zip: File?, cb: ByteArray?): Boolean {
        // Returns false for a null or empty file list or a missing target, so packLogs leaves any
        // existing zip untouched.
        if (null == files || files.isEmpty() || null == zip) {
            return false
        }
        var success = true
        var out: ZipOutputStream? = null
        try {
            out = ZipOutputStream(FileOutputStream(zip, false))
            for (srcFile in files) {
                addToZip(out, srcFile, cb)
            }
            out.flush()
            out.closeEntry()
        } catch (e: IOException) {
            success = false
        } finally {
            SerializeUtils.closeStream(out)
        }
        return success
    }

    @Throws(IOException::class)
    private fun addToZip(out: ZipOutputStream?, file: File?, cb: ByteArray?) {
        // Null inputs and empty or missing files add nothing to the archive.
        if (null == out || null == file || file.length() <= 0 || !file.exists()) {
            return
        }
        if (file.isFile) {
            var `in`: FileInputStream? = null
            try {
                `in` = FileInputStream(file)
                // Entries use only the file name, so files from nested folders land flat at the
                // archive root.
                out.putNextEntry(ZipEntry(file.name))
                var len: Int
                // Copies in chunks of up to cb.size bytes (BUFFER_SIZE, 1 MiB) until read returns
                // -1.
                while (-1 != `in`.read(cb, 0, cb!!.size).also { len = it }) {
                    out.write(cb, 0, len)
                }
                out.closeEntry()
            } finally {
                SerializeUtils.closeQuietly(`in`)
            }
        } else {
            // Directories are walked recursively; a null listing is skipped.
            val files = file.listFiles()
            if (files != null) {
                for (inFile in files) {
                    addToZip(out, inFile, cb)
                }
            }
        }
    }

    private fun uploadLogFile(
        file: File?,
        feedbackId: String?
    ) {
        if (file == null || !file.exists()) {
            KtvLog.logError(TAG, "upload fail  bcs file invalid")
            return
        }
        val totalLength = file.length()
        if (totalLength <= 0) {
            KtvLog.logError(TAG, "uploadLogFail bcs file length invalid")
            return
        }
        if (feedbackId.isNullOrEmpty()) {
            KtvLog.logError(TAG, "upload fail  bcs treeHoleId invalid")
            return
        }
        // The file goes up in fixed-size pieces; the last one carries the remainder.
        val count = (totalLength % LOG_PIECE_SIZE).toInt()
        // Example: a 12,582,912-byte file gives 2 full pieces plus a 2,097,152-byte remainder, so
        // pieceCount is 3, at offsets 0, 5,242,880 and 10,485,760; an exact 10,485,760-byte file
        // gives 2 pieces.
        val pieceCount = (totalLength / LOG_PIECE_SIZE + if (count == 0) 0 else 1).toInt()
        batchId = System.currentTimeMillis().toString()
        val lastPieceSize = (totalLength % LOG_PIECE_SIZE).toInt()
        for (index in 0 until pieceCount) {
            // A remainder of 0 means the file divides evenly, so the last piece is full size. Each
            // call only enqueues its request, so pieces go out without waiting on one another.
            uploadPiece(
                file,
                feedbackId,
                totalLength,
                index,
                pieceCount,
                index * LOG_PIECE_SIZE,
                if (index == pieceCount - 1 && lastPieceSize != 0) lastPieceSize.toLong() else LOG_PIECE_SIZE
            )
        }
    }


    private fun uploadPiece(
        file: File,
        feedbackId: String?,
        totalLength: Long,
        index: Int,
        count: Int,
        pos: Long,
        pieceLength: Long
    ) {
        // The Offset header carries the piece index, while the byte position pos goes to the
        // request body together with pieceLength.
        val builder = Request.Builder().addHeader("DataType", "2")
            .addHeader("CurFileLen", pieceLength.toString())
            .addHeader("TotalSize", totalLength.toString())
            .addHeader("Offset", index.toString())
            .addHeader("PieceCount", count.toString())
            .addHeader("APPID", "YOUR_APP_ID")
            .addHeader("SubAppID", FeedbackDeviceInfo.subAppId)
            .addHeader("Openid", FeedbackDeviceInfo.openid)
            .addHeader("AiSeeID", feedbackId.orEmpty())
            .addHeader("UDID", FeedbackDeviceInfo.udid)
            .addHeader("BatchID", batchId)
            .addHeader("CompressType", "1")
            .addHeader("QUA", FeedbackDeviceInfo.qua)
            .addHeader("FileName", file.name)
        uploadResults[index] = UploadResult()
        // The configured URL is used when set; when it is empty, the URL comes from the string
        // resource.
        var url: String? = GlobalConfig.uploadLogToWnsUrl
        if (TextUtils.isEmpty(url)) {
            url = AppInfo.getCurrentApplication().getString(R.string.url_upload_log_to_wns)
        }
        builder.url(url!!).post(FileRequestBody(file, pos, pieceLength))
            .build().let {
                // The call runs asynchronously; closing the response lets OkHttp release its
                // connection.
                FeedbackBusiness.getClient().newCall(it).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                    }

                    override fun onResponse(call: Call, response: Response) {
                        response.close()
                    }
                })
            }
    }


    /**
     * Holds the completion and success flags for one piece, both false at creation.
     */
    data class UploadResult(
        private var complete: Boolean = false,
        private var success: Boolean = false
    )

    companion object {
        private const val TAG = "LogUploader"
        private const val TEMP_SUFFIX = ".tmp"
        private const val FILE_NAME_LOG = "log.zip"
        /**
         * 5 MiB, that is 5,242,880 bytes per uploaded piece; BUFFER_SIZE is the 1 MiB copy buffer
         * used while zipping.
         */
        private const val LOG_PIECE_SIZE = (5 * 1024 * 1024).toLong()
        private const val BUFFER_SIZE = 1 * 1024 * 1024
    }
}
