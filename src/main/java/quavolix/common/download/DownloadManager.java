/*
 * Process-wide singleton that holds the download configuration and creates requests. Settings are
 * gathered on the shared Builder from getBuilder(). build() copies them in and creates the
 * DownloadRouter. build() must run before any request starts, because DownloadRequest.startOn
 * hands itself to getConnectionConfig(), which is null until then. Requests made here get the
 * configured retry count, chunks pass through the registered interceptors in order, and log lines
 * go to the optional logger.
 */
package quavolix.common.download;

import android.util.SparseIntArray;

import com.lordaren.ktv.log.KtvLog;

import quavolix.common.download.core.DownloadRouter;
import quavolix.common.download.file.BufferingFileDiskWriter;
import quavolix.common.download.io.ByteChunk;
import quavolix.common.download.io.StringPairCallback;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Dns;

/**
 * 封装Download Pipeline
 */
public final class DownloadManager {

    /**
     * Created eagerly; Builder.build() writes its settings into this one instance.
     */
    private static final DownloadManager INSTANCE = new DownloadManager();

    // builder
    private Builder builder = new Builder();

    /**
     * Interceptors that intercept() applies to every chunk; the copy-on-write list lets iteration
     * run while another thread appends.
     */
    private List<Interceptor2> listeners = new CopyOnWriteArrayList<>();

    /**
     * Starts as the system resolver and is replaced only when the builder supplies a non-null Dns.
     */
    private Dns dns = Dns.SYSTEM;

    /**
     * Null until build() runs; afterwards it is built from the builder's header table and thread
     * count.
     */
    private DownloadRouter connectionConfig = null;

    private int maxRetries;

    private UrlMapper urlMapper;

    private ClientFactory clientFactory;

    private StringPairCallback logger;

    private boolean debug;

    private ResumeStore store;


    private DownloadManager() {
        connectionConfig = null;
        maxRetries = 3;
        debug = false;
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public Builder getBuilder() {
        return builder;
    }

    /**
     * Copies builder settings into the singleton. A null dns or client factory keeps the current
     * value. The url mapper, store, retry count and debug flag are overwritten even with null or
     * default values. Interceptors are appended, so each build() adds the builder's list again.
     */
    private void apply(Builder builder) {
        this.connectionConfig = new DownloadRouter(builder.headers, builder.threadCount);
        this.listeners.addAll(this.builder.listeners);
        if (builder.dns != null) this.dns = builder.dns;
        if (builder.clientFactory != null) this.clientFactory = builder.clientFactory;
        this.maxRetries = builder.maxRetries;
        this.urlMapper = builder.urlMapper;
        this.debug = builder.debug;
        this.store = builder.store;
    }

    public final UrlMapper getUrlMapper() {
        return urlMapper;
    }

    public final ClientFactory getClientFactory() {
        return clientFactory;
    }

    public boolean isDebug() {
        return debug;
    }

    public DownloadRouter getConnectionConfig() {
        return connectionConfig;
    }

    public ResumeStore getStore() {
        return store;
    }

    /**
     * 设置日志。
     */
    public void setLogger(StringPairCallback logger) {
        this.logger = logger;
    }

    /**
     * Both log overloads do nothing until setLogger supplies a callback; the one-argument form
     * uses the tag DownloadDumper.
     */
    public void log(String tag, String line) {
        if (logger != null) {
            logger.onHeader(tag, line);
        }
    }

    public void log(String line) {
        if (logger != null) {
            logger.onHeader("DownloadDumper", line);
        }
    }

    /**
     * Passes the chunk through each interceptor in registration order, each one receiving the
     * previous one's output. If an interceptor throws, the exception is swallowed and the chunk
     * from before it moves on unchanged. With no interceptors the input chunk is returned as is.
     */
    public ByteChunk intercept(DownloadRequest request, DownloadSource downloadSource, ByteChunk chunk) {
        for (Interceptor2 l : listeners) {
            try {
                chunk = l.intercept(request, downloadSource, chunk);
            } catch (Throwable e) {

            }
        }
        return chunk;
    }

    /**
     * Convenience form that writes the download to the file through a BufferingFileDiskWriter.
     */
    public DownloadRequest createRequest(String url, File file) {
        return createRequest(url, new BufferingFileDiskWriter(file));
    }

    /**
     * Replaces the request's built-in retry count of 3 with the configured maxRetries.
     */
    public DownloadRequest createRequest(String url, DownloadSource source) {
        DownloadRequest downloadRequest = new DownloadRequest(url, source);
        downloadRequest.setRetryCount(maxRetries);
        return downloadRequest;
    }

    /**
     * 从URL中提取路径部分（含参数）作为Key
     *
     * @param url URL
     * @return URL中的key
     */
    public String extractUrlPath(String url) {
        if (url == null || url.isEmpty()) {
            return url;
        }

        try {
            // 查找协议结束位置（http:// 或 https://）
            int protocolEnd = url.indexOf("://");
            if (protocolEnd == -1) {
                // 不是标准URL，返回原值
                return url;
            }

            // 查找域名结束位置（第一个/）
            int pathStart = url.indexOf('/', protocolEnd + 3);
            if (pathStart == -1) {
                // 没有路径部分，返回根路径
                return "/";
            }

            // 返回路径部分（从/开始到字符串结束）
            return url.substring(pathStart);

        } catch (Exception e) {
            // 防止任何异常导致崩溃
            KtvLog.logWarn("DownloadExecutor", "extractUrlPathAsKey error: " + e.getMessage() + ", url: " + url);
            return url;
        }
    }

    /**
     * Mutable settings holder whose constructor is private, so callers reach it through
     * getBuilder() and finish with build().
     */
    public static class Builder {

        /**
         * Int-to-int pairs from putHeader, passed with threadCount to the DownloadRouter
         * constructor.
         */
        private SparseIntArray headers = new SparseIntArray();

        private int threadCount = 0;

        private List<Interceptor2> listeners = new CopyOnWriteArrayList<>();

        private Dns dns;

        private ClientFactory clientFactory;

        private UrlMapper urlMapper;

        private int maxRetries = 3;

        private boolean debug = false;

        private ResumeStore store;

        private Builder() {
        }

        public Builder putHeader(int key, int value) {
            headers.put(key, value);
            return this;
        }

        public Builder setUrlMapper(UrlMapper urlMapper) {
            this.urlMapper = urlMapper;
            return this;
        }

        public Builder setClientFactory(ClientFactory clientFactory) {
            this.clientFactory = clientFactory;
            return this;
        }

        public Builder setStore(ResumeStore store) {
            this.store = store;
            return this;
        }

        public Builder setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public Builder setThreadCount(int threadCount) {
            this.threadCount = threadCount;
            return this;
        }

        /**
         * Applies this builder to the singleton and returns it; setter calls made afterwards take
         * effect only when build() runs again.
         */
        public DownloadManager build() {
            INSTANCE.apply(this);
            return INSTANCE;
        }

        public Builder setDns(Dns dns) {
            this.dns = dns;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }
    }
}
