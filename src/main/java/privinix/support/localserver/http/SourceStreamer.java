/*
 * Writes a minimal HTTP/1.1 response that streams a MediaDataSource from a byte offset. The
 * constructor finds the LocalHttpRequest by key and acquires its own source from it; writeResponse
 * rejects a missing source, too many rapid requests or a failed open, then writes the headers from
 * buildHeader and copies the source in 8 KB chunks until it ends or is closed. close sets a flag
 * the copy loop checks and closes the source.
 */
package privinix.support.localserver.http;

import android.util.Log;

import quavolix.common.utils.Logger2;
import quavolix.common.utils.ResourceUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

import privinix.support.buffer.PooledSampleBuffer;
import privinix.support.datasource.MediaDataSource;

final class SourceStreamer implements Closeable {
    private static final Logger2.LogBuilder logger = Logger2.tag("HttpRequestProcessor");
    private MediaDataSource source;
    private LocalHttpRequest localRequest;
    private boolean closed = false;

    SourceStreamer(String key) {
        this.localRequest = LocalHttpRequest.find(key);
        // An unknown key leaves source null, which writeResponse answers with 403.
        this.source = localRequest != null ? localRequest.acquireSource() : null;
    }

    final void writeResponse(OutputStream out, long startPos) throws IOException {
        if (source == null || closed) {
            // Only a status line is sent, with no blank line after it, and the stream is then
            // closed so the client sees the connection end.
            out.write("HTTP/1.1 403 Forbidden\n".getBytes("UTF-8"));
            out.flush();
            logger.log("processRequest ignore source = " + source + ",isClosed = " + closed);
            ResourceUtils.closeQuietly(out);
            return;
        }

        int activeRequests = localRequest.getActiveRequests();
        logger.log("processRequest.open " + startPos + " starting " + activeRequests);
        // More than 5 opens in quick succession, as counted by LocalHttpRequest, are refused with
        // 403.
        if (activeRequests > 5) {
            logger.log("ignore open : too fast request");
            out.write("HTTP/1.1 403 Forbidden\n".getBytes("UTF-8"));
            out.flush();
            ResourceUtils.closeQuietly(out);
            return;
        }

        // If open returns false or close ran meanwhile, no status line is written at all and the
        // connection is simply closed.
        boolean succ = source.open(startPos);
        if (!succ || closed) {
            logger.log("ignore open this.source is empty");
            ResourceUtils.closeQuietly(out);
            return;
        }
        logger.log("processRequest.open " + startPos + " success");
        long totalSize = source.getTotalSize();

        String header = buildHeader(startPos);
        logger.log("processRequest.write header = " + header + ", size=" + totalSize);
        out.write(header.getBytes("utf-8"));
        out.flush();

        long totalReadSize = 0;
        // The buffer comes from a pool and must be released; the finally block does so on every
        // exit, including exceptions.
        PooledSampleBuffer buffer = PooledSampleBuffer.obtainCleared(8 * 1024);
        try {
            for (; ; ) {
                int readSize = source.read(buffer.getData(), 0, buffer.getRequestedSize());
                // A negative read marks the end, and the loop also stops once the source or this
                // streamer is closed; a read of 0 writes nothing and reads again.
                if (readSize < 0 || source.isClosed() || closed) {
                    return;
                }
                if (readSize > 0) {
                    totalReadSize += readSize;
                    out.write(buffer.getData(), 0, readSize);
                    out.flush();
                }
            }

        } finally {
            buffer.release();
            logger.log("processRequest.readTotalSize = " + totalReadSize + ", size=" + totalSize);
        }
    }

    private String buildHeader(long startPos) {
        long totalSize = source.getTotalSize();
        // Zero or negative when the size is unknown (totalSize <= 0) or startPos is at or past the
        // end.
        long contentLength = totalSize - startPos;
        StringBuilder response = new StringBuilder();
        if (totalSize > 0 && startPos > totalSize) {
            response.append("HTTP/1.1 416 Range Not Satisfiable\n");
            response.append(format("Content-Range: bytes */%d\n", totalSize));
            response.append(format("Content-Length: %d\n", totalSize));
        } else {
            response.append(startPos > 0 ? "HTTP/1.1 206 PARTIAL CONTENT\n" : "HTTP/1.1 200 OK\n");
            // E.g. totalSize 1000, startPos 200 gives 206, Content-Length 800 and Content-Range
            // bytes 200-999/1000; startPos 0 gives 200, Content-Length 1000 and no Content-Range.
            if (totalSize > 0) {
                response.append(contentLength > 0 ? format("Content-Length: %d\n", contentLength) : "");
                response.append(totalSize > 0 && startPos > 0 ? format("Content-Range: bytes %d-%d/%d\n", startPos, totalSize - 1, totalSize) : "");
            } else if (startPos > 0) {
                response.append(format("Content-Range: bytes %d-%d/*\n", startPos, startPos + 64 * 1024));
            }
        }
        // The empty line ends the header block.
        response.append("Accept-Ranges: bytes\n")
                .append(format("Content-Type: %s\n", "application/octet-stream"))
                .append("\n");
        return response.toString();
    }

    private String format(String format, Object... args) {
        // Locale.US keeps the digits ASCII whatever the device locale is.
        return String.format(Locale.US, format, args);
    }

    @Override
    public void close() throws IOException {
        // writeResponse checks this flag before reading and after each read, so the copy loop
        // stops at its next check.
        closed = true;
        Log.e("HttpRequestProcessor", "call close");
        ResourceUtils.closeQuietly(source);
    }
}
