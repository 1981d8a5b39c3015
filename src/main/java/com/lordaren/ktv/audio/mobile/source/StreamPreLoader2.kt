/*
 * Preloads a song's accompaniment and original tracks for streamed playback and returns a
 * StreamPlayerParam once they are ready to read. preload starts one download per non-blank URL,
 * each feeding a StreamDataSourceV2 through its own DownloadDataReader, and blocks the calling
 * thread on a shared latch. DownloadCallback starts a source once the response headers give a
 * non-zero length, and LoadCallback counts the latch down when that source is prepared.
 * DownloadCallback also counts down for a download that errors or finishes while its source is
 * still idle. The latch and file paths are instance fields, so each call replaces those of the
 * previous one.
 */
package com.lordaren.ktv.audio.mobile.source

import com.tencent.karaoke.decodesdk.M4AInformation
import com.tencent.karaoke.recordsdk.refactor.stream.player.StreamPlayerParam
import com.tencent.karaoke.recordsdk.refactor.stream.base.IStreamDataSource
import com.tencent.karaoke.recordsdk.refactor.stream.base.StreamDataSourceV2
import com.tencent.karaoke.recordsdk.refactor.stream.base.StreamListener
import com.tencent.karaoke.recordsdk.refactor.stream.base.StreamLogger
import com.tencent.karaoke.recordsdk.refactor.stream.base.StreamReader
import com.lordaren.ktv.audio.mobile.MobileAudioFileUtils
import com.lordaren.ktv.log.KtvLog
import quavolix.common.download.protocol.DownloadStatus2
import quavolix.common.download.protocol.DownloaderMgr
import quavolix.common.download.protocol.EmptyDownloadListener
import quavolix.common.download.protocol.Error
import quavolix.common.download.protocol.IDownloadRequest
import java.util.concurrent.CountDownLatch

class StreamPreLoader2 {

    private val tag = "StreamPreLoader"

    /**
     * Set on each call from the song id and passed on to the returned StreamPlayerParam.
     */
    private var obbPath = ""
    private var oriPath = ""

    interface Listener {
        fun onComplete(errorCode: Int, m: String?)
    }

    /**
     * Non-null only while preload is waiting; callbacks that arrive after it is cleared count down
     * nothing.
     */
    private var latch: CountDownLatch? = null

    fun preload(songId: String, accUrl: String, oriUrl: String, listener: Listener): StreamPlayerParam {
        obbPath = MobileAudioFileUtils.getObbFilePath(songId)
        oriPath = MobileAudioFileUtils.getOriginalFilePath(songId)
        // One count per non-blank URL. With only accUrl set the count is 1; with both blank it is
        // 0, so await returns at once with both sources null.
        val countDownCount = listOf(accUrl, oriUrl).count { it.isNotBlank() }
        // Wait until every started data source reports it is prepared; set before the downloads
        // start, so a source prepared at once still counts down
        this.latch = CountDownLatch(countDownCount)

        var obbDataSource:StreamDataSourceV2? = null
        var oriDataSource:StreamDataSourceV2? = null

        if (accUrl.isNotBlank()) {
            val accRequest = createRequest(accUrl, obbPath)

            accRequest.setTag("")
            // The reader is bound to its request only later, in onResponseHeaders, so the source
            // must not read from it before then.
            val oriReader = DownloadDataReader("")
            obbDataSource = StreamDataSourceV2(oriReader, LoadCallback())
            DownloaderMgr.getDownloader().start(accRequest, DownloadCallback(obbDataSource, oriReader))
        }

        if (oriUrl.isNotBlank()) {
            val oriRequest = createRequest(oriUrl, oriPath)
            oriRequest.setTag("")
            val oriReader = DownloadDataReader("")
            oriDataSource = StreamDataSourceV2(oriReader, LoadCallback())
            DownloaderMgr.getDownloader().start(oriRequest, DownloadCallback(oriDataSource, oriReader))
        }

        val startTime = System.currentTimeMillis()
        latch?.await()
        val costTime = System.currentTimeMillis() - startTime
        latch = null

        // A blank URL leaves its source null, which also fails this check.
        if ((obbDataSource?.status == IStreamDataSource.Status.Prepared) &&
            (oriDataSource?.status == IStreamDataSource.Status.Prepared)) {

            StreamLogger.logError("" + costTime)
        } else {

            StreamLogger.logError("" + costTime)
        }
        // Returned whatever the outcome. When the player reports M4A information, or null, the
        // listener hears of it through notifyListener.
        return StreamPlayerParam(
            obbPath, oriPath, obbDataSource, oriDataSource,
            { m4aInformation ->
                notifyListener(listener, m4aInformation)
            }
        )
    }

