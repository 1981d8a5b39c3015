/*
 * Serves one stream from two parts: bytes below the local header file's size come from a
 * FileMediaDataSource, and the rest come from an HttpMediaDataSource. open picks the part by start
 * position. A short read from the header switches to HTTP in the middle of the read and fills the
 * rest of the same buffer. On the HTTP side, a failed read reopens the HTTP source once at the
 * bytes consumed so far. Position-out-of-range errors from either part become a failed open or
 * read instead of being thrown.
 */
package privinix.support.datasource;

import android.util.Log;

import com.lordaren.ktv.log.KtvLog;

import quavolix.common.utils.Logger2;
import quavolix.common.utils.Logger2.LogBuilder;
import quavolix.common.utils.ResourceUtils;

import java.io.IOException;

final class MixBufferingDataSource extends BaseMediaDataSource {

    private static final LogBuilder LOG = Logger2.tag("MixBufferingMediaDataSource").disable();

    private FileMediaDataSource headerSource;
    private HttpMediaDataSource bufferingSource;
    private MediaDataSource current;
    private String overrideName;
    private boolean debug = true;

    MixBufferingDataSource(FileMediaDataSource headerSource, HttpMediaDataSource bufferingSource) {
        this.headerSource = headerSource;
        this.bufferingSource = bufferingSource;
    }

    @Override
    public void setSourceName(String name) {
        // The name is kept in this class; without one, the base lookup is used.
        overrideName = name;
    }

    @Override
    public String getSourceName() {
        return overrideName != null ? overrideName: super.getSourceName();
    }

    @Override
    public String toString() {
        return "BufferingMediaDataSource{" +
                "headerSource=" + headerSource +
                ", bufferingSource=" + bufferingSource +
                '}';
    }

    @Override
    protected void doClose() throws IOException {
        ResourceUtils.closeQuietly(headerSource);
        ResourceUtils.closeQuietly(bufferingSource);
    }

    private long startPosition = 0;
    private long totalSize2 = 0;
    private long bytesRead = 0L;

    @Override
    public boolean doOpen(long startPosition) throws IOException {
        // 加载完成再打开
        headerSource.finishBuffering();
        long headerSize = headerSource.getTotalSize();
        boolean success;
        // A negative start while the header is already current resets the header and restarts from
        // 0.
        if (startPosition < 0 && headerSize > 0 && current == headerSource) {
            LOG.log("onOpen Bad fileSource : " + startPosition);
            headerSource.reset();
            headerSize = startPosition = 0;
        }
        this.startPosition = startPosition;
        bytesRead = startPosition;
        LOG.log("open " + startPosition + " ,headerOffset = " + headerSize + " begin... size = " + getTotalSize());
        // E.g. with a 100000-byte header, open(50000) reads from the file, and open(150000) goes
        // straight to HTTP at 150000.
        if (startPosition < headerSize) {
            current = headerSource;
        } else {
            current = bufferingSource;
        }
        try {
            success = current.open(startPosition);
            LOG.log("open finish ret = " + success);
        } catch (IOException e) {
            //定位超出范围不需要向上抛异常
            if (DataSourceException.isCausedByPositionOutOfRange(e)) {
                LOG.log("DataSourceException = " + e.getLocalizedMessage());
                return false;
            }
            throw e;
        }
        return success;
    }

    @Override
    public int doRead(byte[] buffer, int offset, int size) throws IOException {
        // -2 signals end of stream before any open or after close.
        if (current == null || isClosed()) {
            return -2;
        }
        // 如果当前头部缓存还没加载完毕，一直等待
        headerSource.finishBuffering();
        // Stays -1 when an out-of-range exception is swallowed below.
        int ret = -1;
        try {
            ret = readWithFallback(buffer, offset, size);
        } catch (IOException e) {
            if (DataSourceException.isCausedByPositionOutOfRange(e)) {
                LOG.log("DataSourceException = " + e.getLocalizedMessage());
            } else {
                throw e;
            }
        }
        if (debug) {
            LOG.log("read ret = " + ret);
        }
        return ret;
    }

