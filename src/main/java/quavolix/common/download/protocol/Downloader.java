package quavolix.common.download.protocol;

/**
 * Downloader
 */
public interface Downloader {

    /**
     * Initialize downloader
     *
     * @param config configuration for downloader
     */
    void init(DownloadConfig config);

    /**
     * Start a new request
     *
     * @param request  Downloader request
     * @param listener downloader listener
     * @return whether the request was started
     */
    boolean start(IDownloadRequest request, DownloadListener... listener);

    /**
     * Creat a request
     *
     * @param url      Download url
     * @param savePath Download address
     * @return Return the created request
     */
    IDownloadRequest createRequest(String url, String savePath);

    /**
     * Obtain downloader status
     *
     * @param request request
     * @return downloader status
     */
    DownloadStatus2 getStatus(IDownloadRequest request);

    /**
     * Read downloaded data into a buffer
     *
     * @param pos     start position
     * @param buffer  Buffer used for storing data
     * @param offset  offset of Buffer
     * @param size    Size to read
     * @param timeOut Maximum block time
     * @return Number of bytes read
     */
    int readChunk(long pos, byte[] buffer, long offset, long size, long timeOut);
}
