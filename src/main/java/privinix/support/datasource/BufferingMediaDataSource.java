/*
 * Presents a header file followed by a buffering file as one continuous media source. The header's
 * total size at construction becomes headerOffset. The buffering source's start offset is set to
 * headerOffset, so both sources are addressed with absolute positions. doOpen picks the file that
 * holds the requested position, and doRead moves from the header to the buffering file when the
 * header reports end of stream. The total size is the sum of both, unless onTotalSizeChanged has
 * stored a positive override.
 */
package privinix.support.datasource;

import quavolix.common.utils.Logger2;
import quavolix.common.utils.ResourceUtils;

import java.io.IOException;

final class BufferingMediaDataSource extends BaseMediaDataSource {

    private static final Logger2.LogBuilder LOG = Logger2.tag("BufferingMediaDataSource")
            .disable();

    private FileMediaDataSource headerSource;

    private FileMediaDataSource bufferingSource;

    private MediaDataSource current;

    private boolean verbose = true;

    private long headerOffset;

    private long lengthOverride = 0;

    private String headerUrl;

    BufferingMediaDataSource(FileMediaDataSource headerSource, FileMediaDataSource bufferingSource) {
        this.headerSource = headerSource;
        this.bufferingSource = bufferingSource;

        headerOffset = headerSource.getTotalSize();
        bufferingSource.setStartOffset(headerOffset);
    }

    @Override
    public void setSourceName(String name) {
        // The name is kept here and is not passed to either file source. getSourceName falls back
        // to the base value while it is null.
        this.headerUrl = name;
    }

    @Override
    public String getSourceName() {
        if (headerUrl != null)
            return headerUrl;

        return super.getSourceName();
    }

    @Override
    public String toString() {
        return "BufferingMediaDataSource{headerSource=" + headerSource + ", bufferingSource="
                + bufferingSource + "}";
    }

    @Override
    protected void doClose() throws IOException {
        ResourceUtils.closeQuietly(headerSource);
        ResourceUtils.closeQuietly(bufferingSource);
    }

    @Override
    public boolean doOpen(long position) throws IOException {
        LOG.log("open " + position + " ," + "headerOffset = " + headerOffset + " begin... size = "
                + getTotalSize());

        // With a 1000-byte header, open(400) reads from the header, and open(1500) goes to the
        // buffering source, which maps it to its own offset 500.
        if (position < headerOffset) {
            current = headerSource;
        } else {
            current = bufferingSource;
        }

        boolean ret = current.open(position);

        LOG.log("open finish ret = " + ret);
        return ret;
    }

    @Override
    public int doRead(byte[] buffer, int offset, int size) throws IOException {
        if (current == null || isClosed()) {
            return -2;
        }

        int readBytes = current.read(buffer, offset, size);
        // End of stream on the header switches to the buffering source, opens it at headerOffset
        // and retries the same read there. If that open fails, the -1 is returned.
        if (readBytes == -1 && current == headerSource) {
            LOG.log("switch to buffering source");

            current = bufferingSource;
            verbose = true;

            if (current.open(headerOffset)) {

                if (verbose) {
                    LOG.log("open buffering source finish " + headerOffset);
                }
                readBytes = current.read(buffer, offset, size);
                if (verbose) {
                    LOG.log("read ret = " + readBytes);
                }
            } else {
                LOG.log("open buffering source fail ");
            }
        }

        if (verbose) {
            LOG.log("read ret = " + readBytes);
        }

        return readBytes;
    }

    @Override
    public final long fetchTotalSize() {
        if (lengthOverride > 0) {
            return lengthOverride;
        }

        return headerSource.getTotalSize() + bufferingSource.getTotalSize();
    }

    @Override
    public MediaDataSource createSibling() {
        // Both duplicates are cast to FileMediaDataSource, so a duplicate of any other type fails
        // with ClassCastException.
        return new BufferingMediaDataSource((FileMediaDataSource) headerSource.duplicate(),
                (FileMediaDataSource) bufferingSource.duplicate());
    }

    @Override
    protected void onTotalSizeChanged(long mTotalSize) {
        this.lengthOverride = mTotalSize;
    }
}
