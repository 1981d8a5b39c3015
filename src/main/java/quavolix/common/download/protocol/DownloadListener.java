package quavolix.common.download.protocol;

import java.util.Map;

/**
 * Callbacks for one request, each given the request and its current status.
 */
public interface DownloadListener {

    /**
     * Callback for starting
     *
     * @param request Download request
     * @param dInfo   Information about download request
     */
    void onStart(IDownloadRequest request, DownloadStatus2 dInfo);

    /**
     * Callback for progress
     *
     * @param request  Download request
     * @param dInfo    Information about download request
     * @param progress progress
     */
    void onProgress(IDownloadRequest request, DownloadStatus2 dInfo, double progress);

    /**
     * Callback for response headers
     *
     * @param request    Download request
     * @param dInfo      Information about download request
     * @param statusCode Response status code
     * @param headers    Response headers
     */
    void onResponseHeaders(IDownloadRequest request, DownloadStatus2 dInfo, int statusCode, Map<String, String> headers);

    /**
     * Callback for failed
     *
     * @param request Download request
     * @param dInfo   Information about download request
     * @param error   Error information
     */
    void onError(IDownloadRequest request, DownloadStatus2 dInfo, Error error);

    /**
     * Callback for data
     *
     * @param request Download request
     * @param dInfo   Information about download request
     * @param cache   Data got
     * @param start   Start position of data
     * @param size    Size of data
     */
    void onDataReceived(IDownloadRequest request, DownloadStatus2 dInfo, byte[] cache, long start, long size);

    /**
     * Callback for finish
     *
     * @param request Download request
     * @param dInfo   Information about download request
     */
    void onFinish(IDownloadRequest request, DownloadStatus2 dInfo);
}
