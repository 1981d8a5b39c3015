/*
 * Runs one download through the shared DownloadManager and forwards its listener events to the
 * task's DownloadCallback. start builds and launches a resumable background request and keeps it,
 * so that cancel can stop it. The listener is registered with SongResDownService's looper.
 * onQueued and onResume update the start time and byte count that getSpeed uses, and each forward
 * is skipped when no callback was set.
 */
package com.tencent.karaoke.download.task;

import android.util.Log;

import com.tencent.karaoke.download.request.SongResDownService;

import quavolix.common.download.DownloadListener;
import quavolix.common.download.DownloadManager;
import quavolix.common.download.DownloadRequest;
import quavolix.common.download.DownloadSource;

import java.io.File;

public class FileDownloadTask extends DownloadTask2 {

    private DownloadRequest downloader;

    public FileDownloadTask(TaskBuilder builder) {
        super(builder);
    }

    @Override
    public void start() {
        Log.i("KaraokeDownloadExecutor",
                "Download resourceName: " + resourceName + " mStartPosition: " + startPosition +
                        " mEndPosition: " + endPosition);

        // The request is resumable and silent, retries up to 3 times and carries this task as user
        // data. endPosition, which is -1 unless the builder set it, is passed as the total byte
        // count.
        downloader = DownloadManager.getInstance().createRequest(url, new File(filePath))
                .setMediaType(threadCount)
                .setResumable(true)
                .setTotalBytes(endPosition)
                .setSilent(true)
                .setRetryCount(3)
                .setUserAgent(resourceName)
                .setUserData(this)
                .moveToBackground()
                .setName(md5)
                .setAttachment(showNotification)
                .startOn(new DownloadListener() {
                    @Override
                    public void onQueued(DownloadRequest request) {
                        super.onQueued(request);
                        // Resetting the clock and the count at queue time makes getSpeed measure
                        // from when the request was queued, not from when the task was built.
                        setStartTime(System.currentTimeMillis());
                        setDownloadedBytes(0);
                    }


                    @Override
                    public void onProgress(DownloadRequest request, long delta) {
                        super.onProgress(request, delta);
                        if (callback != null) {
                            callback.onTotalSize(request.getFirstByteMs());
                        }
                    }

                    @Override
                    public void onCancel(DownloadRequest request) {
                        super.onCancel(request);
                        if (callback != null) {
                            callback.cancel();
                        }
                    }

                    @Override
                    public void onRetry(DownloadRequest request, int retryCount, long totalBytes, String retryMessage) {
                        super.onRetry(request, retryCount, totalBytes, retryMessage);
                        if (callback != null) {
                            callback.onFileComplete(retryCount, totalBytes, retryMessage);
                        }
                    }

                    @Override
                    public void onFailure(DownloadRequest request, Throwable error) {
                        super.onFailure(request, error);
                        Log.i("KaraokeDownloadExecutor", "onDownloadFail: " +
                                " resourceName: " + resourceName + " reason: " + getErrorMessage(error));
                        if (callback != null) {
                            callback.onError(1, error.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(DownloadRequest request, DownloadSource source) {
                        super.onSuccess(request, source);
                        if (callback != null) {
                            callback.onPauseChanged(request.isPaused());
                        }
                    }

                    @Override
                    public void onResume(DownloadRequest request, DownloadSource source, long resumeOffset, int percent) {
                        super.onResume(request, source, resumeOffset, percent);
                        // resumeOffset becomes the byte count, so the speed sent with the percent
                        // is resumeOffset divided by the time since queueing.
                        setDownloadedBytes(resumeOffset);
                        if (callback != null) {
                            callback.onProgress(percent, getSpeed());
                        }
                    }

                }, SongResDownService.getInstance().getLooper());
    }

    /**
     * Returns an empty string for null; a non-null error may still give a null message.
     */
    private String getErrorMessage(Throwable e) {
        if (e == null) {
            return "";
        }
        return e.getMessage();
    }

    @Override
    public boolean cancel() {
        cancelled = true;
        if (downloader != null) {
            downloader.cancel();
        }
        Log.i("KaraokeDownloadExecutor", " cancel_resourceName: " + resourceName);
        return true;
    }
}
