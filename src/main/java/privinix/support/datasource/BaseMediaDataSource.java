/*
 * Base for media sources that keeps the closed flag, a cached total size and the start offset, and
 * leaves the real I/O to the subclass hooks doOpen, doRead and doClose. The final open, read and
 * close methods check the closed flag around those hooks: after close, open returns false and read
 * returns -2, and doClose runs at most once. getTotalSize uses the size from setTotalSize when it
 * is positive, and otherwise the fetchTotalSize hook.
 */
package privinix.support.datasource;

import quavolix.common.utils.Logger2;
import quavolix.common.utils.Logger2.LogBuilder;

import java.io.IOException;

abstract class BaseMediaDataSource implements MediaDataSource {

    private static final LogBuilder LOG = Logger2.tag("MediaDataSource");

    private String sourceName;
    private boolean closed = false;
    private long totalSize = 0;
    private long startOffset;

    @Override
    public void setSourceName(String name) {
        this.sourceName = name;
    }

    @Override
    public String getSourceName() {
        return sourceName != null ? sourceName : getClass().getSimpleName();
    }

    @Override
    public final boolean open(long position_) throws IOException {
        if (closed) {
            return false;
        }
        boolean ret = doOpen(position_);
        if (closed) {
            return false;
        }

        synchronized (BaseMediaDataSource.this) {
            if (ret) {
                closed = false;
            }
            return ret;
        }

    }

    @Override
    public final int read(byte[] buffer, int offset, int size) throws IOException {
        if (closed) {
            LOG.log(getSourceName() + " read eof by isClosed");
            // -2 is the end-of-stream code from the read contract, so callers treat a closed
            // source as finished.
            return -2;
        }
        return doRead(buffer, offset, size);
    }

    @Override
    public final MediaDataSource setStartOffset(long start) {
        startOffset = start;
        return this;
    }

    protected final long getStartOffset() {
        return startOffset;
    }


    protected abstract int doRead(byte[] buffer, int offset, int size) throws IOException;

    protected abstract boolean doOpen(long position_) throws IOException;

    protected void log(String msg) {
        LOG.log("    [" + getSourceName() + "] -> " + msg);
    }

    @Override
    public final void close() throws IOException {
        synchronized (BaseMediaDataSource.this) {
            // The flag is set under the lock, so only the first caller goes on to doClose;
            // notifyAll wakes any thread waiting on this object's monitor.
            if (closed) {
                return;
            }
            closed = true;
            notifyAll();
        }
        doClose();
    }

    protected abstract void doClose() throws IOException;

    @Override
    public final boolean isClosed() {
        return closed;
    }

    @Override
    public MediaDataSource setTotalSize(long size) {
        // Negative sizes are ignored; zero is stored and still passed to onTotalSizeChanged.
        if (size < 0) {
            return this;
        }
        totalSize = size;
        onTotalSizeChanged(size);
        return this;
    }

    protected void onTotalSizeChanged(long size) {

    }

    protected long fetchTotalSize() {
        return 0;
    }

    @Override
    public final long getTotalSize() {
        if (totalSize > 0L) {
            return totalSize;
        }
        return fetchTotalSize();
    }

    @Override
    public final MediaDataSource duplicate() {
        MediaDataSource sibling = createSibling();
        if (sibling != null) {
            // A null sibling is returned as is; otherwise it inherits the known size and start
            // offset.
            sibling.setTotalSize(totalSize).setStartOffset(startOffset);
        }
        return sibling;
    }

    /**
     * Only for {@link #duplicate()}
     */
    protected abstract MediaDataSource createSibling();
}
