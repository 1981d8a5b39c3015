package privinix.support.video.exo.hls;

import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource;
import com.google.android.exoplayer2.upstream.DataSource;

import okhttp3.OkHttpClient;

/**
 * Loads every HLS part (playlists, segments, keys) through the given OkHttp client.
 */
public final class HlsDataSourceFactory implements com.google.android.exoplayer2.source.hls.HlsDataSourceFactory {
    private final OkHttpDataSource.Factory factory;

    public HlsDataSourceFactory(OkHttpClient client) {
        this.factory = new OkHttpDataSource.Factory(client);
    }

    @Override
    public DataSource createDataSource(int dataType) {
        return factory.createDataSource();
    }
}
