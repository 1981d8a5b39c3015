/*
 * Holds one process-wide Downloader. setDownloader installs it directly; otherwise getDownloader
 * looks one up through Services on first use, using the implementation name of the fixed type.
 * createRequest forwards to whichever downloader getDownloader returns.
 */
package quavolix.common.download.protocol;

import com.tencent.news.qnrouter.service.Services;

/**
 * Downloader
 */
public class DownloaderMgr {

    private static Downloader downloader;
    private static DownloaderType type = DownloaderType.TYPE_UNIFY_DOWNLOADER;

    private DownloaderMgr() {
    }

    /**
     * set downloader
     *
     * @param downloader downloader
     */
    public static void setDownloader(Downloader downloader) {
        // Replaces any current downloader; passing null makes the next getDownloader perform a
        // fresh lookup.
        DownloaderMgr.downloader = downloader;
    }

    /**
     * Return a downloader
     *
     * @return A downloader
     */
    public static Downloader getDownloader() {
        // The fast path skips locking once a downloader is set, and the recheck inside the lock
        // keeps concurrent first callers from repeating the lookup. If Services.get yields null,
        // the next call tries the lookup again.
        if (downloader != null) {
            return downloader;
        }
        synchronized (DownloaderMgr.class) {
            if (downloader == null) {
                String implName = type.getImplName();
                downloader = Services.get(Downloader.class, implName);
            }
        }
        return downloader;
    }

    /**
     * Creat request
     *
     * @param url      Url
     * @param savePath Download address
     * @return Return created request
     */
    public static IDownloadRequest createRequest(String url, String savePath) {
        return getDownloader().createRequest(url, savePath);
    }

    /**
     * Maps a type to the name string passed to Services.get.
     */
    enum DownloaderType {

        TYPE_UNIFY_DOWNLOADER("unify_impl_"),

        TYPE_NONE("none");

        private final String implName;

        DownloaderType(String implName) {
            this.implName = implName;
        }

        public String getImplName() {
            return implName;
        }
    }

}
