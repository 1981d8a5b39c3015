/*
 * Wraps another ExoPlayer DataSource and decrypts each chunk in place as it is read, using a
 * MediaCipher created on every open and closed on close. Decryption is keyed by absolute stream
 * position: startPosition is the DataSpec's position and bytesRead accumulates after it. A source
 * opened at 4096 therefore decrypts its first 1000 bytes at 4096 and its next read at 5096.
 * Upstream response headers are logged on open and again on a read failure.
 */
package com.lordaren.ktv.audio.mobile.stream;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import privinix.support.audio.utils.LogWriter;
import privinix.support.buffer.MediaCipher;
import privinix.support.buffer.PooledSampleBuffer;

public class CryptoWrapDataSource implements DataSource {
    private final DataSource upstream;
    private MediaCipher     decryptor;
    private boolean         initialized = false;
    private static final LogWriter LOG = new LogWriter("CryptoWrapDataSource");

    private long startPosition;
    private long bytesRead;

    public CryptoWrapDataSource(DataSource upstream) {
        this.upstream = upstream;
    }


    @Override
    public void addTransferListener(TransferListener transferListener) {
        // Listeners are registered on the upstream source, so transfer counts come from it.
        upstream.addTransferListener(transferListener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        LOG.write("open:" + dataSpec.toString());
        this.decryptor = new MediaCipher();
        initialized = false;

        startPosition = dataSpec.position;
        bytesRead = 0;
        long length = upstream.open(dataSpec);
        StringBuilder sb = new StringBuilder("open -> \n");
        Map<String, List<String>> headerMap =  upstream.getResponseHeaders();
        // Relies on upstream returning a non-null header map; a null map would make this logging
        // loop throw.
        for (String k : headerMap.keySet()) {
            sb.append(k);
            sb.append(":");
            sb.append(headerMap.get(k).toString());
            sb.append("\n");
        }
        LOG.write(sb.toString());
        return length;
    }

    @Override
    public int read(byte[] bytes, int offset, int length) throws IOException {
        try {
            int dataNumBytes = upstream.read(bytes, offset, length);

            // Zero and C.RESULT_END_OF_INPUT pass through untouched, so only real data advances
            // bytesRead.
            if (dataNumBytes > 0) {

                long position = startPosition + bytesRead;
                // Must run before the first decryptWithOffset call of each cipher.
                prepareDecryptor(dataNumBytes);

                // Decrypts bytes[offset, offset + dataNumBytes) in place; the count it returns,
                // not the upstream count, advances bytesRead.
                dataNumBytes = decryptor.decryptWithOffset(position, bytes, offset, dataNumBytes);
                bytesRead += dataNumBytes;
            }

            return dataNumBytes;
        } catch (IOException e) {

            StringBuilder sb = new StringBuilder("read -> \n");
            Map<String, List<String>> headerMap =  upstream.getResponseHeaders();
            for (String k : headerMap.keySet()) {
                sb.append(k);
                sb.append(":");
                sb.append(headerMap.get(k).toString());
                sb.append("\n");
            }
            LOG.write(sb.toString());
            // Rethrown unchanged after logging, so the caller sees the upstream failure.
            throw e;
        }
    }

    // On the first short read, run the cipher once over a full 8192-byte block
    private void prepareDecryptor(int numBytes) {
        // Runs once per cipher, so each open repeats it for its new cipher.
        if (!initialized) {
            initialized = true;
            if (numBytes < 8192) {
                // The output of this pass is discarded and the pooled buffer is returned.
                PooledSampleBuffer output = PooledSampleBuffer.obtainCleared(8192);
                decryptor.decrypt(0, output.getData(), 8192);
                output.release();
            }
        }
    }

    @Override
    public Uri getUri() {
        return upstream.getUri();
    }


    @Override
    public void close() throws IOException {
        // Upstream is closed before the cipher; resetting the counters lets a reused instance
        // start from the new DataSpec position on its next open.
        upstream.close();
        if (this.decryptor != null) {
            this.decryptor.close();
        }

        this.decryptor = null;
        startPosition = 0;
        bytesRead = 0;
    }

    /**
     * Each created source wraps a new upstream source, so no cipher state is shared between
     * sources.
     */
    public static class CryptoWrapDataSourceFactory implements DataSource.Factory {

        private Factory upstreamFactory;

        public CryptoWrapDataSourceFactory(Factory upstreamFactory) {
            this.upstreamFactory = upstreamFactory;
        }


        @NonNull
        @Override
        public DataSource createDataSource() {
            DataSource dataSource = upstreamFactory.createDataSource();
            return new CryptoWrapDataSource(dataSource);
        }
    }
}
