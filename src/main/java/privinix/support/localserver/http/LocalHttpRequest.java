/*
 * Wraps a MediaDataSource so it can be served through the local proxy. getProxyUrl asks
 * LocalServer for a URL built from a per-instance proxy key and registers the instance under that
 * key in a static registry. SourceStreamer later looks the instance up with find and calls
 * acquireSource for each incoming HTTP request. close removes the registry entry and closes every
 * source handed out.
 */
package privinix.support.localserver.http;

import android.os.SystemClock;
import android.text.TextUtils;

import quavolix.common.utils.Logger2;
import quavolix.common.utils.ResourceUtils;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import privinix.support.datasource.MediaDataSource;
import privinix.support.localserver.LocalServer;

public final class LocalHttpRequest implements Closeable {

    /**
     * Static map from proxy key to instance, guarded by locking on the map itself; an entry exists
     * only after getProxyUrl has run.
     */
    private static final Map<String, LocalHttpRequest> registry = new HashMap<>();
    private static final Logger2.LogBuilder logger = Logger2.tag("LocalHttpRequest");
    private MediaDataSource source;
    private boolean sourceOpened = false;
    private List<MediaDataSource> openedSources = new LinkedList<>();
    /**
     * Rough count of requests arriving in quick succession; SourceStreamer refuses to serve once
     * it exceeds 5.
     */
    private final AtomicInteger activeRequests = new AtomicInteger(0);
    private long lastAccessTime = 0;
    private String proxyKey;
    private String url;
    private String key;

    private LocalHttpRequest(LocalHttpRequestBuilder builder, String key) {
        this.source = builder.source;
        this.key = key;
        // Built from the identity hash, e.g. hash 0x1a2b gives proxy_1a2b; this key, not the
        // builder key, is what the registry and the proxy URL use.
        this.proxyKey = "proxy_" + Integer.toHexString(hashCode());
        this.sourceOpened = false;
        // The builder's source must be set, since getTotalSize is called on it here.
        logger.log("create LocalHttpRequest source = " + source + ",size = " + source.getTotalSize());
    }

    // The first call hands out the original source, later calls get duplicates.
    private MediaDataSource openSource() {
        synchronized (this) {
            MediaDataSource result = null;
            if (!sourceOpened) {
                result = source;
                sourceOpened = true;
            } else {
                result = source.duplicate();
            }
            // An open within 3000 ms of the previous one raises the count, and a slower one lowers
            // it by one but never below zero. E.g. opens at 1000, 2500 and 4000 ms uptime bring it
            // to 1, 2, 3 (the first counts because lastAccessTime starts at 0); an open at 9000
            // then lowers it to 2.
            long timestamp = SystemClock.uptimeMillis();
            if (timestamp - lastAccessTime <= 3000) {
                activeRequests.incrementAndGet();
            } else if (activeRequests.get() > 0) {
                activeRequests.decrementAndGet();
            }
            lastAccessTime = timestamp;
            // Recorded so close can close the duplicates as well as the original.
            openedSources.add(result);
            return result;
        }
    }

    public int getActiveRequests() {
        return activeRequests.get();
    }

    public static LocalHttpRequest find(String key) {
        synchronized (registry) {
            return registry.get(key);
        }
    }

    private void unregister() {
        // Nothing was registered while url is unset, so there is nothing to remove.
        if (TextUtils.isEmpty(this.url))return;
        synchronized (registry) {
            registry.remove(this.proxyKey);
        }
    }

    private void register() {
        if (TextUtils.isEmpty(this.url))return;
        synchronized (registry) {
            registry.put(this.proxyKey, this);
        }
    }

    public MediaDataSource acquireSource() {
        return openSource();
    }

    /**
     * Synchronized so concurrent first calls yield one URL and one registration; toProxyUrl may
     * block until the local server has started.
     */
    public synchronized String getProxyUrl() {
        if (this.url == null) {
            this.url = LocalServer.getInstance().toProxyUrl(this.proxyKey);
            register();
        }
        return this.url;
    }

    public static LocalHttpRequestBuilder builder() {
        return new LocalHttpRequestBuilder();
    }

    @Override
    public void close() throws IOException {
        // Unregistering first keeps find from handing this instance to new requests while its
        // sources are being closed.
        this.unregister();
        synchronized (this) {
            for (MediaDataSource source : this.openedSources) {
                ResourceUtils.closeQuietly(source);
            }
            this.openedSources.clear();
        }
    }


    public static class LocalHttpRequestBuilder {
        private MediaDataSource source;

        private LocalHttpRequestBuilder() {
        }

        public LocalHttpRequestBuilder setSource(MediaDataSource source) {
            this.source = source;
            return this;
        }

        public LocalHttpRequest build(String key) {
            return new LocalHttpRequest(this, key);
        }
    }
}
