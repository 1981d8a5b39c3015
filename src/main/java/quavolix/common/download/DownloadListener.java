/*
 * Base class for download callbacks in which every method has an empty default, so a subclass
 * overrides only the events it needs. DownloadRequest.updateState fires queued, progress, success,
 * failure and cancel, and DownloadRequest.setStatus fires start and finish.
 */
package quavolix.common.download;

/**
 * Http请求回调，支持排队、恢复、下载中、完成、出错等回调。
 */
public abstract class DownloadListener {
    public void onQueued(DownloadRequest request) {
    }

    /**
     * Retry notice with the retry count, a deadline and the message of the error that caused the
     * retry.
     */
    public void onRetry(DownloadRequest request, int retryCount, long maxDeadline, String errorMsg) {

    }

    /**
     * 流下载时的进度回调.
     */
    public void onProgress(DownloadRequest request, long downloadedBytes) {
    }

    /**
     * 下载成功时的回调.
     */
    public void onSuccess(DownloadRequest request, DownloadSource downloadSource) {
    }

    /**
     * 当任务从暂停状态恢复时的回调.
     */
    public void onResume(DownloadRequest request, DownloadSource downloadSource, long downloadedBytes, int blockId) {
    }

    /**
     * 下载失败时的回调.
     */
    public void onFailure(DownloadRequest request, Throwable error) {
    }

    /**
     * 请求被强制取消时的回调.
     */
    public void onCancel(DownloadRequest request) {
    }

    /**
     * 请求开始运行时的回调.
     */
    public void onStart(DownloadRequest request) {
    }

    /**
     * 请求结束时的回调.
     */
    public void onFinish(DownloadRequest request) {
    }
}
