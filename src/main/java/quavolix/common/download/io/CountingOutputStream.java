package quavolix.common.download.io;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Buffered file output stream that exposes the number of bytes currently held in its buffer.
 */
public class CountingOutputStream extends BufferedOutputStream {

    /**
     * With append set, writes continue after the existing file contents instead of truncating it.
     */
    public CountingOutputStream(File file, int bufferSize, boolean append) throws FileNotFoundException {
        super(new FileOutputStream(file, append), bufferSize);
    }

    /**
     * @return Number of bytes currently in the buffer
     */
    public synchronized int getCount() {
        // This is the inherited buffer fill count, reset to zero on each flush, not the total
        // written.
        return count;
    }
}
