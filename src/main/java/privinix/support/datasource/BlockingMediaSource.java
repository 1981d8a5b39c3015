/*
 * Wraps another MediaDataSource so that reads and opens wait instead of giving up. doRead retries
 * the inner read while it returns 0, and doOpen retries the inner open while it fails. Between
 * attempts, waitForData waits up to timeoutMs on this object's monitor. doClose calls notifyAll on
 * that monitor, which wakes a waiting thread early, and then closes the inner source. Name, total
 * size and size changes are forwarded to the inner source.
 */
package privinix.support.datasource;

import quavolix.common.app.AppInfo;
import quavolix.common.utils.Logger2;
import quavolix.common.utils.ResourceUtils;
import privinix.support.localserver.http.LocalHttpRequest;

import java.io.IOException;
import java.io.InterruptedIOException;

final class BlockingMediaSource extends BaseMediaDataSource {

    private static final Logger2.LogBuilder LOG = Logger2.tag("BlockingMediaSource").disable();

    private final boolean enabled = false;

    private String debugTag = "BlockingMediaSource@" + Integer.toHexString(hashCode());

    private LocalHttpRequest sourceState = null;

    private MediaDataSource source;

    /**
     * Wait per retry in milliseconds. The constructor raises any value of 300 or less to 300, so
     * 100 becomes 300 and 1000 stays 1000.
     */
    private int timeoutMs;

    public BlockingMediaSource(MediaDataSource source, int timeoutMs) {

        this.source = source;
        this.timeoutMs = timeoutMs;

        if (this.timeoutMs <= 300) {
            this.timeoutMs = 300;
        }

        if (AppInfo.getInstance().isDebuggable() == false) {
            LOG.disable();
        }
    }

    public BlockingMediaSource(MediaDataSource source) {
        this(source, 300);

        if (AppInfo.getInstance().isDebuggable() == false) {
            LOG.disable();
        }
    }

    @Override
    public String toString() {
        return "BlockingMediaSource{impl=" + source + "} " + debugTag;
    }

    @Override
    public String getSourceName() {
        return source.getSourceName();
    }

    @Override
    public void setSourceName(String mSourceName) {
        source.setSourceName(mSourceName);
    }

    /**
     * Throws InterruptedIOException if the thread is already interrupted. Otherwise it waits on
     * this monitor until doClose notifies or timeoutMs passes, and it skips the wait once
     * isClosed() is true. An InterruptedException ends the wait without being rethrown.
     */
    private final void waitForData() throws InterruptedIOException {

        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedIOException();
        }

        synchronized (this) {
            try {
                if (isClosed() == false) {
                    this.wait(timeoutMs);
                }
            } catch (InterruptedException e) {
            }
        }
    }

    @Override
    protected int doRead(byte[] buffer, int offset, int size) throws IOException {
        if (isClosed()) {
            return -2;
        }

        try {
            int readBytes;
            // Any non-zero result, including -1 for end of stream, is returned at once; only 0
            // leads to a wait and another inner read.
            do {
                readBytes = source.read(buffer, offset, size);
                if (readBytes != 0) {
                    return readBytes;
                }

                waitForData();
            } while (readBytes == 0);

        } finally {
            LOG.log("BlockingMediaSource.read finish");
        }

        return 0;
    }

    @Override
    protected boolean doOpen(long position) throws IOException {
        // Loops until the inner open succeeds, or until the source is found closed after a wait,
        // in which case it returns false.
        while (true) {
            LOG.log("call open " + position + " size " + getTotalSize());

            if (source.open(position)) {
                return true;
            }

            waitForData();

            synchronized (this) {
                if (isClosed()) {
                    return false;
                }
            }
        }
    }

    @Override
    protected void doClose() throws IOException {
        LOG.log("close() " + debugTag);
        // Wakes any thread blocked in waitForData before the inner source is closed.
        synchronized (this) {
            this.notifyAll();
        }

        LOG.log("release " + this.source);
        ResourceUtils.closeQuietly(source);
    }

    @Override
    protected final long fetchTotalSize() {
        return source.getTotalSize();
    }

    @Override
    protected void onTotalSizeChanged(long mTotalSize) {
        source.setTotalSize(mTotalSize);
    }

    @Override
    public MediaDataSource createSibling() {
        // The sibling wraps a duplicate of the inner source and uses the 300 ms default wait, not
        // this instance's timeoutMs.
        return new BlockingMediaSource(source.duplicate());
    }
}