    private fun notifyListener(listener: Listener, m4aInformation: M4AInformation?) {
        // Any non-null information counts as success (0) and null as failure (-1); the message
        // passed on is always null.
        val errorCode = if (m4aInformation != null) 0 else -1
        listener.onComplete(errorCode, null)
    }

    private fun createRequest(url: String, path: String): IDownloadRequest {

        return DownloaderMgr.createRequest(url, path)
            .setRetryTime(10)

    }

    /**
     * Source errors are only logged here; the latch is released for failed downloads by
     * DownloadCallback instead.
     */
    private inner class LoadCallback : StreamListener {
        override fun onPrepared(dataSource: StreamDataSourceV2) {
            latch?.countDown()
        }

        override fun onError(errorCode: Int) {
            KtvLog.logInfo(tag, "error: errorCode = $errorCode")
        }
    }

    private inner class DownloadCallback(private val dataSource: StreamDataSourceV2,
                                         private val dataReader: DownloadDataReader) : EmptyDownloadListener() {

        override fun onStart(request: IDownloadRequest, status: DownloadStatus2?) {
            super.onStart(request, status)
        }

        override fun onError(request: IDownloadRequest, status: DownloadStatus2?, error: Error?) {
            super.onError(request, status, error)
            // A download that fails before its headers never prepares its source; count it so
            // preload does not wait for it forever
            if (dataSource.status == IStreamDataSource.Status.Idle) {
                latch?.countDown()
            }
        }

        override fun onResponseHeaders(
            request: IDownloadRequest,
            task: DownloadStatus2?,
            statusCode: Int,
            headers: MutableMap<String, String>?
        ) {
            super.onResponseHeaders(request, task, statusCode, headers)
            // A known non-zero total binds the reader to this request and starts the source, which
            // later reports onPrepared to LoadCallback.
            if(task?.total != 0L) {
                dataReader.bindRequest(request, task!!.total)
                dataSource.start()
            }
        }

        override fun onProgress(task: IDownloadRequest, status: DownloadStatus2?, progress: Double) {
            super.onProgress(task, status, progress)
            KtvLog.logDebug(tag, "onDownloadProgress " + progress + " fileName " + status?.url)

        }

        override fun onFinish(request: IDownloadRequest, status: DownloadStatus2?) {
            super.onFinish(request, status)
            // Headers with a total of 0 never start the source; count it so preload does not
            // wait for it forever
            if (dataSource.status == IStreamDataSource.Status.Idle) {
                latch?.countDown()
            }
        }

    }

    private class DownloadDataReader(resource: String) : StreamReader {
        private lateinit var taskInfo: DownloadStatus2
        private var contentLength: Long = 0

        private var buffer = byteArrayOf()

        private val logTag: String = "$resource--"

        private lateinit var request: IDownloadRequest

        fun bindRequest(request: IDownloadRequest, contentLength: Long) {
            this.request = request
            this.contentLength = contentLength
        }

        /**
         * Reads through the downloader's chunk API into a scratch buffer, which is replaced by one
         * of the requested size whenever it is shorter than the content length. A positive result
         * is the byte count copied into data, 0 passes through, and any negative result becomes
         * -1.
         */
        override fun read(position: Long, data: ByteArray, offset: Int, size: Int): Int {
            if(buffer.size < contentLength) {
                buffer = ByteArray(size)
            }
            val errorCode =
                DownloaderMgr.getDownloader().readChunk(request.getId(), buffer, position, size.toLong(), 20000)

            if (errorCode > 0) {
                System.arraycopy(buffer, 0, data, offset, errorCode)
            }

            if (errorCode < 0) {
                KtvLog.logInfo(logTag, "download read errorCode = $errorCode")
                return -1
            }
            return errorCode
        }

        /**
         * Reports the full content length when the downloader status has error code 3, and
         * otherwise the bytes downloaded so far.
         */
        override fun getSize(): Long {
            taskInfo = DownloaderMgr.getDownloader().getStatus(request)
            return if(taskInfo.errorCode == 3) {
                contentLength
            } else {
                taskInfo.downloaded
            }
        }

        /**
         * Always returns the content length set in bindRequest, or 0 before that call.
         */
        override fun getPosition(): Long {
            return contentLength
        }

    }

}
