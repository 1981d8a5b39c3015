/*
 * Drives one DownloadRequest from HTTP response into a DownloadSource writer, with retries and
 * fallback hosts. start() builds the OkHttp client, picks the writer and calls tryDownload up to
 * the retry count. tryDownload lists candidate URLs and hands each to downloadFromUrl until one
 * succeeds; afterwards it closes the stream, recycles the pooled buffer and calls setFinished.
 * Outcomes travel as thrown Event exceptions: SUCCESS, PAUSE and CANCEL leave start() to its
 * caller, while FAIL and other errors are stored in lastError and retried. currentCall and
 * inputStream are shared by these methods so that closeStream() and close() can abort the transfer
 * in progress.
 */
package quavolix.common.download.core;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import quavolix.common.download.ClientFactory;
import quavolix.common.download.DownloadListener;
import quavolix.common.download.DownloadManager;
import quavolix.common.download.DownloadRequest;
import quavolix.common.download.DownloadSource;
import quavolix.common.download.UrlMapper;
import quavolix.common.download.file.NullDiskWriter;
import quavolix.common.download.io.BufferPool;
import quavolix.common.download.io.ByteChunk;
import quavolix.common.download.io.IoUtils;
import quavolix.common.download.support.DownloadDumper;
import quavolix.common.utils.FileUtils2;
import quavolix.common.utils.Md5Utils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

final class DownloadCommand implements Closeable {
    private DownloadRequest task = null;
    /**
     * Used to build the client only when DownloadManager supplies no ClientFactory.
     */
    private OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    private OkHttpClient httpClient;
    /**
     * Most recent failure stored by start(); once the retries run out, its message decides between
     * a "404" FAIL event and an IOException.
     */
    private Throwable lastError;
    private Call currentCall;
    private DownloadSource diskWriter;
    private UrlMapper urlMapper;
    /**
     * Body bytes read in the current downloadFromUrl call; it is reset there and added to the
     * range start when progress is computed.
     */
    private long networkBytesRead = 0L;
    private DownloadDumper logger;
    private DownloadRequestProcessor state;
    private InputStream inputStream = null;
    /**
     * Test hook: while debugFailEnabled is true, maybeInjectDebugFailure throws on about a third
     * of its calls until this budget of 10 is spent.
     */
    private int debugFailuresLeft = 10;
    private boolean debugFailEnabled = false;
    /**
     * Last percent computed, so that progress is reported only when it rises.
     */
    private int lastProgress = 0;

    DownloadCommand(DownloadRequest request, DownloadRequestProcessor request_state, DownloadDumper logger) {
        task = request;
        state = request_state;
        urlMapper = DownloadManager.getInstance().getUrlMapper();
        this.logger = logger;
    }

    /**
     * Called after a socket timeout or unknown-host failure so that the next URL gets a freshly
     * built client.
     */
    private void resetHttpClient() {
        logger.append2("resetHttpClient");
        this.createHttpClient();
    }

    private void createHttpClient() {
        ClientFactory factory = DownloadManager.getInstance().getClientFactory();
        if (factory != null) {
            this.httpClient = factory.createClient();
        } else {
            this.httpClient = this.clientBuilder.build();
        }

    }

    /**
     * Puts the mapped URLs first, when the mapper yields any, and the request's own URL last, so
     * the original URL is the final fallback in tryDownload's loop.
     */
    private List<HttpUrl> resolveUrls() {
        List<HttpUrl> ret = new ArrayList();
        int taskType = task.getMediaType();
        if (this.urlMapper != null && taskType == 1 || taskType == 2 || task.isSilent()) {
            UrlMapper mapper = DownloadManager.getInstance().getUrlMapper();
            if (mapper != null) {
                List<HttpUrl> mockUrls = mapper.resolve(task.getUrl());
                if (mockUrls != null) {
                    ret.addAll(mockUrls);
                }
            }
        }

        ret.add(HttpUrl.parse(task.getUrl()));
        return ret;
    }

