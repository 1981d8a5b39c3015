/*
 * Describes one media source by its url and lazily builds one reusable MediaDataSource for it.
 * Non-network urls get a file source. Network urls get a buffering source over one or two local
 * files, or a plain HTTP source. Either is wrapped in CryptoDataSource for tkv/tkm urls or when
 * useProxy is set. When the owning queue is enabled, getDataSource also starts a local HTTP proxy
 * over that source, and getPlayUrl then hands out the proxy's url. setQueue must be called before
 * getDataSource. close shares the item's lock with getDataSource, so the two never interleave.
 */
package privinix.support.video.request;

import android.app.Application;
import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import quavolix.common.app.AppInfo;
import quavolix.common.utils.Logger2;
import quavolix.common.utils.ResourceUtils;

import java.io.Closeable;
import java.io.IOException;
import java.util.Arrays;

import privinix.support.buffer.StreamUrlUtils;
import privinix.support.datasource.BufferingFile;
import privinix.support.datasource.CryptoDataSource;
import privinix.support.datasource.MediaDataSource;
import privinix.support.datasource.MediaDataSources;
import privinix.support.localserver.http.LocalHttpRequest;

@SuppressWarnings("unused")
public final class VideoRequestItem implements Closeable {

    private static final Logger2.LogBuilder logger = Logger2.tag("VideoRequestItem");

    private String referer;

    private String extraHeader;

    /**
     * Cached source, reused by getDataSource until it reports itself closed.
     */
    private MediaDataSource dataSource;
    /**
     * With only a primary file a single buffering source is built; with both files a dual
     * buffering source is built.
     */
    private BufferingFile primaryFile;
    private BufferingFile secondaryFile;

    private VideoRequestQueue queue;    //所属队列
    /**
     * Zero means unset; the builder stores a file length or -1 when the file is missing.
     */
    private long size;    //文件大小
    /**
     * 地址
     */
    private final String url;
    /**
     * ListRequestQueue reads this on its first item to set the queue's repeat flag.
     */
    private boolean prepared = false;
    /**
     * When true, the data source is wrapped in CryptoDataSource and isContentUri returns false.
     */
    private boolean useProxy = false;   //是否代理
    /**
     * proxyUrl is not cleared by stopProxy, so getPlayUrl also checks that a proxy is still held.
     */
    private LocalHttpRequest proxy;
    private String proxyUrl;


    public boolean isRtsp(){
        // Case-sensitive prefix test; a null url gives false.
        return url != null && url.startsWith("rtsp:");
    }

    public void setQueue(VideoRequestQueue queue) {
        this.queue = queue;
    }

    public String getUrl() {
        return this.url;
    }

    public VideoRequestItem(String url) {
        this.url = url;
    }

