/*
 * Counts the bytes passed to write() without storing them. read() returns the count cast to int,
 * and setFinished() resets it to zero whatever the outcome.
 */
package quavolix.common.download.file;

import quavolix.common.download.DownloadSource;

import java.io.IOException;

public final class CountingDiskWriter extends DownloadSource {
    private long byteCount;

    public CountingDiskWriter() {
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        this.byteCount += (long)len;
    }

    @Override
    public int read() throws IOException {
        return (int)this.byteCount;
    }

    public final void reset() {
        this.byteCount = 0L;
    }

    @Override
    public void setFinished(boolean isSuccess) throws IOException {
        this.reset();
    }
}