    private void maybeInjectDebugFailure() throws Exception {
        if (this.debugFailEnabled) {
            // The remainder of a random int ranges from -2 to 2, so only a result of exactly 0
            // fires, roughly one call in three.
            if (this.debugFailuresLeft > 0 && (new Random()).nextInt() % 3 == 0) {
                --this.debugFailuresLeft;
                throw new RuntimeException("Debug!");
            }
        }
    }

    public final void start() throws Event, Exception {
        DownloadManager.getInstance().log("DownloadCommand.start");
        task.computeEnqueueDuration();
        task.moveTo(0);
        task.setStatus(3);
        this.createHttpClient();
        // The default budget is 10 unless the request sets a positive retry count. Each pass of
        // the loop spends one attempt, whether tryDownload returned or threw.
        int maxRetry = 10;
        boolean firstAttempt = true;
        if (task.getRetryCount() > 0) {
            maxRetry = task.getRetryCount();
        }
        // With no source on the request, NullDiskWriter is used; its read() always reports 0 bytes
        // on disk.
        DownloadSource source = task.getSource();
        if (source == null) {
            source = NullDiskWriter.getInstance();
        }
        this.diskWriter = source;
        logger.append2("prepare writer finish " + source);
        DownloadManager.getInstance().log("DownloadCommand.prepare writer finish ");
        boolean afterFirst = false;

        while (maxRetry > 0) {
            if (afterFirst) {
                logger.append2("call retry!! " + maxRetry);
            }

            try {
                DownloadManager.getInstance().log("DownloadCommand.tryDownloadInternal");
                // firstAttempt limits the extra DownloadManager log lines to the first pass.
                this.tryDownload(maxRetry, firstAttempt);
                firstAttempt = false;
                logger.append2("tryDownloadInternal finish");
                --maxRetry;
                afterFirst = true;
            } catch (Event err) {
                logger.append2("tryDownloadInternal accept event = " + err);
                // Only FAIL events are retried; SUCCESS, PAUSE and CANCEL end start() at once by
                // propagating.
                if (err.getEventType() != EventType.FAIL) {
                    throw err;
                }

                this.lastError = err;
                --maxRetry;
                afterFirst = true;
            } catch (Throwable e) {
                this.lastError = e;
                --maxRetry;
                afterFirst = true;
            }
        }

        // Only the last stored error counts. A bare "404" message becomes a FAIL event, any other
        // error is wrapped in an IOException, and with no error recorded the result is FAIL "write
        // fail".
        if (this.lastError != null) {
            if (!TextUtils.equals("404", this.lastError.getMessage())) {
                throw new IOException(this.lastError);
            }

            Event.happen(EventType.FAIL, "404");
        } else {
            Event.happen(EventType.FAIL, "write fail");
        }
    }

    /**
     * Cancels the OkHttp call before closing its body stream, and nulls both so a repeated call
     * does nothing; it runs before each URL and after every attempt.
     */
    private void closeStream() {
        if (this.currentCall != null) {
            this.currentCall.cancel();
            this.currentCall = null;
        }

        IoUtils.closeQuietly(this.inputStream);
        this.inputStream = null;
    }