    public VideoRequestItem setSize(long v) {
        this.size = v;
        return this;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    public final String getPlayUrl() {
        // After stopProxy the stale proxyUrl remains, but proxy is null, so the original url is
        // returned again.
        if (proxyUrl != null && isProxyActive())
            return proxyUrl;
        else
            return url;
    }

    public long getSize() {
        return size;
    }

    /**
     * @param primaryFile
     * @param secondaryFile
     * @return
     */
    public VideoRequestItem setFiles(BufferingFile primaryFile, BufferingFile secondaryFile) {
        this.primaryFile = primaryFile;
        this.secondaryFile = secondaryFile;
        return this;
    }

    public VideoRequestItem setPrimaryFile(BufferingFile primaryFile) {
        this.primaryFile = primaryFile;
        return this;
    }

    public boolean isSpecialUrl() {
        return StreamUrlUtils.isM3u8Url(this.url);
    }

    @Override
    public final void close() throws IOException {
        // Same monitor as getDataSource, so closing cannot race with creation. With no source
        // created, nothing happens.
        synchronized (this) {
            MediaDataSource dataSource = this.dataSource;
            if (dataSource != null) {
                // If a proxy url was ever recorded, only the proxy is stopped here; otherwise the
                // data source itself is closed.
                if (proxyUrl != null) {
                    stopProxy();
                } else {
                    ResourceUtils.closeQuietly(dataSource);
                }
            }
        }
    }

    /**
     * 对于每一个数据源，都只创建一次数据源并且一直复用，除非关闭。
     * 
     * @see MediaDataSource
     */
    public final MediaDataSource getDataSource() {
        // A new source is built on first use and again after the previous one was closed.
        // Otherwise the cached source is returned.
        synchronized (this) {
            // 不是刚创建的DataSource并且还open着的，那就直接返回它 
            if (this.dataSource == null || this.dataSource.isClosed()) {
                this.dataSource = createDataSource();
                dataSource.setSourceName("[" + queue.getRenderer() + "]");
                if (this.dataSource != null) {
                    // Wrapping happens before the proxy starts, so the proxy serves the wrapped
                    // source.
                    this.dataSource = MediaDataSources.wrapIfNeeded(this.dataSource);
                }
                if (queue.isEnabled()) {
                    // Every re-creation starts a proxy again, replacing proxy and proxyUrl.
                    startProxy(this.url, dataSource);
                }
            }
            // Runs on every call; a size of 0 (never set) keeps the source's own size, and a
            // size of -1 from the builder passes through as -1.
            if (getSize() != 0) {
                dataSource.setTotalSize(getSize());
            }
            return this.dataSource;
        }
    }

    /**
     * 不要在这里做创建动作。
     * */
    public final MediaDataSource peekDataSource() {
        // Reads the field without the lock and without creating anything; the result may be null
        // or closed.
        return this.dataSource;
    }


    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setExtraHeader(String extraHeader) {
        this.extraHeader = extraHeader;
    }


    /**
     * @return url的scheme是否需要通过AssetFileDescriptor打开
     */
    @SuppressWarnings("WeakerAccess")
    public boolean isContentUri() {
        if (url == null) {
            return false;
        }
        if (StreamUrlUtils.isTkvOrTkmUrl(url)) {
            return false;
        }

        if (useProxy) {
            return false;
        }

        try {
            Uri uri = Uri.parse(url);
            if (uri != null && uri.getScheme() != null) {
                String scheme = uri.getScheme();
                String[] list = new String[] {"asset", "content", "rtmp", "udp", "rawresource", "android.resource"};
                return Arrays.asList(list).indexOf(scheme) != -1;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null when the url is not a content uri, when no application is available, when a
     * resource id cannot be resolved, or when opening throws (the exception is printed). Unmatched
     * schemes such as rtmp or udp pass isContentUri but also end with null.
     */
    public AssetFileDescriptor openAssetFd() {

        if (!isContentUri()) {
            return null;
        }

        Application context = AppInfo.getCurrentApplication();
        if (context == null) {
            return null;
        }
        // Parses the play url, while the scheme check above used the stored url.
        String playUrl = getPlayUrl();
        Uri uri = Uri.parse(playUrl);

        String scheme = uri.getScheme();

        AssetFileDescriptor assetFileDescriptor = null;

        if ("asset".equals(scheme)) {
            String path = uri.getPath();
            if (TextUtils.isEmpty(playUrl)) {
                return null;
            }
            if (path.startsWith("/android_asset/")) {
                path = path.substring(15);
            } else if (path.startsWith("/")) {
                path = path.substring(1);
            }
            AssetManager assets = context.getAssets();
            try {
                assetFileDescriptor = assets.openFd(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("content".equals(scheme)) {
            ContentResolver contentResolver = null;
            try {
                contentResolver = context.getContentResolver();
                if (contentResolver != null) {
                    // Opened read-only.
                    assetFileDescriptor = contentResolver.openAssetFileDescriptor(uri, "r");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("rawresource".equals(scheme) || "android.resource".equals(scheme)) {
            Resources resources = context.getResources();
            int resId = 0;
            // rawresource URIs and single-segment numeric android.resource URIs carry the id in
            // the last segment; a non-numeric segment leaves resId at 0.
            if (TextUtils.equals("rawresource", uri.getScheme())
                    || (TextUtils.equals("android.resource", uri.getScheme()) && uri.getPathSegments().size() == 1
                            && uri.getLastPathSegment().matches("\\d+"))) {
                try {
                    resId = Integer.parseInt(uri.getLastPathSegment());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (TextUtils.equals("android.resource", uri.getScheme())) {
                playUrl = uri.getPath();
                if (playUrl.startsWith("/")) {
                    playUrl = playUrl.substring(1);
                }
                String authority = uri.getHost();
                String fullPath = TextUtils.isEmpty(authority) ? "" : authority + ":";
                fullPath += playUrl;
                resId = resources.getIdentifier(fullPath, "raw", context.getPackageName());
            }
            // Zero is what getIdentifier returns when no resource matches, and it is also the
            // initial value, so either failure path returns null here.
            if (resId == 0) {
                return null;
            }
            try {
                assetFileDescriptor = resources.openRawResourceFd(resId);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return assetFileDescriptor;
    }


    public void setUseProxy(boolean useProxy) {
        this.useProxy = useProxy;
    }

    public boolean isUseProxy() {
        return this.useProxy;
    }


    /**
     * Local paths get their size from the file length. Network urls choose between buffering and
     * HTTP sources.
     */
    private MediaDataSource createDataSource() {
        if (!URLUtil.isNetworkUrl(url)) {
            BufferingFile fd = new BufferingFile(this.url);
            MediaDataSource ds = MediaDataSources.createFileSource(fd);
            ds.setTotalSize(fd.length());
            return (StreamUrlUtils.isTkvOrTkmUrl(this.url) || this.useProxy) ? new CryptoDataSource(ds) : ds;
        } else {
            String provideVersion = AppInfo.getInstance().getProvidedVersion();
            // When the provided version contains any of the three listed markers, buffering files
            // are ignored and an HTTP source is used.
            boolean hasLnlmEdition = provideVersion != null
                && (provideVersion.contains("LNLM") || provideVersion.contains("TCLLNYYSD") || provideVersion
                    .contains("YSTTCL"));
            MediaDataSource mediaDataSource;
            if (primaryFile != null && !hasLnlmEdition) {
                if (secondaryFile != null) {
                    // The dual-file source is wrapped for decryption like the other sources.
                    mediaDataSource = MediaDataSources.createDualBufferingSource(primaryFile, secondaryFile);
                } else {
                    mediaDataSource = MediaDataSources.createBufferingSource(primaryFile, this.url);
                }
            } else {
                mediaDataSource = MediaDataSources.createHttpSource(this.url);
            }
            return (StreamUrlUtils.isTkvOrTkmUrl(this.url) || this.useProxy) ? new CryptoDataSource(mediaDataSource)
                : mediaDataSource;
        }
    }

    /**
     * A null url leaves the proxy state unchanged. Otherwise a proxy is built over the given
     * source and its url is recorded.
     */
    public void startProxy(final String u, MediaDataSource dataSource) {
        if (u != null) {
            this.proxy = LocalHttpRequest.builder().setSource(dataSource).build(u);
            this.proxyUrl = proxy.getProxyUrl();
        }
    }

    public boolean isProxyActive() {
        return proxy != null;
    }

    /**
     * Safe to call repeatedly: after the first call proxy is null and only the log line runs.
     */
    public void stopProxy() {
        logger.log("shutdownProxy");
        if (proxy != null) {
            ResourceUtils.closeQuietly(proxy);
            proxy = null;
        }
    }
}
