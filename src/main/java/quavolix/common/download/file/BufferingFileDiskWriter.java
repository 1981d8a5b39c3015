/*
 * Writes a download to one file through a buffered counting stream. prepare() closes any old
 * writer and, for a non-resumable request, deletes the old file; seekTo() resizes the file to the
 * start offset and opens a new stream. write() sends chunks, flushing once after the first, and
 * setFinished() closes the stream. read() reports the bytes present: the size IoUtils.getDirSize
 * gives for the file plus the bytes counted by the open writer.
 */
package quavolix.common.download.file;

import quavolix.common.download.DownloadRequest;
import quavolix.common.download.DownloadSource;
import quavolix.common.download.io.CountingOutputStream;
import quavolix.common.download.io.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class BufferingFileDiskWriter extends DownloadSource {
    private CountingOutputStream writer = null;
    private boolean flushed = false;
    private File targetFile;

    public BufferingFileDiskWriter(File file) {
        targetFile = file;
    }

    @Override
    public void prepare(DownloadRequest request) throws Exception {
        IoUtils.closeQuietly(writer);
        targetFile.getParentFile().mkdirs();
        if (!request.isResumable()) {
            targetFile.delete();
        }

    }

    @Override
    public String toString() {
        return "BufferingFileDiskWriter{targetFile=" + this.targetFile + '}';
    }

    /**
     * The buffer is 500 KiB for media types 1 to 3 and 1 MiB for all others.
     */
    private int bufferSizeFor(DownloadRequest request) {
        int ret;
        switch(request.getMediaType()) {
            case 1:
            case 2:
            case 3:
                ret = 500 * 1024;
                break;
            default:
                ret = 1048576;
        }

        return ret;
    }

    @Override
    public void seekTo(DownloadRequest request, long offset) throws IOException {
        super.seekTo(request, offset);
        // RandomAccessFile.setLength truncates or extends the file to exactly the offset, so a
        // resume continues at that byte and a restart at offset 0 empties the file.
        if (this.targetFile.length() != offset) {
            this.preallocate(offset);
        }

        this.writer = new CountingOutputStream(this.targetFile, this.bufferSizeFor(request), true);
    }

    private void preallocate(long fileSize) throws IOException {
        RandomAccessFile file = new RandomAccessFile(this.targetFile, "rws");
        file.setLength(fileSize);
        file.close();
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        if (len > 0) {
            this.writer.write(b, 0, len);
            // Only the first write is flushed at once; later data waits for the buffer to fill or
            // for setFinished.
            if (!this.flushed) {
                this.writer.flush();
                this.flushed = true;
            }

        }
    }

    @Override
    public void setFinished(boolean isSuccess) throws IOException {
        IoUtils.closeQuietly(this.writer);
    }

    @Override
    public File getFile() {
        return this.targetFile;
    }

    @Override
    public synchronized int read() throws IOException {
        long len = IoUtils.getDirSize(targetFile);
        return (int)len + (writer != null ? writer.getCount() : 0);
    }
}
