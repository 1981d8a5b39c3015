/*
 * Listener for a download of several files: per-file completion, progress and errors keyed by file
 * index, plus total size, pause state and cancellation.
 */
package com.tencent.karaoke.download.listener;

public interface DownloadCallback {
    void onFileComplete(int index, long length, String path); // 下载完成回调

    void onProgress(int index, long curProg); // 下载进度回调

    void onTotalSize(long totalSize); // 接受到的下载Total Size

    void onError(int index, String reason); // 出错回调

    void onPauseChanged(boolean isPause); // 下载暂停回调

    /**
     * 取消回调
     */
    void cancel();
}
