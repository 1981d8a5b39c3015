package quavolix.common.download.protocol;

/**
 * Sees every download request when it is created.
 */
public interface RequestCallback {
    /**
     * 请求创建
     * @param url 地址
     * @param req   req对象
     */
    void onRequestCreated(String url, IDownloadRequest req);
}