    private void tryDownload(int repeat, boolean isFirst) throws Exception {
        if (repeat <= 0) {
            return;
        }
        List<HttpUrl> urls = this.resolveUrls();

        if (!logger.isEmpty()) {
            logger.append2("tryDownloadInternal mock urls");
            Iterator mockIterator = urls.iterator();

            while (mockIterator.hasNext()) {
                HttpUrl u = (HttpUrl) mockIterator.next();
                logger.append2(" - " + u.host());
            }
        }

        // A paused or cancelled request exits here, before the writer is prepared.
        this.checkCancelOrPause();
        this.maybeInjectDebugFailure();

        boolean marked;
        // The pooled buffer goes back to the pool on both exit paths below. marked records whether
        // a URL succeeded and is passed to setFinished.
        BufferPool.PooledBuffer poolBuf = BufferPool.getInstance().obtain();
        marked = false;
        Throwable throwable;
        try {
            logger.append2("onWriteStart " + this.diskWriter);
            // prepare may delete the file for a non-resumable request, so it runs once per
            // attempt, before any URL is tried.
            this.diskWriter.prepare(task);
            if (isFirst) {
                DownloadManager.getInstance().log("DownloadCommand onWriteStart finish");
            }

            // Holds the failure from the latest URL. A URL that succeeds ends the loop by throwing
            // SUCCESS, so this value is used only when the loop runs out of URLs.
            throwable = null;
            long backup = 0L;
            String host = null;
            Iterator urlIterator = urls.iterator();
            HttpUrl url;
            while (urlIterator.hasNext()) {
                url = (HttpUrl) urlIterator.next();
                backup = SystemClock.uptimeMillis();

                try {
                    // Drops any stream left by the previous URL before a new one is opened.
                    this.closeStream();
                    host = url.host();
                    if (isFirst) {
                        DownloadManager.getInstance().log("DownloadCommand download host " + host);
                    }

                    logger.append2("select " + host + " to download");
                    this.downloadFromUrl(url, poolBuf, isFirst);
                } catch (Event event) {

                    logger.append2("happen " + event);
                    // A FAIL event moves on to the next URL, except one with the message "404",
                    // which aborts the remaining URLs of this attempt.
                    if (event.getEventType() == EventType.FAIL) {
                        // lastError holds the error that start() stored from an earlier attempt,
                        // not this event.
                        throwable = this.lastError;
                        logger.append2("download fail " + host + " use " + (SystemClock.uptimeMillis() - backup) + " ms");
                        logger.append2("Event.detail :" + Log.getStackTraceString(event));
                        // A timeout or unknown-host error from the earlier attempt triggers a
                        // fresh client before the next URL.
                        if (this.lastError instanceof SocketTimeoutException || this.lastError instanceof UnknownHostException) {
                            this.resetHttpClient();
                        }

                        if (TextUtils.equals(event.getMessage(), "404")) {
                            throw event;
                        }
                        continue;
                    }

                    // SUCCESS sets marked so that setFinished(true) runs; SUCCESS, PAUSE and
                    // CANCEL all stop the URL loop by being rethrown.
                    if (event.getEventType() == EventType.SUCCESS) {
                        marked = true;
                        logger.append2("download success " + host + " use " + (SystemClock.uptimeMillis() - backup) + " ms");
                    }

                    throw event;
                } catch (Throwable error) {
                    throwable = error;
                    logger.append2("download fail " + host);
                    logger.append2("Throwable.detail :" + Log.getStackTraceString(error));
                }
            }
        } catch (Throwable throwable2) {
            this.closeStream();
            BufferPool.getInstance().recycle(poolBuf);
            logger.append2("onWriteEnd " + marked);
            this.diskWriter.setFinished(marked);
            throw throwable2;
        }
        this.closeStream();
        BufferPool.getInstance().recycle(poolBuf);
        logger.append2("onWriteEnd " + marked);
        this.diskWriter.setFinished(marked);
        // After the loop, no recorded failure means a normal return. Otherwise the last failure is
        // rethrown, with any non-Exception throwable wrapped in an IOException.
        if (throwable == null) {
            return;
        }

        if (throwable instanceof Event) {
            throw (Event) throwable;
        }

        if (throwable instanceof Exception) {
            Exception exception = (Exception) throwable;
            throw exception;
        }

        throw new IOException(throwable);
    }

    /**
     * Compares the file's MD5 with the value held in the request's debug info; an empty value
     * skips the check and counts as valid.
     */
    private boolean isCacheValid(File cacheFile) {
        if (TextUtils.isEmpty(task.getDebugInfo())) return true;
        String cacheFileMd5 = Md5Utils.getFileMd5(cacheFile);
        if (!Objects.equals(task.getDebugInfo(), cacheFileMd5)) {
            logger.append2("cacheFileMd5: " + cacheFileMd5 + ", right md5: " + task.getDebugInfo());
            return false;
        }
        return true;
    }

