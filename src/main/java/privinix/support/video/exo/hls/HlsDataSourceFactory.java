package privinix.support.video.exo.hls;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Loads every HLS part (playlists, segments, keys) through the given OkHttp client.
 */
public final class HlsDataSourceFactory implements com.google.android.exoplayer2.source.hls.HlsDataSourceFactory {
    private final OkHttpClient client;

    public HlsDataSourceFactory(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public DataSource createDataSource(int dataType) {
        return new OkHttpSource(client);
    }

    private static final class OkHttpSource extends BaseDataSource {
        private final OkHttpClient client;
        private Response response;
        private InputStream stream;
        private Uri uri;
        private long remaining;

        OkHttpSource(OkHttpClient client) {
            super(true);
            this.client = client;
        }

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            uri = dataSpec.uri;
            transferInitializing(dataSpec);
            Request.Builder request = new Request.Builder().url(uri.toString());
            if (dataSpec.position != 0 || dataSpec.length != C.LENGTH_UNSET) {
                request.header("Range", "bytes=" + dataSpec.position + "-"
                        + (dataSpec.length != C.LENGTH_UNSET ? dataSpec.position + dataSpec.length - 1 : ""));
            }
            response = client.newCall(request.build()).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                Response failed = response;
                response = null;
                int code = failed.code();
                failed.close();
                throw new HttpDataSource.InvalidResponseCodeException(code, failed.message(), null,
                        failed.headers().toMultimap(), dataSpec, new byte[0]);
            }
            stream = body.byteStream();
            long skip = response.code() == 200 ? dataSpec.position : 0;
            if (skip > 0 && stream.skip(skip) != skip) {
                throw new IOException("cannot skip to " + dataSpec.position);
            }
            long contentLength = body.contentLength();
            remaining = dataSpec.length != C.LENGTH_UNSET ? dataSpec.length
                    : contentLength >= 0 ? contentLength - skip : C.LENGTH_UNSET;
            transferStarted(dataSpec);
            return remaining;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            if (length == 0) {
                return 0;
            }
            if (remaining == 0) {
                return C.RESULT_END_OF_INPUT;
            }
            int want = remaining == C.LENGTH_UNSET ? length : (int) Math.min(length, remaining);
            int read = stream.read(buffer, offset, want);
            if (read < 0) {
                return C.RESULT_END_OF_INPUT;
            }
            if (remaining != C.LENGTH_UNSET) {
                remaining -= read;
            }
            bytesTransferred(read);
            return read;
        }

        @Override
        public Uri getUri() {
            return uri;
        }

        @Override
        public void close() {
            if (response != null) {
                response.close();
                response = null;
                stream = null;
                transferEnded();
            }
        }
    }
}
