/*
 * Presents a MediaDataSource as an HTTP connection, so a caller that speaks HTTP reads media bytes
 * from the data source instead of the network. Request properties are recorded as they are set,
 * and connect() reads the Range start from them once. It then builds an output stream that
 * discards writes and an input stream opened at that offset. The response code and the
 * Content-Range, Content-Length, Content-Type and Accept-Ranges headers are computed from that
 * offset and the source's total size, not received. disconnect() closes both streams and the data
 * source.
 */
package privinix.support.video.renders;

import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import quavolix.common.utils.ResourceUtils;

import java.net.*;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Set;

import privinix.support.datasource.MediaDataSource;

public class MediaHttpUrlConnection extends HttpURLConnection {

    /**
     * Owned by this connection: the input stream built by connect() reads from it, and
     * disconnect() closes it.
     */
    private MediaDataSource dataSource;
    private OutputStream outputStream;
    private InputStream inputStream;

    /**
     * Total size read from the data source at construction; header lookups read it again while it
     * is zero or negative.
     */
    private long contentLength = 0;
    /**
     * A 2 MiB window, used for Content-Length on ranged requests and for the Content-Range end
     * when the total size is unknown.
     */
    private final int chunkSize = 2 * 1024 * 1024;
    /**
     * Byte offset taken from the Range header at connect(); 0 when no usable Range was set.
     */
    private long rangeStart = 0;
    /**
     * Copy of every request property, kept so the Range header can be found at connect(); keys
     * keep the caller's case.
     */
    private final Map<String, String> requestHeaders = new ArrayMap<>();


    protected MediaHttpUrlConnection(URL url, MediaDataSource dataSource) {
        super(url);
        this.dataSource = dataSource;
        contentLength = dataSource.getTotalSize();
        Log.d("MediaHttpURLConnection", "MediaHttpURLConnection-" + hashCode());
    }

