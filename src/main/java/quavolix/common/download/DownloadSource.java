/*
 * Destination or stream that a download reads from and writes into. Every hook except read
 * defaults to doing nothing, and getFile defaults to null.
 */
package quavolix.common.download;

import java.io.File;
import java.io.IOException;

public abstract class DownloadSource {
    /**
     * Delegates to read; a subclass can override it to wrap the read.
     */
    public int readSafe() throws IOException {
        return read();
    }

    public abstract int read() throws IOException;

    public void prepare(DownloadRequest request) throws Exception {

    }

    public void seekTo(DownloadRequest request, long offset) throws IOException {

    }

    public void setFinished(boolean isFinished) throws IOException {

    }

    public void write(byte[] buffer, int offset, int length) throws IOException {

    }

    public File getFile() {
        return null;
    }
}
