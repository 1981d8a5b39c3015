package quavolix.common.download.protocol;

/**
 * Status is passed as a string for each change of a request.
 */
public interface RequestCallback {
    /**
     * 状态变化
     * @param status 状态
     * @param req   req对象
     */
    void onEvent(String status, IDownloadRequest req);
}
