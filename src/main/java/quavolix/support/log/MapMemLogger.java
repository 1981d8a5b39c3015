/*
 * Appends text lines to a target file in compressed blocks. Bytes build up in an in-memory buffer
 * until it fills or flush or close runs. compressPending then deflates the pending bytes through
 * DeflateWriter into the .cp file and copies that file onto the end of the target. The target thus
 * becomes a sequence of length-prefixed zlib blocks. Each line first passes a free-space check,
 * and the closed flag turns later calls into no-ops.
 */
package quavolix.support.log;

import android.util.Log;

import quavolix.common.utils.CharSequenceUtils;
import quavolix.common.utils.DeviceInfo2;
import quavolix.common.utils.FileUtils2;
import quavolix.common.utils.SerializeUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.concurrent.atomic.AtomicBoolean;

public class MapMemLogger implements Closeable {
    private File logDir;
    private File target;
    private File cpFile;
    private FileChannel channel;
    private String lineSeparator = null;
    private byte[] lineSeparatorBytes = null;
    /**
     * Pending uncompressed bytes; compressPending deflates them and clears the buffer.
     */
    private final ByteBuffer2 buffer;
    /**
     * Output chunk for deflate, 1024 bytes larger than the buffer.
     */
    private final byte[] scratch;
    /**
     * Starts true so the first text written is preceded by one line separator.
     */
    private boolean headerWritten = true;
    /**
     * Set once by close(); after that, writes, flush and reopen do nothing.
     */
    private AtomicBoolean closed = new AtomicBoolean(false);

    /**
     * Buffer size comes from EasyLog.bufferSize, falling back to 256 KiB when that is zero or
     * negative. Stale companion files are deleted, but the target is kept and opened for
     * appending.
     */
    public MapMemLogger(File targetFile) throws Exception {
        int bufferSize = EasyLog.bufferSize > 0 ? EasyLog.bufferSize : 256 * 1024;
        buffer = new ByteBuffer2(bufferSize);
        scratch = new byte[bufferSize + 256 * 4];

        lineSeparator = System.getProperty("line.separator");
        if (CharSequenceUtils.isEmpty(lineSeparator)) {
            lineSeparator = "\n";
        }
        lineSeparatorBytes = lineSeparator.getBytes();
        this.target = targetFile;
        logDir = targetFile.getParentFile();
        initFiles();
        openChannel();
    }

