/*
 * Static factories that build the media source stacks used for playback: plain HTTP, a local file,
 * a file header followed by HTTP, or two local files, plus a wrapper into BlockingMediaSource.
 * HTTP sources get whatever HttpClientProvider is installed when the factory is called, so
 * setHttpProvider affects only sources created afterwards.
 */
package privinix.support.datasource;

import quavolix.common.utils.Logger2;
import quavolix.common.utils.Logger2.LogBuilder;
import okhttp3.OkHttpClient;

public final class MediaDataSources {

    private static final LogBuilder LOG = Logger2.tag("MediaDataSource");

    public static HttpClientProvider httpProvider = new DefaultHttpClientProvider();

    public static class DefaultHttpClientProvider implements HttpClientProvider {

        private static volatile OkHttpClient sharedClient = null;

        @Override
        public OkHttpClient createRetryClient() {
            return new OkHttpClient.Builder()
                    .build();
        }

        @Override
        public OkHttpClient getClient() {
            // Double-checked locking on a volatile field: one OkHttpClient is built lazily and
            // shared by every provider instance, while createRetryClient builds a new client on
            // each call.
            if (sharedClient == null) {
                synchronized (MediaDataSources.class) {
                    if (sharedClient == null) {
                        sharedClient = new OkHttpClient.Builder()
                                .build();
                    }
                }
            }
            return sharedClient;
        }
    }

    public static MediaDataSource createHttpSource(String url) {
        LOG.log("HttpMediaDataSource (String)");
        return new HttpMediaDataSource(httpProvider, url);
    }

    public static MediaDataSource createFileSource(BufferingFile headerFile) {
        LOG.log("FileMediaDataSource (BufferingFile)");
        headerFile.setBuffering(false);
        return new FileMediaDataSource(headerFile);
    }

    public static MediaDataSource createBufferingSource(BufferingFile headerFile, String url) {
        LOG.log("BufferingMediaDataSource (BufferingFile，String)");
        // The header file is marked as still buffering here, while the file-only factories set
        // buffering to false before use.
        headerFile.setBuffering(true);
        return new MixBufferingDataSource(
                new FileMediaDataSource(headerFile),
                new HttpMediaDataSource(httpProvider, url)
        );
    }

    public static MediaDataSource createDualBufferingSource(BufferingFile headerFile, BufferingFile cacheFile) {
        LOG.log("BufferingMediaDataSource (BufferingFile，LruDiskFile)");
        headerFile.setBuffering(false);
        return new BufferingMediaDataSource(
                new FileMediaDataSource(headerFile),
                new FileMediaDataSource(cacheFile)
        );
    }

    public static MediaDataSource wrapIfNeeded(MediaDataSource upstream) {
        if(upstream == null) {
            return null;
        }
        // Null stays null and an existing BlockingMediaSource is returned as is, so wrapping twice
        // never nests.
        if(upstream instanceof BlockingMediaSource) {
            return upstream;
        }
        return new BlockingMediaSource(upstream);
    }

    public static void setHttpProvider(HttpClientProvider provider) {
        httpProvider = provider;
    }
}
