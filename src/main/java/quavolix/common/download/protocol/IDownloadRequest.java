package quavolix.common.download.protocol;

/**
 * A download request as the downloaders hand it out: created by Downloader.createRequest, then
 * tagged and started.
 */
public interface IDownloadRequest {

    Object getTag();

    String getUrl();

    /**
     * Task id the downloader gave the request once it started.
     */
    long getId();

    /**
     * Returns a request so setters can be chained after createRequest.
     */
    IDownloadRequest setRetryTime(int num);

    IDownloadRequest setTag(Object o);
}