    /**
     * Signals its outcome by throwing an Event for success or failure; other exceptions come from
     * the network or the writer. The writer's read() gives the bytes already on disk.
     */
    private void downloadFromUrl(HttpUrl url, BufferPool.PooledBuffer buffer, boolean isFirst) throws Event, Exception {
        int diskPosition = this.diskWriter.read();
        // A known total size enables range mode: reads are capped at the bytes still missing, and
        // the file may already be complete.
        boolean useRangeContent = task.getTotalBytes() > 0L;
        logger.append2("current disk position = " + diskPosition);
        if (useRangeContent) {
            logger.append2("useRangeContent");
            // Example: a total of 1000 with 1000 bytes on disk means no request is made. After the
            // MD5 check this path reports 100 percent and throws SUCCESS, or it deletes the file
            // and throws FAIL when the hash differs.
            if ((long) diskPosition >= task.getTotalBytes()) {
                if (!isCacheValid(diskWriter.getFile())) {
                    disableRangeDownload();
                    Event.happen(EventType.FAIL, "fileMd5 not match");
                    return;
                }
                logger.append2("range content has been downloaded");
                task.setPaused(true);
                task.setFirstByteMs((long) diskPosition);
                task.moveTo(1);
                reportProgress(100, diskPosition);
                Event.happen(EventType.SUCCESS, "range content has been downloaded");
                return;
            }
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.removeHeader("Range");
        // The range start is the writer's readSafe() plus the request's downloaded bytes, with a
        // negative count treated as 0; for example, 0 and 4096 give "bytes=4096-". It is kept
        // through setDeadlineMs and read back as the offset for seeking and progress.
        long rangeStart = this.diskWriter.readSafe();
        if (task.isResumable()) {
            long deadline = task.getDownloadedBytes();
            if (deadline <= 0L) {
                deadline = 0L;
            }
            rangeStart += deadline;
            task.setDeadlineMs(rangeStart);
            String range = "bytes=" + rangeStart + "-";
            requestBuilder.addHeader("Range", range);
            logger.append2("range = " + range);
        } else {
            // Without resume the whole body is requested and the stored offset is 0.
            task.setDeadlineMs(0L);
        }

        this.checkCancelOrPause();
        Request request = requestBuilder.url(url).build();
        // Stored in currentCall so that closeStream() and close() can cancel the blocking
        // execute().
        this.currentCall = this.httpClient.newCall(request);
        long connectStart = SystemClock.uptimeMillis();
        logger.append2("connect host " + url.host() + " begin...");
        Response response = this.currentCall.execute();
        Headers headers = response.headers();
        if (headers != null && headers.size() > 0) {
            logger.append2("response header begin...");
            for (int header = 0; header < headers.size(); ++header) {
                logger.append2("[" + header + "]: " + headers.name(header) + " = " + headers.value(header));
            }
            logger.append2("response header commit ");
            // In debug mode the x-cos-meta-md5 header becomes the expected hash for isCacheValid;
            // otherwise the request keeps its existing value.
            if (DownloadManager.getInstance().isDebug()) {
                task.setDebugInfo(headers.get("x-cos-meta-md5"));
            }
        } else {
            logger.append2("header empty");
        }

        // Stores the connect time in milliseconds through setTransferredBytes.
        task.setTransferredBytes(SystemClock.uptimeMillis() - connectStart);
        logger.append2("connect use " + task.getTransferredBytes());
        logger.append2("response = " + response);

        //not okay
        if (!response.isSuccessful()) {
            // When a range was sent, a 416 (Range Not Satisfiable) means the offset is at or past
            // the end, so after the MD5 check the file counts as complete; other errors fail.
            // Without a range, a 404 gets the bare "404" message that start() and tryDownload
            // treat specially.
            if (task.getDeadlineMs() > 0) {
                if (response.code() == 416) {
                    if (!isCacheValid(diskWriter.getFile())) {
                        disableRangeDownload();
                        Event.happen(EventType.FAIL, "fileMd5 not match");
                        return;
                    }
                    task.setPaused(true);
                    task.setFirstByteMs(rangeStart);
                    task.moveTo(1);
                    reportProgress(100, rangeStart);
                    Event.happen(EventType.SUCCESS, "http request range over size " + rangeStart);
                } else {
                    Event.happen(EventType.FAIL, "http response error " + response + " range start = " + task.getDeadlineMs());
                }
            } else {
                // 404
                if (response.code() == 404) {
                    Event.happen(EventType.FAIL, "404");
                    return;
                }
                Event.happen(EventType.FAIL, "http response error " + response);
            }
        }

        // The content type string is stored through setFilePath.
        MediaType fileType = response.body().contentType();
        if (fileType != null) {
            task.setFilePath(fileType.toString());
        }
        // The total length becomes range start plus body length; for example, a range start of
        // 4096 and a Content-Length of 6000 give 10096. With an unknown length (-1) the total is
        // just the range start.
        long responseContentLength = response.body().contentLength();
        if (responseContentLength >= 0L) {
            task.setResumeOffset(responseContentLength).setFirstByteMs(task.getDeadlineMs() + responseContentLength);
        } else {
            task.setFirstByteMs(task.getDeadlineMs());
        }

        // A 200 means the server ignored the range and is sending the whole file, so the writer
        // restarts at 0 and the stored offset is cleared. A 206 continues at the range start.
        if (response.code() == 200) {
            this.diskWriter.seekTo(task, 0L);
            task.setDeadlineMs(0L);
        } else if (response.code() == 206){
            DownloadSource target = this.diskWriter;
            target.seekTo(task, task.getDeadlineMs());
        }

        // The listener sees the real status code only when an offset remains and the code is not
        // 200; any other case is reported as 200.
        if (task.getDeadlineMs() != 0L && response.code() != 200) {
            reportStatus(task, response.code(), responseContentLength, task.getDebugInfo());
        } else {
            reportStatus(task, 200, responseContentLength, task.getDebugInfo());
        }

        logger.append2("rangeStart = " + task.getDeadlineMs());
        logger.append2("responseContentLength = " + responseContentLength);
        logger.append2("totalLength = " + task.getFirstByteMs());
        this.maybeInjectDebugFailure();
        task.moveTo(1);
        // A length-only request stops here with SUCCESS before any body is read.
        if (task.isIgnoreCache()) {
            logger.append2("return by just length request");
            Event.happen(EventType.SUCCESS, "just length ready");
        }

        // If the bytes already on disk cover the total length, the body is not read.
        if (task.getFirstByteMs() <= (long) diskPosition) {
            if (!isCacheValid(diskWriter.getFile())) {
                disableRangeDownload();
                Event.happen(EventType.FAIL, "fileMd5 not match");
                return;
            }
            logger.append2("return by request.getTotalLength() <= diskPosition");
            reportProgress(100, diskPosition);
            Event.happen(EventType.SUCCESS, "already downloaded");
        }
        inputStream = response.body().byteStream();
        // Bytes still expected in range mode: the whole total after a 200, otherwise the total
        // minus the bytes on disk. For example, a total of 1000 with 400 on disk and a 206 gives
        // 600.
        int resumeableRange = (int) (task.getTotalBytes() - (response.code() == 200 ? 0L : (long) diskPosition));

        int readLen = 0;
        this.networkBytesRead = 0L;
        ByteChunk processBuffer = new ByteChunk();

        boolean allReaded = false;
        while (!allReaded) {
            int expect = 0;
            // In range mode each read asks for at most the remaining bytes, so reading stops at
            // the expected size even if the stream holds more.
            if (useRangeContent) {
                // the remaining range is already complete
                if (resumeableRange <= 0) {
                    allReaded = true;
                    break;
                }
                expect = Math.min(resumeableRange, buffer.length);
            } else {
                expect = buffer.length;
            }
            this.checkCancelOrPause();
            this.maybeInjectDebugFailure();
            // Cancel and pause are checked on both sides of the blocking read, so a state change
            // is seen without waiting for another chunk.
            readLen = this.inputStream.read(buffer.data, 0, expect);
            this.checkCancelOrPause();
            if (readLen < 0) {
                allReaded = true;
            } else {
                this.networkBytesRead += (long) readLen;
                if (useRangeContent) {
                    resumeableRange -= readLen;
                    if (resumeableRange <= 0) {
                        allReaded = true;
                    }
                }

                // The chunk passes through DownloadManager's interceptor, which may replace it or
                // empty it; only a non-empty result is written.
                processBuffer.bytes = buffer.data;
                processBuffer.length = readLen;
                this.maybeInjectDebugFailure();
                processBuffer = this.processBuffer(processBuffer);
                this.maybeInjectDebugFailure();
                this.checkCancelOrPause();
                if (processBuffer.bytes != null && processBuffer.length > 0) {
                    this.diskWriter.write(processBuffer.bytes, 0, processBuffer.length);
                    // Progress below 100 is reported only when it rises; 100 is left to the
                    // completion paths.
                    int progress = this.calcProgress(useRangeContent);
                    if (progress > this.lastProgress && progress < 100) {
                        this.reportProgress(progress, this.networkBytesRead + task.getDeadlineMs());
                    }
                    this.lastProgress = progress;
                }
                this.checkCancelOrPause();
            }
        }

        logger.append2("download totalReadSizeFromNetwork = " + this.networkBytesRead);
        // allReaded is set by the end of the stream or by the range being filled. The file is then
        // closed, hashed and reported at 100 percent before SUCCESS is thrown.
        if (allReaded) {
            this.diskWriter.setFinished(true);
            if (!isCacheValid(diskWriter.getFile())) {
                disableRangeDownload();
                Event.happen(EventType.FAIL, "fileMd5 not match");
                return;
            }
            this.reportProgress(100, networkBytesRead + task.getDeadlineMs());
            Event.happen(EventType.SUCCESS, "download success " + networkBytesRead);
        }
    }

    /**
     * Deletes the file and clears the resume state, so the next attempt downloads from the start
     * without a Range header or range mode.
     */
    private void disableRangeDownload() {
        logger.append2("disableRangeDownload " + diskWriter.getFile());
        FileUtils2.deleteRecursively(diskWriter.getFile());
        task.setResumable(false).setTotalBytes(0L).setDeadlineMs(0L).setPaused(false);
    }

    /**
     * Counts range start plus bytes read in this call against the known total in range mode, or
     * against the length from the response otherwise; for example, 200 + 300 of 1000 gives 50. A
     * zero total or an overshoot logs and returns 0.
     */
    private int calcProgress(boolean useRangeContent) {
        long downloadLen = this.networkBytesRead + task.getDeadlineMs();
        long totalLen = useRangeContent ? task.getTotalBytes() : task.getFirstByteMs();
        int percent = 0;
        if (totalLen > 0L && totalLen >= downloadLen) {
            percent = (int) (downloadLen * 100L * 1.0F / totalLen);
        } else {
            Log.i("DownloadCommand", "progress exception:  downloadLen= " + downloadLen + " totalLen= " + totalLen + " useRangeContent: " + useRangeContent);
        }
        return percent;
    }

    /**
     * Progress goes to the listener's onResume callback together with the writer and the byte
     * count.
     */
    private void reportProgress(int progress, long downloadSize) {
        DownloadListener listener = task.getListener();
        if (listener != null) {
            listener.onResume(task, this.diskWriter, downloadSize, progress);
        }
    }

    /**
     * Status, length and expected hash go to the listener's onRetry callback.
     */
    private void reportStatus(DownloadRequest task, int status, long length, String md5) {
        DownloadListener listener = task.getListener();
        if (listener != null) {
            listener.onRetry(task, status, length, md5);
        }
    }

    private ByteChunk processBuffer(ByteChunk chunk) {
        return DownloadManager.getInstance().intercept(this.task, this.diskWriter, chunk);
    }

    /**
     * A finished request throws CANCEL and status 2 throws PAUSE; both escape start() to its
     * caller.
     */
    private void checkCancelOrPause() throws Event {
        if (task.isFinished()) {
            Event.happen(EventType.CANCEL, "download request is cancel");
        } else if (task.getStatus() == 2) {
            Event.happen(EventType.PAUSE, "download request is pause");
        }
    }

    /**
     * Only cancels the call and closes the stream; the writer is left to tryDownload's
     * setFinished.
     */
    @Override
    public void close() throws IOException {
        this.closeStream();
    }
}
