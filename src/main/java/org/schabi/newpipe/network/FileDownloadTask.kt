/*
 * Downloads one URL to one file path on a background thread with OkHttp and reports each stage to
 * a listener. onPreExecute announces the start, doInBackground streams the body to disk in
 * 4096-byte reads while publishing a percentage, and onPostExecute turns the returned path into a
 * completion or a null into a failure. A cancel stops the read loop after the current chunk, and
 * the finally block then deletes the target file. The nested listener interface is what
 * FileDownloader implements to chain tasks one after another.
 */
package org.schabi.newpipe.network

import android.os.AsyncTask
import android.util.Log
import com.altevia.karaoke.utils.FileHelper
import com.tools.LogTool
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.Okio
import java.io.File
import java.io.IOException

class FileDownloadTask(
    private val request: DownloadRequest,
    private val listener: FileDownloadListener
) : AsyncTask<Void, Int, String>() {

    companion object {
        private const val DEFAULT_BUFFER_SIZE = 4096
    }

    override fun onPreExecute() {
        listener.onDownloadStarted(request.fileUrl, request.filePath)
    }

    /**
     * Returns the absolute path of the written file, or null when setup, the request or the copy
     * throws; after cancel(true) AsyncTask calls onCancelled instead of onPostExecute, so neither
     * completion nor failure reaches the listener.
     */
    override fun doInBackground(vararg params: Void?): String? {
        val fileUrl = request.fileUrl
        val filePath = request.filePath
        var client: OkHttpClient
        var okRequest: Request
        var response: Response? = null
        try {
            client = OkHttpClient()
            okRequest = Request.Builder().url(fileUrl).build()

        } catch (e: Exception) {
            LogTool.info("初始化出错==${e.message}")
            // Failure is reported once, by onPostExecute, because null is returned.
            return null
        }
        try {

            response = client.newCall(okRequest).execute()

            if (!response.isSuccessful) throw IOException("Unexpected HTTP response: ${response.code()}")

            val responseBody = response.body() ?: throw IOException("Response body is null")


            val fileSize = responseBody.contentLength()

            val file = File(filePath)
            if (file.exists())
                file.createNewFile()

            val sink = Okio.buffer(Okio.sink(file))
            val bufferSize = DEFAULT_BUFFER_SIZE
            val buffer = ByteArray(bufferSize)

            var downloadedBytes: Long = 0
            var bytesRead = responseBody.source().read(buffer)
            while (bytesRead != -1 && !isCancelled) {
                sink.write(buffer, 0, bytesRead)
                downloadedBytes += bytesRead
                // Multiplying before dividing keeps the integer percentage from collapsing to 0
                // early: 8192 bytes of 20000 gives 819200 / 20000 = 40.
                val progress = (downloadedBytes * 100 / fileSize).toInt()
                publishProgress(progress)
                bytesRead = responseBody.source().read(buffer)
            }

            sink.flush()
            sink.close()

            return file.absolutePath

        } catch (e: Exception) {
            Log.e("FileDownloadTask", "Error downloading file: ${e.message}")
            // Failure is reported once, by onPostExecute on the main thread.
            return null
        } finally {
            // Runs on every exit path; response is still null when building the call or execute
            // itself threw.
            response?.close()
            if (isCancelled)
                FileHelper.fileDelete(request.filePath)
        }
    }


    override fun onProgressUpdate(vararg values: Int?) {
        // Each publishProgress call above passes exactly one value, so only the first element is
        // read.
        values[0]?.let { listener.onProgressUpdate(request.fileUrl,request.filePath,it) }
    }

    override fun onPostExecute(filePath: String?) {
        // Every completion from this task passes alreadyExist as false; only FileDownloader passes
        // true, for files it skipped.
        if (!filePath.isNullOrEmpty()) {
            listener.onDownloadCompleted(request.fileUrl,filePath,false)
        } else {
            listener.onDownloadFailed(request.fileUrl,request.filePath)
        }
    }

    interface FileDownloadListener {
        fun onDownloadStarted(fileUrl: String, filePath: String)
        fun onProgressUpdate(fileUrl: String, filePath: String, progress: Int)
        fun onDownloadCompleted(fileUrl:String,filePath: String,alreadyExist:Boolean)
        fun onDownloadFailed(fileUrl:String,filePath:String)
    }
}
