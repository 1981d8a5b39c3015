/*
 * Adapts an HttpMediaDataSource for one file path to ExoPlayer's DataSource API, reporting open,
 * read and close through BaseDataSource so transfer listeners see them. open creates the
 * underlying source on demand and opens it at the requested position, and read forwards bytes.
 * close releases the source and drops the reference, so the next open builds a fresh one. The
 * nested factory binds the path, so each DataSource ExoPlayer asks for reads the same file.
 */
package privinix.support.audio;

import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

import quavolix.common.utils.ResourceUtils;
import privinix.support.datasource.HttpMediaDataSource;
import privinix.support.datasource.MediaDataSources;

/**
 * ExoDataSource 是ExoPlayer访问媒体文件数据的入口.
 * 本类实现为只读.
 */
public class ExoDataSource extends BaseDataSource {
    private final String filePath;
    private HttpMediaDataSource dataSource;
    private boolean opened;

    public ExoDataSource(String filePath) {
        // Passing true marks this as a network source for transfer listeners.
        super(true);
        this.filePath = filePath;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        dataSource = getOrCreateDataSource();
        // Casting to int and comparing detects a position beyond the int range; it is logged only
        // when the truncated value is still positive.
        int position = (int) dataSpec.position;
        if (position < dataSpec.position) {
            if (position > 0) {
                Log.e("ExoDataSource", "Error Media Meta info " + dataSpec.position + " is not " + position);
            }
        }
        if (dataSource.open(dataSpec.position)) {
            transferStarted(dataSpec);
            opened = true;
            // Returning -1 tells ExoPlayer the length is unknown, so it keeps reading until read()
            // reports end of input.
            return -1L;
        }
        throw new IOException("Unable to open data source at position " + dataSpec.position);
    }


    private HttpMediaDataSource getOrCreateDataSource() {
        return dataSource != null ? dataSource : (dataSource = new HttpMediaDataSource(MediaDataSources.httpProvider, filePath));
    }

    @Override
    public Uri getUri() {
        return Uri.parse("http://127.0.0.2");
    }

    @Override
    public void close() throws IOException {
        if (opened) {
            opened = false;
            transferEnded();
        }
        ResourceUtils.closeQuietly(dataSource);
        dataSource = null;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        HttpMediaDataSource source = getOrCreateDataSource();
        int ret = source.read(buffer, offset, readLength);
        // Any code of -2 or lower from the source is folded into -1, ExoPlayer's end-of-input
        // value; for example, -3 becomes -1.
        if (ret <= -2) {
            Log.w("ExoDataSource", " ret =" + ret);
            ret = -1;
        }
        bytesTransferred(ret);
        return ret;
    }

    /**
     * 构造生产者时绑定参数
     */
    public final static class ExoDataSourceFactory implements DataSource.Factory {
        private final String filePath;

        public ExoDataSourceFactory(String filePath) {
            this.filePath = filePath;
        }

        @Override
        public DataSource createDataSource() {
            return new ExoDataSource(filePath);
        }
    }

}
