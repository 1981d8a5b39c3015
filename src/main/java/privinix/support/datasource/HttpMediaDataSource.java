/*
 * Streams a media URL over OkHttp from a given byte position. doOpen calls openResponse, which
 * tries the URLs the UrlMapper maps the source URL to and then the source URL itself. Each URL
 * goes through executeRequest with a Range header, and the first successful or HTTP 416 response
 * is kept. doOpen turns a 416 into a POSITION_OUT_OF_RANGE DataSourceException, stores the body
 * stream, and works out how many leading bytes to discard when the server ignored the range.
 * doRead discards those bytes in skipToOffset and then fills the caller's buffer in readBody.
 */
package privinix.support.datasource;

import android.os.SystemClock;
import android.util.Log;

import quavolix.common.download.DownloadManager;
import quavolix.common.download.UrlMapper;
import quavolix.common.utils.ResourceUtils;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class HttpMediaDataSource extends BaseMediaDataSource implements MediaDataSource {

    private String uri;
    private Response response;
    private InputStream stream;
    private Call call;
    private Call.Factory callFactory;
    /**
     * Bytes to discard before data reaches callers. This is the requested position when a 200
     * response came back for a non-zero position, and 0 otherwise.
     */
    private long skipTarget = 0;
    private long contentLengthHeader = 0;
    private long skipped = 0;
    private long bytesRead = 0;
    private long position = 0;
    /**
     * Total size reported by fetchTotalSize; it is 0 until doOpen sets it.
     */
    private long contentLength;
    private boolean hasMore = true;
    private boolean opened = false;
    private boolean readStarted = false;
    private int responseCode = 0;
    private HttpClientProvider clientProvider;

    public HttpMediaDataSource(HttpClientProvider clientProvider, String httpUri) {
        log("call HttpMediaDataSource " + httpUri);
        // The URL passes through DataSourceHolder's resolveUrl here, and again for each candidate
        // in openResponse.
        this.uri = resolveUrl(httpUri);
        this.clientProvider = clientProvider;
        this.callFactory = clientProvider.getClient();
    }

    private String resolveUrl(String httpUri) {
        return DataSourceHolder.getInstance().resolveUrl(httpUri);
    }

    private Response openResponse(long position) throws IOException {
        DownloadManager dm = DownloadManager.getInstance();

        UrlMapper urlMapper = dm.getUrlMapper();

        List<HttpUrl> urls = new ArrayList<>();

        if (urlMapper != null) {

            List<HttpUrl> download = urlMapper.resolve(uri);

            if (download != null && download.isEmpty() == false) {
                urls.addAll(download);
            }
        }

        // The source URL is always tried last, after any mapped URLs.
        urls.add(HttpUrl.parse(uri));

        log("openResponse loop begin.. size: " + urls.size());

        Response mainResponse;

        IOException exception = null;

        for (HttpUrl httpUrl : urls) {

            // If resolving throws IllegalArgumentException, the candidate is used unchanged.
            try {
                String result = resolveUrl(httpUrl.url().toString());
                httpUrl = HttpUrl.parse(result);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            log(" -> " + httpUrl);

            // A close between attempts stops the loop, and the null result makes doOpen return
            // false.
            if (isClosed()) {
                log(" -> return by close null");
                return null;
            }

            try {
                mainResponse = executeRequest(httpUrl, position);
            } catch (IOException e) {
                exception = e;
                if (isClosed()) {
                    log(" -> return by close null");
                    return null;
                }
                mainResponse = null;
            }

            if (mainResponse != null) {
                int responseCode = mainResponse.code();

                log("Video HttpCode = " + responseCode + ", position: " + position + ", headerOffset: " + getStartOffset());

                if (mainResponse.isSuccessful()) {
                    return mainResponse;
                }

                //416 情况则不请求下一个地址
                if (responseCode == 416) {
                    return mainResponse;
                }

                log("HTTP RESPONSE IS BAD : " + mainResponse.toString());
                mainResponse.close();
            }
        }

        // If any attempt threw, the last such IOException is rethrown; if all attempts got bad
        // responses, a generic IOException is thrown.
        if (exception != null) {
            throw exception;
        }

        throw new IOException("openResponse error ");
    }

    @SuppressWarnings("all")
    private Response executeRequest(HttpUrl url, long position) throws IOException {

        Call call = null;

        log("openResponse begin: " + url + ", offset: " + position + ", callFactory: " + callFactory);

        long time = SystemClock.uptimeMillis();

        boolean isSuccess = false;

        try {

            Request request = buildRequest(url, position);
            call = callFactory.newCall(request);
            Response response = call.execute();

            // The call is stored only after execute returns, so doClose can cancel it while the
            // body is still being read.
            this.call = call;

            isSuccess = response.isSuccessful();

            return response;

        } catch (Throwable e) {
            log("openResponse fail: " + url + ", error: " + Log.getStackTraceString(e));

            // On failure the call is cancelled, and the stored call is cleared if it is this one.
            // The error is then rethrown as an IOException, with non-IO throwables wrapped.
            if (call != null) {
                try {
                    call.cancel();
                    if (this.call == call) {
                        this.call = null;
                    }
                } catch (Exception ex) {
                    log("openResponse cancel error: " + ex);
                }
            }

            // Timeouts and DNS failures swap in a client from createRetryClient. Later requests
            // use it, including the remaining candidates in openResponse.
            if (e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
                resetCallFactory();
            }

            if (e instanceof IOException) {
                throw (IOException) e;
            } else {
                throw new IOException(e);
            }
        } finally {
            log("openResponse use " + (SystemClock.uptimeMillis() - time) + " ms ,isSuccess = " + isSuccess + ", url: " + url);
        }
    }

    private void resetCallFactory() {
        log("resetCallFactory");

        callFactory = clientProvider.createRetryClient();

    }

    private Request buildRequest(HttpUrl url, long position) {
        Request.Builder builder = new Request.Builder().url(url);
        // Position 0 sends no Range header and gets the whole body; position 5000 sends
        // bytes=5000-.
        if (position > 0) {
            builder.addHeader("range", "bytes=" + position + "-");
        }
        return builder.build();
    }

    @Override
    public boolean doOpen(long position) throws IOException {
        long time = SystemClock.uptimeMillis();
        response = openResponse(position);

        if (response == null)
            return false;
        int responseCode = response.code();
        if (responseCode == 416) {
            throw new DataSourceException("HTTP 416 Range Not Satisfiable", DataSourceException.POSITION_OUT_OF_RANGE);
        }

        if (!response.isSuccessful()) {
            log("!response.isSuccessful " + response);
            throw new IOException("response error " + response);
        }

        this.opened = true;

        ResponseBody responseBody = response.body();
        long elapsedTime = SystemClock.uptimeMillis() - time;

        log("onOpen response = " + response + " use time = " + elapsedTime + " ms");

        if (responseBody != null) {
            log("contentType = " + responseBody.contentType());
            log("contentLength = " + responseBody.contentLength());
        }

        this.stream = responseBody.byteStream();

        log("onOpen responseByteStream = " + stream);
        log("onOpen position = " + position);
        log("onOpen headerOffset = " + getStartOffset());

        // A 200 answer to a non-zero position means the server ignored the range and sent the body
        // from byte 0, so that many bytes must be skipped.
        this.skipTarget = responseCode == 200 && position != 0 ? position : 0;
        this.skipped = 0;
        // may be -1 if the server can not provide length information
        this.contentLengthHeader = responseBody.contentLength();
        this.bytesRead = 0;
        this.position = position;
        this.responseCode = responseCode;
        // contentLength header may be -1, making the total one less than the body's start offset
        // when the length is unknown.
        this.contentLength = position - this.skipTarget + this.contentLengthHeader;

        this.hasMore = true;
        return true;
    }

    private void skipToOffset() throws IOException {

        // 如果跳过的足够数据 退出就行
        if (skipped == skipTarget) {
            return;
        }

        InputStream in = stream;
        if (in == null) {
            throw new IOException("stream closed");
        }

        // Reads into sharedBuffer in chunks no larger than its length and discards them until
        // skipped reaches skipTarget. The interrupt check after each read lets an interrupted
        // thread stop a long skip. End of stream before the target raises EOFException.
        while (skipped != skipTarget) {

            long tempNeedSkipLength = skipTarget - this.skipped;
            int readLength = (int) Math.min(tempNeedSkipLength, sharedBuffer.length);
            int readNum = in.read(sharedBuffer, 0, readLength);

            // Propagate interruption to the caller.
            if (Thread.currentThread().isInterrupted()) {
                throw new InterruptedIOException();
            }

            if (readNum == -1) {
                throw new EOFException();
            }

            skipped += readNum;
        }
    }

    @Override
    public int doRead(byte[] buffer, int offset, int size) throws IOException {

        if (readStarted == false) {
            readStarted = true;
            log("onRead offset=" + offset + ",size=" + size + ",contentLength=" + contentLength);
        }

        // Nothing is skipped or read for a zero or negative size.
        if (size <= 0) {
            return 0;
        }

        skipToOffset();

        return readBody(buffer, offset, size);
    }

    @Override
    public long fetchTotalSize() {
        return contentLength;
    }

    @Override
    public MediaDataSource createSibling() {
        log(" HttpMediaDataSource.onCopy");
        // The sibling starts unopened with the provider's regular client, not any retry client
        // this instance switched to.
        return new HttpMediaDataSource(this.clientProvider, uri);
    }

    @Override
    public String toString() {
        return "HttpMediaDataSource{" +
                "httpUri='" + uri +
                ",headerOffset = " + getStartOffset() + "} " + "0x" + Integer.toHexString(hashCode());
    }

    /**
     * Here a negative length returns 0. Otherwise it returns the bytes read before end of stream,
     * or -1 if the stream ended before any byte was read.
     */
    private int readFully(byte[] buffer, int offset, int readLength) throws IOException {

        if (readLength < 0) {
            return 0;
        }

        InputStream in = stream;
        if (in == null) {
            throw new IOException("stream closed");
        }

        int totalBytesRead = 0;
        while (totalBytesRead < readLength) {
            int bytesRead = in.read(buffer, offset + totalBytesRead, readLength - totalBytesRead);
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

    private int readBody(byte[] buffer, int offset, int size) throws IOException {

        if (size == 0) {
            return 0;
        }

        // -2 is returned once the stream is gone, which includes every read after the
        // end-of-stream branch below has closed it.
        synchronized (this) {
            if (stream == null || isClosed()) {
                Log.v("HttpMediaDataSource", "RESULT_END_OF_INPUT by responseByteStream null! isOpenned = " + opened);
                return -2;
            }
        }

        int bytesRead = readFully(buffer, offset, size);

        if (bytesRead < size) {
            Log.w("HttpMediaDataSource", "HttpMediaDataSource size is nearly end");
        }

        if (bytesRead == -1) {
            log("EOS MESSAGE: READ Eof Stream ! bytesRead = " + this.bytesRead);

            // End of stream closes and drops the body stream. A later doRead then throws from
            // skipToOffset if bytes remain to skip, or returns -2 from the check above.
            synchronized (this) {
                if (stream != null) {
                    ResourceUtils.closeQuietly(stream);
                    stream = null;
                }
            }

            hasMore = false;
            return -1;
        } else {
            this.bytesRead += bytesRead;
            return bytesRead;
        }
    }

    @Override
    protected void doClose() throws IOException {
        log(" call close() HttpMediaDataSource hasOutputStream=" + readStarted + ",isOpened=" + opened + ",responseCode:" + responseCode);
        // Takes the same lock as readBody's null check while cancelling and clearing, so that
        // check sees either the live stream or null.
        synchronized (this) {
            if (call != null) {
                call.cancel();
                call = null;
            }

            ResourceUtils.closeQuietly(stream);
            stream = null;
        }
    }
}