    @Override
    public void disconnect() {
        try {
            Log.d("MediaHttpURLConnection", "disconnect");
            // Cleared first, so a later getInputStream() or getResponseCode() runs connect() again
            // instead of returning early.
            connected = false;
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A separate try, so an IOException from closing the output stream does not skip closing
        // the input stream and the data source.
        try {
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        requestHeaders.clear();
        if (dataSource != null) {
            ResourceUtils.closeQuietly(dataSource);
        }
    }

    @Override
    public void connect() throws IOException {
        // Every getter calls connect(), so only the first call after construction or disconnect()
        // opens the data source.
        if (connected) {
            return;
        }
        connected = true;
        Log.d("MediaHttpURLConnection", "connect");
        // The Range offset must be known before the input stream is built, because the stream
        // opens the data source at that offset.
        applyRangeHeader();
        outputStream = new NullOutputStream();
        inputStream = new DataSourceInputStream(dataSource, rangeStart);
    }

    private void applyRangeHeader() {
        rangeStart = parseRangeStart();
    }

    private long parseRangeStart() {
        //Range: bytes=10157084-
        Set<Map.Entry<String, String>> entrySet = requestHeaders.entrySet();
        // Header names match case-insensitively. For "bytes=10157084-", extractDigits yields
        // "10157084" and the result is 10157084. A value with no digits gives 0. A digit run too
        // long for a long is logged, and the loop goes on to any other Range entry, ending in 0.
        for (Map.Entry<String, String> entry : entrySet) {
            if (!"Range".equalsIgnoreCase(entry.getKey())) {
                continue;
            }
            String extract = extractDigits(entry.getValue());
            if (TextUtils.isEmpty(extract)) {
                return 0;
            }
            try {
                return Long.parseLong(extract);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public void setRequestProperty(String field, String newValue) {
        // The superclass call comes first, and URLConnection throws IllegalStateException once
        // connected is true, so a header set after connect() is never stored here or used.
        super.setRequestProperty(field, newValue);
        requestHeaders.put(field, newValue);
    }

    private String extractDigits(String text) {
        // Returns the first run of consecutive digits and stops at the first non-digit after it:
        // "bytes=100-200" gives "100". Text with no digits gives "", which the caller turns into
        // 0.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch >= '0' && ch <= '9') {
                sb.append(ch);
            } else if (sb.length() != 0) {
                break;
            }
        }
        return sb.toString();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        // Connecting here lets callers write without calling connect() themselves; anything
        // written is discarded.
        connect();
        return outputStream;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        connect();
        return inputStream;
    }

    @Override
    public int getResponseCode() throws IOException {
        connect();

        // Returns 416 only when the size is known and the offset lies past its end; an offset
        // equal to the size still gives 206. For example, with size 1000, start 1001 gives 416,
        // start 500 gives 206, and no Range gives 200.
        long totalSizeLong = dataSource.getTotalSize();
        if (totalSizeLong > 0 && rangeStart > totalSizeLong) {
            return 416;
        }

        if (rangeStart > 0) {
            return 206;
        }
        return 200;
    }

    @Override
    public String getHeaderField(String name) {
//        Content-Range: bytes 0-499/1234
//        Content-length: 500

        //Content-Range,分段全部完成开始的字节中的结束的字节/文件全部大小
        if ("Content-Range".equalsIgnoreCase(name)) {
            // With size 1234 and start 500, the value is "bytes 500-1233/1234". If the size is
            // unknown, or the start is at or past it, the end is start plus chunkSize and the
            // total is "*".
            if (contentLength <= 0) {
                contentLength = dataSource.getTotalSize();
            }
            String str;
            if (contentLength > 0 && rangeStart < contentLength) {
                str = String.format("bytes %d-%d/%d", rangeStart, contentLength - 1, contentLength);
            } else {
                str = String.format("bytes %d-%d/*", rangeStart, rangeStart + chunkSize);
            }
            Log.d("MediaHttpURLConnection", "httpRespRange : " + str);
            return str;
        }

        //如果是第一次请求，那么Content-Length就应该是整个文件的大小，如果是一次Range那么就应该是Range范围内的大小
        if ("Content-Length".equalsIgnoreCase(name)) {
            if (contentLength <= 0) {
                contentLength = dataSource.getTotalSize();
            }
            // With no Range, the result is the full size, or null while the size is unknown. With
            // a Range, it is the span from start to the smaller of start plus chunkSize and the
            // total: start 500 of 1234 gives 734.
            if (rangeStart == 0) {
                Log.d("MediaHttpURLConnection", "Total Content-Length: " + contentLength);
                if (contentLength > 0) {
                    return String.valueOf(contentLength);
                }
            } else if (rangeStart > 0) {
                long maxEnd = Math.min(rangeStart + chunkSize, contentLength);
                long size = (int) maxEnd - rangeStart;
                Log.d("MediaHttpURLConnection", "Range Content-Length: " + size);
                return String.valueOf(size);
            }
            return null;
        }

        // Fixed values: the content is described as opaque bytes and byte ranges are advertised as
        // supported.
        if ("Content-Type".equalsIgnoreCase(name)) {
            return "application/octet-stream";
        }

        if ("Accept-Ranges".equalsIgnoreCase(name)) {
            return "bytes";
        }
        // Any other header is left to the superclass.
        return super.getHeaderField(name);
    }

    @Override
    public boolean usingProxy() {
        return false;
    }

    /**
     * Discards every write, so a request body sent through this connection has no effect.
     */
    static class NullOutputStream extends OutputStream {
        @Override
        public void flush() throws IOException {
            // do nothing
        }

        @Override
        public void write(int i) throws IOException {
            // do nothing
        }

        @Override
        public void write(byte[] bytes) throws IOException {
            // do nothing
        }

        @Override
        public void write(byte[] bytes, int offset, int length) throws IOException {
            // do nothing
        }
    }

    /**
     * Reads the data source forward from a start offset and counts the bytes read in position, so
     * reads stop once a known total size is reached.
     */
    static class DataSourceInputStream extends InputStream {

        /**
         * Stays 0 if open failed or the source reports no size; in that case only the source's own
         * -1 ends the stream.
         */
        private long totalSize = 0;
        private boolean opened = false;
        private long position;
        /**
         * Guards reads against close(), so a close from another thread cannot null dataSource in
         * the middle of a read.
         */
        private final Object lock = new Object();
        private MediaDataSource dataSource;
        final byte[] singleByte = new byte[1];

        public DataSourceInputStream(MediaDataSource dataSource, long position) throws IOException {
            this.dataSource = dataSource;
            this.position = position;

            // The offset is narrowed to int for open(). If open returns false, every later read
            // throws.
            opened = dataSource.open((int) position);
            if (opened) {
                totalSize = this.dataSource.getTotalSize();
            }
        }

        @Override
        public int read() throws IOException {
            int bytes = read(singleByte);
            // Masks the signed byte to 0..255, so a byte value of 0xFF is not mistaken for end of
            // stream (-1).
            return bytes >= 0 ? singleByte[0] & 0xFF : bytes;
        }

        @Override
        public int read(byte[] buffer) throws IOException {
            return read(buffer, 0, buffer.length);
        }

        @Override
        public int read(byte[] buffer, int offset, int count) throws IOException {
            synchronized (lock) {
                if (!opened) {
                    throw new IOException("DataSource is not opened");
                }
                if (dataSource == null) {
                    return -1;
                }
                // End of stream once position reaches a known total size: opened at 1000 of 1000,
                // the first read already returns -1.
                if (totalSize > 0 && totalSize <= position) {
                    return -1;
                }
                int read = dataSource.read(buffer, offset, count);
                // Negative results are passed through without moving position.
                if (read >= 0) {
                    position += read;
                }
                return read;
            }
        }


        @Override
        public void close() throws IOException {
            super.close();
            synchronized (lock) {
                Log.d("MediaHttpURLConnection", "transport totalSize : " + position);
                // After close, reads return -1. The source is not closed here; the connection's
                // disconnect() closes it.
                dataSource = null;
            }
        }
    }

}
