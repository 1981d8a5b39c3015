/*
 * Reads a BufferingFile through a RandomAccessFile that doOpen opens lazily and doClose closes.
 * Positions are absolute: the start offset is subtracted before seeking, so the file can hold the
 * part of a stream that follows a header. While the BufferingFile is flagged as buffering and is
 * not a snapshot, the source is loading. In that state fetchTotalSize reports 0, and reads at the
 * end of the written data return 0 instead of end of stream. finishBuffering clears the flag and
 * records the final length.
 */
package privinix.support.datasource;

import android.util.Log;

import quavolix.common.utils.FileUtils2;
import quavolix.common.utils.Logger2;
import quavolix.common.utils.ResourceUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 将本地文件当做媒体资源
 */

final class FileMediaDataSource extends BaseMediaDataSource {

    private static final Logger2.LogBuilder LOG = Logger2.tag("FileMediaDataSource");

    private RandomAccessFile file;

    private BufferingFile diskFile;

    private Object lock = new Object();

    public FileMediaDataSource(BufferingFile f) {
        this.diskFile = f;
        LOG.log("DiskFileSize: " + (f == null ? 0 : f.length()));
    }

    @Override
    public boolean doOpen(long offset) throws IOException {
        if (file == null) {
            try {
                // Opened in read-write mode. An open failure is logged and leaves file null, so
                // doOpen returns false.
                file = new RandomAccessFile(diskFile, "rw");
            } catch (Throwable t) {
                LOG.log("open random file error :" + diskFile + " throw " + Log.getStackTraceString(t));
                ResourceUtils.closeQuietly(file);
                file = null;
            }
        }

        if (this.file == null) {
            return false;
        }

        // Offsets at or past the start offset plus the size that FileUtils2.getFolderSize reports
        // for the disk file are refused.
        if (offset - getStartOffset() >= FileUtils2.getFolderSize(diskFile)) {
            LOG.log("offset > Files.getLength(this.diskFile)");
            return false;
        }

        // 边保存边播放到视频时，Seek(10)，本地偏移可能会小于0。
        long headerOffset = getStartOffset();
        // With start offset 1000, offset 1500 seeks to 500 and offset 990 seeks to 0.
        long relativePosition = offset - headerOffset;
        if (relativePosition < 0) {
            relativePosition = 0;
        }

        LOG.log("position=" + offset + ", headerOffset=" + headerOffset);

        file.seek(relativePosition);
        return true;
    }

    @Override
    public int doRead(byte[] buffer, int offset, int size) throws IOException {
        if (file == null) {
            return -2;
        }

        if (isClosed()) {
            return -2;
        }

        long filePointer = file.getFilePointer();

        // At the known end, returns 0 (try again) while the file is still being written and no
        // more bytes are on disk, else -1 for end of stream; bytes already on disk are read.
        if (filePointer >= getTotalSize() && (!isLoading() || filePointer >= file.length())) {
            boolean isLoading = isLoading();

            LOG.log("filePointer vs Size:  " + filePointer + " <-> " + getTotalSize()
                    + ",loading=" + isLoading);

            if (isLoading) {
                return 0;
            } else {
                return -1;
            }
        }

        // Example while loading, with a total size of 0 and 4096 bytes on disk: at pointer 0 the
        // check above lets the read through because the pointer is below file.length().
        // maxReadable comes out as 0, is replaced by size, and up to size bytes are read.
        long maxReadable = getTotalSize() - file.getFilePointer();
        if (maxReadable <= 0) {
            // A remainder of 0 or less can occur while the total size is 0 during buffering; the
            // requested size is then used as the limit.
            maxReadable = size;
        }

        if (maxReadable <= size) {
            LOG.log("File freeSize is " + getTotalSize()
                    + ", maxReadable=" + maxReadable + ",size=" + size);
        }

        return readFully(buffer, offset, (int) Math.min(size, maxReadable));
    }

    /**
     * Loops until readLength bytes are read or the file ends. It returns -1 only when nothing was
     * read, and otherwise the count read. A negative length returns -1, and a length of 0 returns
     * 0.
     */
    private int readFully(byte[] buffer, int offset, int readLength) throws IOException {

        if (readLength < 0) {
            return -1;
        }

        int totalBytesRead = 0;
        while (totalBytesRead < readLength) {
            int bytesRead = file.read(buffer, offset + totalBytesRead, readLength - totalBytesRead);
            if (bytesRead >= 0) {
                totalBytesRead += bytesRead;
            } else if (totalBytesRead == 0) {
                totalBytesRead = -1;
                break;
            } else {
                break;
            }
        }
        return totalBytesRead;
    }

    @Override
    public long fetchTotalSize() {
        // 如果已结束边缓冲，则返回真实大小，否则返回0
        boolean isBuffering = this.diskFile.isBuffering();
        if (isBuffering == false) {
            return this.diskFile.length();
        }
        return 0;
    }

    /**
     * A snapshot never counts as loading, even if its buffering flag is set.
     */
    public boolean isLoading() {
        synchronized (lock) {
            return this.diskFile.isBuffering() && !this.diskFile.isSnapshot();
        }
    }

    @Override
    public MediaDataSource createSibling() {
        // The sibling shares the same BufferingFile, so it sees the same flags. Its total size is
        // set to the length on disk at this moment.
        FileMediaDataSource fds = new FileMediaDataSource(diskFile);
        // The full long length is kept, so files over 2 GiB are not truncated.
        fds.setTotalSize(diskFile.length());

        return fds;
    }

    @Override
    public String toString() {
        return "FileMediaDataSource{diskFile=" + diskFile + "}";
    }

    @Override
    protected void doClose() throws IOException {
        LOG.log("onClose " + this.diskFile);
        ResourceUtils.closeQuietly(file);
        file = null;
    }

    /**
     * The flag is cleared before the size is set, so the recorded size is the final length and
     * later reads at that end return -1.
     */
    public void finishBuffering() {
        diskFile.setBuffering(false);
        setTotalSize(diskFile.length());
    }

    /**
     * A non-empty disk file is deleted and recreated empty, with its parent directories made if
     * needed. The total size is then set to 0 in every case.
     */
    public void reset() {
        File tempFile = diskFile.getAbsoluteFile();
        //清空本地文件
        if (tempFile.exists() && tempFile.length() > 0) {
            try {
                tempFile.delete();
                if (tempFile.getParentFile().exists() == false) {
                    tempFile.getParentFile().mkdirs();
                }
                tempFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        setTotalSize(0);
    }
}
