/*
 * Runs queued downloads one at a time and reports them to a DownloaderListener. enqueueDownload
 * only adds to the queue, while startDownload stores the tag and, when nothing is running, polls
 * the next request. A target path that already exists is skipped as completed with alreadyExist
 * true; otherwise a FileDownloadTask is started, and its completion or failure callback polls the
 * next request. The chain continues this way until the queue is empty and
 * updateDownloadStatus(tag, true) is sent.
 */
package org.schabi.newpipe.network

import android.util.Log
import com.altevia.karaoke.utils.FileHelper
import java.io.File
import java.util.concurrent.LinkedBlockingQueue

class FileDownloader(private val listener: DownloaderListener) : FileDownloadTask.FileDownloadListener {

    companion object {
        const val TAG = "WS-FileDownloader"
    }
    interface DownloaderListener {
        fun updateDownloadStatus(tag: Any?, isComplete: Boolean)
        fun downloadProgress(fileUrl: String, filePath: String, progress: Int)
        fun downloadComplete(tag: Any?)
    }
    private var currentDownloadTask: FileDownloadTask? = null
    // 下载请求的队列
    private val downloadQueue: LinkedBlockingQueue<DownloadRequest> = LinkedBlockingQueue()

    /**
     * True from when a task is started until polling finds the queue empty or all downloads are
     * cancelled; it stops startDownload from starting a second chain.
     */
    private var isDownloading = false

    /**
     * Returned in every listener callback; a later startDownload replaces it even while a chain is
     * running, so pending callbacks carry the new tag.
     */
    private var tag: Any? = null

    /**
     * Last logged percentage, kept only to thin out log lines and not reset between files.
     */
    private var progressCur = -1

    fun cancelAllDownloads() {
        downloadQueue.clear()
        // isDownloading is reset here, so a later startDownload can start the next request.
        currentDownloadTask?.cancel(true)
        isDownloading = false
    }

    // 添加一个下载请求到队列中
    fun enqueueDownload(url: String,path: String) {
        Log.d(TAG, "enqueueDownload -> [$url]:[$path]")
        downloadQueue.offer(DownloadRequest(url,path))
    }

    // 开始执行下载任务
    fun startDownload(tag: Any?) {
        this.tag = tag
        if (!isDownloading) {
            startNextDownload()
        }
    }

    private fun startNextDownload() {
        val request = downloadQueue.poll()

        request?.let {
            Log.d(TAG, "startNextDownload -> [${it.fileUrl}]:[${it.filePath}]")

            if (File(it.filePath).exists()) {
                // An already-existing file is reported with false here, before a later step
                // reports true.
                listener.updateDownloadStatus(tag,false)
                onDownloadCompleted(it.fileUrl,it.filePath,true)
                return
            }
        }
        if(request != null){
            isDownloading = true
            currentDownloadTask =  FileDownloadTask(request, this)
            currentDownloadTask?.execute()
        }else {
            listener.updateDownloadStatus(tag, true)
            isDownloading = false
        }


    }

    override fun onDownloadStarted(fileUrl: String, filePath: String) {
        Log.d(TAG, "onDownloadStarted -> [$fileUrl] [$filePath]")
    }

    override fun onProgressUpdate(fileUrl: String, filePath: String, progress: Int) {
        if (progressCur != progress) {
            // For example 37 is not logged while 40 and 97 are; the listener below still gets
            // every value.
            if ((progress > 95) || (progress % 5 == 0)) {
                progressCur = progress
                Log.d(TAG, "onProgressUpdate -> [$fileUrl]:[$filePath] $progress")
            }
        }
        listener.downloadProgress(fileUrl, filePath, progress)
    }

    override fun onDownloadCompleted(fileUrl: String, filePath: String, alreadyExist: Boolean) {
        Log.d(TAG, "onDownloadCompleted -> [$fileUrl]:[$filePath]")
        // For the last item this sends downloadComplete, then the poll in startNextDownload finds
        // nothing and sends updateDownloadStatus(tag, true).
        if (downloadQueue.isEmpty()) {
            listener.downloadComplete(tag)
        }
        startNextDownload()
    }

    override fun onDownloadFailed(fileUrl: String, filePath: String) {
        Log.d(TAG, "onDownloadFailed -> [$fileUrl]:[$filePath]")
        // Removing the partial file keeps the existence check in startNextDownload from later
        // skipping it as already downloaded.
        if(FileHelper.fileExist(filePath))
            FileHelper.fileDelete(filePath)
        if(downloadQueue.isEmpty()){
            listener.downloadComplete(tag)
        }
        startNextDownload()
    }
}
