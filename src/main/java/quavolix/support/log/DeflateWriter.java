/*
 * Deflates the first size bytes of buffer into one zlib stream and writes it to logFile, replacing
 * any existing file. The file holds a 4-byte big-endian length followed by the compressed bytes.
 * scratch receives the output of each deflate call; it must be non-empty or the loop makes no
 * progress.
 */
package quavolix.support.log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;

public final class DeflateWriter {
    public static void writeCompressed(File logFile, byte[] buffer, int size, byte[] scratch) throws IOException {
        if (logFile.exists()) {
            logFile.delete();
        }

        DataOutputStream dos = null;
        ByteArrayOutputStream baos = null;
        Deflater deflater = null;

        try {
            dos = new DataOutputStream(new FileOutputStream(logFile));
            deflater = new Deflater();

            deflater.reset();

            deflater.setInput(buffer, 0, size);
            deflater.finish();
            baos = new ByteArrayOutputStream();

            // Output is gathered in memory first because the length prefix must be written before
            // the data.
            while (!deflater.finished()) {
                int count = deflater.deflate(scratch, 0, scratch.length);
                baos.write(scratch, 0, count);
            }

            final byte[] compressed = baos.toByteArray();
            dos.writeInt(compressed.length);
            dos.write(compressed);
        } finally {
            // Closing dos flushes and closes the file, and end releases the deflater's native
            // memory, even when writing fails.
            closeQuietly(dos, baos);
            if (deflater != null) {
                deflater.end();
            }
        }
    }

    private static void closeQuietly(Closeable... closeables) {
        if (closeables == null) return;
        for (Closeable closeable : closeables) {
            try {
                if (closeable != null) {
                    closeable.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