    @Override
    public void close() throws IOException {
        if (closed.getAndSet(true)) {
            return;
        }
        try {
            compressPending();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        SerializeUtils.closeQuietly(channel);
    }

    private void initFiles() {
        File mapFile = MapMemLogger.getMapFile(target);
        cpFile = MapMemLogger.getCpFile(target);

        File infoFile = MapMemLogger.getInfoFile(target);

        FileUtils2.deleteRecursively(mapFile);
        FileUtils2.deleteRecursively(infoFile);
        FileUtils2.deleteRecursively(cpFile);
    }

    static File getMapFile(File target) {
        return new File(target.getParent(), target.getName() + ".map");
    }

    static File getCpFile(File target) {
        return new File(target.getParent(), target.getName() + ".cp");
    }

    static File getInfoFile(File target) {
        return new File(target.getParentFile(), target.getName() + ".info");
    }

    private void openChannel() throws Exception {
        if (!target.exists()) {
            target.createNewFile();
        }
        // Append mode keeps the compressed blocks already in the file.
        channel = new FileOutputStream(target, true).getChannel();
    }

    public void append(String log) throws Throwable {
        writeLine(log, true);
    }

    /**
     * Drops the line when the logger is closed, when the target was deleted (the logger then
     * closes), or when the text is null or empty.
     */
    private void writeLine(String log, boolean line) throws Throwable {
        if (closed.get()) {
            return;
        }
        if (!target.exists()) {
            Log.d("MapMemLogger", "targetFile is deleted!");
            close();
            return;
        }
        if (log != null && log.length() > 0) {
            // At 2 MiB (2,097,152 bytes) or less of free space, the line is dropped. The listener
            // is told first. If space is still low, the target is deleted and recreated, and if it
            // is still low after that, the logger closes.
            if (DeviceInfo2.getAvailableSpace(logDir) <= 2 * 1024 * 1024) {
                Log.d("MapMemLogger", "Log dir is fulled CLEAR FIRST!");
                EasyLog.notifyDirectoryFull(logDir);
                if (DeviceInfo2.getAvailableSpace(logDir) <= 2 * 1024 * 1024) {
                    Log.d("MapMemLogger", "Log dir is fulled CLEAR!");
                    reopen();
                }
                if (DeviceInfo2.getAvailableSpace(logDir) <= 2 * 1024 * 1024) {
                    Log.d("MapMemLogger", "Log dir is fulled SO CLOSE!");
                    close();
                }
                return;
            }
            if (headerWritten) {
                writeBytes(lineSeparatorBytes);
                headerWritten = false;
            }
            // onBufferFull is an empty hook in this class, called before each line's bytes are
            // written.
            onBufferFull();
            writeBytes(log.getBytes());
            if (line) {
                writeBytes(lineSeparatorBytes);
            }
        }
    }

    /**
     * Copies bytes into the buffer piece by piece. Whenever fillBuffer reports the buffer full,
     * the pending bytes are compressed and the buffer reset before the rest is copied. With a
     * 512000-byte buffer holding 511990 bytes, a 30-byte line puts in 10 bytes and triggers
     * compression. The other 20 bytes then go into the emptied buffer.
     */
    private void writeBytes(byte[] bytes) throws Throwable {
        if (bytes == null || bytes.length == 0) {
            return;
        }
        ByteBuffer2 b = new ByteBuffer2(bytes);
        while (!b.isExhausted()) {
            try {
                fillBuffer(b);
            } catch (MapBufferFulledException e) {
                compressPending();
            }
        }
    }

    protected void onBufferFull() {
    }

    public void appendNoNewline(String log) throws Throwable {
        writeLine(log, false);
    }

    /**
     * Each call adds one length-prefixed zlib block to the target, built from the bytes written
     * since the last compression.
     */
    private void compressPending() throws Throwable {
        if (buffer != null && !buffer.isEmpty()) {
            if (buffer.getWritePos() > 0) {
                DeflateWriter.writeCompressed(cpFile, buffer.data, buffer.getWritePos(), scratch);
                appendCompressed();
                buffer.reset();
            }
        }
    }

    private void appendCompressed() throws IOException {
        FileInputStream finp = new FileInputStream(cpFile);
        // Writes the .cp contents at the current end of the target; force(true) then syncs both
        // data and metadata to storage.
        channel.transferFrom(finp.getChannel(), target.length(), cpFile.length());
        finp.close();
        channel.force(true);
    }

    /**
     * Deletes the target and starts an empty one. Pending uncompressed bytes stay in the buffer
     * and go into the new file.
     */
    public void reopen() throws Exception {
        if (closed.get()) {
            return;
        }
        SerializeUtils.closeQuietly(channel);
        deleteTarget(this);
        openChannel();
    }

    private static void deleteTarget(MapMemLogger logger) {
        FileUtils2.deleteRecursively(logger.target);
    }

    public void flush() {
        if (closed.get()) {
            return;
        }
        try {
            compressPending();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws MapBufferFulledException when the buffer has no room, or when it becomes full after
     * the copy. writeBytes treats either as its cue to compress.
     */
    private void fillBuffer(ByteBuffer2 inputBuffer) throws Exception {
        if (inputBuffer == null || inputBuffer.isEmpty() || inputBuffer.isExhausted()) {
            return;
        }
        final int size = Math.min(inputBuffer.readableLength(), buffer.writableLength());
        if (size <= 0) {
            throw new MapBufferFulledException();
        }
        buffer.transferFrom(inputBuffer, size);
        if (buffer.isFull()) {
            throw new MapBufferFulledException();
        }
    }

}