    private int readWithFallback(byte[] buffer, int offset, int size) throws IOException {
        // Limits the HTTP reopen to one attempt per read call.
        boolean openNextRange = false;
        int byteReadSize;
        while (true) {
            byteReadSize = readFromBuffering(buffer, offset, size);
            if (byteReadSize >= 0) {
                break;
            }
            if (isClosed() || current != bufferingSource) {
                Log.e("FileMixBuffer", "file eos or isClose = true");
                return byteReadSize;
            } else {
                if (openNextRange) { //尝试只读一次
                    LOG.log("HttpMixBuffer openNextRange = true");
                    return byteReadSize;
                }
                openNextRange = true;
            }

            long totalSize = getTotalSize();

            // A known size that has already been reached means the negative result is a real end.
            // E.g. with a total of 1000000 and bytesRead at 1000000 the result is returned, while
            // bytesRead at 600000 reopens HTTP at 600000 and reads again.
            if (totalSize > 0 && totalSize <= bytesRead) {
                LOG.log("HttpMixBuffer openNextRange stop :  totalSize=" + totalSize + ",byteReadSize=" + bytesRead);
                //已经读完最后一个,继续读已经没有数据,需要返回结束符
                return byteReadSize;
            } else {
                LOG.log("HttpMixBuffer openNextRange  totalSize=" + totalSize + ",byteReadSize=" + bytesRead);
                if (!bufferingSource.open((int) bytesRead)) {
                    LOG.log("HttpMixBuffer open Failed");
                    return byteReadSize;
                }
            }
        }
        // Only successful reads, including 0, advance the absolute position used for reopening.
        bytesRead += byteReadSize;
        return byteReadSize;
    }

    private int readFromBuffering(byte[] buffer, int offset, int size) throws IOException {
        int ret = current.read(buffer, offset, size);

        // A short header read means the header is exhausted or incomplete; HTTP short reads are
        // returned untouched.
        if (ret < size) {
            if (current == bufferingSource) { //剩余数据都不需要
                return ret;
            }
            //判断总长度
            if (headerSource.getTotalSize() == getTotalSize()) {
                KtvLog.logInfo("MixBufferingMediaDataSource", "readFullBuffer fileSourceSize equals resource size ," + "size=" + size + ", offset=" + offset + ",ret=" + ret);
                return ret;
            }
            // 读完了header，或者读不全
            LOG.log("switch to buffering source : header source ret=" + ret);
            int prevPartLen = ret > 0 ? ret : 0;
            long headerOffset = headerSource.getTotalSize();
            current = bufferingSource; // switch to buffering source
            debug = true;
            LOG.log("TRY FILL buffer for NAL : headerOffset=" + headerOffset + "," + "startPosition=" + startPosition);
            if (current.open(headerOffset)) {
                if (debug) { // 输出感觉会很多
                    LOG.log("open buffering source finish " + headerOffset);
                }
                int againRet = current.read(buffer, offset + prevPartLen, size - prevPartLen);
                // E.g. the header returns 1000 of 4096 bytes: HTTP is opened at the header size
                // and asked for 3096 bytes at offset+1000. A result of 3096 gives 4096, and a
                // negative one keeps 1000. A negative header result counts as 0 bytes here.
                ret = againRet < 0 ? ret : prevPartLen + againRet;
                if (debug) {
                    LOG.log("read ret = " + ret + ",againRet=" + againRet);
                }
            } else {
                LOG.log("open buffering source fail ");
            }
            // fallback to the data we have
        }

        return ret;
    }

    @Override
    public final long fetchTotalSize() {
        // Returns -1 rather than 0 when no size was set, and the base getTotalSize passes that
        // through.
        if (totalSize2 > 0L) {
            return totalSize2;
        }
        return -1;
    }

    @Override
    public MediaDataSource createSibling() {
        // Both parts are duplicated so the sibling reads on its own; the casts rely on each part's
        // duplicate returning its own type.
        final FileMediaDataSource fileDuplicated = FileMediaDataSource.class.cast(headerSource.duplicate());
        final HttpMediaDataSource httpDuplicated = HttpMediaDataSource.class.cast(bufferingSource.duplicate());
        return new MixBufferingDataSource(fileDuplicated, httpDuplicated);
    }

    @Override
    protected void onTotalSizeChanged(long size) {
        totalSize2 = size;
    }
}
