/*
 * Wraps an upstream source, reads its ciphertext and decrypts it in place in the caller's buffer.
 * Each open creates a fresh MediaCipher and resets the byte counter, so decryption always works
 * from the absolute stream position. Size queries and duplication pass through to the upstream.
 */
package privinix.support.datasource;

import quavolix.common.utils.Logger2;
import quavolix.common.utils.Logger2.LogBuilder;
import privinix.support.buffer.MediaCipher;
import privinix.support.buffer.PooledSampleBuffer;

import java.io.IOException;

public class CryptoDataSource extends BaseMediaDataSource {

    private static final LogBuilder LOG = Logger2.tag("CryptoSource").disable();

    public CryptoDataSource(MediaDataSource upstream) {
        this.upstream = upstream;
    }

    private MediaDataSource upstream;
    private MediaCipher cipher;
    private long decryptedBytes;
    private long rangeStart;
    private boolean prepared;


    @Override
    protected int doRead(byte[] buffer, int offset, int size) throws IOException {
        int ret;
        ret = upstream.read(buffer, offset, size);
        final MediaCipher cipher_ = cipher;
        if (ret > 0 && cipher_ != null) {
            prepareHeader(ret);
            // The cipher position is the open offset plus the bytes already decrypted; e.g. after
            // open(1000) and one 500-byte read, the next read decrypts from position 1500.
            ret = cipher_.decryptWithOffset(decryptedBytes + rangeStart, buffer, offset, ret);
            decryptedBytes += ret;
        }
        return ret;
    }

    private void prepareHeader(int ret) {
        if (prepared) {
            return;
        }
        prepared = true;
        // Runs once per open, on the first positive read; when that read is under 8192 bytes, an
        // 8192-byte cleared pooled buffer is decrypted at position 0 and then released.
        if (ret < 8192) {
            PooledSampleBuffer buf = PooledSampleBuffer.obtainCleared(8192);
            cipher.decrypt(0, buf.getData(), 8192);
            buf.release();
        }
    }

    @Override
    protected boolean doOpen(long position_) throws IOException {
        if (position_ < 0) {
            LOG.log("Error: Decrypt media data failed : " + position_);
        }
        final boolean ret = upstream.open(position_);
        if (!ret) {
            LOG.log("Failed to open " + position_);
            return false;
        }
        // Negative positions are logged and passed to the upstream unchanged, but the cipher range
        // starts at 0 for them.
        final long start = position_ < 0 ? 0 : position_;
        cipher = new MediaCipher();
        decryptedBytes = 0;
        prepared = false;
        rangeStart = start;
        return true;
    }

    @Override
    protected long fetchTotalSize() {
        return upstream.getTotalSize();
    }

    @Override
    protected void onTotalSizeChanged(long size) {
        super.onTotalSizeChanged(size);
        upstream.setTotalSize(size);
    }

    @Override
    protected MediaDataSource createSibling() {
        return new CryptoDataSource(upstream.duplicate());
    }

    @Override
    protected void doClose() throws IOException {
        upstream.close();
        if (cipher != null) {
            cipher.close();
        }
        cipher = null;
    }
}
