/*
 * Starts a background download of a template zip through the shared download manager and reports
 * start, success and failure to a callback. The target file is outputDir/version_md5.zip, the same
 * name LyricTemplateManager builds, so a finished download lands where that class looks for it.
 * removeOtherFiles clears everything in a folder that does not belong to the current version.
 */
package com.lordaren.ktv.config;

import com.lordaren.ktv.log.KtvLog;

import quavolix.common.download.DownloadListener;
import quavolix.common.download.DownloadManager;
import quavolix.common.download.DownloadRequest;
import quavolix.common.download.DownloadSource;
import quavolix.common.utils.FileUtils2;

import java.io.File;

public class ZipDownloader {

    /**
     * Instance field used as the log tag inside the download listener.
     */
    private final String tag = "ZipDownload";

    public interface ZipDownloadCallback {
        void onDownloadSuccess(final String url, File toFile);

        void onDownloadFail(final String url, File toFile);

        void onDownloadStart(final String url, File toFile);
    }

    public static ZipDownloader downloadZip(String url, String md5Value, String version, File dir, ZipDownloadCallback callback) {
        ZipDownloader dl = new ZipDownloader();
        // The returned downloader carries no result; outcomes reach the caller only through the
        // callback.
        dl.downloadToFile(dir, url, md5Value, version, callback);
        return dl;
    }

    public void downloadToFile(File outputDir, String url, String md5Value, String version, ZipDownloadCallback callback) {
        String name = version + "_" + md5Value;
        createDownloadTask(url, md5Value, new File(outputDir, name + ".zip").getPath(), callback);
    }

    public static void removeOtherFiles(File downloadDir, String validName) {
        if (downloadDir == null) {
            return;
        }
        File[] files = downloadDir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            // This is a substring match: for validName 2_ff, both 2_ff.zip and dir_2_ff survive,
            // while 1_aa.zip is deleted.
            if (!name.contains(validName)) {
                FileUtils2.deleteRecursively(file);
            }
        }
    }

    // 创建下载任务
    DownloadRequest createDownloadTask(final String url, final String md5Value, final String path, final ZipDownloadCallback callback) {
        // The request id is derived from the MD5 and passed as the user-agent value. The request
        // is resumable, silent, runs in the background and has its retry count set to 3.
        final String id = "download_id_" + md5Value;
        return DownloadManager.getInstance()
                .createRequest(url, new File(path))
                .setResumable(true)
                .setMediaType(-1)
                .setSilent(true)
                .setRetryCount(3)
                .setUserAgent(id)
                .setUserData(this)
                .moveToBackground()
                .start(new DownloadListener() {
                    // Queued, start, retry and finish events are ignored, and cancel and resume
                    // are only logged. A cancelled download therefore never reaches the callback,
                    // and the template keeps whatever load state it last had.
                    @Override
                    public void onQueued(DownloadRequest req) {
                    }

                    // 内容总长度确定时回调，视为下载开始
                    @Override
                    public void onProgress(DownloadRequest req, long dataSize) {
                        KtvLog.logDebug(tag, "onDownloadContentLengthPrepare " + req.getUrl() + ", contentLength = " + dataSize);

                        // The callback may be null. Each event passes the request URL and the same
                        // target path the request writes to.
                        if (callback != null) {
                            callback.onDownloadStart(req.getUrl(), new File(path));
                        }
                    }

                    @Override
                    public void onStart(DownloadRequest req) {
                    }

                    @Override
                    public void onFailure(DownloadRequest req, Throwable err) {
                        KtvLog.logDebug(tag, "onDownloadFail " + req.getUrl());

                        if (callback != null) {
                            callback.onDownloadFail(req.getUrl(), new File(path));
                        }
                    }

                    @Override
                    public void onRetry(DownloadRequest req, int attempt, long readInLength, String reason) {
                    }


                    @Override
                    public void onCancel(DownloadRequest req) {
                        KtvLog.logDebug(tag, "onDownloadCancel " + req.getUrl());
                    }

                    @Override
                    public void onResume(DownloadRequest req, DownloadSource res, long resumePosition, int progress) {
                        KtvLog.logDebug(tag, "onDownloadProgress " + req.getUrl() + ",progress=" + progress);
                    }

                    @Override
                    public void onFinish(DownloadRequest req) {
                    }

                    @Override
                    public void onSuccess(DownloadRequest req, DownloadSource res) {
                        KtvLog.logDebug(tag, "onDownloadSuccess " + req.getUrl());

                        // Success hands back the path of the written zip, which the callback then
                        // unzips.
                        if (callback != null) {
                            callback.onDownloadSuccess(req.getUrl(), new File(path));
                        }

                    }
                });
    }
}
