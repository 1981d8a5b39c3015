/*
 * Closeable owner of a file and its streams. close runs once, releases each stream quietly, then
 * deletes the file unless keepFile is set, and finalize calls close as a fallback. The nested
 * RecordingInputStream copies every byte read from its source into an in-memory buffer, and three
 * nested exceptions mark file, bitmap and format failures.
 */
package quavolix.common.io;

import quavolix.common.utils.ResourceUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapFileWriter implements Closeable {
    private File file;
    private InputStream extraStream;
    private RecordingInputStream recorder;
    private FileOutputStream outputStream;
    private FileInputStream inputStream;
    private boolean closed;
    private boolean keepFile;

    @Override
    public synchronized void close() throws IOException {
        // The closed flag makes repeated calls, including the one from finalize, return at once,
        // so streams are not closed twice and the file is deleted at most once; synchronized keeps
        // two callers from racing past the check.
        if (closed) {
            return;
        }
        closed = true;
        ResourceUtils.closeQuietly(recorder);
        ResourceUtils.closeQuietly(outputStream);
        ResourceUtils.closeQuietly(inputStream);
        ResourceUtils.closeQuietly(extraStream);
        // keepFile defaults to false, so the file is removed unless something has set it.
        if (!keepFile) {
            ResourceUtils.deleteQuietly(file);
        }
    }

    /**
     * Fallback for instances that were never closed; after an explicit close this returns
     * immediately.
     */
    @Override
    protected final void finalize() throws Throwable {
        close();
    }

    /**
     * Input stream that keeps a copy of every byte read from the source.
     */
    private static class RecordingInputStream extends InputStream {

        private ByteArrayOutputStream recorded;
        private InputStream source;

        /**
         * Closes only the recording buffer; source is left open.
         */
        @Override
        public void close() throws IOException {
            ResourceUtils.closeQuietly(recorded);
        }

        @Override
        public int read() throws IOException {
            int b = source.read();
            // -1 marks end of stream and is not recorded; the cast keeps the low eight bits of the
            // 0..255 value.
            if (b != -1) {
                recorded.write((byte) b);
            }
            return b;
        }

        @Override
        public int read(byte[] buffer) throws IOException {
            int r = source.read(buffer);
            // Only a positive count is copied, so -1 at end of stream and 0 for an empty request
            // record nothing.
            if (r > 0) {
                recorded.write(buffer, 0, r);
            }
            return r;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            int r = source.read(buffer, offset, length);
            if (r > 0) {
                // Copies from offset, the same region that source just filled.
                recorded.write(buffer, offset, r);
            }
            return r;
        }
    }

    public static class FileErrorException extends Exception {

        public FileErrorException(String detailMessage) {
            super(detailMessage);
        }
    }

    public static class BitmapErrorException extends Exception {

        public BitmapErrorException(String detailMessage) {
            super(detailMessage);
        }
    }

    public static class FormatErrorException extends Exception {

    }
}
