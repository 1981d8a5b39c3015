/*
 * A File that carries two flags: whether the file is still being written, and whether it is a
 * snapshot copy. snapshot() makes a sibling file with a .snapshot suffix that holds at most the
 * first 1 MiB of this file. It delegates to snapshotInternal, which reuses an existing snapshot
 * when its length and modification time still match. Otherwise snapshotInternal copies with
 * FileChannel.transferTo and falls back to a buffered stream copy. When both copies fail,
 * snapshot() returns this file itself instead of a copy.
 */
package privinix.support.datasource;

import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

/**
 * 本地缓存文件
 *
 * 1）、当缓存文件不存在或大小为0时，创建一个空文件<br>
 * 2）、当缓存文件大小小于MAX_SNAPSHOT时，复制整个文件<br>
 * 3）、当缓存文件大小大于MAX_SNAPSHOT时，只复制文件开头的MAX_SNAPSHOT字节<br>
 */

public class BufferingFile extends File {

    private final static String TAG = "BufferingFile";

    /**
     * 1024 * 1024 bytes, the cap on snapshot length.
     */
    private final static long MAX_SNAPSHOT = 1024 * 1024;

    private boolean isBuffering = false;
    private boolean isSnapshot = false;

    public BufferingFile(String path) {
        super(path);
    }

    /**
     * 文件是否正在被读写
     */
    public final void setBuffering(boolean isBuffering) {
        this.isBuffering = isBuffering;
    }

    public final boolean isBuffering() {
        return this.isBuffering;
    }

    /**
     * 创建缓冲文件的快照。 只会复制文件头部，最大为MAX_SNAPSHOT字节
     */
    public final BufferingFile snapshot() {
        BufferingFile indexFile = new BufferingFile(this.getAbsolutePath() + ".snapshot");
        if (snapshotInternal(this, indexFile)) {
            // Copying the source's modification time (0 when the source is missing) lets a later
            // call find this snapshot current through the length-and-time check and skip the copy.
            indexFile.setLastModified(exists() ? lastModified() : 0);
            indexFile.isSnapshot = true;
            indexFile.isBuffering = false;
            return indexFile;
        } else {
            return this;
        }
    }

    private static boolean snapshotInternal(File sourceFile, File destFile) {
        // 源文件为空，只需确保目标文件存在.
        if (sourceFile.exists() == false || sourceFile.length() == 0) {
            // A non-empty leftover snapshot is deleted and an empty one is created. True is
            // returned even if createNewFile throws.
            try {
                if (destFile.exists() && destFile.length() != 0)
                    destFile.delete();
                if (destFile.exists() == false)
                    destFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return true;
        }

        // 目标文件已经存在且尺寸符合条件.
        if (destFile.exists()) {
            // The expected length is the source length capped at 1 MiB: a 3 MiB source needs a
            // 1048576-byte snapshot, and a 500-byte source needs a 500-byte one.
            if (destFile.length() == Math.min(sourceFile.length(), MAX_SNAPSHOT)
                    && destFile.lastModified() == sourceFile.lastModified()) {
                return true;
            } else {
                destFile.delete();
            }
        }

        // 第一步: 通过系统内核复制文件
        if (copyFileOnSystemKernelOrDirectMemory(sourceFile, destFile, MAX_SNAPSHOT)) {
            return true;
        }

        // 第二步: 通过流复制文件
        if (copyFileOnStream(sourceFile, destFile, 2048, MAX_SNAPSHOT)) {
            return true;
        }

        return false;
    }

    private static boolean copyFileOnSystemKernelOrDirectMemory(File input, File output, long maxSize) {

        FileChannel targetFileChannel = null;
        FileChannel outputFileChannel = null;

        RandomAccessFile targetFile = null;
        RandomAccessFile outputFile = null;

        try {
            targetFile = new RandomAccessFile(input, "rw");
            outputFile = new RandomAccessFile(output, "rw");

            targetFileChannel = targetFile.getChannel();
            outputFileChannel = outputFile.getChannel();

            // Copies from position 0 at most maxSize bytes, or the whole channel if it is shorter.
            long length = Math.min(maxSize, targetFileChannel.size());
            targetFileChannel.transferTo(0, length, outputFileChannel);

            return true;

        } catch (OutOfMemoryError err) {

            err.printStackTrace();
            // An out-of-memory error counts as a failed copy after a collection is requested, so
            // the stream copy is attempted next.
            System.gc();

        } catch (FileNotFoundException e) {

            e.printStackTrace();

        } catch (IOException e) {

            e.printStackTrace();

        } finally {
            closeIoQuietly(targetFile, outputFile);
        }

        return false;
    }

    private static boolean copyFileOnStream(File oldFile, File newFile, int bufferSize, long maxSize) {
        long size = maxSize;

        boolean isSuccess = true;
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            if (newFile.exists())
                newFile.delete();

            in = new FileInputStream(oldFile);
            out = new FileOutputStream(newFile);

            byte[] buffer = new byte[bufferSize];
            int byteread = (int) Math.min(buffer.length, size); // 每次读取的最大长度

            int count = 0;
            // Each read is capped by the remaining budget. With a 2048-byte buffer and a 1 MiB
            // limit, the loop writes 512 full chunks, the budget reaches 0 and the loop stops; it
            // stops earlier at end of file.
            while ((count = in.read(buffer, 0, byteread)) != -1) {
                out.write(buffer, 0, count);
                size -= count;
                byteread = (int) Math.min(buffer.length, size);
                if (byteread <= 0) {
                    break;
                }
            }

            out.flush();

        } catch (FileNotFoundException e) {
            Log.w(TAG, "copyFile()", e);
            isSuccess = false;
        } catch (IOException e) {
            Log.w(TAG, "copyFile()", e);
            isSuccess = false;
        } finally {
            closeIoQuietly(in, out);
        }

        // On failure the partly written destination is deleted, so no partial copy is left behind.
        if (!isSuccess && newFile != null) {
            newFile.delete();
        }

        return isSuccess;
    }

    /**
     * Closes each non-null argument. An IOException from one is printed and does not stop the rest
     * from being closed. A null array is ignored.
     */
    public static void closeIoQuietly(Closeable... closeables) {
        if (closeables == null)
            return;

        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isSnapshot() {
        return this.isSnapshot;
    }
}
