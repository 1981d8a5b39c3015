/*
 * Listener whose six callbacks all do nothing, so a subclass overrides only the events it needs
 * and can be passed wherever a DownloadListener is required.
 */
package quavolix.common.download.protocol;

import java.util.Map;

/**
 * Download listener with empty callbacks
 *
 */
public class EmptyDownloadListener implements DownloadListener {


    @Override
    public void onStart(IDownloadRequest request, DownloadStatus2 status) {

    }

    @Override
    public void onProgress(IDownloadRequest request, DownloadStatus2 status, double progress) {

    }

    @Override
    public void onResponseHeaders(IDownloadRequest request, DownloadStatus2 status, int httpStatus, Map<String, String> headers) {

    }

    @Override
    public void onError(IDownloadRequest request, DownloadStatus2 status, Error error) {

    }

    @Override
    public void onDataReceived(IDownloadRequest request, DownloadStatus2 status, byte[] cache, long startPos, long endPos) {

    }

    @Override
    public void onFinish(IDownloadRequest request, DownloadStatus2 status) {

    }
}
